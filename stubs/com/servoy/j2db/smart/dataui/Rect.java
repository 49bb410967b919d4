package com.servoy.j2db.smart.dataui;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Stand-in for Servoy's rectangle element (Servoy is served by no package registry): a plain
 * component that takes the UI the look and feel registers for its UI class ID (JComponent's).
 */
public class Rect extends JComponent {

    private static final long serialVersionUID = 1L;

    public Rect() {
        updateUI();
    }

    @Override
    public void updateUI() {
        setUI(UIManager.getUI(this));
    }
}
