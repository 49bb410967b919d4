/*
 * A button that cannot take focus, whose delegate is looked up under ChevronUI.
 */
package com.jidesoft.action;

import javax.swing.JButton;

/**
 * Stand-in for the commercial JIDE class com.jidesoft.action.Chevron (jide-action), which no
 * registry serves: the button at the end of a command bar that offers the items without room.
 * With the real JIDE Action Framework on the class path its class is used.
 */
public class Chevron extends JButton {

    private static final long serialVersionUID = 1L;

    public Chevron() {
        super("\u00bb");
        setFocusable(false);
    }

    @Override
    public String getUIClassID() {
        return "ChevronUI";
    }
}
