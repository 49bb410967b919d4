package de.gardarix.cezanne;

import de.gardarix.cezanne.util.CloneWrapperException;
import de.gardarix.cezanne.util.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class represents a ruleset which matches a pair of values (int,int) with
 * Weighted-values. First of all the ruleset looks for an exact matching. If
 * there isn't any matching, it looks for an AxisRange entry whose range fits
 * the given pair.
 * <p />
 * Otherwise the exact values with one of the pair fixed to 0x00FFFFFF are
 * looked up, and of two matches the one with the smaller weight is selected.
 * Finally the exact value for (0x00FFFFFF, 0x00FFFFFF) is used.
 * <p />
 * Is there not even one matching rule, the DEFAULT_VALUE (minValue = -2,
 * maxValue = -1, weight = 0.0) will be returned
 */
public class RuleSet implements Cloneable {

    private static final String TEXT = decode("");

    protected static final Logger log = Logger.getLogger(RuleSet.class);
    /**
     * An "empty" rule which will be used if the ruleset actually doesn't
     * contain any rules matching the given values
     */
    public static final WeightedValue DEFAULT_VALUE = new WeightedValue(-2, -1, 0d);
    protected List<AxisRange> entries;
    protected Map<IntPair, WeightedValue> exactValues = new HashMap<IntPair, WeightedValue>();
    protected Map<IntPair, Weighted> resolvedCache;

    public RuleSet() {
        entries = new ArrayList<AxisRange>();
        resolvedCache = new HashMap<IntPair, Weighted>();
    }

    /**
     * Decodes an encoded string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 43;
                    break;
                default:
                    key = 98;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    /**
     * Returns true, if the RuleSet is empty. That means, there aren't any
     * exactValues nor any entries stored.
     * 
     * @return true, if the RuleSet is empty.
     */
    public boolean isEmpty() {
        return exactValues.isEmpty() && entries.isEmpty();
    }

    /**
     * This method allows to store new values.
     * 
     * @param value
     *            the value to be stored
     * @throws IllegalArgumentException
     *             if the given object is neither a WeightedValue nor an
     *             AxisRange
     */
    public void add(final Weighted value) {
        if (value instanceof WeightedValue) {
            WeightedValue weightedValue = (WeightedValue) value;
            int min = weightedValue.getMin();
            int max = weightedValue.getMax();
            IntPair key = new IntPair(min, max);
            exactValues.put(key, weightedValue);
        } else if (value instanceof AxisRange) {
            entries.add((AxisRange) value);
        } else {
            throw new IllegalArgumentException(TEXT);
        }
        resolvedCache.clear();
    }

    /**
     * This method returns the value which best fits the given dimension values
     * 
     * @param minimumWidth
     *            the width
     * @param minimumHeight
     *            the height
     * @return the matching value, or DEFAULT_VALUE if none matches
     */
    public Weighted get(final int minimumWidth, final int minimumHeight) {
        IntPair key = new IntPair(minimumWidth, minimumHeight);

        Weighted result = resolvedCache.get(key);
        if (result != null) {
            return result;
        }

        result = findValue(minimumWidth, minimumHeight);

        if (result == null) {
            result = DEFAULT_VALUE;
        }
        key.setX(minimumWidth);
        key.setY(minimumHeight);
        resolvedCache.put(key, result);

        return result;
    }

    protected Weighted findValue(final int minimumWidth, final int minimumHeight) {
        // Check for exact rule
        IntPair key = new IntPair(minimumWidth, minimumHeight);
        WeightedValue exactRule = exactValues.get(key);

        if (exactRule != null) {
            return exactRule;
        }

        // Look for rule which matches the given values

        for (final AxisRange entry : entries) {
            if (entry.fitsRange(minimumWidth, minimumHeight)) {
                return entry;
            }
        }

        // Decrease search depth by fixing width / height
        WeightedValue steadyX = null;
        key.setX(0x00FFFFFF);
        steadyX = exactValues.get(key);

        key.setX(minimumWidth);
        key.setY(0x00FFFFFF);
        final WeightedValue steadyY = exactValues.get(key);

        WeightedValue result = null;
        if (steadyX == null) {
            result = steadyY;
        } else if (steadyY == null) {
            result = steadyX;
        } else {
            result = selectSmaller(steadyX, steadyY);
        }

        // fallback to default value
        if (result != null) {
            return result;
        }
        key.setX(0x00FFFFFF);
        key.setY(0x00FFFFFF);
        return exactValues.get(key);
    }

    protected WeightedValue selectSmaller(final WeightedValue xValue, final WeightedValue yValue) {
        if (xValue.getWeight() < yValue.getWeight()) {
            return xValue;
        }
        return yValue;
    }

    @Override
    public RuleSet clone() {
        try {
            RuleSet result = (RuleSet) super.clone();
            result.entries = new ArrayList<AxisRange>(entries);
            result.exactValues = new HashMap<IntPair, WeightedValue>(exactValues);
            result.resolvedCache = new HashMap<IntPair, Weighted>();
            return result;
        } catch (CloneNotSupportedException e) {
            throw new CloneWrapperException(this, e);
        }
    }
}
