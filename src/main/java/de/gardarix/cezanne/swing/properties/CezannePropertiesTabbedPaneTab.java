package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.CezanneIntegerProperty;
import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.cezanne.InsetsProperty;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.SwingConstants;

/**
 * Properties of the tabs of a tabbed pane.
 */
@ReflectionTarget
public interface CezannePropertiesTabbedPaneTab extends CezannePropertiesComponent {

    /** The horizontal alignment of icon and title inside the tab. */
    CezanneProperty<Integer> LABEL_ALIGNMENT = new CezanneProperty<Integer>("labelAlignment", Integer.class,
            Integer.valueOf(SwingConstants.CENTER));

    /** The font of the tab titles; by default the font of the tab region. */
    CezanneProperty<Font> TAB_FONT = new CezanneProperty<Font>("tabFont", Font.class);

    /** The smallest width of a tab. */
    CezanneIntegerProperty MINIMUM_WIDTH = new CezanneIntegerProperty("minimumWidth", 0);

    /** The gap between icon and title. */
    CezanneIntegerProperty ICON_TEXT_GAP = new CezanneIntegerProperty("iconTextGap", 4);

    /** Whether a tab shows the rollover state. */
    CezanneProperty<Boolean> ROLLOVER_ENABLED = new CezanneProperty<Boolean>("rolloverEnabled", Boolean.class, Boolean.TRUE);

    /** How far icon and title of the selected tab are moved away from the content. */
    CezanneIntegerProperty VERTICAL_OFFSET = new CezanneIntegerProperty("verticalOffset", 0);

    /** The space between the border of a tab and its icon and title. */
    InsetsProperty CONTENT_INSETS = new InsetsProperty("contentInsets", new Insets(2, 6, 2, 6));

    /** The gap between neighbouring tabs of a run. */
    CezanneIntegerProperty TAB_SPACING = new CezanneIntegerProperty("tabSpacing", 0);

    /** The gap between two runs of tabs. */
    CezanneIntegerProperty TAB_RUN_SPACING = new CezanneIntegerProperty("tabRunSpacing", 0);

    /** The gap between the tabs of a horizontal tab area. */
    CezanneIntegerProperty TAB_SPACING_HORIZONTAL = new CezanneIntegerProperty("tabSpacingHorizontal", 0);

    /** The gap between the tabs of a vertical tab area. */
    CezanneIntegerProperty TAB_SPACING_VERTICAL = new CezanneIntegerProperty("tabSpacingVertical", 0);

    /** How far the selected tab reaches into the content border. */
    CezanneIntegerProperty MERGE_INSET = new CezanneIntegerProperty("mergeInset", 0);

    /** The horizontal padding of a tab. */
    CezanneIntegerProperty HORIZONTAL_PADDING = new CezanneIntegerProperty("horizontalPadding", 6);

    /** The vertical padding of a tab. */
    CezanneIntegerProperty VERTICAL_PADDING = new CezanneIntegerProperty("verticalPadding", 2);

    /** The gap around the title of a tab. */
    CezanneIntegerProperty TAB_GAP = new CezanneIntegerProperty("tabGap", 4);
}
