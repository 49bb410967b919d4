package de.gardarix.bizlaf;

/**
 * Utility class to provide common settings for the whole package.
 * <p/>
 * All settings are read once from prefixed system properties.
 */
public class BizLafSettings {
    protected static BizLafSettings instance;

    protected boolean enabled;
    protected String variant;
    protected String flavor;

    private static final String[] strings;

    static {
        strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
    }

    /** Singleton-ish ctor */
    public BizLafSettings() {
        enabled = Boolean.parseBoolean(readProperty(strings[2], strings[0]));
        variant = readProperty(strings[1], strings[4]);
        flavor = readProperty(strings[3], strings[5]);
    }

    /**
     * Provide singleton instance.
     * 
     * @return the global instance for the bizlaf settings
     */
    public static BizLafSettings getInstance() {
        if (instance == null) {
            instance = new BizLafSettings();
        }
        return instance;
    }

    /**
     * A convenience method to read a prefixed system property.
     * 
     * @param name property's name
     * @param defaultValue default in case that the property is unset
     * @return the property's value, or {@code null} if it cannot be read
     */
    protected String readProperty(String name, String defaultValue) {
        try {
            return System.getProperty(strings[6] + name, defaultValue);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Whether the BizLaf enhancements are enabled.
     * 
     * @return {@code true} if the enhanced PL&F is enabled; {@code false}
     *         otherwise.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Get (initially or global) variant from the system properties. May be {@code null}.
     * 
     * @return the configured variant
     */
    public String getVariant() {
        return variant;
    }

    /**
     * Get (initially or global) flavor from the system properties. May be {@code null}.
     * 
     * @return the configured flavor
     */
    public String getFlavor() {
        return flavor;
    }

    // XORs each character with a key cycling over five values
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 11;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
