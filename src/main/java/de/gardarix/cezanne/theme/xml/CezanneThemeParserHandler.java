/*
 * Turns a theme XML document, delivered as SAX events, into values stored in the theme's mapping.
 * On each start tag it picks a ThemeElementParser by the lowercased tag name, falling back to
 * defaultHandler. It strips three attributes that name ParseContext keys, then either reuses an
 * existing value or builds one from the remaining attributes, and records the result on
 * valueStack. On the matching end tag the values gathered inside the element go to parseChildren,
 * the result is stored under the element's key, and StyleBinding callbacks registered for that key
 * run. While a ContentHandler sits on handlerStack it receives the element and text events
 * instead, and setServices must run before parsing because the data accessors read themeSource.
 */
package de.gardarix.cezanne.theme.xml;

import de.gardarix.cezanne.CezanneBindingRegistry;
import de.gardarix.cezanne.DependencyResolver;
import de.gardarix.cezanne.ParseContext;
import de.gardarix.cezanne.StyleRegistry;
import de.gardarix.cezanne.service.ThemeParserService;
import de.gardarix.cezanne.theme.CezanneTheme;
import de.gardarix.cezanne.theme.CezanneThemeLocator;
import de.gardarix.cezanne.theme.xml.handler.AlignElementHandler;
import de.gardarix.cezanne.theme.xml.handler.AttributeValueHandler;
import de.gardarix.cezanne.theme.xml.handler.BackgroundElementHandler;
import de.gardarix.cezanne.theme.xml.handler.BorderElementHandler;
import de.gardarix.cezanne.theme.xml.handler.CollectionElementHandler;
import de.gardarix.cezanne.theme.xml.handler.ColorElementHandler;
import de.gardarix.cezanne.theme.xml.handler.ConditionHandler;
import de.gardarix.cezanne.theme.xml.handler.ContainerElementHandler;
import de.gardarix.cezanne.theme.xml.handler.DatabaseHandler;
import de.gardarix.cezanne.theme.xml.handler.DefaultElementHandler;
import de.gardarix.cezanne.theme.xml.handler.DimensionHandler;
import de.gardarix.cezanne.theme.xml.handler.ElementHandler;
import de.gardarix.cezanne.theme.xml.handler.EmptyElementHandler;
import de.gardarix.cezanne.theme.xml.handler.EnableElementHandler;
import de.gardarix.cezanne.theme.xml.handler.FallbackHandler;
import de.gardarix.cezanne.theme.xml.handler.FillElementHandler;
import de.gardarix.cezanne.theme.xml.handler.FontElementHandler;
import de.gardarix.cezanne.theme.xml.handler.FontElementHandler2;
import de.gardarix.cezanne.theme.xml.handler.ImageElementHandler;
import de.gardarix.cezanne.theme.xml.handler.IncludeElementHandler;
import de.gardarix.cezanne.theme.xml.handler.InsetsElementHandler;
import de.gardarix.cezanne.theme.xml.handler.LayerHandler;
import de.gardarix.cezanne.theme.xml.handler.ListenerElementHandler;
import de.gardarix.cezanne.theme.xml.handler.OffsetElementHandler;
import de.gardarix.cezanne.theme.xml.handler.PaintCollectionHandler;
import de.gardarix.cezanne.theme.xml.handler.PaintLayerHandler;
import de.gardarix.cezanne.theme.xml.handler.PaintListHandler;
import de.gardarix.cezanne.theme.xml.handler.PaintValueParser;
import de.gardarix.cezanne.theme.xml.handler.PairHandler;
import de.gardarix.cezanne.theme.xml.handler.PassthroughHandler;
import de.gardarix.cezanne.theme.xml.handler.PositionHandler;
import de.gardarix.cezanne.theme.xml.handler.RectElementHandler;
import de.gardarix.cezanne.theme.xml.handler.RegisteringElementHandler;
import de.gardarix.cezanne.theme.xml.handler.ResourceHandler;
import de.gardarix.cezanne.theme.xml.handler.StyleElementHandler;
import de.gardarix.cezanne.theme.xml.handler.StyleRuleHandler;
import de.gardarix.cezanne.theme.xml.handler.UnsupportedElementHandler;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.ElementMapping;
import de.gardarix.util.integrated.PrivateAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for XML theme files.
 */
@PrivateAPI
public class CezanneThemeParserHandler extends DefaultHandler implements ThemeParserService<CezanneThemeParserHandler> {

