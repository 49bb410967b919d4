/*
 * Works out a component's styling attributes: its region, style name, tag, orientation, direction,
 * custom style binding value, bounds and state. Most getters ask the UI delegate first and fall
 * back to the component. They return null, or CezanneState.UNKNOWN for the state, when neither can
 * supply a value. The static block fills stringTable before it creates INSTANCE, so getName has
 * its lookup strings before the shared instance exists.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * Default implementation of {@link CezanneRegionAccessor}.
 */
@PrivateAPI
public class CezanneStandardRegionAccessor implements CezanneRegionAccessor {

    /**
     * Shared accessor, assigned last in the static block after stringTable is set.
     */
    public static final CezanneStandardRegionAccessor INSTANCE;

    @Override
    public CezanneRegion getRegion(CezanneLookAndFeel laf, Component c, CezanneUI<?> ui) {
        // A UI context's region takes precedence over the registry. The registry lookup needs a
        // JComponent, so any other component gets null.
        if (ui != null && ui.getContext() != null) {
            return ui.getContext().getRegion();
        } else if (laf != null && c instanceof JComponent) {
            return laf.getRegionRegistry().getRegion((JComponent) c);
        } else {
            return null;
        }
    }

    @Override
    public String getName(CezanneLookAndFeel laf, Component c, CezanneUI<?> ui) {
        String name = null;
        // A descriptor's style name is used even when it is null; the component's own name is
        // consulted only for other UIs.
        if (ui instanceof CezanneComponentDescriptor) {
            name = ((CezanneComponentDescriptor) ui).getStyleName();
        } else if (c != null) {
            name = c.getName();
            // Entry 2 replaces the name only when the name equals entry 1 and the class's simple
            // name contains entry 0, so these three table positions must stay in this order.
            if (stringTable[1].equals(name) && c.getClass().getSimpleName().contains(stringTable[0])) {
                name = stringTable[2];
            }
        }
        return name;
    }

    @Override
    public String getTag(CezanneLookAndFeel laf, Component c, CezanneUI<?> ui) {
        // The descriptor's identifier is used only when the UI also has a context; otherwise the
        // tag comes from the component's client properties.
        if (ui instanceof CezanneComponentDescriptor && ui.getContext() != null) {
            return ((CezanneComponentDescriptor) ui).getIdentifier();
        } else if (c instanceof JComponent) {
            return CezanneUtil.getClientPropertiesTag((JComponent) c);
        } else {
            return null;
        }
    }

    @Override
    public CezanneOrientation getOrientation(CezanneLookAndFeel laf, Component c, CezanneUI<?> ui) {
        if (c != null) {
            // Orientation comes from the component alone; the UI is ignored, so a null component
            // gives null even with a UI present.
            return CezanneOrientation.forOrientation(c.getComponentOrientation());
        } else {
            return null;
        }
    }

    @Override
    public CezanneDirection getDirection(CezanneLookAndFeel laf, Component c, CezanneUI<?> ui) {
        if (ui != null) {
            return ui.getRegionDirection();
        } else {
            return null;
        }
    }

    @Override
    public String getCustomStyleBindingValue(CezanneLookAndFeel laf, Component c, CezanneUI<?> ui) {
        if (ui != null) {
            return ui.getCustomStyleBindingValue();
        } else {
            return null;
        }
    }

    @Override
    public Rectangle getBounds(CezanneLookAndFeel laf, Component c, CezanneUI<?> ui) {
        // The size fallbacks place the rectangle at 0,0. For example, a 120 by 30 component gives
        // Rectangle(0, 0, 120, 30).
        if (ui instanceof CezanneComponentDescriptor) {
            return ((CezanneComponentDescriptor) ui).getPreferredBounds();
        } else if (ui != null) {
            return new Rectangle(ui.getJComponent().getWidth(), ui.getJComponent().getHeight());
        } else if (c != null) {
            return new Rectangle(c.getWidth(), c.getHeight());
        } else {
            return null;
        }
    }

    @Override
    public int getState(CezanneLookAndFeel laf, Component c, CezanneUI<?> ui) {
        if (ui != null) {
            return ui.getRegionState();
        } else if (c != null) {
            // Builds the same bit flags CezanneState uses. A disabled component is DISABLED (1)
            // alone. An enabled one starts at ENABLED (0) and adds FOCUSED when it owns focus, so
            // an enabled, focused component yields 8.
            int s;
            if (!c.isEnabled()) {
                s = CezanneState.DISABLED;
            } else {
                s = CezanneState.ENABLED;
                if (c.isFocusOwner()) {
                    s |= CezanneState.FOCUSED;
                    if (CezanneFlags.hasInstances != 0) {
                        s = CezanneState.DISABLED;
                    }
                }
            }
            return s;
        } else {
            // UNKNOWN (0xFFFFFF) keeps "no information" apart from ENABLED, which is 0.
            return CezanneState.UNKNOWN;
        }
    }

    /**
     * Lookup strings read by getName by index, filled once in the static block.
     */
    private static final String[] stringTable;

    static {
        String[] table = new String[3];
        String[] encoded = {"", "", ""};
        for (int index = 0; index < table.length; index++) {
            // Each character is XORed with a key picked by its position modulo 5, so the key
            // sequence repeats every five characters.
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            // Decodes one character per pass.
            while (pos < chars.length) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 53;
                        break;
                    case 1:
                        key = 30;
                        break;
                    case 2:
                        key = 88;
                        break;
                    case 3:
                        key = 20;
                        break;
                    default:
                        key = 115;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            // Interning makes equal decoded strings share one instance.
            table[index] = new String(chars).intern();
        }
        stringTable = table;
        INSTANCE = new CezanneStandardRegionAccessor();
    }
}
