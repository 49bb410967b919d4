package de.gardarix.cezanne.lilexs.jcalendar.ui;

import com.toedter.calendar.JDayChooser;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.color.CezanneColor;
import de.gardarix.cezanne.swing.CezannePanelUI;
import de.gardarix.cezanne.util.CezanneCoreJCalendarUtil;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.FieldAccessor;
import de.gardarix.cezanne.util.MethodAccessor;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

/**
 * A <b>Cezanne</b>-UI class for the JDayChooser component.
 */
public class JDayChooserCezanneUI extends CezannePanelUI implements DayChooserStyle {

    protected static final Logger LOG;

    protected static final Color grayColor;
    protected static final Font defaultFont;
    protected static final Color highlightColor;

    protected Color backgroundColor;
    protected PropertyChangeListener buttonListener;
    protected RefreshListener refreshListener;
    protected ContainerListener containerListener;

    protected FieldAccessor<Color> foregroundProperty =
            new FieldAccessor<Color>(JDayChooser.class, strings[0]);
    protected FieldAccessor<Color> backgroundProperty =
            new FieldAccessor<Color>(JDayChooser.class, strings[1]);


    public static int changeCounter = 0;

    /**
     * The prefix of the defaults key under which the UI class that served a UI class ID before
     * this one is kept; the other components of that ID are handed on to it.
     */
    public static final String DELEGATE_PREFIX = "JCalendar.";

    @ReflectionTarget
    public static ComponentUI createUI(JComponent c) {
        if (c instanceof JDayChooser) {
            return new JDayChooserCezanneUI();
        }
        return CezanneUtil.createSwingUI(c, DELEGATE_PREFIX + "PanelUI");
    }


    @Override
    public void installUI(JComponent jComponent) {
        // prevents a NullPointerException: JPanel's constructor installs the UI before the chooser has its calendar
        if (((JDayChooser) jComponent).getDayPanel() != null) {
            applyColorsRecursively(jComponent);
        }
        super.installUI(jComponent);
    }

    @Override
    public void uninstallUI(JComponent jComponent) {
        restoreColorsRecursively(jComponent);
        super.uninstallUI(jComponent);
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        JDayChooser dayChooser = getJComponent();
        this.containerListener = new ContainerChangeListener(this);
        dayChooser.addContainerListener(containerListener);
        this.refreshListener = new RefreshListener(this);
        dayChooser.addPropertyChangeListener(strings[7], refreshListener);
    }

    @Override
    protected void uninstallListeners() {
        JDayChooser dayChooser = getJComponent();
        dayChooser.removePropertyChangeListener(strings[7], refreshListener);
        refreshListener = null;
        dayChooser.removeContainerListener(containerListener);
        containerListener = null;
        buttonListener = null;
        super.uninstallListeners();
    }

    @Override
    public JDayChooser getJComponent() {
        return (JDayChooser) context.getComponent();
    }

    @Override
    public void installStyle(CezanneContext<JPanel> context, boolean forced) {
        super.installStyle(context, forced);
        if (getJComponent().getDayPanel() != null) { // the same NullPointerException (setSundayForeground) during the constructor
            applyBackground();
        }
    }

    protected void applyBackground() {
        final int i = changeCounter;
        JDayChooser dayChooser = getJComponent();
        CezanneContext cezanneContext = getContext();
        // Apply defaults
        Color color = foregroundProperty.getValue(dayChooser);
        if (color == null || color instanceof UIResource) {
            CezanneColor cezanneColor = DefaultColors.getValueOrDefault(cezanneContext);
            if (cezanneColor != null) {
                color = cezanneColor.resolveColor(cezanneContext);
                foregroundProperty.setValue(dayChooser, color);
            }
        }
        color = dayChooser.getBackground();
        if (color == null || color instanceof UIResource) {
            // Apply background color
            color = cezanneContext.getColor(ColorUsage.BACKGROUND);
            if (color != null) {
                dayChooser.setBackground(color);
            }
        }
        applyDayColors();

        if (CezanneProperty.debugMode)
            changeCounter = i + 1;
    }