    /**
     * Set by setServices and handed out unchanged by getServices.
     */
    protected AbstractThemeLoader listener;
    /**
     * Supplies the value mapping, properties, styles and locator; it is null until setServices, so
     * any element that touches the data map fails before then.
     */
    protected CezanneTheme themeSource;
    /**
     * Keyed by lowercased parser name, so tag matching ignores case; a later addHandler with the
     * same name replaces the earlier entry.
     */
    protected Map<String, ThemeElementParser<?>> handlersByTag;
    /**
     * Used for any tag with no entry in handlersByTag; because the constructor sets it, the null
     * checks on it only matter if a subclass clears it.
     */
    protected ThemeElementParser<?> defaultHandler;
    protected ElementStack valueStack;
    protected Locator locator;
    /**
     * Keys read through lookupValue and not yet released; endElement refuses to replace the stored
     * value of a key still in this set.
     */
    protected Set<ParseContext> referencedKeys;
    /**
     * Collects character data across possibly split characters() calls until the next start or end
     * tag flushes it.
     */
    protected StringBuffer textBuffer;

    /**
     * Merged view of contextStack, replaced by a fresh scope on every push and pop; with an empty
     * stack it is an empty scope.
     */
    protected ResourceScope rootContext;
    protected List<ResourceScope> contextStack;
    /**
     * The last entry receives startElement, endElement and characters instead of this object;
     * setDocumentLocator is not forwarded.
     */
    protected List<ContentHandler> handlerStack;

    /**
     * Bindings per style key, run each time an element carrying that key ends.
     */
    protected Map<ParseContext, List<StyleBinding>> pendingCallbacks;


    /**
     * Registers every parser in the listed order, so if two report the same name, the one listed
     * later wins.
     */
    public CezanneThemeParserHandler() {
        valueStack = new ElementStack();
        referencedKeys = new HashSet<ParseContext>();
        textBuffer = new StringBuffer();
        defaultHandler = new DefaultElementHandler();
        handlersByTag = new HashMap<String, ThemeElementParser<?>>();
        rootContext = new ResourceScope(null, null, null);
        contextStack = new ArrayList<ResourceScope>();
        handlerStack = new ArrayList<ContentHandler>();
        pendingCallbacks = new HashMap<ParseContext, List<StyleBinding>>();

        addHandler(ResourceHandler.INSTANCE);
        addHandler(FillElementHandler.INSTANCE);
        addHandler(EnableElementHandler.INSTANCE);
        addHandler(ColorElementHandler.INSTANCE);
        addHandler(PaintLayerHandler.BACKGROUND);
        addHandler(PaintLayerHandler.FOREGROUND);
        addHandler(PaintLayerHandler.BORDER);
        addHandler(PaintCollectionHandler.INSTANCE);
        addHandler(RectElementHandler.INSTANCE);
        addHandler(ImageElementHandler.INSTANCE);
        addHandler(LayerHandler.BACKGROUND);
        addHandler(LayerHandler.FOREGROUND);
        addHandler(LayerHandler.BORDER);
        addHandler(AlignElementHandler.INSTANCE);
        addHandler(RegisteringElementHandler.INSTANCE);
        addHandler(FontElementHandler2.INSTANCE);
        addHandler(UnsupportedElementHandler.INSTANCE);
        addHandler(StyleRuleHandler.INSTANCE);
        addHandler(CollectionElementHandler.INSTANCE);
        addHandler(PairHandler.INSTANCE);
        addHandler(InsetsElementHandler.INSTANCE);
        addHandler(OffsetElementHandler.INSTANCE);
        addHandler(AttributeValueHandler.INSTANCE);
        addHandler(BackgroundElementHandler.INSTANCE);
        addHandler(BorderElementHandler.INSTANCE);
        addHandler(PaintValueParser.INSTANCE);
        addHandler(PaintListHandler.INSTANCE);
        addHandler(IncludeElementHandler.INSTANCE);
        addHandler(PassthroughHandler.INSTANCE);
        addHandler(PositionHandler.INSTANCE);
        addHandler(FontElementHandler.INSTANCE);
        addHandler(DimensionHandler.INSTANCE);
        addHandler(ConditionHandler.INSTANCE);
        addHandler(ContainerElementHandler.INSTANCE);
        addHandler(FallbackHandler.INSTANCE);
        addHandler(ElementHandler.EMPTY);
        addHandler(ListenerElementHandler.INSTANCE);
        addHandler(DatabaseHandler.INSTANCE);
        addHandler(EmptyElementHandler.INSTANCE);
        addHandler(StyleElementHandler.INSTANCE);
    }


    /**
     * Pushes must be balanced with popHandler calls, or later events keep going to the stale
     * delegate.
     */
    public void pushHandler(ContentHandler handler) {
        handlerStack.add(handler);
    }


