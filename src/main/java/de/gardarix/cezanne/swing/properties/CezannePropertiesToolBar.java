/*
 * Tool bar properties: the colours of the outline shown while a tool bar is dragged, the overflow
 * switch, and two icon properties whose values are built-in icons. DefaultIconProperty returns the
 * icon it was constructed with from every resolveValue call, so each of the two constants always
 * hands out the same HandleIcon or OverflowIcon instance. Both icons paint in the foreground
 * colour of the component they are painted for, use gray when that component is null, and put the
 * previous colour of the Graphics back when done.
 */
package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.cezanne.IconProperty;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.plaf.UIResource;

/**
 * Tool bar properties.
 */
@ReflectionTarget
public interface CezannePropertiesToolBar extends CezannePropertiesComponent {

    /** The handle a floatable tool bar is dragged by; a grip of dots by default. */
    IconProperty FLOATING_HANDLE_ICON = new DefaultIconProperty("floatingHandleIcon", new HandleIcon());

    /** The icon of the button that opens the menu of the tool bar items that do not fit; a chevron by default. */
    IconProperty OVERFLOW_ICON = new DefaultIconProperty("overflowIcon", new OverflowIcon());

    /** The border colour of the outline shown while the tool bar is dragged over a place it can dock at. */
    CezanneProperty<Color> DOCKING_BORDER_COLOR = new CezanneProperty<Color>("dockingBorderColor", Color.class,
            Color.RED);

    /** The border colour of the outline shown while the tool bar is dragged where it floats. */
    CezanneProperty<Color> FLOATING_BORDER_COLOR = new CezanneProperty<Color>("floatingBorderColor", Color.class,
            Color.DARK_GRAY);

    /** The fill colour of the outline shown while the tool bar is dragged over a place it can dock at. */
    CezanneProperty<Color> DOCKING_COLOR = new CezanneProperty<Color>("dockingColor", Color.class,
            SystemColor.control);

    /** The fill colour of the outline shown while the tool bar is dragged where it floats. */
    CezanneProperty<Color> FLOATING_COLOR = new CezanneProperty<Color>("floatingColor", Color.class,
            SystemColor.control);

    /** Whether items that do not fit are hidden and offered in a menu of an overflow button. */
    CezanneProperty<Boolean> OVERFLOW_ENABLED = new CezanneProperty<Boolean>("overflowEnabled", Boolean.class,
            Boolean.TRUE);

    /**
     * An icon property with a built-in icon as default.
     */
    final class DefaultIconProperty extends IconProperty {

        /**
         * One instance per property constant, returned unchanged by every resolution.
         */
        private final Icon defaultIcon;

        DefaultIconProperty(String name, Icon defaultIcon) {
            super(name);
            this.defaultIcon = defaultIcon;
        }

        @Override
        public Icon resolveValue(CezanneLookAndFeel laf) {
            // The look and feel passed in is not read, so every call yields this same icon.
            return defaultIcon;
        }
    }

    /**
     * A grip of three by three dots in the foreground colour of the component.
     */
    final class HandleIcon implements Icon, UIResource, Serializable {

        private static final long serialVersionUID = 1L;

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            Color old = g.getColor();
            // A null component is allowed; the dots are then gray.
            g.setColor(c != null ? c.getForeground() : Color.GRAY);
            for (int row = 0; row < 3; row++) {
                for (int column = 0; column < 3; column++) {
                    // Nine 2 by 2 dots on a 3 pixel pitch starting 2 pixels in: columns at x+2,
                    // x+5 and x+8, the last ending at x+10, which leaves a 2 pixel margin in the
                    // 12 pixel square.
                    g.fillRect(x + 2 + column * 3, y + 2 + row * 3, 2, 2);
                }
            }
            // Restores the caller's colour so painting the icon leaves the Graphics state as it
            // found it.
            g.setColor(old);
        }

        @Override
        public int getIconWidth() {
            return 12;
        }

        @Override
        public int getIconHeight() {
            return 12;
        }
    }

    /**
     * A double chevron pointing to the end of the tool bar, in the foreground colour of the component.
     */
    final class OverflowIcon implements Icon, UIResource, Serializable {

        private static final long serialVersionUID = 1L;

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            Color old = g.getColor();
            g.setColor(c != null ? c.getForeground() : Color.GRAY);
            for (int chevron = 0; chevron < 2; chevron++) {
                // The two chevrons start 4 pixels apart, at x+1 and x+5.
                int cx = x + 1 + chevron * 4;
                for (int i = 0; i < 4; i++) {
                    // Each line has equal endpoints and so sets a single pixel; over i from 0 to 3
                    // the two lines form the upper and lower diagonal, meeting at the tip (cx+3,
                    // y+3), so the chevron points right.
                    g.drawLine(cx + i, y + i, cx + i, y + i);
                    g.drawLine(cx + i, y + 6 - i, cx + i, y + 6 - i);
                }
            }
            g.setColor(old);
        }

        @Override
        public int getIconWidth() {
            // The second chevron's tip lies at x+8, the last of the 9 columns.
            return 9;
        }

        @Override
        public int getIconHeight() {
            // The diagonals run from y to y+6, which is 7 rows.
            return 7;
        }
    }
}
