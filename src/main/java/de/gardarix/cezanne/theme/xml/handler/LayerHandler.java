/*
 * Builds one LayerBinding per layer element, pairing the handler's PaintLayer with an
 * ImageBorderRenderer. Attribute parsing and child handling are both delegated to
 * RectElementHandler.INSTANCE, so a layer element accepts what that handler accepts. The one extra
 * step is for the handler named like BORDER: it turns an unset border flag into false. Three
 * shared instances are created in the static block after STRINGS is filled, one each for
 * background, foreground and border.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.ImageBorderRenderer;
import de.gardarix.cezanne.PaintLayer;
import de.gardarix.cezanne.ParseContext;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.LayerBinding;
import de.gardarix.cezanne.theme.xml.ThemeElementParser;

import java.util.List;

public class LayerHandler extends ThemeElementParser<LayerBinding> {

    private final static String[] STRINGS;
    public static final LayerHandler BACKGROUND;
    public static final LayerHandler FOREGROUND;
    public static final LayerHandler BORDER;
    /**
     * The layer stored in every binding this handler builds; it comes from the constructor and is
     * not final.
     */
    protected PaintLayer layer;

    protected LayerHandler(String name, PaintLayer layer) {
        super(name, false, false, true);
        this.layer = layer;
    }

    @Override
    public LayerBinding build(CezanneThemeParserHandler handler, String uri,
            ParseContext context, LayerBinding layer,
            List<ElementAttribute> attributes) throws CezanneThemeParsingException {

        // Null is passed as the existing value, so each build starts a new renderer and ignores
        // the incoming layer argument.
        ImageBorderRenderer imageBorder = RectElementHandler.INSTANCE.build(handler, uri, context, null, attributes);
        // The match is by name, ignoring case, rather than by the layer field, so any handler
        // built with the BORDER name gets this treatment.
        if (this.getName().equalsIgnoreCase(STRINGS[0])) {
            // same name as the BORDER handler
            if (imageBorder.getModel().getBorderFlag() == null) {
                // Only a missing flag is replaced; an explicit true or false set through the
                // attributes is kept.
                imageBorder.getModel().setBorderFlag(Boolean.FALSE);
            }
        }
        // this.layer is the field; the parameter also named layer is not used.
        return new LayerBinding(this.layer, imageBorder);
    }

    @Override
    protected LayerBinding buildChildren(CezanneThemeParserHandler handler,
            String uri, ParseContext context, LayerBinding paint,
            List<Object> elements) throws CezanneThemeParsingException {

        // The cast relies on the binding's paint being the ImageBorderRenderer created in build;
        // children are applied to that renderer and the same binding is returned.
        RectElementHandler.INSTANCE.buildChildren(handler, uri, context, (ImageBorderRenderer) paint.getPaint(), elements);
        return paint;
    }

    static {
        // decodes the handler names
        String[] strings = new String[3];
        String encoded = "";
        int index = 0;
        int next = -1;
        // Each pass builds one entry; next steps from -1 to 0 to 1, filling strings[0], then
        // strings[1], then strings[2] before the labelled break ends the loop.
        b:
        while (true) {
            char[] chars = encoded.toCharArray();
            int l = chars.length;
            int o = 0;
            while (l > o) {
                char c = chars[o];
                // Same scheme as the element handlers: the key is picked by character index modulo
                // 5, with its own five constants.
                chars[o] = (char) (c ^ switch (o % 5) {
                    case 0:
                        yield 0x33;
                    case 1:
                        yield 0x2b;
                    case 2:
                        yield 0x4c;
                    case 3:
                        yield 0x08;
                    default:
                        yield 0x6e;
                });
                o++;
            }
            String r = new String(chars).intern();
            switch (next) {
                case 0:
                    strings[index] = r;
                    index = 2;
                    encoded = "";
                    next = 1;
                    continue b;
                case 1:
                    strings[index] = r;
                    break b;
                default:
                    strings[index] = r;
                    index = 1;
                    encoded = "";
                    next = 0;
            }
        }
        STRINGS = strings;
        // The indices run in reverse of the declaration order: BORDER gets index 0, which is what
        // the name check in build compares against.
        BACKGROUND = new LayerHandler(STRINGS[2], PaintLayer.BACKGROUND);
        FOREGROUND = new LayerHandler(STRINGS[1], PaintLayer.FOREGROUND);
        BORDER = new LayerHandler(STRINGS[0], PaintLayer.BORDER);
    }
}
