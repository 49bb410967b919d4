/*
 * Runs Basic's combo box behaviour under a CezanneContext that owns styling and painting. The
 * context is created before Basic's install, because Basic's installDefaults calls into it, and it
 * is disposed only after Basic's uninstall finishes. The install and any style change reported to
 * the property listener make the context update its style, and installStyle picks the combo box
 * service. configureEditor and the value renderer pane then use that service to style the editor
 * and the render component of the current value. Painting is left to the context, and paintContent
 * runs Basic's own drawing.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.combobox.CezanneComboBoxEditor;
import de.gardarix.cezanne.swing.combobox.CezanneComboBoxService;
import de.gardarix.cezanne.swing.combobox.CezanneComboPopup;
import de.gardarix.cezanne.swing.combobox.CezanneListCellRenderer;
import de.gardarix.cezanne.swing.properties.CezannePropertiesComboBox;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.CellRendererPane;
import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

/**
 * The UI delegate for a {@link JComboBox}, with the Cezanne popup, renderer and editor. The
 * combo box service styles the render component of the current value and the editor.
 */
@ReflectionTarget
@SuppressWarnings({ "rawtypes", "unchecked" })
public class CezanneComboBoxUI extends BasicComboBoxUI implements CezanneUI<JComboBox>, CezannePropertiesComboBox,
        PropertyChangeListener {

    protected CezanneContext<JComboBox> context;

    protected CezanneComboBoxService comboBoxService;

    @ReflectionTarget
    public static ComponentUI createUI(JComponent c) {
        return new CezanneComboBoxUI();
    }

    //
    // Installing / Uninstalling.
    //

    @Override
    public void installUI(JComponent c) {
        // Must come before super.installUI, because Basic's install calls installDefaults, which
        // calls context.updateStyle.
        context = CezanneUtil.createContext(this, (JComboBox) c);
        super.installUI(c);
    }

    @Override
    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);
        // Disposed only after super, because Basic's uninstall still runs uninstallDefaults, which
        // uses the context.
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
        context.uninstallStyle();
        super.uninstallDefaults();
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        // Added after Basic's listeners and removed before them, so install and uninstall mirror
        // each other.
        comboBox.addPropertyChangeListener(this);
    }

    @Override
    protected void uninstallListeners() {
        comboBox.removePropertyChangeListener(this);
        super.uninstallListeners();
    }

    @Override
    protected void installComponents() {
        // Set before super.installComponents, which adds currentValuePane to the combo box, so the
        // pane added is this styling one rather than Basic's.
        currentValuePane = new ValueRendererPane();
        super.installComponents();
    }

    @Override
    public void installStyle(CezanneContext<JComboBox> context, boolean inDefaults) {
        // Takes the context's value for the service property, or its default. The editor and the
        // value pane read this field, so it has to be set before they are first used.
        comboBoxService = COMBO_BOX_SERVICE.getValueOrDefault(context);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only style changes are handled here; every other combo box property stays with Basic's
        // listeners.
        if (CezanneUtil.isStyleChange(evt)) {
            context.updateStyle();
        }
    }

    public CezanneComboBoxService getComboBoxService() {
        return comboBoxService;
    }

    //
    // Parts.
    //

    @Override
    protected ComboPopup createPopup() {
        return new CezanneComboPopup(comboBox);
    }

    @Override
    protected ListCellRenderer createRenderer() {
        return new CezanneListCellRenderer(false);
    }

    @Override
    protected ComboBoxEditor createEditor() {
        return new CezanneComboBoxEditor();
    }

    @Override
    protected JButton createArrowButton() {
        return new CezanneArrowButton(CezanneDirection.SOUTH);
    }

    @Override
    protected void configureEditor() {
        super.configureEditor();
        // Runs after Basic has configured the editor, so the service's styling lands on top of it;
        // comboBoxService must already be set.
        comboBoxService.styleEditComponent(this, editor);
    }

    /**
     * Returns the size the popup needs for the items: the size of the largest item inside the
     * insets of the combo box, and with the width of the arrow button if asked for.
     */
    public Dimension getPopupSize(boolean withButton) {
        // Example: for items needing 100x20, insets of 2 on every side and an arrow button 18
        // wide, the result is 104x24, or 122x24 with the button.
        Dimension size = new Dimension(getDisplaySize());
        CezanneUtil.addInsets(size, getInsets());
        if (withButton && arrowButton != null) {
            size.width += arrowButton.getPreferredSize().width;
        }
        return size;
    }

    //
    // Painting.
    //

    @Override
    public void update(Graphics g, JComponent c) {
        // Both update and paint refresh the context and let it paint. They differ only in the
        // first flag, which is true here and false in paint.
        context.refresh().paint(g, true, false);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        context.refresh().paint(g, false, false);
    }

    @Override
    public void paintContent(CezanneContext<JComboBox> context, Graphics g) {
        // Basic's own drawing of the box runs from here, not from paint, which is overridden
        // above.
        super.paint(g, context.getComponent());
    }

    /**
     * Paints the current value in the combo box's own colours: the renderer is not opaque, so
     * Basic's selection colours for a focused box would put the selection foreground on the
     * unselected background. The focus shows through the combo box's region state.
     */
    @Override
    public void paintCurrentValue(Graphics g, Rectangle bounds, boolean hasFocus) {
        super.paintCurrentValue(g, bounds, false);
    }

    //
    // CezanneUI.
    //

    @Override
    public JComboBox getJComponent() {
        return context.getComponent();
    }

    @Override
    public CezanneContext<JComboBox> getContext() {
        return context;
    }

    @Override
    public int getRegionState() {
        return CezanneState.getComponentState(this);
    }

    @Override
    public CezanneDirection getRegionDirection() {
        // The combo box as a whole reports no direction and no rollover state.
        return null;
    }

    @Override
    public boolean isRollover() {
        return false;
    }

    @Override
    public boolean contains(JComponent c, int x, int y) {
        // Hit testing is left to the context instead of Basic's bounds check.
        return context.contains(x, y);
    }

    @Override
    public String getCustomStyleBindingValue() {
        return null;
    }

    /**
     * The pane the current value is painted in; it lets the combo box service style the render
     * component first.
     */
    protected class ValueRendererPane extends CellRendererPane {
        private static final long serialVersionUID = 1L;

        @Override
        public void paintComponent(Graphics g, Component c, Container p, int x, int y, int w, int h,
                boolean shouldValidate) {
            // Called after the renderer has configured the component for the current value, so the
            // service's styling is applied last, before every paint.
            comboBoxService.styleRenderComponent(CezanneComboBoxUI.this, c);
            super.paintComponent(g, c, p, x, y, w, h, shouldValidate);
        }
    }
}
