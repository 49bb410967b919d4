/*
 * Hosts list renderer components and hands each one to the owning UI's CezanneListService for
 * styling before it is added. When debug mode is on after the add, it flips
 * CezanneListService.toggled.
 */
package de.gardarix.cezanne.swing.list;

import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.cezanne.swing.CezanneListUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;

import javax.swing.CellRendererPane;

/**
 * Wrapper pane for the rendering cell of a list. Each added renderer component
 * is passed to the list service for styling.
 */
public class CezanneListRendererPane extends CellRendererPane {
    private static final long serialVersionUID = 1L;

    protected CezanneListUI ui;

    public CezanneListRendererPane(CezanneListUI ui) {
        this.ui = ui;
    }

    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        boolean toggled = CezanneListService.toggled;

        // Styling runs before super.addImpl, with -1 as the index because addImpl receives no row.
        ui.getListService().styleRenderComponent(ui, comp, -1);

        super.addImpl(comp, constraints, index);

        // Sets the flag to the inverse of its value on entry, not its current value, so any change
        // made during styling is overwritten.
        if (CezanneProperty.debugMode)
            CezanneListService.toggled = !toggled;
    }

    @Override
    public void paintComponent(Graphics g, Component c, Container p, int x, int y, int w, int h, boolean shouldValidate) {
        super.paintComponent(g, c, p, x, y, w, h, shouldValidate);
    }
}
