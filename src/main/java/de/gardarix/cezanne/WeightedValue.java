/*
 * A min/max int pair with a weight, exposed only through getters. Equality covers the exact class,
 * both bounds and the weight, and the hash is built from the same three fields, so instances can
 * serve as map keys. toString lists the labeled fields in the order min, max, weight.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.util.Description;
import de.gardarix.cezanne.util.HashCodeUtil;

/**
 * Implementation of a {@link Weighted} int value.
 */
public class WeightedValue implements Weighted {

    private static final long serialVersionUID = 1L;

    /**
     * Field labels for toString, decoded once at class load: index 0 labels min, index 2 labels
     * max and index 1 labels weight.
     */
    private static final String[] TEXTS = { decode(""), decode(""), decode("") };

    protected int min;
    protected int max;
    protected double weight;

    /**
     * The bounds are not checked against each other; RuleSet's DEFAULT_VALUE, for instance, is
     * built with min -2, max -1 and weight 0.
     */
    public WeightedValue(final int min, final int max, final double weight) {
        this.min = min;
        this.max = max;
        this.weight = weight;
    }

    /**
     * Decodes an encoded string constant.
     */
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys picked by its position modulo 5. The
        // interned result lets equal texts share one instance.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 21;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 3;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    @Override
    public double getWeight() {
        return weight;
    }

    @Override
    public String toString() {
        return createStringBuilder().toString();
    }

    protected Description createStringBuilder() {
        Description builder = new Description(this);

        // Both bounds are formatted with the standard state format, while the weight is added as a
        // raw double.
        builder.add(TEXTS[0], CezanneStateFormat.STANDARD.format(min));

        builder.add(TEXTS[2], CezanneStateFormat.STANDARD.format(max));

        builder.add(TEXTS[1], weight);

        return builder;
    }

    /**
     * {@inheritDoc }
     * <p />
     * Two values are equal if they are of the same class and have the same
     * minimum, maximum and weight.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing exact classes means a subclass instance never equals a plain WeightedValue,
        // even with equal fields.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final WeightedValue other = (WeightedValue) obj;
        if (this.min != other.min) {
            return false;
        }
        if (this.max != other.max) {
            return false;
        }
        // Uses plain double comparison, so a NaN weight matches nothing except through the
        // identity check above, and 0.0 and -0.0 count as equal.
        if (this.weight != other.weight) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Starts from a seed for the class and mixes in min, max and weight in that order, the
        // same fields that equals compares.
        int result = HashCodeUtil.seed(WeightedValue.class);
        result = HashCodeUtil.hash(result, min);
        result = HashCodeUtil.hash(result, max);
        result = HashCodeUtil.hash(result, weight);
        return result;
    }
}
