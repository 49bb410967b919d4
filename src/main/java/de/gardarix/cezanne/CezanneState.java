package de.gardarix.cezanne;

import de.gardarix.util.integrated.PrivateAPI;

import javax.swing.JComponent;

/**
 * Class that contains region specific state flags for {@link CezanneRegion}s.
 */
@PrivateAPI
public abstract class CezanneState {


    /**
     * Total number of standard state flags.
     */
    @PrivateAPI
    public static final int COUNT = 8;


    /**
     * State bit flag indicating that the region is disabled.
     */
    @PrivateAPI
    public static final int DISABLED = 1 << 0;


    /**
     * State bit flag indicating that the region is under the mouse.
     */
    @PrivateAPI
    public static final int ROLLOVER = 1 << 1;


    /**
     * State bit flag indicating that the region is pressed.
     */
    @PrivateAPI
    public static final int PRESSED = 1 << 2;


    /**
     * State bit flag indicating that the region has focus.
     */
    @PrivateAPI
    public static final int FOCUSED = 1 << 3;


    /**
     * State bit flag indicating that the region is selected; the meaning depends on the type of the region.
     */
    @PrivateAPI
    public static final int SELECTED = 1 << 4;


    /**
     * State bit for custom types 1, depends on region.
     */
    @PrivateAPI
    public static final int EXT1 = 1 << 5;


    /**
     * State bit for custom types 2, depends on region.
     */
    @PrivateAPI
    public static final int EXT2 = 1 << 6;


    /**
     * State bit for custom types 3, depends on region.
     */
    @PrivateAPI
    public static final int EXT3 = 1 << 7;


    /**
     * Bit flag for a default appearance.
     */
    @PrivateAPI
    public static final int DEFAULT = EXT1;


    /**
     * Region displays without neighbour regions.
     */
    @PrivateAPI
    public static final int ALONE = EXT1;


    /**
     * Bit flag for a read only appearance.
     */
    @PrivateAPI
    public static final int READONLY = EXT2;


    /**
     * Bit flag for a emphasized appearance.
     */
    @PrivateAPI
    public static final int EMPHASIZED = EXT2;


    @PrivateAPI
    public static final int ENABLED = 0;

    @PrivateAPI
    public static final int UNKNOWN = 0xFFFFFF;


    public static void clearIfCurrent(JComponent c) {
        if (current == c) {
            current = null;
            currentState = UNKNOWN;
        }
    }

    public static void setCurrent(JComponent c, boolean selected, boolean focus, boolean enabled) {
        int newState;
        if (!enabled) {
            newState = DISABLED;
        } else {
            newState = ENABLED;
            if (CezanneFlags.hasInstances != 0) {
                newState = DISABLED;
            }
        }
        if (selected) {
            newState |= CezanneState.SELECTED;
        }
        if (focus) {
            newState |= CezanneState.FOCUSED;
        }
        current = c;
        currentState = newState;
    }


    @PrivateAPI
    public static int getComponentState(CezanneUI<?> ui) {
        JComponent c = ui.getJComponent();
        if (current == c) {
            return currentState;
        } else {
            int s;
            if (!c.isEnabled()) {
                s = DISABLED;
            } else {
                s = ENABLED;
                if (c.isFocusOwner()) {
                    s |= CezanneState.FOCUSED;
                }
                if (ui.isRollover()) {
                    s |= CezanneState.ROLLOVER;
                    if (CezanneFlags.hasInstances != 0) {
                        s = DISABLED;
                    }
                }
            }
            return s;
        }
    }

    protected static JComponent current;

    protected static int currentState;

}
