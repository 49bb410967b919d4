package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.CezanneIntegerProperty;
import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.cezanne.ReflectiveFactory;
import de.gardarix.cezanne.swing.table.CezanneTableService;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;

/**
 * Table properties.
 */
@ReflectionTarget
public interface CezannePropertiesTable extends CezannePropertiesComponent {

    /** The service that styles the render and edit components of tables; a theme may name another class. */
    CezanneProperty<CezanneTableService> TABLE_SERVICE = new CezanneProperty<CezanneTableService>("tableService",
            CezanneTableService.class, new ReflectiveFactory<CezanneTableService>(CezanneTableService.class.getName()));

    /** The colour of the grid lines; the foreground colour of the table if unset. */
    CezanneProperty<Color> GRID_COLOR = new CezanneProperty<Color>("gridColor", Color.class);

    /** Whether the rows are striped: the cell renderers then paint with the table's colours, not by state. */
    CezanneProperty<Boolean> STRIPED = new CezanneProperty<Boolean>("striped", Boolean.class, Boolean.FALSE);

    /** The height of the rows. */
    CezanneIntegerProperty ROW_HEIGHT = new CezanneIntegerProperty("rowHeight", 16);

    /** Whether the table is repainted when it gains or loses the focus. */
    CezanneProperty<Boolean> FOCUS_HIGHLIGHT = new CezanneProperty<Boolean>("focusHighlight", Boolean.class,
            Boolean.FALSE);

    /** Whether the Cezanne renderers replace the table's default renderers. */
    CezanneProperty<Boolean> CUSTOM_RENDERERS = new CezanneProperty<Boolean>("customRenderers", Boolean.class,
            Boolean.TRUE);

    /** Whether the Cezanne editors replace the table's default editors. */
    CezanneProperty<Boolean> CUSTOM_EDITORS = new CezanneProperty<Boolean>("customEditors", Boolean.class,
            Boolean.TRUE);

    /** The colour the drop line is filled with across the table; none by default. */
    CezanneProperty<Color> DROP_FILL_COLOR = new CezanneProperty<Color>("dropFillColor", Color.class);

    /** The colour of the drop line over the target cell; none by default. */
    CezanneProperty<Color> DROP_LINE_COLOR = new CezanneProperty<Color>("dropLineColor", Color.class);
}