    public ContentHandler popHandler() {
        // On an empty stack this calls remove(-1), which throws IndexOutOfBoundsException.
        return handlerStack.remove(handlerStack.size() - 1);
    }


    protected ContentHandler currentHandler() {
        // Falls back to this object when no delegate is active, which is how the event methods
        // detect delegation.
        return handlerStack.isEmpty() ? this : handlerStack.get(handlerStack.size() - 1);
    }


    public ResourceScope getRootContext() {
        return rootContext;
    }


    public void pushContext(ResourceScope context) {
        // The merged root scope is rebuilt after every change, so lookups in the next startElement
        // see the new scope.
        contextStack.add(context);
        rebuildRootContext();
    }


    public void popContext(ResourceScope context) {
        // Only the most recently pushed scope may be popped; any other argument throws
        // IllegalArgumentException, and an empty stack throws IndexOutOfBoundsException.
        if (contextStack.remove(contextStack.size() - 1) != context)
            throw new IllegalArgumentException(stringTable[12]);
        rebuildRootContext();
    }


    protected void rebuildRootContext() {
        // Merges scopes in push order starting from an empty scope; each push or pop costs time
        // linear in the stack depth.
        rootContext = new ResourceScope(null, null, null);
        for (int i = 0; i < contextStack.size(); i++) {
            rootContext.merge(contextStack.get(i));
        }
    }


    @Override
    public int getPriority() {
        return 2000;
    }


    @Override
    public CezanneThemeParserHandler createInstance() {
        return new CezanneThemeParserHandler();
    }


    @Override
    public boolean isReusable() {
        return true;
    }


    /**
     * Must be called before parsing starts, since getSettings, getResources, getThemeLocator and
     * the data map all dereference themeSource.
     */
    public void setServices(AbstractThemeLoader loader, CezanneTheme themeSource) {
        this.listener = loader;
        this.themeSource = themeSource;
    }


    @PrivateAPI
    protected void addHandler(ThemeElementParser<?> handler) {
        // The name is lowercased here, and startElement and endElement lowercase the tag the same
        // way.
        handlersByTag.put(handler.getName().toLowerCase(), handler);
    }


    public Locator getLocator() {
        return locator;
    }


    @Override
    public void setDocumentLocator(Locator locator) {
        // Kept only for this object; delegates on handlerStack do not receive the locator.
        this.locator = locator;
    }


    public ElementStack getValueStack() {
        return valueStack;
    }


    public Map<String, Object> getSettings() {
        return themeSource.getProperties();
    }


    public AbstractThemeLoader getServices() {
        return listener;
    }


    public StyleRegistry getResources() {
        return themeSource.getStyles();
    }


    public CezanneThemeLocator getThemeLocator() {
        return themeSource.getThemeLocator();
    }


    protected ElementMapping<Object> getDataMap() {
        return themeSource.getMapping();
    }


    public CezanneTheme getTheme() {
        return themeSource;
    }


    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        // While a delegate is active, the event bypasses text flushing, parser lookup and the
        // value stack entirely.
        ContentHandler handler = currentHandler();
        if (handler != this) {
            handler.startElement(uri, localName, name, attributes);
            return;
        }

        // Flushing first records text written before this tag as a sibling value in the enclosing
        // element, not inside the new one.
        flushText();

        ThemeElementParser<?> handler2 = handlersByTag.get(name.toLowerCase());
        if (handler2 == null)
            handler2 = defaultHandler;

        if (handler2 == null)
            throw new CezanneThemeParsingException(stringTable[2] + name + stringTable[7]);

        List<ElementAttribute> attList = new ArrayList<ElementAttribute>();
        ParseContext from = null;
        ParseContext whole = null;
        ParseContext to = null;
        // Attributes are walked from last to first, so attList ends up in reverse document order;
        // the three key attributes are resolved through rootContext and never reach the parser.
        for (int i = attributes.getLength() - 1; i >= 0; i--) {
            String attName = attributes.getQName(i);
            String attValue = attributes.getValue(i);

            if (stringTable[8].equalsIgnoreCase(attName))
                from = rootContext.lookupDatabase(attValue);
            else if (stringTable[6].equalsIgnoreCase(attName))
                whole = rootContext.lookupDatabase(attValue);
            else if (stringTable[0].equalsIgnoreCase(attName))
                to = rootContext.lookupDatabase(attValue);
            else
                attList.add(new ElementAttribute(attName, attValue));
        }

        // The reuse key (whole) and the initial-value key (to) are mutually exclusive on one
        // element.
        if (whole != null && to != null)
            throw new CezanneThemeParsingException(stringTable[4] + name + stringTable[3]);


