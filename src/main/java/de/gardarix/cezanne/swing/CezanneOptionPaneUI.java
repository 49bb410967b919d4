/*
 * Look-and-feel delegate for JOptionPane that builds on BasicOptionPaneUI but reads its style
 * values through a CezanneContext. installUI creates the context before super.installUI because
 * the basic installation calls installDefaults, installComponents and installListeners in turn,
 * and all of them reach the pane through the context. It disposes the context only after
 * super.uninstallUI has finished with it. installStyle caches the minimum size, button margin,
 * same-width flag and the four message icons in fields. The overridden BasicOptionPaneUI hooks
 * then read those fields when they build the message area, the button row and the icon.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.sun.CezanneSunInternals;
import de.gardarix.cezanne.swing.properties.CezannePropertiesOptionPane;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicOptionPaneUI;

@ReflectionTarget
public class CezanneOptionPaneUI extends BasicOptionPaneUI implements CezanneUI<JOptionPane>, CezannePropertiesOptionPane,
        PropertyChangeListener {

    protected CezanneContext<JOptionPane> context;

    protected Icon warningIcon;
    protected Icon errorIcon;
    protected Icon questionIcon;
    protected Icon informationIcon;

    protected Insets buttonMargin;

    protected boolean sizeButtonsToSameWidth;

    @ReflectionTarget
    public static ComponentUI createUI(final JComponent c) {
        return new CezanneOptionPaneUI();
    }

    @Override
    public void installUI(final JComponent component) {

        // The context must exist before super.installUI runs, since getJComponent and
        // installDefaults both go through it.
        context = CezanneUtil.createContext(this, (JOptionPane) component);

        super.installUI(component);
    }

    @Override
    public void uninstallUI(final JComponent c) {

        // Super runs first so uninstallDefaults and uninstallListeners can still reach the
        // component through the context, which is cleared afterwards.
        super.uninstallUI(c);

        context.dispose();
        context = null;
    }

    @Override
    protected void installDefaults() {
        // Super is not called, so none of BasicOptionPaneUI's own defaults are installed; every
        // style value comes from the context instead.
        context.updateStyle();
    }

    @Override
    protected void uninstallDefaults() {
        getContext().uninstallStyle();
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        getJComponent().addPropertyChangeListener(this);
    }

    @Override
    protected void uninstallListeners() {
        getJComponent().removePropertyChangeListener(this);
        super.uninstallListeners();
    }

    @Override
    public void installStyle(final CezanneContext<JOptionPane> context, final boolean rebind) {

        // minimumSize is the inherited BasicOptionPaneUI field returned by
        // getMinimumOptionPaneSize.
        minimumSize = MINIMUM_SIZE.getValueOrDefault(context);

        buttonMargin = BUTTON_MARGIN.getValueOrDefault(context);
        // This is read by getSizeButtonsToSameWidth when the button area is created, so it is set
        // during installDefaults, before installComponents builds the buttons.
        sizeButtonsToSameWidth = SAME_SIZE_BUTTONS.getValueOrDefault(context);

        warningIcon = WARNING_ICON.getValueOrDefault(context);
        errorIcon = ERROR_ICON.getValueOrDefault(context);
        questionIcon = QUESTION_ICON.getValueOrDefault(context);
        informationIcon = INFORMATION_ICON.getValueOrDefault(context);

        // Keyboard actions are rebuilt only when rebind is false; a rebind updates the cached
        // values and keeps the current bindings.
        if (!rebind) {
            uninstallKeyboardActions();
            installKeyboardActions();
        }
    }

    @Override
    @UnclarifiedRequirement
    public JOptionPane getJComponent() {
        return context.getComponent();
    }

    @Override
    public CezanneContext<JOptionPane> getContext() {
        return context;
    }

    @Override
    public int getRegionState() {
        return CezanneState.getComponentState(this);
    }

    @Override
    public CezanneDirection getRegionDirection() {
        return null;
    }

    @Override
    public void update(final Graphics g, final JComponent c) {
        // Unlike ComponentUI.update, this does not call paint; both paths go to the context and
        // differ only in the first flag.
        getContext().refresh().paint(g, true, false);
    }

    @Override
    public void paint(final Graphics g, final JComponent c) {
        getContext().refresh().paint(g, false, false);
    }

    @Override
    public void paintContent(final CezanneContext<JOptionPane> context, final Graphics g) {
        // no-op
    }

    @Override
    public void propertyChange(final PropertyChangeEvent e) {
        if (CezanneUtil.isStyleChange(e)) {
            context.updateStyle();
        }
    }

    @Override
    public boolean isRollover() {
        return false;
    }

    @Override
    public boolean contains(final JComponent c, final int x, final int y) {
        // Hit testing follows the context's shape rather than the plain component bounds.
        return getContext().contains(x, y);
    }

    @Override
    public String getCustomStyleBindingValue() {
        return null;
    }

    // === Parts ===

    @Override
    protected void installComponents() {

        // Unlike the basic version, the separator and the button area are added only when the
        // button area has at least one child, so a pane without buttons gets no separator line.
        JOptionPane pane = getJComponent();

        pane.add(createMessageArea());

        Container separator = createButtonArea();
        if (separator.getComponentCount() > 0) {
            pane.add(createSeparator());
            pane.add(separator);
        }

        // Re-applying the pane's own orientation pushes it down to the children that were just
        // added.
        pane.applyComponentOrientation(pane.getComponentOrientation());
    }

    @Override
    protected Container createButtonArea() {
        // Super builds the button panel with its own border; that border is replaced only when
        // getDefaultBorder finds one, and otherwise it stays.
        Container entry = super.createButtonArea();
        if (entry instanceof JComponent) {
            JComponent component = (JComponent) entry;
            Border border = getDefaultBorder(this);
            if (border != null) {
                component.setBorder(border);
            }
        }
        return entry;
    }

    public static Border getDefaultBorder(final CezanneUI<? extends JOptionPane> ui) {

        // The ComponentUI is passed to the lookup only when ui is one; otherwise null is passed.
        // ui itself must not be null.
        ComponentUI compoenntUI = null;
        if (ui instanceof ComponentUI) {
            compoenntUI = (ComponentUI) ui;
        }

        // The lookup uses the first resource key with a null default. If it finds nothing, an
        // empty border is built from BUTTON_AREA_INSETS, and null is returned when those insets
        // are absent as well. The UIResource type lets a later look-and-feel change replace the
        // border.
        Border border = CezanneSunInternals.get().getDefaultLookupBorder(ui.getJComponent(), compoenntUI,
                resourceKeys[0], null);
        if (border == null) {
            Insets insets = BUTTON_AREA_INSETS.getValueOrDefault(ui.getContext());
            if (insets != null) {
                border = new BorderUIResource.EmptyBorderUIResource(insets);
            }
        }

        return border;
    }

    // === Overrides of BasicOptionPaneUI Internals ===

    @Override
    protected boolean getSizeButtonsToSameWidth() {
        // BasicOptionPaneUI's button layout reads this flag to decide whether every button gets
        // the width of the widest one.
        return sizeButtonsToSameWidth;
    }

    @Override
    protected Container createMessageArea() {

        // The body holds a top panel, which holds an optional spacer and the GridBag message
        // panel. The resource keys serve both as component names and as BorderLayout constraints,
        // and an empty key is passed as a null constraint, which BorderLayout treats as CENTER.
        JPanel body = new JPanel();
        body.setName(resourceKeys[5]);
        JPanel top = new JPanel(new BorderLayout()); // --- name set below
        JPanel label = new JPanel(new GridBagLayout()); // --- name set below
        body.setLayout(new BorderLayout());
        label.setName(resourceKeys[4]);
        top.setName(resourceKeys[3]);

        // The 15-by-1 spacer is added only when an icon will be shown, so it separates the icon
        // from the text.
        if (getIcon() != null) {
            JPanel sep = new JPanel();
            sep.setName(resourceKeys[2]);
            sep.setPreferredSize(new Dimension(15, 1));
            top.add(sep, resourceKeys[1].isEmpty() ? null : resourceKeys[1]);
        }

        top.add(label, resourceKeys[6].isEmpty() ? null : resourceKeys[6]);

        GridBagConstraints cons = new GridBagConstraints();
        cons.gridy = 0;
        cons.gridx = 0;
        // REMAINDER with gridy 0 makes each message component take a full row; the 3-pixel bottom
        // inset spaces consecutive rows.
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.gridheight = 1;
        cons.anchor = MESSAGE_ANCHOR.getValueOrDefault(getContext());
        cons.insets = new Insets(0, 0, 3, 0);

        // The per-line character limit lets long strings be split into several rows. Passing false
        // marks these components as coming from the message rather than created internally.
        addMessageComponents(label, cons, getMessage(), getMaxCharactersPerLineCount(), false);

        body.add(top, resourceKeys[6].isEmpty() ? null : resourceKeys[6]);

        // The inherited addIcon adds a label for getIcon() to the body, so the icon sits beside
        // the top panel.
        addIcon(body);

        return body;
    }

    @Override
    protected Container createSeparator() {
        // The basic implementation returns no separator; this returns a horizontal rule named by a
        // resource key.
        JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
        separator.setName(resourceKeys[7]);
        return separator;
    }

    @Override
    protected Icon getIconForType(final int messageType) {

        // PLAIN_MESSAGE (-1) and any value outside 0..3 yield no icon. For example, type 2 returns
        // warningIcon.
        if (messageType < 0 || messageType > 3) {
            return null;
        }

        switch (messageType) {
        case JOptionPane.ERROR_MESSAGE:
            return errorIcon;

        case JOptionPane.INFORMATION_MESSAGE:
            return informationIcon;

        case JOptionPane.WARNING_MESSAGE:
            return warningIcon;

        case JOptionPane.QUESTION_MESSAGE:
            return questionIcon;

        default:
            return null;
        }
    }

    @Override
    protected void addButtonComponents(Container container, Object[] buttons, int initialIndex) {
        // Super creates and adds the buttons first. Every AbstractButton child then gets the style
        // margin, including buttons passed in directly as options. With a null margin each button
        // keeps its own.
        super.addButtonComponents(container, buttons, initialIndex);
        if (buttonMargin != null) {
            for (int counter = 0; counter < container.getComponentCount(); counter++) {
                Component c = container.getComponent(counter);
                if (c instanceof AbstractButton) {
                    ((AbstractButton) c).setMargin(buttonMargin);
                }
            }
        }
    }

    // === Resources ===

    private static final String[] resourceKeys;

    // the strings are stored XOR-scrambled and decoded once when the class is loaded
    static {
        // Eight keys, indexed 0 to 7, are used as a border lookup key, component names and layout
        // constraints in this class.
        String[] encoded = { "", "", "", "", "", "", "", "" };
        String[] keys = new String[encoded.length];
        for (int keyIndex = 0; keyIndex < encoded.length; keyIndex++) {
            keys[keyIndex] = decode(encoded[keyIndex]);
        }
        resourceKeys = keys;
    }

    private static String decode(final String part) {
        char[] data = part.toCharArray();
        for (int counter = 0; counter < data.length; counter++) {
            int mask;
            // The mask depends on the character position modulo 5, so position 5 reuses the mask
            // of position 0 and position 7 the mask of position 2. Applying the same XOR twice
            // gives back the input.
            switch (counter % 5) {
            case 0:
                mask = 76;
                break;
            case 1:
                mask = 22;
                break;
            case 2:
                mask = 90;
                break;
            case 3:
                mask = 49;
                break;
            default:
                mask = 67;
                break;
            }
            data[counter] = (char) (data[counter] ^ mask);
        }
        // Interning makes equal keys share one String instance.
        return new String(data).intern();
    }
}
