/*
 * Wraps the basic internal frame delegate in a Cezanne context that is created before the basic
 * install runs and disposed after the basic uninstall. The basic install calls installDefaults,
 * installListeners and then createNorthPane. The overrides use these calls to push the style
 * through the context, to register this delegate as the frame's property listener, and to put a
 * TitlePaneUI in the north. A style change reported by the frame makes the context re-read the
 * style, and installStyle then revalidates and repaints the frame. Painting always goes through
 * the refreshed context, whose content step is empty.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesInternalFrame;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * The Cezanne delegate for internal frames: the basic internal frame with the Cezanne title pane
 * ({@link TitlePaneUI}) as its north pane, painted through its context.
 */
@ReflectionTarget
public class CezanneInternalFrameUI extends BasicInternalFrameUI implements CezanneUI<JInternalFrame>,
        CezannePropertiesInternalFrame, PropertyChangeListener {

    protected CezanneContext<JInternalFrame> context;

    public CezanneInternalFrameUI(JInternalFrame frame) {
        super(frame);
    }

    @ReflectionTarget
    public static ComponentUI createUI(JComponent c) {
        return new CezanneInternalFrameUI((JInternalFrame) c);
    }

    @Override
    public void installUI(JComponent c) {
        // This must come before super.installUI, because the basic install calls installDefaults,
        // which already uses the context. In the other order that call would throw a
        // NullPointerException.
        context = CezanneUtil.createContext(this, (JInternalFrame) c);
        super.installUI(c);
    }

    @Override
    public void uninstallUI(JComponent c) {
        // The basic uninstall runs first because uninstallDefaults still reads the context. Only
        // afterwards is the context disposed and cleared.
        super.uninstallUI(c);
        context.dispose();
        context = null;
    }

    @Override
    protected void installDefaults() {
        super.installDefaults();
        context.updateStyle();
    }

    @Override
    protected void uninstallDefaults() {
        // The style is removed while the basic defaults are still in place, the reverse of
        // installDefaults.
        context.uninstallStyle();
        super.uninstallDefaults();
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        frame.addPropertyChangeListener(this);
    }

    @Override
    protected void uninstallListeners() {
        frame.removePropertyChangeListener(this);
        super.uninstallListeners();
    }

    @Override
    protected JComponent createNorthPane(JInternalFrame w) {
        // The pane is kept in the inherited titlePane field, which uninstallComponents checks when
        // it releases the pane.
        titlePane = new TitlePaneUI(w);
        return titlePane;
    }

    /**
     * Lets the title pane drop its listeners and context with the frame's components.
     */
    @Override
    protected void uninstallComponents() {
        if (titlePane instanceof TitlePaneUI) {
            ((TitlePaneUI) titlePane).release();
        }
        super.uninstallComponents();
    }

    @Override
    public void installStyle(CezanneContext<JInternalFrame> context, boolean first) {
        // A first installation does nothing here. Later ones revalidate and repaint, so the new
        // style takes effect on an already laid-out frame.
        if (!first) {
            getJComponent().revalidate();
            getJComponent().repaint();
        }
    }

    @Override
    @UnclarifiedRequirement
    public JInternalFrame getJComponent() {
        // This works only between installUI and uninstallUI, while the context exists.
        return context.getComponent();
    }

    @Override
    public CezanneContext<JInternalFrame> getContext() {
        return context;
    }

    /**
     * The state of the frame, with the selected bit while it is the selected frame.
     */
    @Override
    public int getRegionState() {
        int state = CezanneState.getComponentState(this);
        // The inherited frame field is set and cleared by the basic delegate, hence the null
        // check. For example, a selected frame gets the component bits plus SELECTED.
        if (frame != null && frame.isSelected()) {
            state |= CezanneState.SELECTED;
        }
        return state;
    }

    @Override
    public CezanneDirection getRegionDirection() {
        return null;
    }

    @Override
    public void update(Graphics g, JComponent c) {
        context.refresh().paint(g, true, false);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        context.refresh().paint(g, false, false);
    }

    @Override
    public void paintContent(CezanneContext<JInternalFrame> context, Graphics g) {
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Other frame properties are left to the listener that the basic delegate installs itself.
        if (CezanneUtil.isStyleChange(evt)) {
            context.updateStyle();
        }
    }

    @Override
    public boolean isRollover() {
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
}
