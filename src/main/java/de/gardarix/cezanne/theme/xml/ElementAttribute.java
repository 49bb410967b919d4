package de.gardarix.cezanne.theme.xml;

import de.gardarix.cezanne.color.ColorParser;
import de.gardarix.cezanne.util.CssLength;
import de.gardarix.cezanne.util.IntPair;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.plaf.DimensionUIResource;
import javax.swing.plaf.InsetsUIResource;

/**
 * A helper class to hold XML tag attribute informations.
 * 
 * Methods may throw undocumented RuntimeExceptions if the attribute value is
 * not the expected data type.
 * 
 * @see CezanneThemeParserHandler
 */
@PrivateAPI
public class ElementAttribute {

    // The attribute's name.
    protected String name;

    // The attribute's value or null.
    protected String value;

    /**
     * Class constructor.
     */
    public ElementAttribute(String name, String value) {
        super();

        this.name = name;
        this.value = value;
    }

    /**
     * Returns the name which identifies this ElementAttribute.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Checks, whether or not the given name is identical to the name this
     * ElementAttribute represents. The comparison is case insensitive.
     */
    public boolean nameEquals(String compare) {
        return this.name.equalsIgnoreCase(compare);
    }

    /**
     * Overwrites <code>Object#toString</code>.
     */
    @Override
    public String toString() {
        return "" + this.name + strings[20] + this.value + strings[19];
    }

    /**
     * Returns the String representation of the value this ElementAttribute
     * stores.
     */
    public String getValue() {
        return this.value;
    }

    /**
     * Returns the value of this ElementAttribute as an Insets object.
     * 
     * @return a {@link javax.swing.plaf.InsetsUIResource} instance
     * @throws CezanneThemeParsingException
     */
    public Insets getInsets() throws CezanneThemeParsingException {
        if (this.value == null)
            throw new CezanneThemeParsingException(strings[18] + this.name + strings[2]);

        // split into values
        StringTokenizer tok = new StringTokenizer(this.value);

        try {
            final int top = nextInt(tok);
            final int left = nextInt(tok);
            final int bottom = nextInt(tok);
            final int right = nextInt(tok);
            return new InsetsUIResource(top, left, bottom, right);
        } catch (NumberFormatException e) {
            throw new CezanneThemeParsingException(strings[17] + this.value + strings[0] + this.name + strings[3], e);
        }
    }

    // helper for getInsets(), getDimension() and getPoint()
    protected int nextInt(StringTokenizer tok) throws NumberFormatException {
        if (!tok.hasMoreTokens())
            throw new NumberFormatException(strings[8]);
        return parseInteger(tok.nextToken());
    }

    // helper for nextInt
    protected int parseInteger(String s) throws NumberFormatException {
        if (s == null)
            throw new NumberFormatException(strings[16]);
        if (!"".isEmpty() && s.startsWith(""))
            s = s.substring(1);
        return Integer.parseInt(s);
    }

    public Boolean getBoolean() throws CezanneThemeParsingException {
        return Boolean.valueOf(this.value);
    }

    /**
     * @return an int array
     * @throws CezanneThemeParsingException
     */
    public int[] getIntArray() throws CezanneThemeParsingException {
        // split into values
        List<Integer> list = new ArrayList<Integer>();
        StringTokenizer tok = new StringTokenizer(this.value);
        try {
            while (tok.hasMoreTokens())
                list.add(Integer.valueOf(parseInteger(tok.nextToken())));
        } catch (NumberFormatException e) {
            throw new CezanneThemeParsingException(strings[11] + this.value + strings[0] + this.name + strings[3], e);
        }
        final int[] rc = new int[list.size()];
        for (int i = 0; i < rc.length; i++)
            rc[i] = list.get(i).intValue();
        return rc;
    }

