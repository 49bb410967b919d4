package de.gardarix.cezanne;

import de.gardarix.cezanne.util.Description;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.cezanne.util.log.PerformanceLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry of styles and the declarations by which they are looked up.
 */
public class StyleRegistry implements Serializable {

    /** The serial version UID. */
    private static final long serialVersionUID = 1L;
    
    /** Logger */
    protected static final Logger log;

    /** Map from style name to map to StyleDeclaration to StyleEntry */
    protected Map<String, Map<StyleDeclaration, StyleEntry>> stylesByName = new HashMap<String, Map<StyleDeclaration, StyleEntry>>();

    /** Map from CezanneStyle to set of StyleEntry */
    protected Map<CezanneStyle, Collection<StyleEntry>> entriesByStyle = new HashMap<CezanneStyle, Collection<StyleEntry>>();

    /** The default style used if no matching style is found. */
    protected CezanneStyle defaultStyle;

    /** Constructor */
    public StyleRegistry() {
    }

    /**
     * Registers a StyleDeclaration associated to the specified CezanneStyle instance.
     */
    public synchronized StyleEntry register(CezanneStyle style, StyleDeclaration declare) {
        StyleEntry entry = new StyleEntry(style, declare);
        String name = (String) declare.getValue(0, 0);
        Map<StyleDeclaration, StyleEntry> entries = stylesByName.get(name);
        if (entries == null) {
            entries = new LinkedHashMap<StyleDeclaration, StyleEntry>();
            stylesByName.put(name, entries);
        }
        StyleEntry previous = entries.put(declare, entry);
        if (previous != null && log.isInfoEnabled(this)) {
            // log the replaced entry
            StringBuffer buf = new StringBuffer();
            buf.append(encodedStrings[9]);
            buf.append(encodedStrings[12]).append(declare);
            buf.append(encodedStrings[10]).append(previous.getStyle());
            buf.append(encodedStrings[11]).append(style);
            buf.append("\n");
            log.info(this, buf.toString());
        }
        if (previous != null) {
            // remove older entry from lookup map by style
            Collection<StyleEntry> styleEntry = entriesByStyle.get(previous.getStyle());
            styleEntry.remove(previous);
        }
        // register new entry in lookup map by style
        Collection<StyleEntry> styleEntry = entriesByStyle.get(style);
        if (styleEntry == null) {
            styleEntry = new HashSet<StyleEntry>();
            entriesByStyle.put(style, styleEntry);
        }
        styleEntry.add(entry);
        return entry;
    }

    /**
     * Convenience method to get a style for a cezanne context by delegating to findStyle(StyleAttributes). 
     */
    public CezanneStyle styleFor(CezanneContext<?> context) {
        CezanneTableModel table = new CezanneTableModel(context);
        return findStyle(table);
    }

    /**
     * Finds a style for the specified attributes. Returns the CezanneStyle of the best scoring
     * StyleDeclaration, or the default style if no declaration scores above zero.
     */
    public synchronized CezanneStyle findStyle(StyleAttributes table) {
        PerformanceLog perf = log.getPerformanceLog(this, encodedStrings[8]);
        float scoreOfBest = 0;
        StyleEntry best = null;
        int numEntries = 0;
        Map<StyleDeclaration, StyleEntry> entries = null;
        float score;
        // try to find style with style name
        String styleName = (String) table.getValue(0, 0);
        entries = stylesByName.get(styleName);
        if (entries != null) {
            for (StyleEntry entry : entries.values()) {
                score = scoreOf(entry, table);
                if (score > 0 && score >= scoreOfBest) {
                    best = entry;
                    if (scoreOfBest == score) {
                        // there are other entries with the same score
                        numEntries += 1;
                    } else {
                        // we found a better score, reset number of entries
                        numEntries = 1;
                        scoreOfBest = score;
                    }
                }
            }
        }
        // also try style names of null, maybe there are styles which accept any name
        entries = stylesByName.get(null);
        if (entries != null) {
            for (StyleEntry entry : entries.values()) {
                score = scoreOf(entry, table);
                if (score > 0 && score >= scoreOfBest) {
                    best = entry;
                    if (scoreOfBest == score) {
                        // there are other entries with the same score
                        numEntries += 1;
                    } else {
                        // we found a better score, reset number of entries
                        numEntries = 1;
                        scoreOfBest = score;
                    }
                }
            }
        }
        // Produce information about conflicting entries
        if (numEntries > 1 && log.isInfoEnabled(this)) {
            List<StyleEntry> entryList = new ArrayList<StyleEntry>();
            Map<StyleDeclaration, StyleEntry> st;
            st = (Map<StyleDeclaration, StyleEntry>) stylesByName.get(styleName);
            if (st != null) {
                // for all style/declarations with name
                for (StyleEntry entry : st.values()) {
                    score = scoreOf(entry, table);
                    if (score == scoreOfBest) {
                        entryList.add(entry);
                    }
                }
            }
            st = (Map<StyleDeclaration, StyleEntry>) stylesByName.get(null);
            if (st != null) {
                // for all style/declarations with null name
                for (StyleEntry entry : st.values()) {
                    score = scoreOf(entry, table);
                    if (score == scoreOfBest) {
                        entryList.add(entry);
                    }
                }
            }
            StringBuffer buf = new StringBuffer();
            buf.append(encodedStrings[2]).append(entryList.size()).append(encodedStrings[1]);
            buf.append(table).append("\n");
            for (StyleEntry entry : entryList) {
                buf.append(encodedStrings[4]).append(entry).append("\n");
            }
            buf.append("\n");
            log.info(this, buf.toString());
        }
        CezanneStyle result;
        if (best != null) {
            result = best.getStyle();
        } else {
            result = getDefaultStyle();
        }
        perf.stop();
        if (log.isDebugEnabled(this)) {
            StringBuffer buf = new StringBuffer();
            buf.append(encodedStrings[7]);
            buf.append(table);
            buf.append("\n");
            if (best == null) {
                buf.append(encodedStrings[3]);
            } else {
                buf.append(encodedStrings[6]).append(best.getStyle().getName());
                buf.append(encodedStrings[5]).append(best.getKey());
            }
            buf.append("\n");
            log.debug(this, buf.toString());
        }
        return result;
    }

