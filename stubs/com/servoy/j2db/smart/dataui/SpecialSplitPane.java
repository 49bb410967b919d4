package com.servoy.j2db.smart.dataui;

import java.awt.Component;

import javax.swing.JSplitPane;

/**
 * Stand-in for Servoy's split pane (Servoy is served by no package registry).
 */
public class SpecialSplitPane extends JSplitPane {

    private static final long serialVersionUID = 1L;

    public SpecialSplitPane(int orientation, Component left, Component right) {
        super(orientation, left, right);
    }
}