    /**
     * Deserializes a java.awt.Color from the String stored as the attributes
     * content.
     * 
     * @return a java.awt.Color
     * @throws CezanneThemeParsingException
     */
    @PrivateAPI
    public Color getColor() throws CezanneThemeParsingException {
        try {
            return ColorParser.parse(this.value);
        } catch (Exception e) {
            throw new CezanneThemeParsingException(strings[14] + this.value + strings[15] + this.name + strings[3], e);
        }
    }

    /**
     * Short form for {@link #getIntValue()} that returns an Integer object.
     * @throws CezanneThemeParsingException
     */
    public Integer getInteger() throws CezanneThemeParsingException {
        return Integer.valueOf(getIntValue());
    }

    /**
     * Extracts an int value from this ElementAttribute.
     * @return an int
     * @throws CezanneThemeParsingException
     */
    public int getIntValue() throws CezanneThemeParsingException {
        // Note: NumberFormatException is of type IllegalArgumentException
        try {
            return parseInteger(this.value);
        } catch (NumberFormatException e) {
            throw new CezanneThemeParsingException(strings[5] + this.value + strings[0] + this.name + strings[3], e);
        }
    }

    /**
     * Returns the value of this ElementAttribute as a Dimension object.
     * @throws CezanneThemeParsingException
     */
    public Dimension getDimension() throws CezanneThemeParsingException {
        if (this.value == null)
            throw new CezanneThemeParsingException(strings[1] + this.name + strings[2]);

        // split into values
        StringTokenizer tok = new StringTokenizer(this.value);

        try {
            int w = nextInt(tok);
            int h = nextInt(tok);
            return new DimensionUIResource(w, h);
        } catch (NumberFormatException e) {
            throw new CezanneThemeParsingException(strings[4] + this.value + strings[0] + this.name + strings[3], e);
        }
    }

    /**
     * Returns the value of this ElementAttribute as a Point object.
     * @throws CezanneThemeParsingException
     */
    public Point getPoint() throws CezanneThemeParsingException {
        if (this.value == null)
            throw new CezanneThemeParsingException(strings[7] + this.name + strings[2]);

        // split into values
        StringTokenizer tok = new StringTokenizer(this.value);

        try {
            int x = nextInt(tok);
            int y = nextInt(tok);
            return new IntPair(x, y);
        } catch (NumberFormatException e) {
            throw new CezanneThemeParsingException(strings[6] + this.value + strings[0] + this.name + strings[3], e);
        }
    }

    /**
     * Returns a cezanne length object.
     * @throws CezanneThemeParsingException
     */
    public CssLength getLength() throws CezanneThemeParsingException {
        if (this.value == null)
            throw new CezanneThemeParsingException(strings[13] + this.name + strings[2]);
        // parse
        try {
            return CssLength.parse(this.value);
        } catch (NumberFormatException e) {
            throw new CezanneThemeParsingException(strings[12] + this.value + strings[0] + this.name + strings[3], e);
        }
    }

    public List<CssLength> getLengths() throws CezanneThemeParsingException {
        // check
        if (this.value == null)
            throw new CezanneThemeParsingException(strings[10] + this.name + strings[2]);
        // prepare return value
        List<CssLength> rc = new ArrayList<CssLength>();
        // parse
        final StringTokenizer tok = new StringTokenizer(this.value);
        try {
            while (tok.hasMoreTokens())
                rc.add(CssLength.parse(tok.nextToken()));
        } catch (NumberFormatException e) {
            throw new CezanneThemeParsingException(strings[9] + this.value + strings[0] + this.name + strings[3], e);
        }
        return rc;
    }

    // message texts, decoded once when the class is loaded
    private static final String[] strings;

    static {

        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];

        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int length = chars.length;
            int pos = 0;
            while (pos < length) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 68;
                        break;

                    case 1:
                        key = 48;
                        break;

                    case 2:
                        key = 8;
                        break;

                    case 3:
                        key = 120;
                        break;

                    default:
                        key = 70;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            decoded[n] = new String(chars).intern();
        }

        strings = decoded;
    }

}