        // Reuse branch: the stored value under whole goes to parseDefault, and no ordinary
        // attributes may appear alongside it.
        if (whole != null) {
            if (attList.size() > 0)
                throw new CezanneThemeParsingException(stringTable[4] + name + stringTable[1] + whole + stringTable[5]);

            Object value = invokeHandler(handler2, name, from, lookupValue(whole, Object.class));
            // bindValue throws if from is already defined, so a key can be introduced only once
            // this way.
            if (from != null)
                bindValue(from, value);

            // Parsers that allow empty push nothing here, and endElement skips popping for them,
            // so both methods must resolve the same parser for a tag.
            if (!handler2.allowsEmpty())
                valueStack.push(new ParsedValue(from, value, true));
        }
        else {
            // Build branch: a value looked up under to becomes the starting value the parser may
            // modify; that lookup also adds to to referencedKeys.
            Object value = null;
            if (to != null)
                value = lookupValue(to, Object.class);

            value = invokeHandlerWithAttributes(handler2, name, from, value, attList);

            // The freshly bound key is released from referencedKeys, so its own element may still
            // replace the value when it ends.
            if (from != null) {
                bindValue(from, value);
                referencedKeys.remove(from);
            }

            if (!handler2.allowsEmpty())
                valueStack.push(new ParsedValue(from, value));
        }
    }


    @SuppressWarnings("unchecked")
    protected <T> T invokeHandlerWithAttributes(ThemeElementParser<T> parser, String name, ParseContext key, Object value, List<ElementAttribute> attributes) throws CezanneThemeParsingException {
        // The unchecked cast does not test the value against T, so a mismatch shows up as a
        // ClassCastException inside the parser rather than here.
        return parser.parse(this, name, key, CezanneUtil.defaultIfNull((T)value, null), attributes);
    }


    @SuppressWarnings("unchecked")
    protected <T> T invokeHandler(ThemeElementParser<T> parser, String name, ParseContext from, Object to) throws CezanneThemeParsingException {
        return parser.parseDefault(this, name, from, CezanneUtil.defaultIfNull((T)to, null));
    }


    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        // Delegated end tags are forwarded without touching the value stack, matching the
        // delegated start tag.
        ContentHandler handler = currentHandler();
        if (handler != this) {
            handler.endElement(uri, localName, name);
            return;
        }

        flushText();

        ThemeElementParser<?> handler2 = handlersByTag.get(name.toLowerCase());
        if (handler2 == null)
            handler2 = defaultHandler;

        if (handler2 == null)
            throw new CezanneThemeParsingException(stringTable[2] + name + stringTable[7]);

        // Empty-allowing parsers complete with no key, no value and an empty child list, because
        // completeElement turns null children into an empty list.
        if (handler2.allowsEmpty()) {
            completeElement(handler2, name, null, null, null);
            return;
        }

        // As used here, popFrame yields the values recorded since this element's own entry, and
        // peek then yields that entry.
        List<ParsedValue> children = valueStack.popFrame();
        ParsedValue v = valueStack.peek();

        // Reused values are final: children raise an error, and neither the map nor the callbacks
        // are touched.
        if (v.isFlagged()) {
            if (children.size() > 0) {
                throw new CezanneThemeParsingException(stringTable[4] + name + stringTable[14]);
            }
            return;
        }

        Object parsed = completeElement(handler2, name, v.getDatabase(), v.getValue(), children);
        ParseContext to = v.getDatabase();
        // Replacement is detected by identity; if parseChildren returns the same object, the map
        // is left as is.
        if (parsed != v.getValue()) {
            if (to != null) {
                // Example: a parent binds key k, which releases it in startElement; a child then
                // names k as its to key, and lookupValue adds k back; if the parent now returns a
                // new object, this throws.
                if (referencedKeys.contains(to))
                    throw new CezanneThemeParsingException(stringTable[4] + name + stringTable[15] + to + stringTable[13]);
                // putValue overwrites without the duplicate check, since the key was already bound
                // when the element started.
                putValue(to, parsed);
            }
            // Updating the entry lets the enclosing element receive the completed value among its
            // children.
            valueStack.peek().setValue(parsed);
        }
        if (to != null)
            referencedKeys.remove(to);

        // Callbacks run whether or not the value changed, newest registration first, and they stay
        // registered for later elements with the same key.
        if (to != null) {
            List<StyleBinding> callbacks = pendingCallbacks.get(to);
            if (callbacks != null)
                for (StyleBinding bind : callbacks)
                    bind.bindEntries(this);
        }
    }


    @SuppressWarnings("unchecked")
    protected <T> T completeElement(ThemeElementParser<T> handler, String name, ParseContext to, Object v, List<ParsedValue> children) throws CezanneThemeParsingException {
        // Child values keep the order in which they were recorded, with text and element results
        // mixed.
        List<Object> childValues = Collections.emptyList();
        if (children != null) {
            childValues = new ArrayList<Object>(children.size());
            for (int i = 0; i < children.size(); i++)
                childValues.add(children.get(i).getValue());
        }
        return handler.parseChildren(this, name, to, CezanneUtil.defaultIfNull((T)v, null), childValues);
    }


    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        ContentHandler handler = currentHandler();
        if (handler != this) {
            handler.characters(ch, start, length);
            return;
        }

        // SAX may split one text run across several calls, so text is only joined here and
        // interpreted at the next tag.
        textBuffer.append(ch, start, length);
    }


    /**
     * Text is trimmed and whitespace-only runs are dropped, so indentation between tags produces
     * no values.
     */
    protected void flushText() throws SAXException {
        if (textBuffer.length() == 0)
            return;

        String t = textBuffer.toString().trim();
        textBuffer.setLength(0);
        if (t.length() > 0)
            valueStack.add(new ParsedValue(null, t));
    }


    @SuppressWarnings("unchecked")
    protected <T> T castValue(Object obj, Class<T> cls) throws CezanneThemeParsingException {
        // Called only after a null check in lookupValue, so obj.getClass() in the message is
        // reached with a non-null value.
        if (!cls.isInstance(obj))
            throw new CezanneThemeParsingException(stringTable[9] + cls + stringTable[10] + obj.getClass() + stringTable[7]);
        return (T) obj;
    }


    public <T> T lookupValue(ParseContext name, Class<T> cls) throws CezanneThemeParsingException {
        // A key mapped to null counts as missing and throws.
        Object value = getDataMap().get(name);

        if (value == null)
            throw new CezanneThemeParsingException(stringTable[11] + name + stringTable[7]);

        // The key is marked referenced before the type check, so it stays marked even if the cast
        // then fails.
        referencedKeys.add(name);

        return castValue(value, cls);
    }


    public void bindValue(ParseContext at, Object value) throws CezanneThemeParsingException {
        // A null key is ignored, which lets startElement pass an absent from key without checking
        // it.
        if (at == null)
            return;
        if (getDataMap().contains(at))
            throw new CezanneThemeParsingException(stringTable[16] + at + stringTable[17]);
        getDataMap().put(at, value);
    }


    protected void putValue(ParseContext at, Object value) {
        // Unlike bindValue, this overwrites an existing entry without complaint.
        getDataMap().put(at, value);
    }


    public void registerCallback(StyleBinding key) {
        // Bindings are grouped by their style key, and a new list is created on the first
        // registration for a key.
        List<StyleBinding> list = pendingCallbacks.get(key.getStyle());
        if (list == null) {
            list = new LinkedList<StyleBinding>();
            pendingCallbacks.put(key.getStyle(), list);
        }
        // Inserting at the head makes endElement run the most recently registered binding first.
        list.add(0, key);
    }


    /**
     * Creates a binding registry for the current theme locator.
     *
     * @return a new registry
     */
    public CezanneBindingRegistry newThemeTree() {
        return new CezanneBindingRegistry(getThemeLocator());
    }


    /**
     * Creates a dependency resolver over the given values.
     *
     * @param i     the values to resolve
     * @return      a new resolver for the current theme locator
     */
    public DependencyResolver newValueIterator(Iterator<Object> i) {
        return new DependencyResolver(getThemeLocator(), i);
    }


	/**
	 * Holds the exception message fragments and the three special attribute names compared in
	 * startElement; it is filled once when the class loads.
	 */
	private static final String[] stringTable;

	// Decodes the XOR-encoded message table
	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", ""
		};
		// The table size is fixed and must cover every index used above; index 17 is the highest
		// referenced.
		String[] table = new String[18];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int i = 0;
			while (i < chars.length) {
				int key;
				// The key cycles with the character position modulo 5, so the same five values
				// repeat along each string.
				switch (i % 5) {
				case 0:		key = 62;	break;
				case 1:		key = 11;	break;
				case 2:		key = 86;	break;
				case 3:		key = 113;	break;
				default:	key = 74;	break;
				}
				chars[i] = (char) (chars[i] ^ key);
				i++;
			}
			// Interning makes equal entries share one instance.
			table[index] = new String(chars).intern();
		}
		stringTable = table;
	}
}
