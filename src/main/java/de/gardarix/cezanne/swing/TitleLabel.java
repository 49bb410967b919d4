/*
 * A label for a title pane whose enabled state follows that title pane and its frame's selection,
 * and whose minimum width is zero unless a minimum size is set.
 */
package de.gardarix.cezanne.swing;

import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * The title of a title pane. It is shown enabled while the title pane is enabled and its frame
 * or window is the selected one, and it may be shortened to any width.
 */
public class TitleLabel extends JLabel {

    private static final long serialVersionUID = 1L;

    protected TitlePaneSupport titlePane;

    public TitleLabel(TitlePaneSupport titlePane) {
        super();
        this.titlePane = titlePane;
    }

    @Override
    public boolean isEnabled() {
        // Without a title pane it behaves as a plain label.
        if (titlePane == null) {
            return super.isEnabled();
        }
        return titlePane.isEnabled() && titlePane.isFrameSelected();
    }

    @Override
    public Dimension getMinimumSize() {
        if (isMinimumSizeSet()) {
            return super.getMinimumSize();
        }
        // A minimum width of 0 lets the layout shorten the title as far as it needs; a minimum
        // size set on the label wins.
        return new Dimension(0, getPreferredSize().height);
    }
}