    protected void applyDayColors() {
        JDayChooser dayChooser = getJComponent();
        CezanneContext cezanneContext = getContext();
        // Sunday
        Color color = dayChooser.getSundayForeground();
        if (color == null || color instanceof UIResource) {
            CezanneColor cezanneColor = SundayColors.getValueOrDefault(cezanneContext);
            if (cezanneColor != null) {
                color = cezanneColor.resolveColor(cezanneContext);
                dayChooser.setSundayForeground(color);
            }
        }
        // Weekday
        color = dayChooser.getWeekdayForeground();
        if (color == null || color instanceof UIResource) {
            CezanneColor cezanneColor = WeekdayColors.getValueOrDefault(cezanneContext);
            if (cezanneColor != null) {
                color = cezanneColor.resolveColor(cezanneContext);
                dayChooser.setWeekdayForeground(color);
            }
        }
    }

    protected void applyColorsRecursively(JComponent jComponent) {
        final int i = changeCounter;
        // First, change the component itself
        if (jComponent instanceof JDayChooser) {
            applyChooserColors((JDayChooser) jComponent);
        }

        // Try to determine if the component is "Cezanne-managed"
        if (CezanneCoreJCalendarUtil.isCezanneManaged(jComponent)) {
            applyComponentColors(jComponent);
        }
        if (jComponent instanceof JButton && !CezanneCoreJCalendarUtil.isCezanneManaged(jComponent)) {
            applyButtonStyle(jComponent);
        }

        // Then, go down all levels
        Component[] children = jComponent.getComponents();
        for (Component child : children) {
            if (child instanceof JComponent) {
                applyColorsRecursively((JComponent) child);
            }
            if (i != 0) break;
        }
    }

    protected void applyChooserColors(JDayChooser dayChooser) {
        final int i1 = changeCounter;
        if (putDefaultClientProperty(dayChooser, strings[2],
                foregroundProperty.getValue(dayChooser))) {
            foregroundProperty.setValue(dayChooser, highlightColor);
        }
        if (putDefaultClientProperty(dayChooser, strings[4],
                dayChooser.getForeground())) {
            dayChooser.setForeground(highlightColor);
        }
        if (putDefaultClientProperty(dayChooser, strings[5],
                dayChooser.getBackground())) {
            dayChooser.setBackground(highlightColor);
        }
        if (putDefaultClientProperty(dayChooser, strings[6],
                dayChooser.getSundayForeground())) {
            dayChooser.setSundayForeground(highlightColor);
        }
        if (putDefaultClientProperty(dayChooser, strings[3],
                dayChooser.getWeekdayForeground())) {
            dayChooser.setWeekdayForeground(highlightColor);
        }
        if (i1 != 0) {
            CezanneProperty.debugMode = !CezanneProperty.debugMode;
        }
    }

    protected void applyComponentColors(JComponent jComponent) {
        jComponent.setName(strings[9]);
        boolean updateUi = false;
        if (putDefaultClientProperty(jComponent, strings[4],
                jComponent.getForeground())) {
            jComponent.setForeground(highlightColor);
            updateUi = true;
        }
        if (putDefaultClientProperty(jComponent, strings[5],
                jComponent.getBackground())) {
            jComponent.setBackground(highlightColor);
            updateUi = true;
        }
        if (updateUi) {
            jComponent.updateUI();
        }
        PropertyChangeListener listener = getPropertyListener();
        jComponent.addPropertyChangeListener(listener);
    }

    protected boolean putDefaultClientProperty(JComponent jComponent, String propertyKey, Object value) {
        boolean defaultValueApplied = false;
        Object object = jComponent.getClientProperty(propertyKey);
        if (object == null || object == value && !(value instanceof UIResource)) {
            // a blank key would take the place of the look and feel's own client property
            if (!propertyKey.isEmpty()) {
                jComponent.putClientProperty(propertyKey, value);
            }
            defaultValueApplied = true;
        }
        return defaultValueApplied;
    }

