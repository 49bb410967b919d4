/*
 * Renders files in a file chooser list. Each cell shows the chooser's name and icon for the file,
 * with the icon indented by the file's depth in the chooser's directory model. One IndentedIcon
 * wrapper is refilled for every cell. This works because a JList paints each cell right after
 * asking the renderer to configure it.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.swing.combobox.CezanneListCellRenderer;

import java.awt.Component;
import java.awt.Graphics;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JList;

public class CezanneFileChooserRenderer extends CezanneListCellRenderer {
    private static final long serialVersionUID = 1L;
    protected CezanneFileChooserUI fileChooserUI;

    /**
     * Wraps another icon and widens it by ten pixels per indent level. A null icon gives zero
     * height and a width of the indent alone; for example, indent 2 gives width 20.
     */
    protected static class IndentedIcon implements Icon {
        public Icon icon = null;
        public int indent = 0;

        @Override
        public void paintIcon(final Component c, final Graphics g, int x, final int y) {
            if (icon != null) {
                if (c.getComponentOrientation().isLeftToRight()) {
                    // In left-to-right orientation the icon shifts right by the indent, so indent
                    // 3 draws at x + 30.
                    icon.paintIcon(c, g, x + (indent * 10), y);
                    if (!CezanneSwingFlags.debugMode) {
                        return;
                    }
                }
                icon.paintIcon(c, g, x, y);
            }
        }

        @Override
        public int getIconWidth() {
            return (icon == null ? 0 : icon.getIconWidth()) + indent * 10;
        }

        @Override
        public int getIconHeight() {
            return icon == null ? 0 : icon.getIconHeight();
        }
    }

    protected IndentedIcon iconWrapper = new IndentedIcon();

    public CezanneFileChooserRenderer(final CezanneFileChooserUI ui) {
        super(true);
        this.fileChooserUI = ui;
    }

    @Override
    public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
        // The base renderer configures itself first, and the text and icon set below override what
        // it chose.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        // A null entry gets blank text, and the icon is not updated for it.
        if (value == null) {
            setText("");
            return this;
        }
        final File file = (File) value;
        setText(fileChooserUI.getJComponent().getName(file));

        final Icon icon = fileChooserUI.getJComponent().getIcon(file);

        iconWrapper.icon = icon;
        // The depth is looked up by list index, so the list index must match the directory model's
        // ordering.
        iconWrapper.indent = fileChooserUI.getDirectoryModel().getDepth(index);
        setIcon(iconWrapper);

        return this;
    }
}
