/*
 * Binds one paint layer to the painter described by an element's children. Three shared instances
 * map three decoded tag names to the BACKGROUND, FOREGROUND and BORDER layers. build rejects every
 * attribute and returns a LayerBinding whose painter is still unset. buildChildren then sets that
 * painter: null for no children, the child itself for one, and a CompositePainter wrapping them
 * for several.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.CompositePainter;
import de.gardarix.cezanne.Drawable;
import de.gardarix.cezanne.PaintLayer;
import de.gardarix.cezanne.ParseContext;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.LayerBinding;
import de.gardarix.cezanne.theme.xml.ThemeElementParser;

import java.util.List;

public class PaintLayerHandler extends ThemeElementParser<LayerBinding> {

    /**
     * Index order differs from the constant order below: index 0 goes to BORDER, 1 to BACKGROUND
     * and 2 to FOREGROUND.
     */
    private static final String[] attrNames = { decode(""), decode(""), decode("") };
    
    public static final PaintLayerHandler BACKGROUND = new PaintLayerHandler(attrNames[1], PaintLayer.BACKGROUND);
    public static final PaintLayerHandler FOREGROUND = new PaintLayerHandler(attrNames[2], PaintLayer.FOREGROUND);
    public static final PaintLayerHandler BORDER = new PaintLayerHandler(attrNames[0], PaintLayer.BORDER);

    /**
     * Set by the constructor and copied into every binding that build creates.
     */
    protected PaintLayer layer;

    /**
     * Creates a PaintLayerHandler instance bound to a specific {@link PaintLayer}.
     *
     * @param tagName element tag name
     * @param layer the corresponding paint layer
     */
    public PaintLayerHandler(String tagName, PaintLayer layer) {
        super(tagName, false, false, true);

        this.layer = layer;
    }

    @Override
    public LayerBinding build(CezanneThemeParserHandler handler, String namespace,
            ParseContext context, LayerBinding value, List<ElementAttribute> attributes) throws CezanneThemeParsingException {

        // The loop throws on its first pass, so the element must carry no attributes at all.
        for (ElementAttribute attribute : attributes) {
            throw unknownAttributeError(attribute);
        }

        // The painter starts out null and is filled in by buildChildren once the children are
        // parsed.
        return new LayerBinding(layer, null);
    }

    @Override
    protected LayerBinding buildChildren(CezanneThemeParserHandler handler, String namespace,
            ParseContext context, LayerBinding value, List<Object> children)
            throws CezanneThemeParsingException {

        Drawable paint = null;

        // With zero children the layer gets a null painter, and that null is still set explicitly
        // below.
        if (children.size() == 0) {
            paint = null;

        } else if (children.size() != 1) {
            // With two or more children, for example three drawables, they become one composite
            // holding all three in list order; any non-Drawable child aborts the element.
            CompositePainter composite = new CompositePainter();

            for (Object obj : children) {
                if (obj instanceof Drawable) {
                    composite.add((Drawable)obj);
                } else {
                    throw invalidValueError(obj);
                }
            }

            paint = composite;

        } else {
            // A single child is used directly as the layer's painter
            Object obj = children.get(0);
            if (obj instanceof Drawable) {
                paint = (Drawable)obj;
            } else {
                throw invalidValueError(obj);
            }
        }

        // Mutates the incoming binding in place, so the same object is returned rather than a new
        // one.
        value.setPaint(paint);

        return value;
    }

    // Decodes an encrypted string literal: each char is XORed with a repeating five-value key
    private static String decode(String encoded) {
        // toCharArray works on a copy, so the argument is untouched, and interning makes equal
        // results share one String instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 94;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 103;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
