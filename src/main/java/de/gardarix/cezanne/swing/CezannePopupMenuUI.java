/*
 * Look-and-feel delegate for JPopupMenu that paints through a CezanneContext and draws an icon
 * column with a CezannePopupMenuIconColumn controller. installUI creates the context and the
 * controller before super.installUI, because the basic installation calls installDefaults and
 * installListeners, which use them. It then installs the controller and registers with the native
 * loader. uninstallUI undoes these steps and disposes the context last. prepareLayout positions
 * the column, and paintContent lets the controller paint it.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneNativeLoader;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.popupmenu.CezannePopupMenuIconColumn;
import de.gardarix.cezanne.swing.popupmenu.CezannePopupMenuLayout;
import de.gardarix.cezanne.swing.properties.CezannePropertiesPopupMenu;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicPopupMenuUI;

@ReflectionTarget
public class CezannePopupMenuUI extends BasicPopupMenuUI implements CezanneUI<JPopupMenu>, CezannePropertiesPopupMenu,
        PropertyChangeListener {

    protected CezanneContext<JPopupMenu> context;

    protected CezannePopupMenuIconColumn controller;

    @ReflectionTarget
    public static ComponentUI createUI(final JComponent c) {
        return new CezannePopupMenuUI();
    }

    @Override
    public void installUI(final JComponent component) {

        // The context and the controller both exist before super.installUI, since installDefaults
        // goes through getJComponent.
        context = CezanneUtil.createContext(this, (JPopupMenu) component);

        controller = new CezannePopupMenuIconColumn(this);

        super.installUI(component);

        controller.install();

        CezanneNativeLoader.getInstance().installUI(this);
    }

    @Override
    public void uninstallUI(final JComponent c) {

        // The controller and the native registration are removed before the context is disposed,
        // because both were set up while the context existed.
        super.uninstallUI(c);

        controller.uninstall();
        controller = null;

        CezanneNativeLoader.getInstance().uninstallUI(this);

        context.dispose();
        context = null;
    }

    @Override
    public void installDefaults() {

        JPopupMenu popup = getJComponent();

        LayoutManager layout = popup.getLayout();
        // An application-set layout is kept; only a missing layout or one marked UIResource is
        // replaced with the icon-column-aware layout.
        if ((layout == null) || (layout instanceof UIResource)) {
            popup.setLayout(new CezannePopupMenuLayout(popup, BoxLayout.Y_AXIS));
        }

        context.updateStyle();
    }

    @Override
    protected void uninstallDefaults() {
        
        getContext().uninstallStyle();

        // Only a UIResource layout is removed, so a layout the application set itself survives a
        // look-and-feel change.
        if (getJComponent().getLayout() instanceof UIResource) {
            getJComponent().setLayout(null);
        }
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        getJComponent().addPropertyChangeListener(this);
    }

    @Override
    protected void uninstallListeners() {
        getJComponent().removePropertyChangeListener(this);
        super.uninstallListeners();
    }

    @Override
    public void installStyle(final CezanneContext<JPopupMenu> context, final boolean rebind) {
        // No style values are cached here; a non-rebind update only reinstalls the keyboard
        // actions.
        if (!rebind) {
            uninstallKeyboardActions();
            installKeyboardActions();
        }
    }

    @Override
    @UnclarifiedRequirement
    public JPopupMenu getJComponent() {
        return context.getComponent();
    }

    @Override
    public CezanneContext<JPopupMenu> getContext() {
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
    public void update(final Graphics g, final JComponent c) {
        getContext().refresh().paint(g, true, false);
    }

    @Override
    public void paint(final Graphics g, final JComponent c) {
        getContext().refresh().paint(g, false, false);
    }

    @Override
    public void paintContent(final CezanneContext<JPopupMenu> context, final Graphics g) {
        // The context calls this while painting, and the controller draws the icon column region.
        controller.paintRegion(g);
    }

    /**
     * Prepares the menu for a new layout: places the icon column along the leading edge of the
     * menu, inside its insets.
     */
    public void prepareLayout(final JPopupMenu menu) {
        Insets insets = menu.getInsets();
        int width = controller.getIconColumnWidth();
        // The column's bounds come from the menu's current size. For example, a left-to-right menu
        // 200 wide with left and right insets of 2 and a 24-wide column gets x = 2, and in
        // right-to-left it gets x = 200 - 2 - 24 = 174.
        int x = CezanneUtil.isLeftToRight(menu) ? insets.left : menu.getWidth() - insets.right - width;
        // The height is the menu height minus the top and bottom insets, so a 100-high menu with
        // insets of 3 gives a column 94 high.
        controller.setBounds(x, insets.top, width, menu.getHeight() - insets.top - insets.bottom);
    }

    @Override
    public void propertyChange(final PropertyChangeEvent e) {
        if (CezanneUtil.isStyleChange(e)) {
            context.updateStyle();
        }
    }

    @Override
    public boolean isRollover() {
        return false;
    }

    @Override
    public boolean contains(final JComponent c, final int x, final int y) {
        return getContext().contains(x, y);
    }

    @Override
    public String getCustomStyleBindingValue() {
        return null;
    }

    // === Accessors ===

    public CezannePopupMenuIconColumn getController() {
        // Returns null after uninstallUI.
        return controller;
    }
}
