/*
 * Splits a dotted component path such as "Table.cellRenderer" into parts, each with an optional
 * bracketed suffix, and lets callers walk those parts with a movable index. It also carries style
 * selectors (region name, variant, sub-state, theme name, pseudo-state) and a region state, which
 * getContext combines into a lazily built CezanneContext. Every setter that changes a selector or
 * the region state disposes of the cached context, so the next getContext call rebuilds it. child
 * derives a longer path that copies the index and selectors but builds its own context, and
 * release drops references and disposes of the context.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.Description;

import java.util.ArrayList;
import java.util.List;

/**
 * The style context for components.  This is one instance per
 * component.  The ComponentPath keeps a CezanneContext in there,
 * which is a cache and managed by the ComponentPath.
 *
 * You can use the ComponentPath to traverse anything with a String
 * name made of parts separated by ".", e.g. "Table.cellRenderer".
 */
public class ComponentPath {
    // ----------------------------------------------------------------------------------------------------
    // Protected fields
    // -----------------------------------------------------------------------------------------------------

    protected final static String[] emptyArray = new String[] {};
    protected final static String[] singleEmptyArray = new String[] { "" };

    // the LAF bound to this path
    protected CezanneLookAndFeel lookAndFeel;

    // path is the category name of the component, with possible attachments, e.g. "Table.cellRenderer"
    protected String path;

    // parts is the path split by "."
    protected String[] parts;

    // the bracketed suffix of every part, or null if the part has none
    protected String[] suffixes;

    // cached context, created on demand and dropped by invalidate()
    protected CezanneContext<?> context;

    // when traversing the path, this index points at the current element
    protected int index;

    // the bit(s) to be applied to the context's region state
    protected int regionState;

    // the region name to be used rather than the first component of the path
    protected String regionName;

    // a variant that will be used to derive the style
    protected String variant;

    /**
     * Sub-state selector, passed in slot 2 of the StyleDeclaration built by getContext and copied
     * by child.
     */
    protected String subState;

    /**
     * Theme name selector, passed in slot 3 of the StyleDeclaration and copied by child.
     */
    protected String themeName;

    /**
     * Pseudo-state selector, written by setStyleName and passed in slot 5 of the StyleDeclaration.
     */
    protected String pseudoState;

    // key used by decode(), the strings below are stored XOR-encoded
    private final static int[] decodeKey = { 66, 52, 19, 110, 96 };

