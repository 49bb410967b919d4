/*
 * Registers the native loader provider, passing the loader's class name as its type name, with
 * priority 2000 and a statically set name.
 */
package de.gardarix.cezanne;

public class NativeLoaderServiceProvider extends CezanneServiceProvider {
    private static final String providerName;
    static {
        providerName = "".intern();
    }

    public NativeLoaderServiceProvider() {
        super(CezanneNativeLoader.class.getName(), 2000, providerName);
    }
}
