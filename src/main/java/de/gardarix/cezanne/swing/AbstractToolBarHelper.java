/*
 * Lays out a JToolBar by delegating every call to an inner LayoutManager built for the bar's
 * current orientation. The constructor builds the first inner layout and registers this object as
 * a property change listener on the bar. Every property change, and every size or layout request,
 * compares the bar's orientation with the stored one and rebuilds the inner layout when they
 * differ. Calls that only LayoutManager2 defines are forwarded only if the inner layout implements
 * it, with fixed fallbacks otherwise.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.ToolBarLayoutBase;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

import javax.swing.JToolBar;
import javax.swing.plaf.UIResource;

/**
 * The layout the Cezanne delegate gives a tool bar. It hands the work to a layout for the
 * current orientation of the tool bar, made by {@link #createLayoutManager(int)}, and makes a new
 * one when the orientation changes. Like the tool bar's own layout it listens to the tool bar;
 * the tool bar stops that when another layout is set.
 */
public class AbstractToolBarHelper implements LayoutManager2, PropertyChangeListener, UIResource, Serializable {

    private static final long serialVersionUID = 1L;

    /** Opaque switch; stays false. */
    public static boolean debugFlag;

    protected JToolBar toolBar;

    protected LayoutManager layoutManager;

    protected int orientation;

    public AbstractToolBarHelper(JToolBar toolBar) {
        this.toolBar = toolBar;
        // Must run before the listener is added and before any layout call, since every forwarding
        // method dereferences layoutManager.
        updateOrientation();
        toolBar.addPropertyChangeListener(this);
    }

    /**
     * Makes the layout for the current orientation of the tool bar.
     */
    protected void updateOrientation() {
        orientation = toolBar.getOrientation();
        // The new layout replaces the old one entirely; components registered with the old one
        // through addLayoutComponent are not handed over.
        layoutManager = createLayoutManager(orientation);
    }

    protected LayoutManager createLayoutManager(int orientation) {
        // Subclasses override this to supply a different layout per orientation; the default
        // passes the bar and the orientation to ToolBarLayoutBase.
        return new ToolBarLayoutBase(toolBar, orientation);
    }

    /**
     * Makes a new layout if the orientation of the tool bar has changed.
     */
    protected void checkOrientation() {
        if (toolBar.getOrientation() != orientation) {
            updateOrientation();
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Reacts to every property of the bar, not only orientation; the comparison in
        // checkOrientation makes other changes cost only a field read.
        checkOrientation();
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
        layoutManager.addLayoutComponent(name, comp);
    }

    @Override
    public void addLayoutComponent(Component comp, Object constraints) {
        // Constraints are dropped when the inner layout is a plain LayoutManager.
        if (layoutManager instanceof LayoutManager2) {
            ((LayoutManager2) layoutManager).addLayoutComponent(comp, constraints);
        }
    }

    @Override
    public void removeLayoutComponent(Component comp) {
        layoutManager.removeLayoutComponent(comp);
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        checkOrientation();
        return layoutManager.preferredLayoutSize(parent);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        checkOrientation();
        return layoutManager.minimumLayoutSize(parent);
    }

    @Override
    public Dimension maximumLayoutSize(Container parent) {
        if (layoutManager instanceof LayoutManager2) {
            return ((LayoutManager2) layoutManager).maximumLayoutSize(parent);
        }
        // Without LayoutManager2 the maximum is effectively unbounded, Short.MAX_VALUE in each
        // direction.
        return new Dimension(Short.MAX_VALUE, Short.MAX_VALUE);
    }

    @Override
    public void layoutContainer(Container parent) {
        checkOrientation();
        layoutManager.layoutContainer(parent);
    }

    @Override
    public float getLayoutAlignmentX(Container parent) {
        if (layoutManager instanceof LayoutManager2) {
            return ((LayoutManager2) layoutManager).getLayoutAlignmentX(parent);
        }
        return 0.5f;
    }

    @Override
    public float getLayoutAlignmentY(Container parent) {
        if (layoutManager instanceof LayoutManager2) {
            return ((LayoutManager2) layoutManager).getLayoutAlignmentY(parent);
        }
        return 0.5f;
    }

    @Override
    public void invalidateLayout(Container parent) {
        if (layoutManager instanceof LayoutManager2) {
            ((LayoutManager2) layoutManager).invalidateLayout(parent);
        }
    }
}
