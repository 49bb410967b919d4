package de.gardarix.cezanne;

import de.gardarix.cezanne.util.CezanneUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.io.Serializable;

/**
 *
 * This class provides the default layout to centered the first component
 */
public class SingleComponentLayout implements LayoutManager, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * no implementation
     */
    @Override
    public void addLayoutComponent(String name, Component comp) {
        // nothing
    }

    /**
     * no implementation
     */
    @Override
    public void removeLayoutComponent(Component comp) {
        // nothing
    }

    /**
     * only uses the preferred size of the first component
     */
    @Override
    public Dimension preferredLayoutSize(Container parent) {
        if (parent.getComponentCount() == 0) {
            return new Dimension(0, 0);
        }
        Component comp = parent.getComponent(0);
        Dimension result = comp.getPreferredSize();
        CezanneUtil.addInsets(result, parent.getInsets());
        return result;
    }

    /*
     * uses the same size as the preferred size
     */
    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    /**
     * centers the first component and uses the components preferred size as the
     * components size. If the parent container is too small the comp is chopped
     * ;-)
     */
    @Override
    public void layoutContainer(Container parent) {
        if (parent.getComponentCount() == 0) {
            return;
        }
        Component comp = parent.getComponent(0);
        Dimension prefs = comp.getPreferredSize();
        Rectangle bounds = new Rectangle(parent.getSize());
        Insets insets = parent.getInsets();
        CezanneUtil.subtractInsets(bounds, insets);

        bounds.x += Math.max(0, (bounds.width - prefs.width) / 2);
        bounds.y += Math.max(0, (bounds.height - prefs.height) / 2);
        bounds.width = Math.min(bounds.width, prefs.width);
        bounds.height = Math.min(bounds.height, prefs.height);

        comp.setBounds(bounds);
    }
}
