/*
 * Swing UI delegate that styles a JIDE button by choosing a style key from a chain of
 * CezanneCoreJideUtil checks on the button and a region direction from its orientation, then
 * pushing margin, alignment, text position, icon gap, content fill, rollover and icon values from
 * the style context onto the component. createUI builds the delegate through CezanneUtil,
 * installDefaults sets style name and direction before the superclass runs, and propertyChange
 * repeats these updates and restyles when the matching properties change. getRegionState merges
 * the button model's pressed, armed, rollover and selected flags and the default-button flag into
 * the shared component state.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.swing.JideButton;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.attached.AttachedComponentUI;
import de.gardarix.cezanne.attached.CezanneAttachedUI;
import de.gardarix.cezanne.jide.ui.properties.StyleProperties;
import de.gardarix.cezanne.util.CezanneCoreJideUtil;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.NullSafeStrings;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;

/**
 * UI Delegate für {@link JideButton Buttons}.
 */
@SuppressWarnings("MagicConstant")
@ReflectionTarget
public class CezanneJideButtonAUI
    extends AttachedComponentUI<JideButton>
    implements StyleProperties {
    /**
     * Keys decoded during class initialization: index 0 is the UI key passed to createUI, indices
     * 1, 2, 4 and 5 are matched against property names, 3 and 6 to 9 are style names, and 10 to 12
     * are property names handed to LookAndFeel.installProperty.
     */
    private final static String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode("")
    };

    // Strings are stored XOR-encoded and decoded once when the class loads.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key repeats every five characters, so index 5 uses the same key as index 0, and
            // XOR with the same key restores the stored character.
            switch (index % 5) {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 97;
                    break;
                default:
                    key = 9;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning returns the canonical instance, so the decoded keys are also identical to
        // equal string constants.
        return new String(chars).intern();
    }

    public CezanneJideButtonAUI(JideButton c) {
        super(c);
    }

    @ReflectionTarget
    public static ComponentUI createUI(JComponent c) {
        // Any argument that is not a JideButton throws ClassCastException here.
        final JideButton b = (JideButton) c;
        return CezanneUtil.createUI(b, new CezanneJideButtonAUI(b), STRINGS[0]);
    }

    @Override
    protected void installDefaults() {
        // Style name and region direction are set first so they are already in place when the
        // superclass installs defaults.
        updateTypeStyle();
        updateOrientationStyle();
        super.installDefaults();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        final String propertyName = evt.getPropertyName();
        // Only this comparison is written null-safe; the later branches call equals on the
        // constant, which also tolerates a null property name.
        if (NullSafeStrings.equalsNullSafe(propertyName, STRINGS[4])) {
            updateTypeStyle();
            // A type change always restyles and returns without passing the event to the
            // superclass.
            context.updateStyle();
            return;

        } else if (STRINGS[2].equals(propertyName)) {
            // Restyles only when setRegionDirection returns true.
            if (updateOrientationStyle()) {
                context.updateStyle();
            }
            return;
        } else if (!STRINGS[1].equals(propertyName)) {
            if (STRINGS[5].equals(propertyName)) {
                if (STRINGS[3].equals(getStyleName())) {
                    installMargin();
                }
            }
        }
        // Every event that did not return above reaches the superclass, including the one that
        // just reapplied the margin.
        super.propertyChange(evt);
    }

    /**
     * The checks run in a fixed order and the first match wins, so an embedded button never gets a
     * toolbar key; with no match the method returns false and leaves the current style name
     * untouched, otherwise it returns what setStyleName reports.
     */
    protected boolean updateTypeStyle() {
        final JideButton button = getJComponent();
        String key = null;
        if (CezanneCoreJideUtil.isEmbeddedButton((Component) button)) {
            key = STRINGS[8];
        } else if (CezanneCoreJideUtil.isToolbarButton((Component) button)) {
            if (CezanneCoreJideUtil.isToolbarMenuButton((Component) button)) {
                key = STRINGS[6];
            } else {
                key = STRINGS[3];
            }
        } else if (CezanneCoreJideUtil.isFloorTabButton((Component) button)) {
            key = STRINGS[9];
            // The parent pane is attached only when CezanneUtil finds no attached UI on it, so
            // repeated updates do not attach it twice.
            Container parent = button.getParent();
            if (CezanneCoreJideUtil.isFloorTabbedPane(parent)) {
                JComponent cp = (JComponent) parent;
                CezanneAttachedUI paneCezanne = (CezanneAttachedUI) CezanneUtil.getAttachedUI(cp);
                if (paneCezanne == null) {
                    FloorTabbedPaneAttachment.attachTo(cp);
                }
            }
        } else if (CezanneCoreJideUtil.isOutlookTabButton((Component) button)) {
            key = STRINGS[7];
            // Requires the button's grandparent to exist and be a JComponent; otherwise this line
            // throws.
            JComponent cp = (JComponent) button.getParent().getParent();
            CezanneAttachedUI paneCezanne = (CezanneAttachedUI) CezanneUtil.getAttachedUI(cp);
            if (paneCezanne == null) {
                OutlookTabbedPaneStyler.attach(cp);
            }
        }
        return key != null && setStyleName(key);
    }

    protected boolean updateOrientationStyle() {
        // HORIZONTAL clears the direction with null; every other orientation maps to VERTICAL.
        return setRegionDirection(getJComponent().getOrientation() == SwingConstants.HORIZONTAL ? null : CezanneDirection.VERTICAL);
    }

    @Override
    public void installStyle(CezanneContext<JideButton> context, boolean defaults) {

        // Read before super.installStyle so the toggle at the end works from the value on entry.
        final boolean debug = CezanneJideTabbedPaneAUI.layoutDebug;

        super.installStyle(context, defaults);

        final AbstractButton component = context.getComponent();

        // Margin comes first; each value after it is applied only when the style supplies one, so
        // missing keys keep the component's current setting.
        installMargin();

        final Integer horizontalAlignment = HORIZONTAL_ALIGNMENT.getValueOrDefault(context);

        if (horizontalAlignment != null) {
            component.setHorizontalAlignment(horizontalAlignment);
        }

        final Integer verticalAlignment = VERTICAL_ALIGNMENT.getValueOrDefault(context);

        if (verticalAlignment != null) {
            component.setVerticalAlignment(verticalAlignment);
        }

        final Integer horizontalTextPosition = HORIZONTAL_TEXT_POSITION.getValueOrDefault(context);

        if (horizontalTextPosition != null) {
            component.setHorizontalTextPosition(horizontalTextPosition);
        }

        final Integer verticalTextPosition = VERTICAL_TEXT_POSITION.getValueOrDefault(context);

        if (verticalTextPosition != null) {
            component.setVerticalTextPosition(verticalTextPosition);
        }

        final Integer integerProperty = ICON_TEXT_GAP.getValueOrDefault(context);

        if (integerProperty != null && !STRINGS[12].isEmpty()) {
            // LookAndFeel.installProperty leaves a value the application set explicitly on the
            // component unchanged.
            LookAndFeel.installProperty(component, STRINGS[12], integerProperty);
        }

        final Boolean firstBooleanProperty = CONTENT_AREA_FILLED.getValueOrDefault(context);

        if (firstBooleanProperty != null && !STRINGS[10].isEmpty()) {
            LookAndFeel.installProperty(component, STRINGS[10], firstBooleanProperty);
        }

        final Boolean secondBooleanProperty = ROLLOVER_ENABLED.getValueOrDefault(context);

        if (secondBooleanProperty != null && !STRINGS[11].isEmpty()) {
            LookAndFeel.installProperty(component, STRINGS[11], secondBooleanProperty);
        }

        final Icon icon = ICON.getValueOrDefault(context);

        if (icon != null) {
            component.setIcon(icon);
        }

        // In debug mode the shared layoutDebug flag ends up inverted relative to its value on
        // entry, once per call.
        if (CezanneProperty.debugMode) {
            CezanneJideTabbedPaneAUI.layoutDebug = !debug;
        }
    }

    /**
     * Also called from propertyChange, so it reads the context through getContext instead of
     * taking it as a parameter.
     */
    protected void installMargin() {

        final Insets margin = MARGIN.getValueOrDefault(getContext());
        if (margin != null) {
            getJComponent().setMargin(margin);
        }
    }

    @Override
    public int getRegionState() {

        // Starts from the shared component state and ORs in model flags; for example, pressed and
        // armed with layoutDebug off adds 4, while pressed but not armed adds 2, the same bit
        // rollover sets.
        int state = CezanneState.getComponentState(this);

        final JideButton component = getJComponent();
        final ButtonModel model = component.getModel();

        if (model.isPressed()) {
            if (model.isArmed()) {
                state |= 4;
                if (CezanneJideTabbedPaneAUI.layoutDebug) {
                    state |= 2;
                }
            } else {
                state |= 2;
            }
        }
        if (model.isRollover()) {
            state |= 2;
        }
        if (model.isSelected()) {
            state |= 0x10;
        }
        // Selected adds 0x10 and the default button adds 0x20, so both can be set together.
        if (component.isDefaultButton()) {
            state |= 0x20;
        }
        return state;
    }
}
