/*
 * Creates the panel UI delegate through CezanneUtil and, for panels with a TitledBorder, restyles
 * the border and tags the panel for styling. createUI wraps the context's region accessor in
 * TitledBorderRegionAccessor, registers the shared BorderTitleListener and then calls
 * applyTitledBorderStyle. applyTitledBorderStyle installs TitledBorderDelegate as the inner border
 * and copies the look and feel's default title font and color. The listener reruns that styling
 * and a style update when its property changes, and the accessor tags a panel with the BizLaf
 * variant only when the inner border is that delegate.
 */
package de.gardarix.bizlaf;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDelegatingRegionAccessor;
import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.CezanneRegionAccessor;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.CezannePanelUI;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Field;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

/**
 * UI for JPanels with TitledBorders.
 */
public class TitledBorderPanelUI {
    /**
     * Filled by the static block at the end of the class. createUI passes index 2 to
     * CezanneUtil.createUI, and applyTitledBorderStyle uses index 1 as a font key and index 0 as a
     * color key.
     */
    private static final String[] strings;

    /** Returns the corresponding UI delegate. */
    @ReflectionTarget
    public static ComponentUI createUI(JComponent c) {
        // The cast means createUI needs a JPanel, and any other component throws
        // ClassCastException. If the result is not a CezannePanelUI, only the border styling below
        // is applied.
        ComponentUI ui = CezanneUtil.createUI((JPanel) c, null, strings[2]);
        if (ui instanceof CezannePanelUI) {
            CezannePanelUI cezannePanelUI = (CezannePanelUI) ui;
            CezanneContext context = cezannePanelUI.getContext();
            // Installing the context here gives a context whose region accessor can be wrapped in
            // the next step.
            if (context == null) {
                cezannePanelUI.installContext((JPanel) c);
                context = cezannePanelUI.getContext();
            }
            context.setRegionAccessor(new TitledBorderRegionAccessor(context.getRegionAccessor()));
            // Removing before adding keeps the shared listener registered at most once, even when
            // createUI runs again for the same panel, as it does when the UI is updated.
            c.removePropertyChangeListener(BorderTitleListener.instance);
            c.addPropertyChangeListener(BorderTitleListener.instance);
        }
        applyTitledBorderStyle(c);

        return ui;
    }

