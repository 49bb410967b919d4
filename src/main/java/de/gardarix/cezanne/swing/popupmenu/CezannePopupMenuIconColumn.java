package de.gardarix.cezanne.swing.popupmenu;

import de.gardarix.cezanne.CezanneRegionState;
import de.gardarix.cezanne.swing.CezannePopupMenuUI;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.swing.properties.CezannePropertiesPopupMenuIconColumn;

import javax.swing.JPopupMenu;

/**
 * Default PopupMenuIconColumn, which provides the width of the icon column
 * read from the context properties.
 */
public class CezannePopupMenuIconColumn extends CezanneRegionState<CezannePopupMenuUI, JPopupMenu>
        implements CezannePropertiesPopupMenuIconColumn {

    /**
     * @see CezannePopupMenuLayout
     */
    public static int columnCount = 0;

    public CezannePopupMenuIconColumn(CezannePopupMenuUI ui) {
        super(ui, CezanneSwingRegions.POPUP_MENU_ICON_COLUMN);
    }

    public int getIconColumnWidth() {
        return COLUMN_WIDTH.getValueOrDefault(getContext());
    }
}
