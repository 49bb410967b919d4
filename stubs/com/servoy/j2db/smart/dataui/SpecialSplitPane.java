package com.servoy.j2db.smart.dataui;

import java.awt.Component;

import javax.swing.JSplitPane;

/**
 * Stand-in for Servoy's split pane (Servoy is served by no package registry). Its UI class ID is
 * the one the Cezanne Servoy split pane UI is registered for.
 */
public class SpecialSplitPane extends JSplitPane {

    private static final long serialVersionUID = 1L;

    public static final String UI_CLASS_ID = "ServoySplitPaneUI";

    public SpecialSplitPane(int orientation, Component left, Component right) {
        super(orientation, left, right);
    }

    @Override
    public String getUIClassID() {
        return UI_CLASS_ID;
    }
}
