/*
 * Defines a fixed set of twelve direction constants, each with a name, an index and an alternative
 * index, and registers every constant on creation in three static lookups: by lower-cased name, by
 * index and by alternative index. A static block fills the name table first, because each constant
 * reads its name from it by position. Callers resolve directions through forName, forIndex and
 * forAltIndex and mirror them with the flip methods, and getIndex exposes the alternative index.
 */
package de.gardarix.cezanne;

import de.gardarix.util.integrated.PrivateAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumeration for the logical direction, a component points to
 *
 */
@PrivateAPI
public class CezanneDirection {

    private static final String[] strings;

    // decodes the direction names before the constants below are created
    static {
        String[] tmp = new String[12];
        int strIdx = 0;

        String strSub = "";
        int strSubIdx = -1;
        // Each pass XORs the current string's characters with a key that cycles every five
        // positions and stores the result in tmp[strIdx], then sets the next slot and case. The
        // first pass has case -1 and takes the default branch into slot 0; case k then fills slot
        // k+1, so every slot is filled once in order 0 to 11, and case 10 ends at the break.
        L1: while (true) {
            int caseIdx = strSubIdx;
            char[] chars = strSub.toCharArray();
            int pos = 0;
            int length = chars.length;
            while (pos < length) {
                chars[pos] = (char) (chars[pos] ^ (pos % 5 == 0 ? '@' : pos % 5 == 1 ? 1 : pos % 5 == 2 ? 78 : pos % 5 == 3 ? '7'
                        : 'V'));
                ++pos;
            }
            String decoded = new String(chars).intern();
            switch (caseIdx) {
            case 0:
                tmp[strIdx] = decoded;
                strIdx = 2;
                strSub = "";
                strSubIdx = 1;
                continue L1;
            default:
                tmp[strIdx] = decoded;
                strIdx = 1;
                strSub = "";
                strSubIdx = 0;
                continue L1;
            case 1:
                tmp[strIdx] = decoded;
                strIdx = 3;
                strSub = "";
                strSubIdx = 2;
                continue L1;
            case 2:
                tmp[strIdx] = decoded;
                strIdx = 4;
                strSub = "";
                strSubIdx = 3;
                continue L1;
            case 3:
                tmp[strIdx] = decoded;
                strIdx = 5;
                strSub = "";
                strSubIdx = 4;
                continue L1;
            case 4:
                tmp[strIdx] = decoded;
                strIdx = 6;
                strSub = "";
                strSubIdx = 5;
                continue L1;
            case 5:
                tmp[strIdx] = decoded;
                strIdx = 7;
                strSub = "";
                strSubIdx = 6;
                continue L1;
            case 6:
                tmp[strIdx] = decoded;
                strIdx = 8;
                strSub = "";
                strSubIdx = 7;
                continue L1;
            case 7:
                tmp[strIdx] = decoded;
                strIdx = 9;
                strSub = "";
                strSubIdx = 8;
                continue L1;
            case 8:
                tmp[strIdx] = decoded;
                strIdx = 10;
                strSub = "";
                strSubIdx = 9;
                continue L1;
            case 9:
                tmp[strIdx] = decoded;
                strIdx = 11;
                strSub = "";
                strSubIdx = 10;
                continue L1;
            case 10:
                tmp[strIdx] = decoded;
            }
            break;
        }
        strings = tmp;
    }

    /**
     * Map of all directions by name
     */
    protected static final Map<String, CezanneDirection> byName = new HashMap<String, CezanneDirection>();

    /**
     * Array of all directions by index
     */
    protected static CezanneDirection[] byIndex = new CezanneDirection[16];

    /**
     * Array of all directions by altIndex
     */
    protected static CezanneDirection[] byAltIndex = new CezanneDirection[16];

    /**
     * Direction used for HORIZONTAL
     */
    @PrivateAPI
    public static final CezanneDirection HORIZONTAL = new CezanneDirection(strings[3], 0, 0);

    /**
     * Direction used for VERTICAL
     */
    @PrivateAPI
    public static final CezanneDirection VERTICAL = new CezanneDirection(strings[0], 1, 1);

    /**
     * Direction used for MAXIMIZED
     */
    @PrivateAPI
    public static final CezanneDirection MAXIMIZED = new CezanneDirection(strings[5], 0, 0);

    /**
     * Direction used for CENTER
     */
    @PrivateAPI
    public static final CezanneDirection CENTER = new CezanneDirection(strings[7], 0, 0);

    /**
     * Direction used for NORTH
     */
    @PrivateAPI
    public static final CezanneDirection NORTH = new CezanneDirection(strings[4], 1, 1);