    protected float scoreOf(StyleEntry entry, StyleAttributes attributes) {
        StyleDeclaration decl = entry.getKey();
        return decl.score(attributes);
    }

    protected CezanneStyle getDefaultStyle() {
        if (defaultStyle == null) {
            defaultStyle = new CezanneStyle();
            defaultStyle.setFont(new CezanneFont(encodedStrings[0], 0, 12));
        }
        return defaultStyle;
    }

    public List<StyleEntry> allEntries() {
        List<StyleEntry> result = new ArrayList<StyleEntry>();
        for (Map<StyleDeclaration, StyleEntry> entries : stylesByName.values()) {
            result.addAll(entries.values());
        }
        return result;
    }

    public Map<String, Map<StyleDeclaration, StyleEntry>> getStylesByName() {
        return stylesByName;
    }

    public Map<CezanneStyle, Collection<StyleEntry>> getEntriesByStyle() {
        return entriesByStyle;
    }

    //////////////////////////////////////////////////////////////////////////////
    // StyleEntry
    //////////////////////////////////////////////////////////////////////////////

    /**
     * StyleEntry.
     * 
     * A style entry combines a {@link CezanneStyle} with its {@link StyleDeclaration}.
     */
    public static class StyleEntry implements Serializable {

        private static final long serialVersionUID = 1L;
        
        protected CezanneStyle style;

        protected StyleDeclaration key;

        /**
         * Constructor for creating a new style entry with the specified CezanneStyle and StyleDeclaration. 
         */
        public StyleEntry(CezanneStyle style, StyleDeclaration key) {
            this.style = style;
            this.key = key;
        }

        public StyleDeclaration getKey() {
            return key;
        }

        public CezanneStyle getStyle() {
            return style;
        }

        @Override
        public String toString() {
            return toDescription().toString();
        }

        protected Description toDescription() {
            Description result = new Description(this);
            result.add(encodedStrings[1], style != null ? style.getName() : "");
            result.add(encodedStrings[0], key);
            return result;
        }

        private final static String[] encodedStrings;

        static {
            String[] decode = new String[2];
            for (int decode_index = 0; decode_index < decode.length; decode_index++) {
                char[] value = "".toCharArray();
                int decode_i = 0;
                // every character is xor-ed with a five-character key
                while (decode_i < value.length) {
                    char decode_c = value[decode_i];
                    switch (decode_i % 5) {
                        case 0:
                            decode_c ^= 'Y';
                            break;
                        case 1:
                            decode_c ^= ';';
                            break;
                        case 2:
                            decode_c ^= 'T';
                            break;
                        case 3:
                            decode_c ^= 'T';
                            break;
                        default:
                            decode_c ^= '|';
                    }
                    value[decode_i++] = decode_c;
                }
                decode[decode_index] = (new String(value)).intern();
            }
            encodedStrings = decode;
        }
    }

    
    private final static String[] encodedStrings;
    static {
        String[] decode = new String[13];
        for (int decode_index = 0; decode_index < decode.length; decode_index++) {
            char[] value = "".toCharArray();
            int decode_i = 0;
            // every character is xor-ed with a five-character key
            while (decode_i < value.length) {
                char decode_c = value[decode_i];
                switch (decode_i % 5) {
                    case 0:
                        decode_c ^= 'n';
                        break;
                    case 1:
                        decode_c ^= 'u';
                        break;
                    case 2:
                        decode_c ^= '\035';
                        break;
                    case 3:
                        decode_c ^= '\016';
                        break;
                    default:
                        decode_c ^= 'J';
                }
                value[decode_i++] = decode_c;
            }
            decode[decode_index] = (new String(value)).intern();
        }
        encodedStrings = decode;
        log = Logger.getLogger(StyleRegistry.class);
    }
}
