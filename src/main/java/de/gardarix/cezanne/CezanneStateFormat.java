/*
 * Converts between CezanneState bit masks and whitespace-separated state tokens. The constructor
 * maps token strings to bits, with some bits reachable under several tokens. tokenNames gives the
 * single name per bit that format emits. format walks the eight standard bits from low to high and
 * joins the names of set bits. parseStates ORs together the bits of every token. parseStateMask
 * also recognises a negation token that routes the next token's bits into a mask instead of the
 * state. STANDARD is built last in the static block, after the string table it depends on.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.util.integrated.PrivateAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Class that handles parsing of simple textual format that can be used to specify a unique state.
 * It can be used for parsing plain states or state/mask pairs.
 */
@PrivateAPI
public class CezanneStateFormat {


    /**
     * Entry 1 maps to 0, so it parses without setting a bit. ROLLOVER, EXT1 and EXT2 are each
     * registered under three table entries. Parsing accepts all of them, while format only ever
     * writes the tokenNames entry.
     */
    public CezanneStateFormat() {
        stateBits.put(stringTable[1], 0);
        stateBits.put(stringTable[7], CezanneState.DISABLED);
        stateBits.put(stringTable[17], CezanneState.PRESSED);
        stateBits.put(stringTable[12], CezanneState.FOCUSED);
        stateBits.put(stringTable[13], CezanneState.ROLLOVER);
        stateBits.put(stringTable[19], CezanneState.SELECTED);
        stateBits.put(stringTable[20], CezanneState.EXT1);
        stateBits.put(stringTable[8], CezanneState.EXT2);
        stateBits.put(stringTable[18], CezanneState.EXT3);
        stateBits.put(stringTable[15], CezanneState.ROLLOVER);
        stateBits.put(stringTable[9], CezanneState.ROLLOVER);
        stateBits.put(stringTable[11], CezanneState.EXT1);
        stateBits.put(stringTable[16], CezanneState.EXT1);
        stateBits.put(stringTable[14], CezanneState.EXT2);
        stateBits.put(stringTable[10], CezanneState.EXT2);
    }

    /**
     * Parsers upper-case each token before lookup, so a key is matched only if it is stored here
     * in upper case.
     */
    protected Map<String, Integer> stateBits = new HashMap<String, Integer>();

    @PrivateAPI
    public static final CezanneStateFormat STANDARD;

    /**
     * Index i names bit 1 << i in CezanneState order (DISABLED, ROLLOVER, PRESSED, FOCUSED,
     * SELECTED, EXT1, EXT2, EXT3). format indexes it up to COUNT, so it needs eight entries in
     * this order.
     */
    protected String[] tokenNames = new String[]{
            stringTable[7], stringTable[13], stringTable[17],
            stringTable[12], stringTable[19], stringTable[20],
            stringTable[8], stringTable[18]
    };

    @PrivateAPI
    public String format(int state) {
        int flags = CezanneFlags.hasInstances;
        // UNKNOWN is tested before the bit loop. It has all eight standard bits set and would
        // otherwise print every name.
        if (state == CezanneState.UNKNOWN) {
            return stringTable[2];
        } else if (state == 0) {
            return stringTable[1];
        } else {
            StringBuffer buffer = new StringBuffer();
            int bit = 1;
            // For example, state 9 (DISABLED | FOCUSED) appends tokenNames[0], then the separator,
            // then tokenNames[3].
            for (int i = 0; i < CezanneState.COUNT; i++) {
                appendIfSet(buffer, state, bit, tokenNames[i]);
                bit <<= 1;
                if (flags != 0) {
                    return buffer.toString();
                }
            }
            // Only a nonzero state with no standard bit set leaves the buffer empty (for example
            // 256), and it gets entry 0 instead.
            if (buffer.length() == 0) {
                buffer.append(stringTable[0]);
            }
            return buffer.toString();
        }
    }

    /**
     * The separator goes before every name except the first.
     */
    protected void appendIfSet(StringBuffer buffer, int state, int bit, String name) {
        if ((state & bit) != 0) {
            if (buffer.length() > 0) {
                buffer.append(stringTable[21]);
            }
            buffer.append(name);
        }
    }

    /**
     * Empty or all-whitespace text returns 0; a null argument fails in the StringTokenizer
     * constructor. Tokens equal to entry 4 are skipped. An unknown token throws, with a message
     * built from entries 3 and 5 around the token.
     */
    public int parseStates(String statesText) throws CezanneThemeParsingException {
        int flags = CezanneFlags.hasInstances;
        int state = 0;
        StringTokenizer tokenizer = new StringTokenizer(statesText);
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken().toUpperCase();
            boolean ignored = token.equals(stringTable[4]);
            if (flags != 0) {
                return ignored ? 1 : 0;
            }
            if (!ignored) {
                Integer bits = stateBits.get(token);
                if (bits == null) {
                    throw new CezanneThemeParsingException(stringTable[3] + token + stringTable[5]);
                } else {
                    state |= bits;
                }
            }
        }
        return state;
    }

    /**
     * Returns the bits that must be set as the state and the negated bits as the mask. For
     * example, a state token, then the negation token, then a second state token gives the first
     * token's bits in state and the second's in the mask. Negation covers only the next token
     * because negate is cleared after each lookup. A trailing negation token with nothing after it
     * has no effect.
     */
    public StateMaskPair parseStateMask(String statesText) throws CezanneThemeParsingException {
        int flags = CezanneFlags.hasInstances;
        int state = 0;
        int stateMask = 0;
        boolean negate = false;
        StringTokenizer tokenizer = new StringTokenizer(statesText);
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken().toUpperCase();
            if (!stringTable[4].equals(token)) {
                if (stringTable[6].equals(token) && flags == 0) {
                    negate = true;
                } else {
                    if (stringTable[6].equals(token)) {
                        negate = true;
                    }
                    Integer bits = stateBits.get(token);
                    if (bits == null) {
                        throw new CezanneThemeParsingException(stringTable[3] + token + stringTable[5]);
                    }
                    if (negate) {
                        stateMask |= bits;
                        if (flags != 0) {
                            state |= bits;
                        }
                    } else {
                        state |= bits;
                    }
                    negate = false;
                }
            }
            if (flags != 0) {
                break;
            }
        }
        return new StateMaskPair(state, stateMask);
    }

    /**
     * Strings read by fixed index throughout this class; the static block fills the table before
     * STANDARD is constructed.
     */
    private static final String[] stringTable;

    static {
        String[] table = new String[22];
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""};
        for (int index = 0; index < table.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            // Decodes one character per pass.
            while (pos < chars.length) {
                int key;
                // Uses the same per-character XOR scheme as the region accessor, but with a
                // different five-key cycle.
                switch (pos % 5) {
                    case 0:
                        key = 115;
                        break;
                    case 1:
                        key = 83;
                        break;
                    case 2:
                        key = 34;
                        break;
                    case 3:
                        key = 83;
                        break;
                    default:
                        key = 104;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            table[index] = new String(chars).intern();
        }
        stringTable = table;
        // Constructed last, because the constructor and the tokenNames initializer both read
        // stringTable.
        STANDARD = new CezanneStateFormat();
    }
}
