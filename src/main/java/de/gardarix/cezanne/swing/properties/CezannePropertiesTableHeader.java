package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.cezanne.ReflectiveFactory;
import de.gardarix.cezanne.swing.tableheader.CezanneTableHeaderService;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * Table header properties.
 */
@ReflectionTarget
public interface CezannePropertiesTableHeader extends CezannePropertiesComponent {

    /** The service that styles the render components of table headers; a theme may name another class. */
    CezanneProperty<CezanneTableHeaderService> TABLE_HEADER_SERVICE = new CezanneProperty<CezanneTableHeaderService>(
            "tableHeaderService", CezanneTableHeaderService.class,
            new ReflectiveFactory<CezanneTableHeaderService>(CezanneTableHeaderService.class.getName()));

    /** Whether the header cells are painted without state (no selected or focused look). */
    CezanneProperty<Boolean> FLAT = new CezanneProperty<Boolean>("flat", Boolean.class, Boolean.FALSE);

    /** Whether the header renderers accept borders other than Cezanne borders. */
    CezanneProperty<Boolean> FOREIGN_BORDER_ALLOWED = new CezanneProperty<Boolean>("foreignBorderAllowed",
            Boolean.class, Boolean.FALSE);
}