    /**
     * Seven labels used by describe, each built through decode when the class loads; describe
     * picks them by index.
     */
    private final static String[] descriptionKeys = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };

    /**
     * XORs each character with decodeKey, cycling through its five entries by position, and
     * interns the result so equal labels share one instance.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();

        for (int n = 0; n < chars.length; n++) {
            chars[n] = (char) (chars[n] ^ decodeKey[n % 5]);
        }

        return new String(chars).intern();
    }

    // ----------------------------------------------------------------------------------------------------
    // Construction
    // ----------------------------------------------------------------------------------------------------

    public ComponentPath(CezanneLookAndFeel lookAndFeel, String path) {
        // The flag is read once here; when it is false, the loop below splits the path on every
        // '.' and then each part is split into name and suffix.
        boolean b = ReflectiveBinding.enabled;
        this.lookAndFeel = lookAndFeel;
        this.path = path;
        this.regionState = 0;

        // A null path gives empty part and suffix arrays, so partAt and suffixAt return null for
        // any index.
        if (this.path == null) {
            this.parts = emptyArray;
            this.suffixes = emptyArray;

            if (!b) {
                return;
            }
        }

        List<String> list = new ArrayList<String>();
        int i = 0;
        int j = path.length();

        // Using <= keeps a trailing dot from being lost: for "a." the first pass adds "a" and
        // moves i to 2, and the second pass finds no dot and adds an empty last part.
        while (i <= j) {
            int end = path.indexOf('.', i);

            if (b) {
                break;
            }

            // With no further dot the rest of the string is the final part, e.g. "cellRenderer"
            // for "Table.cellRenderer".
            if (end == -1) {
                list.add(path.substring(i));

                if (!b) {
                    break;
                }
            }

            list.add(path.substring(i, end));
            i = end + 1;

            if (b) {
                break;
            }
        }

        // parts is overwritten in place below, so after construction it holds names without their
        // bracketed suffixes.
        this.parts = (String[])list.toArray(new String[list.size()]);
        this.suffixes = new String[parts.length];

        for (int n = 0; n < parts.length; n++) {
            String rslt[] = splitSuffix(parts[n]);
            parts[n] = rslt[0];
            suffixes[n] = rslt[1];

            if (b) {
                break;
            }
        }
    }

    /**
     * Takes the text between the last '[' and the final character as the suffix, so "row[3]" gives
     * { "row", "3" }; without a '[' the id comes back whole with a null suffix.
     */
    public static String[] splitSuffix(String id) {
        String[] result;
        String suffix = null;

        if (id.endsWith("")) {
            int firstIndex = id.lastIndexOf('[');

            if (firstIndex != -1) {
                suffix = id.substring(firstIndex + 1, id.length() - 1);
                id = id.substring(0, firstIndex);
            }
        }

        result = new String[] { id, suffix };
        return result;
    }

    public CezanneLookAndFeel getLookAndFeel() {
        return lookAndFeel;
    }

    // ----------------------------------------------------------------------------------------------------
    // Path querying and traversal
    // ----------------------------------------------------------------------------------------------------

    public String getPath() {
        return path;
    }

    /**
     * Bounds-checked lookup: any index outside the parts yields null instead of an exception.
     */
    protected String partAt(int index) {
        String result;

        if (index < 0 || index >= parts.length) {
            return null;
        }

        result = parts[index];
        return result;
    }

    protected String suffixAt(int index) {
        String result;

        if (index < 0 || index >= suffixes.length) {
            return null;
        }

        result = suffixes[index];
        return result;
    }

    /**
     * The index stops at parts.length, one past the last part, where current returns null;
     * repeated calls leave it there.
     */
    public void advance() {
        if (index >= parts.length) {
            return;
        }

        index++;
    }

    public String current() {
        String result = partAt(index);
        return result;
    }

    public String currentSuffix() {
        String result = suffixAt(index);
        return result;
    }

    /**
     * Returns null while the index is still at the first part.
     */
    public String previous() {
        String result = partAt(index - 1);
        return result;
    }

    // ----------------------------------------------------------------------------------------------------
    // Style querying and caching
    // ----------------------------------------------------------------------------------------------------

    public ComponentPath child(String identifier) {
        ComponentPath result;
        ComponentPath c;

        // A null path makes the identifier the whole child path, without a leading dot.
        if (path == null) {
            c = new ComponentPath(lookAndFeel, identifier);

            if (!ReflectiveBinding.enabled) {
                result = c;
                result.index = index;
                result.regionState = regionState;
                result.regionName = regionName;
                result.variant = variant;
                result.subState = subState;
                result.themeName = themeName;
                result.pseudoState = pseudoState;
                return result;
            }
        }

        // The child copies the index and all selectors but not the cached context, so it resolves
        // its own style.
        c = new ComponentPath(lookAndFeel, path + '.' + identifier);
        result = c;
        result.index = index;
        result.regionState = regionState;
        result.regionName = regionName;
        result.variant = variant;
        result.subState = subState;
        result.themeName = themeName;
        result.pseudoState = pseudoState;
        return result;
    }

    public int getRegionState() {
        return regionState;
    }

    /**
     * Setting the same value again keeps the cached context; only a change disposes of it.
     */
    public void setRegionState(int n) {
        int old = this.regionState;

        if (n == old) {
            return;
        }

        this.regionState = n;
        invalidate();
    }

    public CezanneContext<?> getContext() {
        CezanneContext<?> result;

        // Reuses the cached context until a setter or release disposes of it.
        if (context != null) {
            result = context;
            return result;
        }

        // An explicit region name takes precedence over the first part of the path.
        String name = regionName != null ? regionName : partAt(0);

        CezanneRegion region = lookAndFeel.getRegionRegistry().getRegion(name);

        // An unregistered region yields null here, because the cache is known to be empty at this
        // point.
        if (region == null) {
            result = context;
            return result;
        }

        // Builds a seven-slot selector; slots 4 and 6 are always null and slot 0 is the resolved
        // region name.
        CezanneStyle style = lookAndFeel.getTheme().getStyles().findStyle(new StyleDeclaration(new String[] {
            name, // 0
            variant, // 1
            subState, // 2
            themeName, // 3
            null, // 4
            pseudoState, // 5
            null,// 6
        }));

        // The new context is cached before the style and region state are applied to it.
        context = CezanneUtil.createContextForRegion(lookAndFeel, region);
        context.setStyle(style);
        context.setRegionState(regionState);
        result = context;
        return result;
    }

    // ----------------------------------------------------------------------------------------------------
    // Lifecycle and caching
    // ----------------------------------------------------------------------------------------------------

    public void setRegionName(String s) {
        this.regionName = s;
        invalidate();
    }

    public void setVariant(String s) {
        this.variant = s;
        invalidate();
    }

    /**
     * The argument must be non-null because equals is called on it; an unchanged value keeps the
     * cache.
     */
    public void setStyleName(String s) {
        if (s.equals(pseudoState)) {
            return;
        }

        this.pseudoState = s;
        invalidate();
    }

    /**
     * Disposes of the context before dropping the reference, so a rebuilt one never coexists with
     * the old one.
     */
    protected void invalidate() {
        if (context != null) {
            context.dispose();
            context = null;
        }
    }

    /**
     * Nulls the references and disposes of any cached context through invalidate.
     */
    public void release() {
        this.lookAndFeel = null;
        this.path = null;
        this.parts = null;
        this.suffixes = null;
        this.regionName = null;
        this.variant = null;
        this.themeName = null;
        invalidate();
    }

    // ----------------------------------------------------------------------------------------------------
    // Formatting
    // ----------------------------------------------------------------------------------------------------

    protected Description describe() {
        // Lists path, index, region state, region name, variant, sub-state and theme name, each
        // under its label from descriptionKeys.
        Description desc = new Description(this);
        desc.add(descriptionKeys[5], path);
        desc.add(descriptionKeys[6], index);
        desc.add(descriptionKeys[3], regionState);
        desc.add(descriptionKeys[2], regionName);
        desc.add(descriptionKeys[4], variant);
        desc.add(descriptionKeys[1], subState);
        desc.add(descriptionKeys[0], themeName);
        return desc;
    }

    @Override
    public String toString() {
        return describe().toString();
    }
}
