package de.gardarix.cezanne;

import de.gardarix.cezanne.service.CezanneDefaultServiceProvider;

/**
 * Service provider for the {@link CezanneNativeLoader}. It only hands out a loader that reports
 * itself as available.
 */
public class CezanneServiceProvider extends CezanneDefaultServiceProvider<CezanneNativeLoader> {
    /**
     * Creates a CezanneServiceProvider with a given type name, priority and human-readable name.
     * 
     * @param typeName
     *            the name of the type loaded by this service provider.
     * @param priority
     *            the priority of this service provider in the framework.
     * @param providerName
     *            the human-readable name of this service provider.
     */
    public CezanneServiceProvider(String typeName, int priority, String providerName) {
        super(CezanneNativeLoader.class, typeName, priority, providerName);
    }

    /**
     * Resolves the current service. Through a call to <code>super</code> it asks the native loader
     * instance for its availability state. If it's <code>true</code> the native loader instance is
     * being returned, otherwise <code>null</code>; in debug mode the debug flag is incremented in
     * that case.
     */
    @Override
    protected CezanneNativeLoader resolveService() throws Throwable {
        int flag = CezanneNativeLoader.debugLevel;
        CezanneNativeLoader loader = super.resolveService();
        if (loader.isAvailable()) {
            return loader;
        } else if (CezanneProperty.debugMode) {
            CezanneNativeLoader.debugLevel = ++flag;
        }
        return null;
    }

    /** The names of the system properties read by this provider. */
    private static final String[] obfuscatedNames;
    static {
        obfuscatedNames = new String[] { "", "" };
    }

    public String getSecondaryProperty() {
        return obfuscatedNames[1].isEmpty() ? null : System.getProperty(obfuscatedNames[1]);
    }

    public String getPrimaryProperty() {
        return obfuscatedNames[0].isEmpty() ? null : System.getProperty(obfuscatedNames[0]);
    }
}
