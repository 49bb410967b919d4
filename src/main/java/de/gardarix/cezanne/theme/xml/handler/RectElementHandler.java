/*
 * Builds an ImageBorderRenderer around a fresh CezanneBackgroundInfo. build fills it from the
 * attributes: the image path, the placement, three kinds of insets, the slices and the fill and
 * border flags. buildChildren then adds an image only if none was given, the first condition and
 * any enabled flags. parsePlacement maps the placement text onto the ImagePlacement enum.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.CezanneBackgroundInfo;
import de.gardarix.cezanne.ImageBorderRenderer;
import de.gardarix.cezanne.ImagePlacement;
import de.gardarix.cezanne.ParseContext;
import de.gardarix.cezanne.condition.ContextCondition;
import de.gardarix.cezanne.image.CezanneImage;
import de.gardarix.cezanne.image.CezanneImagePhysical;
import de.gardarix.cezanne.theme.xml.BooleanHolder;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElementParser;

import java.util.List;

/**
 * Parser for an image painter, an {@link ImageBorderRenderer}: the image is placed by a
 * direction, tiled as wallpaper, or cut into rectangles by slices and insets. The image is
 * given as path attribute or as child element; further children may be a
 * {@link ContextCondition} and the enabled flag ({@link BooleanHolder}).
 * 
 * @see LayerHandler
 */
public class RectElementHandler extends ThemeElementParser<ImageBorderRenderer> {

    // element and attribute names
    private static final String[] STRINGS = { "", "", "", "", "", "", "", "", "", "", "" };

    public static final RectElementHandler INSTANCE = new RectElementHandler();

    public RectElementHandler() {
        super(STRINGS[0], false, false, true);
    }

    @Override
    public ImageBorderRenderer build(final CezanneThemeParserHandler handler, final String elementName, final ParseContext context,
            final ImageBorderRenderer value, final List<ElementAttribute> attributes) throws CezanneThemeParsingException {
        // The given value is ignored, so each element starts from an empty model and nothing is
        // inherited.
        final CezanneBackgroundInfo info = new CezanneBackgroundInfo();

        for (ElementAttribute attribute : attributes) {
            if (attribute.nameEquals(STRINGS[1])) {
                // The path is resolved against the theme locator, so it is read relative to the
                // theme being parsed. checkAttribute validates the attribute before its value is
                // used.
                info.setImage(new CezanneImagePhysical(handler.getThemeLocator(), checkAttribute(attribute).getValue()));
            } else if (attribute.nameEquals(STRINGS[2])) {
                info.setFillMode(parsePlacement(attribute));
            } else if (attribute.nameEquals(STRINGS[3])) {
                // The padding, margin and border insets are three separate settings of the info.
                // The attribute name decides which one is set.
                info.setPaddingInsets(attribute.getInsets());
            } else if (attribute.nameEquals(STRINGS[4])) {
                info.setMarginInsets(attribute.getInsets());
            } else if (attribute.nameEquals(STRINGS[5])) {
                info.setBorderInsets(attribute.getInsets());
            } else if (attribute.nameEquals(STRINGS[6])) {
                info.setHorizontalSlices(attribute.getIntArray());
            } else if (attribute.nameEquals(STRINGS[7])) {
                info.setVerticalSlices(attribute.getIntArray());
            } else if (attribute.nameEquals(STRINGS[8])) {
                // The two fill flags are unboxed to booleans. The border flag is passed on as an
                // object.
                info.setHorizontalFill(attribute.getBoolean().booleanValue());
            } else if (attribute.nameEquals(STRINGS[9])) {
                info.setVerticalFill(attribute.getBoolean().booleanValue());
            } else if (attribute.nameEquals(STRINGS[10])) {
                info.setBorderFlag(attribute.getBoolean());
            } else {
                throw unknownAttributeError(attribute);
            }
        }

        return new ImageBorderRenderer(info);
    }

    @Override
    protected ImageBorderRenderer buildChildren(final CezanneThemeParserHandler handler, final String elementName, final ParseContext context,
            final ImageBorderRenderer value, final List<Object> children) throws CezanneThemeParsingException {
        final CezanneBackgroundInfo info = value.getModel();

        for (Object child : children) {
            // A path attribute already sets the image in build, so a child image is then not
            // accepted here and ends in an error. The same happens to a second image child.
            if (child instanceof CezanneImage && info.getImage() == null) {
                info.setImage((CezanneImage) child);
            } else if (child instanceof ContextCondition && info.getCondition() == null) {
                info.setCondition((ContextCondition) child);
            } else if (child instanceof BooleanHolder) {
                info.setEnabled(((BooleanHolder) child).getValue().booleanValue());
            } else {
                throw invalidValueError(child);
            }
        }

        return value;
    }

    /**
     * Input is upper-cased before the enum lookup, so a lower-case value matches the constant of
     * the same upper-case name. An unknown name raises IllegalArgumentException, which is wrapped
     * into a parse error for the attribute.
     */
    protected ImagePlacement parsePlacement(final ElementAttribute attribute) throws CezanneThemeParsingException {
        final String placement = checkAttribute(attribute).getValue().toUpperCase();
        try {
            return ImagePlacement.valueOf(placement);
        } catch (IllegalArgumentException e) {
            throw wrapError(attribute, e);
        }
    }
}
