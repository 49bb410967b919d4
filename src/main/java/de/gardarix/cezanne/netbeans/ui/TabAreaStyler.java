/*
 * Attaches styling to a NetBeans TabDisplayer as the tab-area region of a tabbed pane. The
 * constructor sets the direction, style name and attached flag before installUI, so the
 * installation already sees them. Only background, border, font and foreground are installed, and
 * uninstallStyle removes the same four.
 */
package de.gardarix.cezanne.netbeans.ui;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.attached.AttachedComponentUI;
import de.gardarix.cezanne.swing.CezanneSwingRegions;

import org.netbeans.swing.tabcontrol.TabDisplayer;

/**
 * Attached styling for the tab area of a NetBeans tab displayer.
 */
public class TabAreaStyler extends AttachedComponentUI<TabDisplayer> {

    /**
     * Style name given to the context in the constructor.
     */
    private static final String STYLE_NAME = decode("");

    /** Reverses the XOR scrambling of the string constant. */
    private static String decode(String scrambled) {
        // Keys cycle by character index modulo 5; the result is interned.
        char[] chars = scrambled.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 59;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }

    public TabAreaStyler(TabDisplayer displayer) {
        // The displayer and region are fixed here, and the direction is set next.
        super(displayer, CezanneSwingRegions.TABBED_PANE_TAB_AREA);
        setRegionDirection(CezanneDirection.NORTH);
        setStyleName(STYLE_NAME);
        getContext().setAttached(true);
        installUI(getJComponent());
    }

    @Override
    public void installStyle(CezanneContext<TabDisplayer> ctx, boolean force) {
        // Each install call passes true, whereas uninstallStyle passes false to the matching
        // uninstall calls.
        installBackground(ctx, true);
        installBorder(ctx, true);
        installFont(ctx, true);
        installForeground(ctx, true);
    }

    @Override
    protected void uninstallStyle() {
        CezanneContext ctx = getContext();
        uninstallBackground(ctx, false);
        uninstallBorder(ctx, false);
        uninstallFont(ctx, false);
        uninstallForeground(ctx, false);
    }
}
