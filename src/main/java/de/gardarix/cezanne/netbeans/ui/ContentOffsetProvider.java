package de.gardarix.cezanne.netbeans.ui;

import de.gardarix.cezanne.IconProperty;
import de.gardarix.cezanne.PointProperty;
import de.gardarix.cezanne.swing.properties.CezannePropertiesPanel;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Point;

/**
 * Properties of the NetBeans panels that place their content themselves.
 */
@ReflectionTarget
public interface ContentOffsetProvider extends CezannePropertiesPanel {

    /** The offset by which the content is moved. */
    PointProperty CONTENT_OFFSET = new PointProperty("contentOffset", new Point(0, 0));

    /** The icon shown beside the content; none by default. */
    IconProperty ICON = new IconProperty("icon");
}
