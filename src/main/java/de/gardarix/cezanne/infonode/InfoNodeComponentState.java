/*
 * Static glue between Cezanne contexts and InfoNode property objects. applyStyle copies a
 * context's border, background painter, colours and font into ComponentProperties and
 * ShapedPanelProperties. getComponentState combines TabHoverSupport's shared hovered tab with
 * focus into state bits. The direction and tab helpers translate InfoNode values, and
 * configureButton installs a factory that makes CezanneArrowButton instances.
 */
package de.gardarix.cezanne.infonode;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.PaintLayer;
import de.gardarix.cezanne.swing.CezanneArrowButton;
import de.gardarix.cezanne.util.CezanneUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import net.infonode.gui.button.ButtonFactory;
import net.infonode.properties.gui.util.ButtonProperties;
import net.infonode.properties.gui.util.ComponentProperties;
import net.infonode.properties.gui.util.ShapedPanelProperties;
import net.infonode.tabbedpanel.titledtab.TitledTab;
import net.infonode.util.Direction;

/**
 * Applies Cezanne styles to the properties of InfoNode components and reads the state of their
 * parts.
 */
public class InfoNodeComponentState {

    /** Read but never set; they stay false. */
    public static boolean debugFlag, shortCircuit;

    /**
     * Returns the state bits that change while a part of an InfoNode component is shown: rollover
     * while the mouse is over its tab, focused while it has the focus.
     */
    public static int getComponentState(Component c) {
        // ENABLED is always set; the other bits are added to it.
        int state = CezanneState.ENABLED;
        // A null component counts as plain enabled.
        if (c == null) {
            return state;
        }
        // Hover is checked against the single tab TabHoverSupport remembers, so any part inside
        // that tab is in rollover too.
        if (TabHoverSupport.isHovered(c)) {
            state |= CezanneState.ROLLOVER;
        }
        // Focus counts only for the component itself, not its children. Over a tab whose button
        // has the focus, the tab gets ENABLED|ROLLOVER and the button gets
        // ENABLED|ROLLOVER|FOCUSED.
        if (c.isFocusOwner()) {
            state |= CezanneState.FOCUSED;
        }
        return state;
    }

    /**
     * Tells whether the component is styled by the Cezanne look and feel.
     */
    public static boolean isStyleEnabled(JComponent c) {
        // A component counts as styled when CezanneLookAndFeel.get finds a look and feel for it.
        return CezanneLookAndFeel.get(c) != null;
    }

    /**
     * Returns the titled tab the component is or is part of, or null.
     */
    public static TitledTab getTitledTab(Component c) {
        if (c instanceof TitledTab) {
            return (TitledTab) c;
        }
        // getAncestorOfClass returns null when no titled tab encloses the component.
        return (TitledTab) SwingUtilities.getAncestorOfClass(TitledTab.class, c);
    }

    /**
     * Returns the Cezanne direction of an InfoNode direction; north for none.
     */
    public static CezanneDirection toCezanneDirection(Direction direction) {
        if (direction == Direction.DOWN) {
            return CezanneDirection.SOUTH;
        } else if (direction == Direction.LEFT) {
            return CezanneDirection.WEST;
        } else if (direction == Direction.RIGHT) {
            return CezanneDirection.EAST;
        }
        // UP and null both fall through to NORTH.
        return CezanneDirection.NORTH;
    }

    /**
     * Lets the button properties create Cezanne arrow buttons pointing in the direction (down
     * for a drop-down button without direction).
     *
     * @param style the style the buttons are tagged with; none if empty
     * @param type the name the buttons are given; none if empty
     */
    public static void configureButton(ButtonProperties properties, CezanneDirection direction, String style, String type) {
        // A null direction means SOUTH, the downward arrow.
        properties.setFactory(new ArrowButtonFactory(direction != null ? direction : CezanneDirection.SOUTH, style, type));
    }

    /**
     * Applies the style of a context to component and shaped panel properties: on the first call
     * the border and background painter that paint the context's layers, on every call its
     * colours and font.
     */
    public static void applyStyle(ComponentProperties componentProperties, ShapedPanelProperties shapedPanelProperties,
            boolean styleChange, CezanneContext<?> context) {
        // The border and painter are created only on the first call, built on the context; style
        // updates pass true and keep them.
        if (!styleChange) {
            componentProperties.setBorder(new CezanneLayerBorder(context, PaintLayer.BORDER));
            shapedPanelProperties.setComponentPainter(new CezannePaintLayerPainter(context, PaintLayer.BACKGROUND));
        }
        // A colour or font the style leaves unset keeps the value already in the properties
        // instead of clearing it.
        Color background = context.getColor(ColorUsage.BACKGROUND);
        if (background != null) {
            componentProperties.setBackgroundColor(background);
        }
        Color foreground = context.getColor(ColorUsage.FOREGROUND);
        if (foreground != null) {
            componentProperties.setForegroundColor(foreground);
        }
        Font font = context.getFont();
        if (font != null) {
            componentProperties.setFont(font);
        }
    }

    /**
     * Creates the scroll and drop-down buttons of tabbed panels.
     */
    protected static class ArrowButtonFactory implements ButtonFactory {

        private static final long serialVersionUID = 1L;

        /**
         * Set once, so every button this factory creates points the same way.
         */
        protected final CezanneDirection direction;

        protected final String style;

        protected final String type;

        protected ArrowButtonFactory(CezanneDirection direction, String style, String type) {
            this.direction = direction;
            this.style = style;
            this.type = type;
        }

        @Override
        public AbstractButton createButton(Object source) {
            // Each call makes a new button; source is not used.
            CezanneArrowButton button = new CezanneArrowButton(direction);
            // A null or empty style or type both mean no tag and no name.
            if (style != null && !style.isEmpty()) {
                CezanneUtil.setClientPropertiesTag(button, style);
            }
            if (type != null && !type.isEmpty()) {
                button.setName(type);
            }
            return button;
        }
    }
}
