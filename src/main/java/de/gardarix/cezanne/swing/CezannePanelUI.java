/*
 * Unlike the other delegates, this one drives its own installation. installUI creates a context
 * unless one exists, runs the basic panel install, registers this delegate as property listener
 * and then updates the style. Through installStyle, that update fetches the panel service and lets
 * it act on the delegate. uninstallUI undoes these steps in reverse: listener, service, basic
 * uninstall, then style and context. The rollover flag is delegate state changed only through
 * setRollover, and painting refreshes the context, whose content step is empty.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.panel.CezannePanelService;
import de.gardarix.cezanne.swing.properties.CezannePropertiesPanel;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * The Cezanne delegate for panels, and the base of the panel-like delegates of the add-ons.
 */
@ReflectionTarget
public class CezannePanelUI extends BasicPanelUI implements CezanneUI<JPanel>, CezannePropertiesPanel,
        PropertyChangeListener {

    /** Switches read by several delegates; they stay 0. */
    public static int controlFlag, panelFlag, mode;

    protected CezanneContext<JPanel> context;

    protected CezannePanelService service;

    protected boolean rollover;

    @ReflectionTarget
    public static ComponentUI createUI(JComponent c) {
        return new CezannePanelUI();
    }

    @Override
    public void installUI(JComponent c) {
        // A context already created through installContext is reused. Otherwise one is created for
        // this panel.
        if (context == null) {
            installContext((JPanel) c);
        }
        super.installUI(c);
        // Listeners and style come after the basic install has set the panel's defaults. Both go
        // through getJComponent, which needs the context from the step above.
        installListeners();
        updateStyle();
    }

    @Override
    public void uninstallUI(JComponent c) {
        uninstallListeners();
        // The service is released while the context still exists. A panel whose style gave no
        // service skips this step.
        if (service != null) {
            service.uninstall(this);
            service = null;
        }
        super.uninstallUI(c);
        if (context != null) {
            context.uninstallStyle();
            context.dispose();
            context = null;
        }
    }

    public void installContext(JPanel c) {
        context = CezanneUtil.createContext(this, c);
    }

    protected void installListeners() {
        getJComponent().addPropertyChangeListener(this);
    }

    protected void uninstallListeners() {
        getJComponent().removePropertyChangeListener(this);
    }

    /**
     * Re-reads the style; a changed style is installed, and the panel service styles the panel.
     */
    protected void updateStyle() {
        context.updateStyle();
    }

    @Override
    public void installStyle(CezanneContext<JPanel> context, boolean bind) {
        // The service is replaced on every style installation. When the result is null,
        // afterInstallStyle is not called and the panel has no service.
        service = PANEL_SERVICE.getValueOrDefault(context);
        if (service != null) {
            service.afterInstallStyle(this);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (CezanneUtil.isStyleChange(evt)) {
            updateStyle();
        }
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
    public void paintContent(CezanneContext<JPanel> context, Graphics g) {
    }

    @Override
    public JPanel getJComponent() {
        return context.getComponent();
    }

    @Override
    public CezanneContext<JPanel> getContext() {
        return context;
    }

    @Override
    public int getRegionState() {
        return CezanneState.getComponentState(this);
    }

    @Override
    public CezanneDirection getRegionDirection() {
        return null;
    }

    @Override
    public boolean isRollover() {
        return rollover;
    }

    public void setRollover(boolean rollover) {
        // A repaint happens only on an actual change, so setting true twice repaints once.
        if (this.rollover != rollover) {
            this.rollover = rollover;
            getJComponent().repaint();
        }
    }

    @Override
    public boolean contains(JComponent c, int x, int y) {
        // Hit testing is answered by the context rather than by the component's rectangle.
        return context.contains(x, y);
    }

    @Override
    public String getCustomStyleBindingValue() {
        return null;
    }
}