    /**
     * Does nothing unless the border is a TitledBorder. The font and color steps also need a
     * Cezanne UI with a context and a look and feel; without them only the inner border is
     * replaced.
     */
    protected static void applyTitledBorderStyle(JComponent c) {
        // Set special font, if TitledBorders are preset
        Border border = c.getBorder();
        if (border instanceof TitledBorder) {
            TitledBorder titledBorder = (TitledBorder) border;

            // install the TitledBorderDelegate where no border or only a
            // UI default border is set
            Border innerBorder = titledBorder.getBorder();
            // Replaces a missing inner border or one taken from UI defaults, but keeps an already
            // installed delegate and any border set by the application; for instance a plain
            // LineBorder set in code stays.
            if (innerBorder == null || !(innerBorder instanceof TitledBorderDelegate) && innerBorder instanceof UIResource) {
                titledBorder.setBorder(TitledBorderDelegate.get());
            }

            CezanneUI cezanneUI = CezanneUtil.getCezanneUI(c);
            if (cezanneUI != null) {
                CezanneContext context = cezanneUI.getContext();

                if (context != null) {
                    CezanneLookAndFeel lookAndFeel = context.getLookAndFeel();

                    if (lookAndFeel != null) {
                        Font font1 = titledBorder.getTitleFont();
                        // Only a missing font or a UIResource font counts as a default that may be
                        // replaced; a font set by the application is kept.
                        boolean hasDefaultFont = font1 == null || font1 instanceof UIResource;

                        // While JFormDesigner runs, a font that is the same instance as the
                        // UIManager's font under the same key also counts as a default.
                        if (!hasDefaultFont && CezanneUtil.isJFormDesignerRunning()) {
                            hasDefaultFont = font1 == UIManager.getFont(strings[1]);
                        }

                        if (hasDefaultFont) {
                            Font font2 = lookAndFeel.getDefaults().getFont(strings[1]);

                            // The reference comparison skips the setter when the look and feel's
                            // font is already in place.
                            if (font2 != null && font2 != font1) {
                                titledBorder.setTitleFont(font2);
                            }
                        }

                        Color color1 = titledBorder.getTitleColor();
                        // Same rule as for the font: only a null or UIResource title color is
                        // replaced by the look and feel's default color.
                        if (color1 == null || color1 instanceof UIResource) {
                            Color color2 = lookAndFeel.getDefaults().getColor(strings[0]);

                            if (color2 != null && color2 != color1) {
                                titledBorder.setTitleColor(color2);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * One shared instance is registered on panels by createUI, and it reacts to a single property,
     * the one given by name.
     */
    protected static class BorderTitleListener implements PropertyChangeListener {
        protected static final BorderTitleListener instance;
        protected Field borderField;
        /**
         * Decoded once in the static block below, before instance is created. It is used both as
         * the TitledBorder field name looked up by reflection and as the property name checked in
         * propertyChange.
         */
        private static final String name;

        static {
            name = decodeName("");
            instance = new BorderTitleListener();
        }

        /** Singleton-ish ctor */
        public BorderTitleListener() {
            // Any failure, such as a missing field or denied access, is swallowed and leaves
            // borderField null.
            try {
                this.borderField = TitledBorder.class.getDeclaredField(name);
                this.borderField.setAccessible(true);
            } catch (Throwable t) {
                // ignored
            }
        }

        @Override
        public void propertyChange(PropertyChangeEvent e) {
            Object source = e.getSource();
            if (source instanceof JComponent) {
                JComponent component = (JComponent) source;
                // Events for other properties are ignored. On a match the border is restyled
                // first, and CezanneUtil.updateStyle is called on the component afterwards.
                if (name.equals(e.getPropertyName())) {
                    applyTitledBorderStyle(component);
                    CezanneUtil.updateStyle(component);
                }
            }
        }

        // XORs each character with a key cycling over five values
        private static String decodeName(String s) {
            // Same scheme as the outer decode, but with its own five keys; position 6 uses key 84
            // because 6 % 5 is 1. Interning makes equal results the same instance.
            char[] chars = s.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 112;
                        break;
                    case 1:
                        key = 84;
                        break;
                    case 2:
                        key = 126;
                        break;
                    case 3:
                        key = 115;
                        break;
                    default:
                        key = 74;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }
    }

    /**
     * A delegating RegionAccessor that, when the wrapped accessor yields no
     * tag, tags components whose TitledBorder wraps a
     * {@code TitledBorderDelegate} with the configured variant, as long as
     * the BizLaf settings are enabled.
     */
    public static class TitledBorderRegionAccessor extends CezanneDelegatingRegionAccessor {
        /**
         * Wraps another region accessor
         * @param delegate the next lower region accessor in the chain
         */
        public TitledBorderRegionAccessor(CezanneRegionAccessor delegate) {
            super(delegate);
        }

        @Override
        public String getTag(CezanneLookAndFeel lookAndFeel, Component component, CezanneUI<?> ui) {
            // A tag from the wrapped accessor always wins, and this accessor only fills in when
            // that tag is null.
            String tag = delegate.getTag(lookAndFeel, component, ui);

            if (tag != null) {
                // there is already a tag
                return tag;
            }

            // Check if component has a TitledBorder
            JComponent comp = null;
            // Falls back to the UI's component when the given component is not a JComponent; with
            // neither there is no tag.
            if (component instanceof JComponent) {
                comp = (JComponent) component;
            } else if (ui != null) {
                comp = ui.getJComponent();
            }

            if (comp == null) {
                return null;
            }

            Border border = comp.getBorder();
            if (!(border instanceof TitledBorder)) {
                return null;
            }

            // Only panels whose inner border is a TitledBorderDelegate get the tag, as
            // applyTitledBorderStyle installs it.
            if (!(((TitledBorder) border).getBorder() instanceof TitledBorderDelegate)) {
                return null;
            }

            BizLafSettings settings = BizLafSettings.getInstance();
            if (!settings.isEnabled()) {
                return null;
            }

            // Even when enabled, the result is null if no variant is configured, which leaves the
            // panel untagged.
            return settings.getVariant();
        }
    }

    // XORs each character with a key cycling over five values
    private static String decode(String s) {
        // XORs each char with one of five keys chosen by position modulo 5; index 7 uses key 18
        // because 7 % 5 is 2. Running it twice gives back the input.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        // Although it sits after decode, it runs at class initialization, before createUI or
        // applyTitledBorderStyle can read the array.
        strings = new String[] { decode(""), decode(""), decode("") };
    }
}
