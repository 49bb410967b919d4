/*
 * Paints a JSlider through a CezanneContext and draws the track and thumb with SliderTrackRegion
 * and SliderThumbRegion at the rectangles the Basic layout computes. installUI creates the context
 * and both regions before the Basic installation, whose installDefaults updates them and whose
 * calculateGeometry asks getThumbSize, which reads the thumb region. A ThumbRolloverListener sets
 * the thumb's rollover from the mouse position, and paintThumb sets its pressed state from
 * isDragging. A style change updates the context, reloads both regions and recalculates the
 * geometry when the thumb region's reload returns true.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesSlider;
import de.gardarix.cezanne.swing.properties.CezannePropertiesSliderThumb;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSliderUI;

/**
 * The UI delegate for a {@link JSlider}. Track and thumb are painted as regions; the thumb
 * region is in rollover while the mouse is over it and pressed while it is dragged.
 */
@ReflectionTarget
public class CezanneSliderUI extends BasicSliderUI implements CezanneUI<JSlider>, CezannePropertiesSlider,
        PropertyChangeListener {

    /**
     * Valid only between installUI and uninstallUI; null outside that span, like the two regions.
     */
    protected CezanneContext<JSlider> context;

    protected SliderTrackRegion trackRegion;

    protected SliderThumbRegion thumbRegion;

    protected MouseAdapter thumbRolloverListener;

    /**
     * BasicSliderUI needs the slider at construction, so createUI casts the component; any other
     * component type fails with a ClassCastException.
     */
    public CezanneSliderUI(JSlider slider) {
        super(slider);
    }

    @ReflectionTarget
    public static ComponentUI createUI(JComponent c) {
        return new CezanneSliderUI((JSlider) c);
    }

    //
    // Installing / Uninstalling.
    //

    @Override
    public void installUI(JComponent c) {
        context = CezanneUtil.createContext(this, (JSlider) c);
        trackRegion = new SliderTrackRegion(this);
        thumbRegion = new SliderThumbRegion(this);
        super.installUI(c);
    }

    @Override
    public void uninstallUI(JComponent c) {
        // The Basic uninstall runs first while the regions and the context still exist; they are
        // disposed afterwards, regions before context.
        super.uninstallUI(c);
        trackRegion.dispose();
        trackRegion = null;
        thumbRegion.dispose();
        thumbRegion = null;
        context.dispose();
        context = null;
    }

    @Override
    protected void installDefaults(JSlider slider) {
        super.installDefaults(slider);
        context.updateStyle();
        // The regions update after the context has read its style.
        trackRegion.update();
        thumbRegion.update();
    }

    @Override
    protected void uninstallDefaults(JSlider slider) {
        context.uninstallStyle();
        super.uninstallDefaults(slider);
    }

    @Override
    protected void installListeners(JSlider slider) {
        super.installListeners(slider);
        // A new listener is made for each installation and kept in the field, so
        // uninstallListeners removes that same instance from both listener lists.
        thumbRolloverListener = new ThumbRolloverListener();
        slider.addMouseListener(thumbRolloverListener);
        slider.addMouseMotionListener(thumbRolloverListener);
        slider.addPropertyChangeListener(this);
    }

    @Override
    protected void uninstallListeners(JSlider slider) {
        // Listeners are removed in the reverse order of installation, before the Basic ones.
        slider.removePropertyChangeListener(this);
        slider.removeMouseMotionListener(thumbRolloverListener);
        slider.removeMouseListener(thumbRolloverListener);
        thumbRolloverListener = null;
        super.uninstallListeners(slider);
    }

    @Override
    public void installStyle(CezanneContext<JSlider> context, boolean inDefaults) {
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (CezanneUtil.isStyleChange(evt)) {
            context.updateStyle();
            trackRegion.reloadStyle();
            // calculateGeometry recomputes thumbRect and trackRect, which depend on getThumbSize;
            // it runs only when the thumb region's reload returns true.
            if (thumbRegion.reloadStyle()) {
                calculateGeometry();
            }
        }
    }

    /**
     * Returns the thumb size of the style, for a horizontal slider.
     */
    public Dimension resolveThumbSize(CezanneContext<JSlider> thumbContext) {
        return CezannePropertiesSliderThumb.THUMB_SIZE.getValueOrDefault(thumbContext);
    }

    /**
     * Returns the thumb size the thumb region resolved, turned for a vertical slider.
     */
    @Override
    protected Dimension getThumbSize() {
        // The thumb region holds the size for a horizontal slider; a vertical slider swaps the
        // sides, so 11 x 20 becomes 20 x 11.
        Dimension size = thumbRegion.getThumbSize();
        if (getJComponent().getOrientation() == JSlider.VERTICAL) {
            return new Dimension(size.height, size.width);
        }
        // Returns a copy even when nothing is swapped, so the Basic layout cannot change the
        // region's Dimension.
        return new Dimension(size);
    }

    //
    // Painting.
    //

    @Override
    public void update(Graphics g, JComponent c) {
        context.refresh().paint(g, true, false);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        context.refresh().paint(g, false, false);
    }

    @Override
    public void paintContent(CezanneContext<JSlider> context, Graphics g) {
        super.paint(g, context.getComponent());
    }

    @Override
    public void paintTrack(Graphics g) {
        // trackRect and thumbRect come from the Basic layout; the regions receive them right
        // before painting.
        trackRegion.setBounds(trackRect);
        trackRegion.paintRegion(g);
    }

    @Override
    public void paintThumb(Graphics g) {
        // The pressed state is read from isDragging at every paint, so it needs no listener of its
        // own.
        thumbRegion.setPressed(isDragging());
        thumbRegion.setBounds(thumbRect);
        thumbRegion.paintRegion(g);
    }

    //
    // CezanneUI.
    //

    @Override
    public JSlider getJComponent() {
        return context.getComponent();
    }

    @Override
    public CezanneContext<JSlider> getContext() {
        return context;
    }

    @Override
    public int getRegionState() {
        return CezanneState.getComponentState(this);
    }

    @Override
    public CezanneDirection getRegionDirection() {
        return getJComponent().getOrientation() == JSlider.HORIZONTAL ? CezanneDirection.HORIZONTAL
                : CezanneDirection.VERTICAL;
    }

    @Override
    public boolean isRollover() {
        // The slider as a whole never reports rollover; only the thumb region does.
        return false;
    }

    @Override
    public boolean contains(JComponent c, int x, int y) {
        return context.contains(x, y);
    }

    @Override
    public String getCustomStyleBindingValue() {
        return null;
    }

    /**
     * Puts the thumb region in rollover while the mouse is over the thumb.
     */
    protected class ThumbRolloverListener extends MouseAdapter {

        @Override
        public void mouseMoved(MouseEvent e) {
            // Rollover is true only while the pointer lies inside thumbRect, and it is set on
            // every move.
            thumbRegion.setRollover(thumbRect.contains(e.getX(), e.getY()));
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            // While a button is held, AWT delivers mouseDragged instead of mouseMoved, so drags
            // update rollover the same way.
            mouseMoved(e);
        }

        @Override
        public void mouseExited(MouseEvent e) {
            // Leaving the slider clears rollover, because no further moves arrive to clear it.
            thumbRegion.setRollover(false);
        }
    }
}
