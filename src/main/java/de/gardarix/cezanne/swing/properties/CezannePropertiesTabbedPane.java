package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.SwingConstants;

/**
 * Tabbed pane properties.
 */
@ReflectionTarget
public interface CezannePropertiesTabbedPane extends CezannePropertiesComponent {

    /** Where the tabs of a run sit when the run is shorter than the tab area: LEADING, CENTER or TRAILING. */
    CezanneProperty<Integer> TAB_ALIGNMENT = new CezanneProperty<Integer>("tabAlignment", Integer.class,
            Integer.valueOf(SwingConstants.LEADING));

    /** Whether the scroll buttons scroll the tabs by a page instead of by one tab. */
    CezanneProperty<Boolean> PAGE_SCROLLING = new CezanneProperty<Boolean>("pageScrolling", Boolean.class, Boolean.FALSE);

    /** Whether the enlarged selected tab may reach past the insets of the tabbed pane. */
    CezanneProperty<Boolean> TAB_OVERFLOW = new CezanneProperty<Boolean>("tabOverflow", Boolean.class, Boolean.FALSE);
}
