package de.gardarix.cezanne;

import de.gardarix.util.integrated.PrivateAPI;

import java.awt.ComponentOrientation;
import java.util.HashMap;
import java.util.Map;

@PrivateAPI
public class CezanneOrientation {

    private static final String[] strings;

    // decodes the orientation names before the constants below are created
    static {
        String[] tmp = new String[2];
        int strIdx = 0;

        String strSub = "";
        int strSubIdx = -1;
        L1: while (true) {
            int caseIdx = strSubIdx;
            char[] chars = strSub.toCharArray();
            int pos = 0;
            int length = chars.length;
            while (pos < length) {
                chars[pos] = (char) (chars[pos] ^ (pos % 5 == 0 ? 'H' : pos % 5 == 1 ? 'h' : pos % 5 == 2 ? 'A' : pos % 5 == 3 ? 'n'
                        : '\u0007'));
                ++pos;
            }
            String decoded = new String(chars).intern();
            switch (caseIdx) {
            case 0:
                tmp[strIdx] = decoded;
                break;
            default:
                tmp[strIdx] = decoded;
                strIdx = 1;
                strSub = "";
                strSubIdx = 0;
                continue L1;
            }
            break;
        }
        strings = tmp;
    }

    protected static final Map<String, CezanneOrientation> byName = new HashMap<String, CezanneOrientation>();

    public static final CezanneOrientation LEFT_TO_RIGHT = new CezanneOrientation(strings[1]);

    public static final CezanneOrientation RIGHT_TO_LEFT = new CezanneOrientation(strings[0]);

    protected String name;

    public static CezanneOrientation forOrientation(final ComponentOrientation orientation) {
        if (orientation == null) {
            return LEFT_TO_RIGHT;
        }
        if (orientation.isHorizontal()) {
            return orientation.isLeftToRight() ? LEFT_TO_RIGHT : RIGHT_TO_LEFT;
        } else {
            return null;
        }
    }

    protected CezanneOrientation(final String name) {
        this.name = name;
        byName.put(this.getName(), this);
    }

    public String getName() {
        return name;
    }
}
