/*
 * Paints a JScrollPane through a CezanneContext; layout and scrolling stay with BasicScrollPaneUI.
 * installUI creates the context before the Basic installation, because its installDefaults and
 * installListeners need it. uninstallUI disposes the context only after the Basic uninstall is
 * done. A property change that counts as a style change updates the context. installStyle then
 * lays out and repaints the pane, except on the install that passes first as true.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesScrollPane;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollPaneUI;

/**
 * The Cezanne delegate for scroll panes: the basic scroll pane, painted through its context.
 */
@ReflectionTarget
public class CezanneScrollPaneUI extends BasicScrollPaneUI implements CezanneUI<JScrollPane>, CezannePropertiesScrollPane,
        PropertyChangeListener {

    /**
     * Valid only between installUI and uninstallUI; null outside that span.
     */
    protected CezanneContext<JScrollPane> context;

    @ReflectionTarget
    public static ComponentUI createUI(JComponent c) {
        return new CezanneScrollPaneUI();
    }

    @Override
    public void installUI(JComponent c) {
        context = CezanneUtil.createContext(this, (JScrollPane) c);
        super.installUI(c);
    }

    @Override
    public void uninstallUI(JComponent c) {
        // The Basic uninstall runs first so that uninstallDefaults can still call uninstallStyle
        // on the context; it is disposed afterwards.
        super.uninstallUI(c);
        context.dispose();
        context = null;
    }

    @Override
    protected void installDefaults(JScrollPane scrollPane) {
        super.installDefaults(scrollPane);
        // The style is read only after the Basic defaults are set.
        context.updateStyle();
    }

    @Override
    protected void uninstallDefaults(JScrollPane scrollPane) {
        context.uninstallStyle();
        super.uninstallDefaults(scrollPane);
    }

    @Override
    protected void installListeners(JScrollPane scrollPane) {
        super.installListeners(scrollPane);
        // This listener is added after the Basic ones and removed before them, so install and
        // uninstall mirror each other.
        scrollPane.addPropertyChangeListener(this);
    }

    @Override
    protected void uninstallListeners(JComponent c) {
        c.removePropertyChangeListener(this);
        super.uninstallListeners(c);
    }

    /**
     * Lays out and repaints the scroll pane when a new style is installed.
     */
    @Override
    public void installStyle(CezanneContext<JScrollPane> context, boolean first) {
        // When first is true the pane is neither revalidated nor repainted.
        if (!first) {
            getJComponent().revalidate();
            getJComponent().repaint();
        }
    }

    @Override
    @UnclarifiedRequirement
    public JScrollPane getJComponent() {
        return context.getComponent();
    }

    @Override
    public CezanneContext<JScrollPane> getContext() {
        return context;
    }

    @Override
    public int getRegionState() {
        return CezanneState.getComponentState(this);
    }

    @Override
    public CezanneDirection getRegionDirection() {
        // A scroll pane has no direction; its region does not depend on an orientation.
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

    /**
     * Paints the viewport border.
     */
    @Override
    public void paintContent(CezanneContext<JScrollPane> context, Graphics g) {
        super.paint(g, getJComponent());
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (CezanneUtil.isStyleChange(evt)) {
            // Only the context is updated; layout and repaint follow from installStyle when the
            // context installs the new style.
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
