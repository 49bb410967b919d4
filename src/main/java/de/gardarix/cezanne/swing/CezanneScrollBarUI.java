/*
 * Draws a JScrollBar through a CezanneContext, on top of the geometry that BasicScrollBarUI
 * computes. The base layout sets trackRect and thumbRect, and paintContent hands them to separate
 * track and thumb painters. Style values for thickness and repaint scope come out of the context
 * in installStyle. Property changes restyle the bar, its arrow directions and both painters. When
 * the thumb moves, the repaint area follows the configured scope.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesScrollBar;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicScrollBarUI;

@ReflectionTarget
public class CezanneScrollBarUI extends BasicScrollBarUI implements CezanneUI<JScrollBar>, CezannePropertiesScrollBar,
        PropertyChangeListener {

    /**
     * Created before super.installUI because the base install calls installDefaults and
     * installComponents, and both read through this context.
     */
    protected CezanneContext<JScrollBar> styleContext;
    protected ScrollBarTrackRegion trackPainter;
    protected ScrollBarThumbRegion thumbPainter;
    /**
     * When true, and repaintWhole is not set, thumb moves repaint the whole track.
     */
    protected boolean repaintTrack;
    /**
     * When true, thumb moves repaint the entire scroll bar.
     */
    protected boolean repaintWhole;
    /**
     * Cross-axis size used by getPreferredSize, read from the style.
     */
    protected int thickness;

    @ReflectionTarget
    public static ComponentUI createUI(JComponent c) {
        return new CezanneScrollBarUI();
    }

    @Override
    public void installUI(JComponent c) {
        styleContext = CezanneUtil.createContext(this, (JScrollBar)c);
        trackPainter = new ScrollBarTrackRegion(this);
        thumbPainter = new ScrollBarThumbRegion(this);
        super.installUI(c);
        // The painters read their style only after the base install has run the style update in
        // installDefaults.
        thumbPainter.update();
        trackPainter.update();
        // The model listener is invoked once with no event, so the base class lays out the thumb
        // from the current model values without waiting for a change.
        createModelListener().stateChanged(null);
    }

    @Override
    public void uninstallUI(JComponent c) {
        // The base uninstall runs first because it calls uninstallDefaults, which still needs the
        // context before it is disposed.
        super.uninstallUI(c);
        trackPainter.dispose();
        trackPainter = null;
        thumbPainter.dispose();
        thumbPainter = null;
        styleContext.dispose();
        styleContext = null;
    }

    @Override
    protected void installDefaults() {
        // Turns off the base class's track-highlight state.
        trackHighlight = BasicScrollBarUI.NO_HIGHLIGHT;
        // A layout the application set is kept; only a missing layout or a UIResource one is
        // replaced by this delegate.
        if (scrollbar.getLayout() == null || (scrollbar.getLayout() instanceof UIResource)) {
            scrollbar.setLayout(this);
        }
        styleContext.updateStyle();
    }

    @Override
    protected void uninstallDefaults() {
        getContext().uninstallStyle();
        super.uninstallDefaults();
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        scrollbar.addPropertyChangeListener(this);
    }

    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        scrollbar.removePropertyChangeListener(this);
    }

    @Override
    public void installStyle(CezanneContext<JScrollBar> context, boolean keyboardActionsOnly) {
        // Copies style values into fields; keyboard actions are installed again only when
        // keyboardActionsOnly is false.
        thickness = THICKNESS.getValue(context);
        repaintTrack = REPAINT_TRACK.getValue(context);
        repaintWhole = REPAINT_WHOLE.getValue(context);
        if (!keyboardActionsOnly) {
            uninstallKeyboardActions();
            installKeyboardActions();
        }
    }

    /// methods

    /**
     * {@inheritDoc}
     */
    @Override
    @UnclarifiedRequirement
    public JScrollBar getJComponent() {
        return styleContext.getComponent();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CezanneContext<JScrollBar> getContext() {
        return styleContext;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getRegionState() {
        return CezanneState.getComponentState(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CezanneDirection getRegionDirection() {
        return getJComponent().getOrientation() == SwingConstants.HORIZONTAL ? CezanneDirection.HORIZONTAL :
                CezanneDirection.VERTICAL;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void update(Graphics g, JComponent c) {
        getContext().refresh().paint(g, true, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paint(Graphics g, JComponent c) {
        getContext().refresh().paint(g, false, false);
    }

    /** {@inheritDoc} */
    @Override
    public void paintContent(CezanneContext<JScrollBar> c, Graphics g) {
        // The rectangles come from the base layout and are copied into the painters on every
        // paint, so they always match the current thumb position.
        trackPainter.setBounds(trackRect);
        trackPainter.paintRegion(g);
        thumbPainter.setBounds(thumbRect);
        thumbPainter.paintRegion(g);
    }

    /** {@inheritDoc} */
    @Override
    public void propertyChange(PropertyChangeEvent e) {
        final String property = e.getPropertyName();
        // A style change, or a change to the property named in slot 1, updates arrow directions
        // before the context and both painters reload.
        if (CezanneUtil.isStyleChange(e)
                || lookupStrings[1].equals(property)) {
            updateArrowDirections();
            styleContext.updateStyle();
            trackPainter.reloadStyle();
            thumbPainter.reloadStyle();
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean isRollover() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public boolean contains(JComponent c, int x, int y) {
        return getContext().contains(x, y);
    }

    /** {@inheritDoc} */
    @Override
    public String getCustomStyleBindingValue() {
        return null;
    }

    /// custom overrides

    @Override
    protected TrackListener createTrackListener() {
        return new ScrollTrackListener();
    }

    @Override
    protected void configureScrollBarColors() {
    }

    @Override
    protected void installComponents() {
        JScrollBar s = getJComponent();
        // Both buttons start out pointing NORTH; updateArrowDirections sets their real directions
        // before they are added.
        incrButton = createIncreaseButton(SwingConstants.NORTH);
        decrButton = createDecreaseButton(SwingConstants.NORTH);
        updateArrowDirections();
        s.add(incrButton);
        s.add(decrButton);
        s.setEnabled(s.isEnabled()); // propagates the enabled state to the new buttons
    }

    /**
     * With panelFlag 0, a vertical bar gets SOUTH for increase and NORTH for decrease; a
     * horizontal bar gets EAST and WEST left-to-right, and WEST and EAST right-to-left.
     */
    protected void updateArrowDirections() {
        final int flag = CezannePanelUI.panelFlag;
        JScrollBar jcomp = getJComponent();
        CezanneDirection incrementDirection = CezanneDirection.NORTH;
        CezanneDirection decrementDirection = CezanneDirection.NORTH;
        switch (jcomp.getOrientation()) {
            case JScrollBar.VERTICAL:
                incrementDirection = CezanneDirection.SOUTH;
                decrementDirection = CezanneDirection.NORTH;
                if (flag == 0) {
                    break;
                }
            case SwingConstants.HORIZONTAL:
                if (jcomp.getComponentOrientation().isLeftToRight()) {
                    incrementDirection = CezanneDirection.EAST;
                    decrementDirection = CezanneDirection.WEST;
                    if (flag != 0) {
                        incrementDirection = CezanneDirection.WEST;
                        decrementDirection = CezanneDirection.EAST;
                    }
                } else {
                    incrementDirection = CezanneDirection.WEST;
                    decrementDirection = CezanneDirection.EAST;
                }
                break;
        }
        // Only CezanneArrowButton instances take the new direction; other button types keep
        // theirs.
        if (incrButton instanceof CezanneArrowButton) {
            ((CezanneArrowButton) incrButton).setDirection(incrementDirection);
        }
        if (decrButton instanceof CezanneArrowButton) {
            ((CezanneArrowButton) decrButton).setDirection(decrementDirection);
        }
    }

    @Override
    protected void uninstallComponents() {
        JScrollBar s = getJComponent();
        s.remove(incrButton);
        s.remove(decrButton);
    }

    @Override
    public boolean getSupportsAbsolutePositioning() {
        // Whether a click on the track jumps the thumb there comes from the style, not a fixed
        // base value.
        return ABSOLUTE_POSITIONING.getValue(getContext());
    }

    /**
     * A new Rectangle replaces thumbRect instead of changing it in place, so the old bounds are
     * still there to build the repaint area; rollover is reset because the thumb has moved.
     */
    @Override
    protected void setThumbBounds(int x, int y, int width, int height) {
        // If the thumbs bounds have changed, repaint the old bounds and the
        // new bounds.
        if ((thumbRect.x != x) || (thumbRect.y != y)
                || (thumbRect.width != width)
                || (thumbRect.height != height)) {
            Rectangle oldThumbBounds = thumbRect;
            thumbRect = new Rectangle(x, y, width, height);
            repaintThumbAndTrack(oldThumbBounds);
            setThumbRollover(false);
        }
    }

    protected void repaintThumbAndTrack(Rectangle oldThumbBounds) {
        final int flag = CezannePanelUI.panelFlag;
        // Repaints the whole bar, the track, or only the union of the old and
        // new thumb bounds.
        if (repaintWhole) {
            scrollbar.repaint();
            if (flag == 0) {
                return;
            }
        }
        if (repaintTrack) {
            scrollbar.repaint(getTrackBounds());
            if (flag == 0) {
                return;
            }
        }
        // Union of old and new thumb bounds; for example old (0,10,8,20) and new (0,25,8,20) give
        // minY 10 and maxY 45, so (0,10,8,35) is repainted.
        int minX = thumbRect.x;
        int minY = thumbRect.y;
        int maxX = thumbRect.x + thumbRect.width;
        int maxY = thumbRect.y + thumbRect.height;
        // A null old bound, as passed by the mouse-press handler, repaints only the current thumb.
        if (oldThumbBounds != null) {
            minX = Math.min(minX, oldThumbBounds.x);
            minY = Math.min(minY, oldThumbBounds.y);
            maxX = Math.max(maxX, oldThumbBounds.x + oldThumbBounds.width);
            maxY = Math.max(maxY, oldThumbBounds.y + oldThumbBounds.height);
        }
        scrollbar.repaint(minX, minY, maxX - minX, maxY - minY);
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        Dimension dim;
        // Size across the bar is the style thickness and size along it is 48, plus insets; for
        // example thickness 12 on a vertical bar gives 12 by 48 before insets.
        if (scrollbar.getOrientation() == SwingConstants.VERTICAL) {
            dim = new Dimension(thickness, 48);
            if (CezannePanelUI.panelFlag == 0) {
                CezanneUtil.addInsets(dim, scrollbar.getInsets());
                return dim;
            }
        }
        dim = new Dimension(48, thickness);
        CezanneUtil.addInsets(dim, scrollbar.getInsets());
        return dim;
    }

    @Override
    protected JButton createDecreaseButton(int orientation) {
        // Both arrow buttons share the name in slot 0; the starting direction comes from the
        // orientation constant through forIndex.
        final CezanneArrowButton result = new CezanneArrowButton(CezanneDirection.forIndex(orientation));
        result.setName(lookupStrings[0]);
        return result;
    }

    @Override
    protected JButton createIncreaseButton(int orientation) {
        final CezanneArrowButton result = new CezanneArrowButton(CezanneDirection.forIndex(orientation));
        result.setName(lookupStrings[0]);
        return result;
    }

    @Override
    protected Rectangle getThumbBounds() {
        return super.getThumbBounds();
    }

    /**
     * Exposes the base class's drag flag so other code can tell whether the thumb is being
     * dragged.
     */
    public boolean isThumbDragging() {
        return isDragging;
    }

    /**
     * Replaces the base field that bounds the thumb's size during layout; the new value applies at
     * the next layout.
     */
    public void setMinimumThumbSize(Dimension dim) {
        minimumThumbSize = dim;
    }

    public void setMaximumThumbSize(Dimension dim) {
        maximumThumbSize = dim;
    }

    /**
     * Repaints the thumb when it is pressed with the left mouse button.
     */
    protected class ScrollTrackListener extends TrackListener {

        /**
         * {@inheritDoc}
         */
        @Override
        public void mousePressed(MouseEvent e) {
            // The base handler runs first so its press and drag state is set before any repaint.
            super.mousePressed(e);

            if (!SwingUtilities.isLeftMouseButton(e)) {
                return;
            }

            if (!getJComponent().isEnabled()) {
                return;
            }

            // Only a left press on an enabled bar that lands inside the thumb repaints it, with no
            // old bounds.
            if (getThumbBounds().contains(e.getX(), e.getY())) {
                repaintThumbAndTrack(null);
            }
        }
    }

    /// BELOW HERE FOLLOW LOOKUP STRINGS

    private static final String[] lookupStrings;

    static {
        // Fills two slots, using a five-value XOR key cycle keyed by char position.
        final String[] decoded = new String[2];
        int current = 0, state = -1; String latest = "";
        decode: while (true) {
            final int step = state;
            final char[] chars = latest.toCharArray();
            final int len = chars.length;
            int i = 0;
            while (i < len) {
                final int key;
                switch (i % 5) {
                    case 0: key = 109; break;
                    case 1: key = 120; break;
                    case 2: key = 68; break;
                    case 3: key = 24; break;
                    default: key = 102; break;
                }
                chars[i] = (char)(chars[i] ^ key);
                ++i;
            }
            decoded[current] = new String(chars).intern();
            // State -1 fills slot 0 and moves to state 0, which fills slot 1 and exits the loop.
            switch (step) {
                case 0: break decode;
                default: latest = ""; state = 0; current = 1; continue decode;
            }
        }
        lookupStrings = decoded;
    }

}
