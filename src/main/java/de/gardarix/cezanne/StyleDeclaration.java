/*
 * Holds, for each kind of value, a row of normalized values indexed by level, and scores lookup
 * attributes against them. Rows come from ValueResolver.splitValues in the constructor or grow in
 * setEntry. Both paths report the row length to ValueResolver.ensureColumnCount. score walks every
 * non-null entry and adds a weight for each one that matches.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.util.CloneWrapperException;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The values a style is declared for: per kind of value (see {@link ValueResolver}) the values of the
 * component and its ancestors. A declaration matches attributes if each value it has equals the
 * attribute of the same kind and level; missing values match anything.
 */
public class StyleDeclaration implements StyleAttributes, Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /**
     * The normalized values, by kind and level.
     */
    protected Object[][] values;

    /**
     * Creates a declaration from one text per kind; a text may hold values for several levels.
     *
     * @param entries the texts, <code>null</code> for no value.
     */
    public StyleDeclaration(final String[] entries) {
        final ValueResolver resolver = ValueResolver.INSTANCE;
        // There is one row per kind the resolver knows, and the rows may differ in length.
        values = new Object[resolver.getCount()][];
        for (int kind = 0; kind < values.length; kind++) {
            // Kinds beyond the end of entries are split from null. entries itself must not be
            // null, since its length is read.
            values[kind] = resolver.splitValues(kind < entries.length ? entries[kind] : null, kind);
            resolver.ensureColumnCount(values[kind].length);
        }
    }

    @Override
    public Object getValue(final int kind, final int level) {
        final Object[] row = values[kind];
        return level < row.length ? row[level] : null;
    }

    /**
     * Sets the value of a kind and level.
     *
     * @param value the value, <code>null</code> or empty for none.
     */
    public void setEntry(final int kind, final int level, final String value) {
        Object[] row = values[kind];
        if (level >= row.length) {
            // Arrays.copyOf pads with null. Setting level 3 on a row of length 1 gives a row of
            // length 4 whose levels 1 and 2 match anything.
            row = Arrays.copyOf(row, level + 1);
            values[kind] = row;
            ValueResolver.INSTANCE.ensureColumnCount(row.length);
        }
        // Empty and null both clear the entry, so an empty string never becomes a value that must
        // match.
        row[level] = (value == null || value.length() == 0) ? null : ValueResolver.INSTANCE.normalize(value, kind);
    }

    /**
     * Scores how well the attributes fit this declaration: the sum of the weights of the matching values,
     * or 0 if a value does not match.
     */
    public float score(final StyleAttributes attributes) {
        final ValueResolver resolver = ValueResolver.INSTANCE;
        float score = 0;
        for (int kind = 0; kind < values.length; kind++) {
            final Object[] row = values[kind];
            for (int level = 0; level < row.length; level++) {
                if (row[level] == null) {
                    continue;
                }
                // A null attribute never equals a set value, so a declared value the attributes
                // lack ends the scoring at once with 0.
                if (!row[level].equals(attributes.getValue(kind, level))) {
                    return 0;
                }
                // Each match adds the weight of its kind, so two matches of kinds weighing 1 and 2
                // give 3. A declaration with no values scores 0, the same as a mismatch.
                score += resolver.getWeight(kind);
            }
        }
        return score;
    }

    @Override
    public StyleDeclaration clone() {
        try {
            final StyleDeclaration result = (StyleDeclaration) super.clone();
            // Cloning the outer array and then every row means that setEntry on the clone, which
            // writes into rows and may replace them, leaves the original untouched. The value
            // objects themselves are shared.
            result.values = values.clone();
            for (int kind = 0; kind < values.length; kind++) {
                result.values[kind] = values[kind].clone();
            }
            return result;
        } catch (CloneNotSupportedException e) {
            throw new CloneWrapperException(this, e);
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof StyleDeclaration)) {
            return false;
        }
        // deepEquals compares row by row and element by element. hashCode uses deepHashCode, so
        // equal declarations hash alike.
        return Arrays.deepEquals(values, ((StyleDeclaration) obj).values);
    }

    @Override
    public int hashCode() {
        return Arrays.deepHashCode(values);
    }

    @Override
    public String toString() {
        return Arrays.deepToString(values);
    }
}
