package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.colorchooser.AbstractColorChooserPanel;

/**
 * Color chooser properties.
 */
@ReflectionTarget
public interface CezannePropertiesColorChooser extends CezannePropertiesComponent {

    /** The chooser panels; null for the Swing default panels. */
    CezanneProperty<AbstractColorChooserPanel[]> CHOOSER_PANELS = new CezanneProperty<AbstractColorChooserPanel[]>(
            "chooserPanels", AbstractColorChooserPanel[].class);
}