    protected void applyButtonStyle(JComponent button) {
        button.updateUI();
        CezanneContext context = CezanneUtil.getCezanneUI(button).getContext();
        if (backgroundColor == null) {
            backgroundColor = context.getCezanneColor(ColorUsage.BACKGROUND).resolveColor(context);
        }
        context.setChooserButton(true);
        PropertyChangeListener listener = getPropertyListener();
        button.addPropertyChangeListener(listener);
    }

    protected void restoreColorsRecursively(JComponent jComponent) {
        final int i = changeCounter;
        // First, change the component itself
        if (jComponent instanceof JDayChooser) {
            restoreChooserColors((JDayChooser) jComponent);
        }

        // Try to determine if the component is "Cezanne-managed"
        if (CezanneCoreJCalendarUtil.isCezanneManaged(jComponent)) {
            restoreComponentColors(jComponent);
        }
        if (jComponent instanceof JButton && !CezanneCoreJCalendarUtil.isCezanneManaged(jComponent)) {
            removeButtonListener(jComponent);
        }

        // Then, go down all levels
        Component[] children = jComponent.getComponents();
        for (Component child : children) {
            if (child instanceof JComponent) {
                restoreColorsRecursively((JComponent) child);
            }
            if (i != 0) break;
        }
    }

    protected void restoreChooserColors(JDayChooser dayChooser) {
        if (dayChooser.getForeground() instanceof UIResource) {
            Color originalColor = (Color) dayChooser.getClientProperty(strings[4]);
            if (originalColor != null) {
                dayChooser.setForeground(originalColor);
            }
        }
        if (dayChooser.getBackground() instanceof UIResource) {
            Color originalColor = (Color) dayChooser.getClientProperty(strings[5]);
            if (originalColor != null) {
                dayChooser.setBackground(originalColor);
            }
        }
        if (foregroundProperty.getValue(dayChooser) instanceof UIResource) {
            Color originalColor = (Color) dayChooser.getClientProperty(strings[2]);
            if (originalColor != null) {
                foregroundProperty.setValue(dayChooser, originalColor);
            }
        }
        if (dayChooser.getSundayForeground() instanceof UIResource) {
            Color originalColor = (Color) dayChooser.getClientProperty(strings[6]);
            if (originalColor != null) {
                dayChooser.setSundayForeground(originalColor);
            }
        }
        if (dayChooser.getWeekdayForeground() instanceof UIResource) {
            Color originalColor = (Color) dayChooser.getClientProperty(strings[3]);
            if (originalColor != null) {
                dayChooser.setWeekdayForeground(originalColor);
            }
        }
    }

    protected void restoreComponentColors(JComponent jComponent) {
        if (jComponent.getForeground() instanceof UIResource) {
            Color originalColor = (Color) jComponent.getClientProperty(strings[4]);
            if (originalColor != null) {
                jComponent.setForeground(originalColor);
            }
        }
        if (jComponent.getBackground() instanceof UIResource) {
            Color originalColor = (Color) jComponent.getClientProperty(strings[5]);
            if (originalColor != null) {
                jComponent.setBackground(originalColor);
            }
        }
        PropertyChangeListener listener = getPropertyListener();
        jComponent.removePropertyChangeListener(listener);
    }

    protected void removeButtonListener(JComponent jComponent) {
        PropertyChangeListener listener = getPropertyListener();
        jComponent.removePropertyChangeListener(listener);
    }

    protected void applyDefaults() {
        JDayChooser dayChooser = getJComponent();
        backgroundProperty.setValue(dayChooser, backgroundColor);
        foregroundProperty.setValue(dayChooser, DefaultColors.resolveColor(getContext()));
        MethodAccessor.NoArgMethodAccessor<JDayChooser, Object> methodAccessor =
                new MethodAccessor.NoArgMethodAccessor<JDayChooser, Object>(JDayChooser.class, strings[8], null);
        methodAccessor.invoke(dayChooser);
    }

    protected PropertyChangeListener getPropertyListener() {
        if (buttonListener == null) {
            buttonListener = new ButtonPropertyListener(this);
        }
        return buttonListener;
    }

    protected static class RefreshListener implements PropertyChangeListener {

        protected JDayChooserCezanneUI ui;

