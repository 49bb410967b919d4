package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.cezanne.ReflectiveFactory;
import de.gardarix.cezanne.swing.panel.CezannePanelService;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * Panel properties.
 */
@ReflectionTarget
public interface CezannePropertiesPanel extends CezannePropertiesComponent {

    /** The service that styles panels; a theme may name another class. */
    CezanneProperty<CezannePanelService> PANEL_SERVICE = new CezanneProperty<CezannePanelService>("panelService",
            CezannePanelService.class, new ReflectiveFactory<CezannePanelService>(CezannePanelService.class.getName()));
}
