/*
 * Holds a named, typed property whose default value is either given directly or built once by a
 * factory from the look and feel. Lookups go to a context by the property's name, with the
 * resolved default or null as the fallback; the default is computed lazily and then cached in the
 * property itself.
 */
package de.gardarix.cezanne;

/**
 * Represents an typed keyed property in the properties table of the look and feel
 * and in the style table
 * 
 * @param <T> the type of the values stored in the table
 */
public class CezanneProperty<T> {

    protected String name;
    protected Class<T> type;

    protected T value;
    protected ReflectiveFactory<T> factory;

    protected boolean persistent;

    public CezanneProperty(String name, Class<T> type) {
        this(name, type, null, null, false);
    }

    public CezanneProperty(String name, Class<T> type, T value) {
        this(name, type, value, null, false);
    }

    public CezanneProperty(String name, Class<T> type, ReflectiveFactory<T> factory) {
        this(name, type, null, factory, false);
    }

    public CezanneProperty(String name, Class<T> type, T value, boolean persistent) {
        this(name, type, value, null, persistent);
    }

    public CezanneProperty(String name, Class<T> type, T value, ReflectiveFactory<T> factory,
            boolean persistent) {
        this.name = name;
        this.type = type;

        this.value = value;
        this.factory = factory;

        this.persistent = persistent;
    }

    public String getName() {
        return name;
    }

    public T getValue(CezanneContext<?> context) {
        return resolveValue(context.getLookAndFeel());
    }

    public T resolveValue(CezanneLookAndFeel laf) {
        // The factory runs only while no value is set, and it is then dropped so it never runs
        // again; if it returns null, later calls return null.
        if ((value == null) && (factory != null)) {
            value = factory.create(laf);
            factory = null;
        }

        return value;
    }

    public T getValueOrDefault(CezanneContext<?> context) {
        // The default is resolved first, so the factory may run even when the context holds its
        // own entry under this name.
        T defaultValue = getValue(context);

        return resolve(context, defaultValue);
    }

    public T getOrNull(CezanneContext<?> context) {
        return resolve(context, null);
    }

    protected T resolve(CezanneContext<?> context, T defaultValue) {
        return context.get(getName(), defaultValue);
    }

    public static boolean debugMode;
}
