package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.cezanne.ReflectiveFactory;
import de.gardarix.cezanne.swing.combobox.CezanneComboBoxService;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * Combo box properties.
 */
@ReflectionTarget
public interface CezannePropertiesComboBox extends CezannePropertiesComponent {

    /** The service that styles the render and edit components of combo boxes; a theme may name another class. */
    CezanneProperty<CezanneComboBoxService> COMBO_BOX_SERVICE = new CezanneProperty<CezanneComboBoxService>(
            "comboBoxService", CezanneComboBoxService.class,
            new ReflectiveFactory<CezanneComboBoxService>(CezanneComboBoxService.class.getName()));
}
