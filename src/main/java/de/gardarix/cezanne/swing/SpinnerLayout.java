/*
 * Lays out a spinner from three components it remembers by the name they were added under: an
 * editor and two stacked buttons at the trailing side. The preferred size is the editor's plus the
 * wider button's width, with the height rounded up to an even number; the minimum size is the
 * same. Null or hidden components count as 0x0 and are not placed.
 */
package de.gardarix.cezanne.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

import javax.swing.plaf.UIResource;

import de.gardarix.cezanne.util.CezanneUtil;

/**
 * The layout of a spinner: the editor fills the spinner, the next and previous buttons are
 * stacked at its trailing side (next above previous), as wide as the wider of them and half as
 * high as the editor. Components
 * are added as "Next", "Previous" and "Editor"; a component added under any other name is taken
 * as the editor.
 */
public class SpinnerLayout implements LayoutManager, UIResource, Serializable {

    private static final long serialVersionUID = 1L;

    protected Component nextButton;

    protected Component previousButton;

    protected Component editor;

    @Override
    public void addLayoutComponent(String name, Component c) {
        if ("Next".equals(name)) {
            nextButton = c;
        } else if ("Previous".equals(name)) {
            previousButton = c;
        } else {
            editor = c;
        }
    }

    @Override
    public void removeLayoutComponent(Component c) {
        if (c == nextButton) {
            nextButton = null;
        } else if (c == previousButton) {
            // A component that matches none of the three is ignored.
            previousButton = null;
        } else if (c == editor) {
            editor = null;
        }
    }

    protected Dimension preferredSize(Component c) {
        // Null or hidden components count as 0x0, so a missing button takes no width.
        return c != null && c.isVisible() ? c.getPreferredSize() : new Dimension(0, 0);
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        Dimension next = preferredSize(nextButton);
        Dimension previous = preferredSize(previousButton);
        Dimension size = preferredSize(editor);

        // the buttons share the editor's height, made even so that they get the same
        size.height = ((size.height + 1) / 2) * 2;
        size.width += Math.max(next.width, previous.width);

        CezanneUtil.addInsets(size, parent.getInsets());
        return size;
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        // The spinner does not shrink below its preferred size.
        return preferredLayoutSize(parent);
    }

    @Override
    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        int width = parent.getWidth() - insets.left - insets.right;
        int height = parent.getHeight() - insets.top - insets.bottom;

        Dimension next = preferredSize(nextButton);
        Dimension previous = preferredSize(previousButton);
        // The buttons never get more than the inner width; the editor gets whatever is left.
        int buttonsWidth = Math.min(width, Math.max(next.width, previous.width));
        int editorWidth = width - buttonsWidth;

        int editorX;
        int buttonsX;
        // Left-to-right puts the buttons after the editor; right-to-left puts them first, at the
        // left inset.
        if (parent.getComponentOrientation().isLeftToRight()) {
            editorX = insets.left;
            buttonsX = editorX + editorWidth;
        } else {
            buttonsX = insets.left;
            editorX = buttonsX + buttonsWidth;
        }

        // the next button takes the upper half, the previous button the rest
        int nextHeight = height / 2 + height % 2;
        // Example: an inner height of 21 gives the next button 11 and the previous button 10,
        // starting 11 below the top inset.
        int previousY = insets.top + nextHeight;

        setBounds(editor, editorX, insets.top, editorWidth, height);
        setBounds(nextButton, buttonsX, insets.top, buttonsWidth, nextHeight);
        setBounds(previousButton, buttonsX, previousY, buttonsWidth, height - nextHeight);
    }

    protected void setBounds(Component c, int x, int y, int width, int height) {
        // Absent components are skipped.
        if (c != null) {
            c.setBounds(x, y, width, height);
        }
    }
}
