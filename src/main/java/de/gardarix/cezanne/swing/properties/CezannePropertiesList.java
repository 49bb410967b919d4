package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.cezanne.ReflectiveFactory;
import de.gardarix.cezanne.swing.list.CezanneListService;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * List properties.
 */
@ReflectionTarget
public interface CezannePropertiesList extends CezannePropertiesComponent {

    /** The service that styles the render components of lists; a theme may name another class. */
    CezanneProperty<CezanneListService> LIST_SERVICE = new CezanneProperty<CezanneListService>("listService",
            CezanneListService.class, new ReflectiveFactory<CezanneListService>(CezanneListService.class.getName()));
}
