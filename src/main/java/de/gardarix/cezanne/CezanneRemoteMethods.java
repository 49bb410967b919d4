package de.gardarix.cezanne;

import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.PrivateAPI;
import de.gardarix.util.integrated.ReflectionTarget;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;

import javax.swing.JComponent;

@PrivateAPI
public class CezanneRemoteMethods implements PropertyChangeListener {

    /**
     * The LookAndFeel used
     */
    protected CezanneLookAndFeel lookAndFeel;

    /**
     * Uses {@link de.gardarix.cezanne.CezanneLookAndFeel} for initialization.
     *
     * @param laf
     *            the CezanneLookAndFeel
     */
    @PrivateAPI
    public void initialize(final CezanneLookAndFeel laf) {
        lookAndFeel = laf;
        lookAndFeel.getDefaults().addPropertyChangeListener(this);
    }

    /**
     * Removes this listener from the defaults of the stored look and feel
     * and clears it.
     */
    @PrivateAPI
    public void uninitialize(final CezanneLookAndFeel laf) {
        lookAndFeel.getDefaults().removePropertyChangeListener(this);
        lookAndFeel = null;
    }

    /**
     * Compares the property name with the expected key and retrieves the array under this key.
     * The array contains values to invoke the target method:
     * <ul>
     * <li>The first element contains the method's name</li>
     * <li>The second element an array of arguments</li>
     * </ul>
     * The result will be placed in the array after the input,
     * so the result will be available as the third field.
     */
    @Override
    public void propertyChange(final PropertyChangeEvent evt) {

        // check only for the expected key
        if (!evt.getPropertyName().equals(propertyKey)) {
            return;
        }

        // Check if new value is an object array
        if (!(evt.getNewValue() instanceof Object[])) {
            // we only allow an object array as new value having the
            // following structure:
            // syntax: [0]: String, contains the key
            // [1]: Object[], an object array holding the parameter
            // [2]: Object, holding the return value
            return;
        }

        final Object[] values = (Object[]) evt.getNewValue();

        // check the length
        if (values.length != 3) {
            return;
        }

        // check if the first value is a key
        if (!(values[0] instanceof String)) {
            return;
        }

        final String key = (String) values[0];

        // check if the value field is an array containing the arguments
        if (!(values[1] instanceof Object[])) {
            return;
        }

        final Object result = invoke(key, (Object[]) values[1]);
        values[2] = result;
    }

    /**
     * Tries using Java Reflections to invoke method specified by <code>key</code>.
     * The provided <code>args</code> will be used for the method invocation.
     */
    @PrivateAPI
    protected Object invoke(final String key, final Object[] args) {
        Method m = null;
        final Class<?> clazz = getClass();
        final Method[] methods = clazz.getMethods();

        // search for a method with the specified name and the same amount
        // of parameters
        for (final Method method : methods) {
            final boolean isCompatible = method.getName().equals(key)
                    && method.getParameterTypes().length == args.length;
            if (isCompatible) {
                m = method;
                break;
            }
        }

        // return null if no method was found
        if (m == null) {
            return null;
        }

        try {
            return m.invoke(this, args);
        } catch (final Exception e) {
        }
        return null;
    }

    @ReflectionTarget
    public <T extends JComponent> void refreshContext(final T c) {
        CezanneUtil.refreshContext(c);
    }

    @ReflectionTarget
    public <T extends JComponent> void updateStyle(final T c) {
        CezanneUtil.updateStyle(c);
    }

    private static final String propertyKey;

    static {
        String strSub = "";
        char[] chars = strSub.toCharArray();
        int pos = 0;
        int length = chars.length;
        while (pos < length) {
            chars[pos] = (char) (chars[pos] ^ (pos % 5 == 0 ? 'y' : pos % 5 == 1 ? 'n' : pos % 5 == 2 ? 'R' : pos % 5 == 3 ? '%'
                    : '\u0012'));
            ++pos;
        }
        propertyKey = new String(chars).intern();
    }

}
