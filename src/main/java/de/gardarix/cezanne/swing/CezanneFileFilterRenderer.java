/*
 * List cell renderer that shows a file filter's description as the cell text. A value of any other
 * type keeps whatever text the base renderer gave it.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.swing.combobox.CezanneListCellRenderer;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.filechooser.FileFilter;

public class CezanneFileFilterRenderer extends CezanneListCellRenderer {
    private static final long serialVersionUID = 1L;

    public CezanneFileFilterRenderer() {
        super(true);
    }

    @Override
    public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value != null && value instanceof FileFilter) {
            setText(((FileFilter) value).getDescription());
        }
        return this;
    }

}
