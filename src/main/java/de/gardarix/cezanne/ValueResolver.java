/*
 * Resolves seven kinds of descriptive values for a component or one of its ancestors and
 * normalizes them for comparison. resolve picks the component, its UI and a region accessor for
 * the requested level, reads the kind's value from the accessor and passes it through normalize.
 * normalize lowercases the value unless the kind preserves case, then interns the result.
 * splitValues applies the same normalization to the tokens of a source string. The level count is
 * a static shared by all instances and only grows.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.util.CezanneUtil;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JComponent;

/**
 * Resolves the string values that describe a component (region, name parts,
 * tag, orientation, direction and custom binding value).
 */
public class ValueResolver {
    /**
     * The three arrays are indexed by value kind, matching the cases in resolve; only kinds 0 and
     * 6 keep their case.
     */
    protected static final String[]   names;
    protected static final boolean[]  preserveCase;
    protected static final float[]    weights;

    static {
    names = new String[] {"", "", "", "", "", "", "" };
    preserveCase = new boolean[] { true, false, false, false, false, false, true };
    weights = new float[] { 1, 2, 3, 4, 5, 6, 7 };
    }

    /** The resolver shared by the style declarations and attribute tables. */
    public static final ValueResolver INSTANCE = new ValueResolver();

    /** The most levels a style declaration has a value for. */
    protected static int columnCount = 1;

    public String getId() {
    return "";
    }

    public String getDelimiters() {
    return "";
    }

    public int getCount() {
    return names.length;
    }

    /**
     * Returns the number of levels (the component and its ancestors) values are resolved for: the most
     * levels any style declaration uses.
     */
    public int getColumnCount() {
    return columnCount;
    }

    /**
     * Makes values be resolved for at least the given number of levels.
     */
    public void ensureColumnCount(int count) {
    // Never shrinks the count, so the largest request seen wins.
    if (count > columnCount) {
        columnCount = count;
    }
    }

    public String getName(int index) {
    return names[index];
    }

    public float getWeight(int index) {
    return weights[index];
    }

    public int getPriority() {
    return 10;
    }

    public Object[] splitValues(String source, int type) {
    if (source == null) {
        return new Object[0];
    }
    List values = new ArrayList();
    StringTokenizer tokenizer = new StringTokenizer(source, getDelimiters());
    while(tokenizer.hasMoreTokens()) {
        String token = tokenizer.nextToken();
        String value = normalize(token, type);
        // normalize interns its result, so an empty token compares identical to the literal and is
        // stored as null.
        if (value == "") {
        value = null;
        }
        values.add(value);
        // A nonzero instance count stops the loop after the first token.
        if (CezanneFlags.instanceCount != 0) break;
    }
    return values.toArray();
    }

    public Object resolve(CezanneContext<?> context, int kind, int offset) {
    CezanneLookAndFeel lookAndFeel = context.getLookAndFeel();
    CezanneUI ui = null;
    CezanneRegionAccessor accessor = null;
    Component component = null;
    if (offset == 0) {
        accessor = context.getRegionAccessor();
        ui = context.getUI();
        component = context.getComponent();
    }
    else {
        // For a nested context one level fewer is climbed: offset 2 then reaches the parent, and
        // offset 1 the component itself.
        component = getAncestor(context.getComponent(), offset - (context.isNested() ? 1 : 0));
        if (component instanceof JComponent) {
        ui = CezanneUtil.getCezanneUI((JComponent)component);
        if (ui != null) {
            CezanneContext<?> parentContext = ui.getContext();
            if (parentContext != null) {
            accessor = parentContext.getRegionAccessor();
            }
        }
        }
    }
    // Ancestors that are not JComponents, lack a Cezanne UI or have no context fall back to the
    // standard accessor.
    if (accessor == null) {
        accessor = CezanneStandardRegionAccessor.INSTANCE;
    }

    String value = null;
    switch(kind) {
        case 0: {
        // region
        CezanneRegion region = accessor.getRegion(lookAndFeel, component, ui);
        if (region != null) {
            value = region.getName();
        }
        break;
        }
        case 1:
        // name part before the first comma
        value = accessor.getName(lookAndFeel, component, ui);
        if (value != null) {
            int idx = value.indexOf(',');
            if (idx != -1) {
            value = value.substring(0, idx);
            }
            if ("".equals(value)) {
            value = null;
            }
        }
        break;
        case 2: {
        // name part after the first comma
        value = accessor.getName(lookAndFeel, component, ui);
        if (value != null) {
            int idx = value.indexOf(',');
            if (idx != -1) {
            // Everything after the first comma is kept: "a,b,c" gives "b,c", "a," gives null, and
            // a name without a comma gives null.
            value = value.substring(idx + 1);
            if ("".equals(value)) {
                value = null;
            }
            }
            else {
            value = null;
            }
        }
        break;
        }
        case 3:
        value = accessor.getTag(lookAndFeel, component, ui);
        break;
        case 4: {
        CezanneOrientation orientation = accessor.getOrientation(lookAndFeel, component, ui);
        if (orientation != null) {
            value = orientation.getName();
        }
        break;
        }
        case 5: {
        CezanneDirection direction = accessor.getDirection(lookAndFeel, component, ui);
        if (direction != null) {
            value = direction.getName();
        }
        break;
        }
        case 6:
        value = accessor.getCustomStyleBindingValue(lookAndFeel, component, ui);
        break;
    }
    // An unknown kind leaves the value null, which normalize returns without indexing the tables.
    return normalize(value, kind);
    }

    protected Component getAncestor(Component component, int offset) {
    while (component != null && CezanneFlags.instanceCount == 0 && offset > 0) {
        component = CezanneUtil.getParentComponent(component);
        offset--;
    }
    // The result is null when the chain ends before offset levels are climbed, when a nonzero
    // instance count stops the walk early, or when offset starts negative.
    return (offset == 0 ? component : null);
    }

    public String normalize(String value, int type) {
    if (value == null) { return null; }
    // The no-argument toLowerCase uses the default locale.
    return (preserveCase[type] ? value : value.toLowerCase()).intern();
    }
}
