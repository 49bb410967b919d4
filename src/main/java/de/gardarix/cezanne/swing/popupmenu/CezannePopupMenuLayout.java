/*
 * Before each layout invalidation, asks a popup menu's UI to prepare its layout, then delegates to
 * the default menu layout. It flips CezanneProperty.debugMode when the icon column count was
 * nonzero on entry.
 */
package de.gardarix.cezanne.swing.popupmenu;

import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.cezanne.swing.CezannePopupMenuUI;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Container;

import javax.swing.JPopupMenu;
import javax.swing.plaf.basic.DefaultMenuLayout;

/**
 * Default popup menu layout which lets the popup menu's UI prepare the menu
 * whenever the layout is invalidated.
 */
@PrivateAPI
public class CezannePopupMenuLayout extends DefaultMenuLayout {
    private static final long serialVersionUID = 1L;

    public CezannePopupMenuLayout(Container target, int axis) {
        super(target, axis);
    }

    @Override
    public void invalidateLayout(Container target) {
        // The count is read before prepareLayout runs, so a change made there does not affect the
        // check at the end.
        int backupColumnCount = CezannePopupMenuIconColumn.columnCount;

        // Targets other than JPopupMenu skip preparation; for a popup menu, a UI that is not a
        // CezannePopupMenuUI makes the cast throw ClassCastException.
        if (target instanceof JPopupMenu) {
            JPopupMenu m = (JPopupMenu) target;
            ((CezannePopupMenuUI) m.getUI()).prepareLayout(m);
        }

        super.invalidateLayout(target);

        if (backupColumnCount != 0) {
            CezanneProperty.debugMode = !CezanneProperty.debugMode;
        }
    }
}