    /**
     * Direction used for NORTH_WEST
     */
    @PrivateAPI
    public static final CezanneDirection NORTH_WEST = new CezanneDirection(strings[11], 8, -1);

    /**
     * Direction used for NORTH_EAST
     */
    @PrivateAPI
    public static final CezanneDirection NORTH_EAST = new CezanneDirection(strings[9], 2, -1);

    /**
     * Direction used for SOUTH
     */
    @PrivateAPI
    public static final CezanneDirection SOUTH = new CezanneDirection(strings[6], 5, 3);

    /**
     * Direction used for SOUTH_WEST
     */
    @PrivateAPI
    public static final CezanneDirection SOUTH_WEST = new CezanneDirection(strings[2], 6, -1);

    /**
     * Direction used for SOUTH_EAST
     */
    @PrivateAPI
    public static final CezanneDirection SOUTH_EAST = new CezanneDirection(strings[10], 4, -1);

    /**
     * Direction used for WEST
     */
    @PrivateAPI
    public static final CezanneDirection WEST = new CezanneDirection(strings[1], 7, 2);

    /**
     * Direction used for EAST
     */
    @PrivateAPI
    public static final CezanneDirection EAST = new CezanneDirection(strings[8], 3, 4);

    /**
     * The name of this direction
     */
    protected String name;

    /**
     * The index of this direction
     */
    protected int index;

    /**
     * The alternative index of this direction
     */
    protected int altIndex;

    /**
     * Creates a direction
     *
     * @param name     The direction's name
     * @param index    The direction's index
     * @param altIndex The direction's alternative index
     */
    protected CezanneDirection(final String name, final int index, final int altIndex) {
        // This runs during class initialization; byName, byIndex and byAltIndex are declared above
        // the constants, so they already exist on the first call, and placed below them these puts
        // would hit null.
        this.name = name;
        this.index = index;
        this.altIndex = altIndex;
        // Keys are lower-cased here and in forName, so lookups ignore case; a later constant whose
        // name lower-cases to the same key replaces the earlier entry.
        byName.put(this.getName().toLowerCase(), this);
        // An index of -1 means no slot, and later constants overwrite earlier ones in a shared
        // slot: HORIZONTAL, MAXIMIZED and CENTER all use 0, so byIndex[0] ends as CENTER, and
        // VERTICAL and NORTH share 1, leaving NORTH.
        if (this.index != -1) {
            byIndex[this.index] = this;
        }
        // The four diagonals pass -1 and stay out of byAltIndex; byAltIndex[0] ends as CENTER and
        // byAltIndex[1] as NORTH, while WEST, SOUTH and EAST hold 2, 3 and 4.
        if (this.altIndex != -1) {
            byAltIndex[this.altIndex] = this;
        }
    }

    /**
     * Returns the name
     *
     * @return The name
     */
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return this.getName();
    }

    /**
     * Only WEST and EAST are swapped; all other directions come back unchanged, diagonals
     * included, so NORTH_WEST stays NORTH_WEST.
     */
    public CezanneDirection flipHorizontal() {
        if (this == WEST) {
            return EAST;
        }
        return this == EAST ? WEST : this;
    }

    public CezanneDirection flipVertical() {
        if (this == NORTH) {
            return SOUTH;
        }
        return this == SOUTH ? NORTH : this;
    }

    @PrivateAPI
    public CezanneDirection flipBoth() {
        // The two flips touch disjoint pairs, so their order does not matter: NORTH gives SOUTH
        // and WEST gives EAST.
        return flipHorizontal().flipVertical();
    }

    public int getIndex() {
        // Returns the alternative index, not the index: EAST gives 4 although its index is 3, and
        // each diagonal gives -1.
        return altIndex;
    }

    public static boolean toggled;

    /**
     * Null gives null; other names are lower-cased to match the stored keys, and an unknown name
     * also gives null.
     */
    public static CezanneDirection forName(final String name) {
        if (name == null) {
            return null;
        } else {
            return byName.get(name.toLowerCase());
        }
    }

    public static CezanneDirection forIndex(final int i) {
        // Only the upper bound is checked: 16 or more gives null, a negative value throws
        // ArrayIndexOutOfBoundsException, and the unused slots 9 to 15 give null, while
        // forIndex(3) gives EAST.
        if (i >= byIndex.length) {
            return null;
        } else {
            return byIndex[i];
        }
    }

    public static CezanneDirection forAltIndex(final int i) {
        // Same bounds as forIndex; only slots 0 to 4 are filled, so forAltIndex(3) gives SOUTH and
        // 5 to 15 give null.
        if (i >= byAltIndex.length) {
            return null;
        } else {
            return byAltIndex[i];
        }
    }
}
