/*
 * Runs the basic list delegate inside a Cezanne context that installUI creates before the basic
 * install runs. During that install, installDefaults replaces the renderer pane with one built on
 * this delegate and, where needed, the cell renderer, and then reads the style. installStyle
 * caches the list service from the style, and getListService hands that cached value to the
 * renderer pane. Painting refreshes the context, which calls paintContent so the basic list paints
 * its cells.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.list.CezanneListCellRenderer;
import de.gardarix.cezanne.swing.list.CezanneListRendererPane;
import de.gardarix.cezanne.swing.list.CezanneListService;
import de.gardarix.cezanne.swing.properties.CezannePropertiesList;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicListUI;

/**
 * The UI delegate for a {@link JList}. The cells are painted through a renderer pane that lets
 * the list service style each render component.
 */
@ReflectionTarget
@SuppressWarnings({ "rawtypes", "unchecked" })
public class CezanneListUI extends BasicListUI implements CezanneUI<JList>, CezannePropertiesList,
        PropertyChangeListener {

    protected CezanneContext<JList> context;

    protected CezanneListService listService;

    @ReflectionTarget
    public static ComponentUI createUI(JComponent c) {
        return new CezanneListUI();
    }

    @Override
    public void installUI(JComponent c) {
        // The context is created before super.installUI because the basic install calls
        // installDefaults, which updates the style through it.
        context = CezanneUtil.createContext(this, (JList) c);
        super.installUI(c);
    }

    @Override
    public void uninstallUI(JComponent c) {
        // The basic uninstall runs first while uninstallDefaults can still reach the context.
        super.uninstallUI(c);
        context.dispose();
        context = null;
    }

    @Override
    protected void installDefaults() {
        super.installDefaults();
        // The basic renderer pane is taken off the list before the replacement is added, so only
        // one renderer pane remains a child of the list.
        list.remove(rendererPane);
        rendererPane = new CezanneListRendererPane(this);
        list.add(rendererPane);
        ListCellRenderer renderer = list.getCellRenderer();
        // A renderer set by the application is kept. Only a missing renderer, or one marked
        // UIResource by a look and feel, is replaced.
        if (renderer == null || renderer instanceof UIResource) {
            list.setCellRenderer(new CezanneListCellRenderer(false));
        }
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
        list.addPropertyChangeListener(this);
    }

    @Override
    protected void uninstallListeners() {
        list.removePropertyChangeListener(this);
        super.uninstallListeners();
    }

    @Override
    public void installStyle(CezanneContext<JList> context, boolean inDefaults) {
        // This is the style's list service or the property default. getListService returns this
        // cached value, so it changes only when a style is installed again.
        listService = LIST_SERVICE.getValueOrDefault(context);
    }

    public CezanneListService getListService() {
        return listService;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (CezanneUtil.isStyleChange(evt)) {
            context.updateStyle();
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
    public void paintContent(CezanneContext<JList> context, Graphics g) {
        // The basic paint runs inside the context's paint, after the refresh. It lays out the
        // visible cells and paints them through the replacement renderer pane.
        super.paint(g, context.getComponent());
    }

    @Override
    public JList getJComponent() {
        return context.getComponent();
    }

    @Override
    public CezanneContext<JList> getContext() {
        return context;
    }

    @Override
    public int getRegionState() {
        // Only the generic component state is used, with no list-specific bits added.
        return CezanneState.getComponentState(this);
    }

    @Override
    public CezanneDirection getRegionDirection() {
        return null;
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
