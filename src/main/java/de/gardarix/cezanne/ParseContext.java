/*
 * Represents a dotted key path and builds child keys by joining a parent path and a name. resolve
 * copes with null or empty input on either side, and translate turns the dots into slashes for
 * resource paths. equals and hashCode compare only the path and require the exact same class, so a
 * subclass key never equals a plain ParseContext with the same path.
 */
package de.gardarix.cezanne;

import java.io.Serializable;

/**
 * A key into the value store of a theme: a path of names separated by dots, e.g. "button.font".
 * Keys are equal if they are of the same class and have the same path.
 */
public class ParseContext implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Separates the names of a key path.
     */
    public static final char SEPARATOR = '.';

    /**
     * Separates the names of a resource path.
     */
    public static final char PATH_SEPARATOR = '/';

    protected String path;

    public ParseContext(final String path) {
        this.path = path;
    }

    /**
     * Returns the full path of this key.
     */
    public String getName() {
        return path;
    }

    /**
     * Creates the key for a name relative to a parent key.
     *
     * @param parent the parent key, may be <code>null</code>.
     * @param name the name.
     */
    public static ParseContext create(final ParseContext parent, final String name) {
        return new ParseContext(resolve(parent, name));
    }

    /**
     * Returns the path of a name relative to a parent key: the parent's path and the name, joined by
     * {@link #SEPARATOR}.
     *
     * @param parent the parent key, may be <code>null</code>.
     * @param name the name, may be <code>null</code> for the parent itself.
     */
    public static String resolve(final ParseContext parent, final String name) {
        // Example: parent button and name font give button.font; a null or empty parent gives just
        // font, and with a null name the result is null.
        if (parent == null || parent.path == null || parent.path.length() == 0) {
            return name;
        }
        // A null or empty name resolves to the parent key's own path.
        if (name == null || name.length() == 0) {
            return parent.path;
        }
        return parent.path + SEPARATOR + name;
    }

    /**
     * Turns a key path into a resource path, whose names are separated by {@link #PATH_SEPARATOR}.
     */
    public static String translate(final String path) {
        // Replaces every dot, so button.font becomes button/font.
        return path == null ? null : path.replace(SEPARATOR, PATH_SEPARATOR);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // Comparing exact classes keeps equals symmetric between a class and its subclasses.
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        final ParseContext other = (ParseContext) obj;
        return path == null ? other.path == null : path.equals(other.path);
    }

    @Override
    public int hashCode() {
        // A null path hashes to 0, which agrees with equals treating two null paths as equal.
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public String toString() {
        // Returns null for a key whose path is null.
        return path;
    }
}
