/*
 * A SAX exception that gathers context about a theme parse error, namely parser locations and the
 * parsed entries involved, and renders it into one message on demand. setLocator appends a
 * location, setEntries records the entries, and both clear the cached message so the next
 * getMessage rebuilds it. buildMessage joins the base message, the location text and one line per
 * state-info or style entry, then caches the result. toLoadingException carries the built message
 * and the cause over to the loading exception type.
 */
package de.gardarix.cezanne.theme.xml;

import de.gardarix.cezanne.CezanneStateFormat;
import de.gardarix.cezanne.CezanneStateInfo;
import de.gardarix.cezanne.CezanneStyle;
import de.gardarix.cezanne.theme.CezanneThemeLoadingException;
import de.gardarix.util.integrated.PrivateAPI;

import java.util.List;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Exception thrown when a theme has parsing problems.
 */
@PrivateAPI
public class CezanneThemeParsingException extends SAXException {

    private static final long serialVersionUID = 1L;

    /**
     * Null until the first non-null locator; later locators are appended after a separator.
     */
    protected String location;

    /**
     * Once a non-null list is stored, later setEntries calls are ignored.
     */
    protected List<ParsedValue> entries;

    /**
     * Null means the message must be rebuilt; setLocator and setEntries reset it.
     */
    protected String cachedMessage;

    /**
     * Create an exception with a message.
     * @param message The message.
     */
    @PrivateAPI
    public CezanneThemeParsingException(final String message) {
        // With a null cause this exception keeps its own stack trace.
        this(message, null);
    }

    /**
     * Create an exception with a message.
     * @param message The message.
     * @param cause The cause for this exception.
     */
    @PrivateAPI
    public CezanneThemeParsingException(final String message, final Exception cause) {
        super(message, cause);
        // When a cause is given, this exception's own trace is emptied; the cause and its trace
        // stay reachable through getCause.
        if (cause != null) {
            // clear this exception's own stack trace, the cause is kept by the super constructor
            this.setStackTrace(new StackTraceElement[0]);
        }
    }

    /**
     * Set locator information from the parser.
     * @param locator the locator information.
     */
    public void setLocator(final Locator locator) {
        // A null locator changes neither the location nor the cache.
        if (locator == null) {
            return;
        }
        // Line and column numbers are written next to each other here, with no table separator
        // between them.
        String location = locator.getSystemId() + strings[8] + locator.getLineNumber() + "" + locator.getColumnNumber() + strings[7]; //$NON-NLS-1$
        if (this.location == null) {
            this.location = location;
        } else {
            // Two calls produce the first location, the separator, then the second location.
            this.location += strings[6] + location;
        }
        // Clears the cache so the next getMessage includes the new location.
        this.cachedMessage = null;
    }

    /**
     * Set the entries that caused the problem.
     * @param entries The entries that caused the problem, if any.
     */
    public void setEntries(final List<ParsedValue> entries) {
        // Only the first non-null list is kept; passing null leaves the field open for a later
        // call.
        if (this.entries != null) {
            return;
        }
        this.entries = entries;
        this.cachedMessage = null;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(this.getClass().getName());
        // Throwable's getLocalizedMessage returns getMessage, so this prints the built message.
        String message = getLocalizedMessage();
        if (message != null) {
            buffer.append(strings[9]).append(message);
        }
        return buffer.toString();
    }

    @Override
    public String getMessage() {
        // Every caller of getMessage, including toString and toLoadingException, gets the built
        // and cached text.
        return this.buildMessage();
    }

    /**
     * Builds the exception message.
     * @return the message.
     */
    protected String buildMessage() {
        if (this.cachedMessage != null) {
            return this.cachedMessage;
        }
        StringBuffer message = new StringBuffer();
        // This is the raw constructor message; a null message is appended as the text null.
        message.append(super.getMessage()).append("\n"); //$NON-NLS-1$
        if (this.location == null) {
            message.append(strings[4]);
        } else {
            message.append(strings[3]).append(this.location);
        }

        StringBuffer stateDescriptors = new StringBuffer();
        if (this.entries != null) {
            // Entries whose value is neither a CezanneStateInfo nor a CezanneStyle add nothing.
            for (ParsedValue entry : this.entries) {
                Object value = entry.getValue();
                if (value instanceof CezanneStateInfo) {
                    CezanneStateInfo stateInfo = (CezanneStateInfo) value;
                    stateDescriptors.append(strings[0]);
                    stateDescriptors.append(CezanneStateFormat.STANDARD.format(stateInfo.getComponentState()));
                    stateDescriptors.append("\n"); //$NON-NLS-1$
                } else if (value instanceof CezanneStyle) {
                    CezanneStyle style = (CezanneStyle) value;
                    stateDescriptors.append(strings[5]).append(style.getName()).append("\n");
                }
            }
        }

        // When no recognised entry exists, or entries is null, fallback text is used instead of
        // the list.
        if (stateDescriptors.length() == 0) {
            message.append(strings[2]);
        } else {
            message.append(strings[1]).append(stateDescriptors);
        }

        // remove trailing newline
        int mlength = message.length();
        // The newline appended above guarantees the buffer is non-empty, so the index is in range;
        // only one trailing newline is removed.
        if (message.charAt(mlength-1) == '\n') {
            message.setLength(mlength-1);
        }
        this.cachedMessage = message.toString();
        return this.cachedMessage;
    }

    public CezanneThemeLoadingException toLoadingException() {
        CezanneThemeLoadingException result = new CezanneThemeLoadingException(this.getMessage(), this.getCause());
        // Without a cause the trace is copied from this exception; with a cause it is emptied, as
        // the constructor does.
        if (result.getCause() == null) {
            result.setStackTrace(this.getStackTrace());
        } else {
            result.setStackTrace(new StackTraceElement[0]);
        }
        return result;
    }
    /**
     * Filled once by the static initializer; entries are selected by fixed indexes in setLocator,
     * toString and buildMessage.
     */
    private static final String[] strings;
    static {
        // decodes the string table, each character XORed with a five-step key
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 68;
                        break;
                    case 1:
                        key = 43;
                        break;
                    case 2:
                        key = 95;
                        break;
                    case 3:
                        key = 93;
                        break;
                    default:
                        key = 97;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}
