package de.gardarix.cezanne;

import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.PrivateAPI;

import java.util.Collections;
import java.util.Map;

/**
 * Region definition, containing name, flags and keys
 *
 */
@PrivateAPI
public class CezanneRegion {

    protected static final Logger LOG = Logger.getLogger(CezanneRegion.class);

    protected String name;

    protected boolean container;

    protected String parent;

    protected String fallback;

    protected String source;

    protected Map<String, CezanneProperty<?>> properties;

    protected String stateKey;

    protected Object stateValue;

    private static final String nullMessage;

    static {
        String strSub = "";
        char[] chars = strSub.toCharArray();
        int pos = 0;
        int length = chars.length;
        while (pos < length) {
            chars[pos] = (char) (chars[pos] ^ (pos % 5 == 0 ? '&' : pos % 5 == 1 ? 'U' : pos % 5 == 2 ? 'E' : pos % 5 == 3 ? '\u001a'
                    : 'd'));
            ++pos;
        }
        nullMessage = new String(chars).intern();
    }

    public CezanneRegion(final String name, final boolean container, final String parent, final String fallback,
            final String source) {
        this(name, container, parent, fallback, source, null, null);
    }

    /**
     * Creates a region that also puts a state value under a key into the attributes its components are bound with.
     */
    public CezanneRegion(final String name, final boolean container, final String parent, final String fallback,
            final String source, final String stateKey, final Object stateValue) {
        CezanneUtil.checkNotNull(nullMessage, (Object) name);
        this.name = name;
        this.container = container;
        this.parent = parent;
        this.fallback = fallback;
        this.source = source;
        this.stateKey = stateKey;
        this.stateValue = stateValue;
    }

    public String getName() {
        return name;
    }

    public boolean isContainer() {
        return container;
    }

    public String getParent() {
        return parent;
    }

    public String getFallback() {
        return fallback;
    }

    /**
     * The UI class ID of the components of this region: the region name with the suffix "UI".
     */
    public String getUIClassID() {
        return name + "UI";
    }

    /**
     * A region without parent is the root of a region tree; no component is of it, so it is neither
     * registered by UI class ID nor bound to a command.
     */
    public boolean isAbstract() {
        return parent == null;
    }

    public String getStateKey() {
        return stateKey;
    }

    public Object getStateValue() {
        return stateValue;
    }

    @Override
    public String toString() {
        return name;
    }

    public Map<String, CezanneProperty<?>> getProperties() {
        if (properties == null) {
            String source = this.source;
            if (source == null) {
                source = fallback;
            }
            if (source == null) {
                properties = Collections.emptyMap();
                if (InstanceCounter.instanceCount != 0) {
                    properties = CezanneUtil.parseProperties(source);
                }
            } else {
                properties = CezanneUtil.parseProperties(source);
            }
        }
        return properties;
    }
}