        public RefreshListener(JDayChooserCezanneUI jDayChooserCezanneUI) {
            this.ui = jDayChooserCezanneUI;
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    ui.applyDefaults();
                }
            };
            SwingUtilities.invokeLater(r);
        }
    }

    protected static class ContainerChangeListener implements ContainerListener {

        protected JDayChooserCezanneUI ui;

        public ContainerChangeListener(JDayChooserCezanneUI jDayChooserCezanneUI) {
            this.ui = jDayChooserCezanneUI;
        }

        @Override
        public void componentRemoved(ContainerEvent e) {
            JComponent component = (JComponent) e.getChild();
            ui.restoreColorsRecursively(component);
        }

        @Override
        public void componentAdded(ContainerEvent e) {
            JComponent component = (JComponent) e.getChild();
            ui.applyColorsRecursively(component);
        }
    }

    protected static class ButtonPropertyListener implements PropertyChangeListener {

        protected JDayChooserCezanneUI owner;
        protected boolean updatingBackground;
        private boolean updatingFont;

        //<editor-fold desc="obfuscation">
        private static final String[] strings;
        static {
            String[] result = new String[5];
            String[] target = result;
            int index = 0;
            String source = "";
            int nextState = -1;
            decoding:
            while (true) {
                int state = nextState;
                char[] chars = source.toCharArray();
                int pos, length;
                for (pos = 0, length = chars.length; length > pos; pos++) {
                    int mask;
                    switch (pos % 5) {
                        case 0:
                            mask = 0x79;
                            break;

                        case 1:
                            mask = 0x5b;
                            break;

                        case 2:
                            mask = 0x25;
                            break;

                        case 3:
                            mask = 0x69;
                            break;

                        default:
                            mask = 0x57;
                            break;
                    }
                    chars[pos] = (char) (chars[pos] ^ mask);
                }
                String decodedStr = new String(chars).intern();
                switch (state) {
                    case 0:
                        target[index] = decodedStr;
                        target = result;
                        index = 2;
                        source = "";
                        nextState = 1;
                        continue;
                    case 1:
                        target[index] = decodedStr;
                        target = result;
                        index = 3;
                        source = "";
                        nextState = 2;
                        continue;
                    case 2:
                        target[index] = decodedStr;
                        target = result;
                        index = 4;
                        source = "";
                        nextState = 3;
                        continue;
                    case 3:
                        target[index] = decodedStr;
                        strings = result;
                        break decoding;
                    default:
                        target[index] = decodedStr;
                        target = result;
                        index = 1;
                        source = "";
                        nextState = 0;
                        continue;
                }
            }
        }
        //</editor-fold>

        public ButtonPropertyListener(JDayChooserCezanneUI jDayChooserCezanneUI) {
            owner = jDayChooserCezanneUI;
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            final int i = changeCounter;
            Object source = evt.getSource();
            if (!(source instanceof JButton))
                return;
            JButton button = (JButton) source;

            if (((CezanneUI) CezanneUtil.getCezanneUI(button)) == null)
                return;

            CezanneContext context = CezanneUtil.getCezanneUI(button).getContext();
            String name = evt.getPropertyName();
            if (strings[0].equals(name)) {
                if (this.updatingBackground)
                    return;
                JButton tmp = new JButton();
                Color c = tmp.getBackground();
                Color background = button.getBackground();
                if (CezanneUtil.equals(c, background)) {
                    Color newBackground = context.getCezanneColor(ColorUsage.BACKGROUND).resolveColor(context);
                    updatingBackground = true;
                    button.setBackground(newBackground);
                    updatingBackground = false;
                }
                if (CezanneUtil.equals(grayColor, background)) {
                    // Gray background was set: restore the previous one
                    updatingBackground = true;
                    button.setBackground((Color) evt.getOldValue());
                    updatingBackground = false;
                }
            }
            if (strings[2].equals(name)) {
                if (button.getForeground() == SundayColors.resolveColor(owner.getContext())) {
                    context.setChooserButton(false);
                    if (i != 0) {
                        context.setChooserButton(true);
                    }
                } else {
                    context.setChooserButton(true);
                }
            }
            if (strings[3].equals(name)) {
                Color foregroundColor2 = SundayColors.resolveColor(owner.getContext());
                Color foreground = button.getForeground();
                context.setChooserButton(true);
                if (foreground == foregroundColor2 && button.isEnabled()) {
                    context.setChooserButton(false);
                }
            }
            if (strings[4].equals(name)) {
                if (this.updatingFont)
                    return;
                Font font = button.getFont();
                if (CezanneUtil.equals(defaultFont, font)) {
                    context.setFontUIResource(true);
                    this.updatingFont = true;
                    button.setFont(context.getFont());
                    this.updatingFont = false;
                    if (i == 0)
                        return;
                }
                if (font instanceof UIResource)
                    return;
                // Font has been changed manually, set the UIResource
                // flag to false
                context.setFontUIResource(false);
            }
            if (strings[1].equals(name)) {
                owner.applyDayColors();
            }
        }
    }

    //<editor-fold desc="obfuscation">
    private static final String[] strings;
    static {
        String[] result = new String[10];
        String[] target = result;
        int index = 0;
        String source = "";
        int nextState = -1;
        decoding:
        while (true) {
            int state = nextState;
            char[] chars = source.toCharArray();
            int pos, length;
            for (pos = 0, length = chars.length; length > pos; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 0x4;
                        break;

                    case 1:
                        mask = 0x3f;
                        break;

                    case 2:
                        mask = 0x58;
                        break;

                    case 3:
                        mask = 0x32;
                        break;

                    default:
                        mask = 0x72;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            String decodedStr = new String(chars).intern();
            switch (state) {
                case 0:
                    target[index] = decodedStr;
                    target = result;
                    index = 2;
                    source = "";
                    nextState = 1;
                    continue;
                case 1:
                    target[index] = decodedStr;
                    target = result;
                    index = 3;
                    source = "";
                    nextState = 2;
                    continue;
                case 2:
                    target[index] = decodedStr;
                    target = result;
                    index = 4;
                    source = "";
                    nextState = 3;
                    continue;
                case 3:
                    target[index] = decodedStr;
                    target = result;
                    index = 5;
                    source = "";
                    nextState = 4;
                    continue;
                case 4:
                    target[index] = decodedStr;
                    target = result;
                    index = 6;
                    source = "";
                    nextState = 5;
                    continue;
                case 5:
                    target[index] = decodedStr;
                    target = result;
                    index = 7;
                    source = "";
                    nextState = 6;
                    continue;
                case 6:
                    target[index] = decodedStr;
                    target = result;
                    index = 8;
                    source = "";
                    nextState = 7;
                    continue;
                case 7:
                    target[index] = decodedStr;
                    target = result;
                    index = 9;
                    source = "";
                    nextState = 8;
                    continue;
                case 8: {
                    target[index] = decodedStr;
                    strings = result;
                    LOG = Logger.getLogger(JDayChooserCezanneUI.class);
                    grayColor = new Color(0xa0, 0xa0, 0xa0);
                    char[] fontChars = "".toCharArray();
                    for (int fontPos = 0; fontPos < fontChars.length; fontPos++) {
                        int fontMask;
                        switch (fontPos % 5) {
                            case 0:
                                fontMask = 0x4;
                                break;

                            case 1:
                                fontMask = 0x3f;
                                break;

                            case 2:
                                fontMask = 0x58;
                                break;

                            case 3:
                                fontMask = 0x32;
                                break;

                            default:
                                fontMask = 0x72;
                                break;
                        }
                        fontChars[fontPos] = (char) (fontChars[fontPos] ^ fontMask);
                    }
                    defaultFont = Font.decode(new String(fontChars).intern());
                    // unset, which the style replaces like a UI resource (the green placeholder stayed on the week numbers)
                    highlightColor = null;
                    break decoding;
                }
                default:
                    target[index] = decodedStr;
                    target = result;
                    index = 1;
                    source = "";
                    nextState = 0;
                    continue;
            }
        }
    }
    //</editor-fold>

}
