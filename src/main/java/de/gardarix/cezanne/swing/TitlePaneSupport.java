/*
 * Lets a title pane's labels and its layout read the parts of the title pane, whether the frame is
 * selected, and which of its buttons apply, without depending on the kind of window it belongs to.
 */
package de.gardarix.cezanne.swing;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuBar;

/**
 * A title pane - of an internal frame or of a decorated window - as its labels and its layout
 * see it: its parts, and which of its buttons apply.
 */
public interface TitlePaneSupport {

    /** Whether the title pane is enabled; its labels follow it. */
    boolean isEnabled();

    /** The style flag of the title pane: whether the title is centred. */
    boolean getStyleFlag();

    /**
     * The menu bar held by the title pane, or null after setMenuBar(null).
     */
    JMenuBar getMenuBar();

    /** Puts a menu bar into the title pane, or removes it with null. */
    void setMenuBar(JMenuBar menuBar);

    /**
     * Whether the close action applies to the frame or window.
     */
    boolean isClosable();

    /**
     * Whether the maximize action applies to the frame or window.
     */
    boolean isMaximizable();

    /**
     * Whether the iconify action applies to the frame or window.
     */
    boolean isIconifiable();

    /** Whether the frame or window of the title pane is the selected (active) one. */
    boolean isFrameSelected();

    JLabel getTitleLabel();

    /** The panel beside the title, which takes the room the title leaves. */
    JComponent getTitlePanel();

    /** The panel between the system button and the title. */
    JComponent getLeftPanel();

    /**
     * The button at the start of the title pane that shows the frame's or window's icon.
     */
    AbstractButton getSystemButton();

    AbstractButton getCloseButton();

    AbstractButton getIconButton();

    AbstractButton getMaxButton();
}
