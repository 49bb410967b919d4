/*
 * Watches a root pane until it sits directly in a displayable JFrame or JDialog, then asks the
 * decorator to apply native decoration to that window and detaches itself. Until then, while
 * decoration is supported, a parent change or a property change with one specific name resets the
 * enclosing window's undecorated flag to false. AbstractDwmDecorator creates one instance and
 * registers it on every root pane it installs on.
 */
package de.gardarix.cezanne.win32;

import de.gardarix.cezanne.util.log.Logger;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class DecorationHierarchyListener implements HierarchyListener, PropertyChangeListener {
    
    /**
     * The logger.
     */
    protected static final Logger logger = Logger.getLogger(DecorationHierarchyListener.class);

    /**
     * The property name that propertyChange reacts to, resolved once at class load.
     */
    private static final String propertyName = decode("");
    
    /**
     * The decoration module.
     */
    protected AbstractDwmDecorator decorator;

    // decodes an obfuscated string constant
    private static String decode(String encoded) {
        // Same position-keyed XOR scheme as the other decoders, with a key that repeats every five
        // characters.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 95;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 70;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 68;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    //
    // construction
    //
    public DecorationHierarchyListener(AbstractDwmDecorator decorator) {
        this.decorator = decorator;
    }
    
    //
    // listener interaction
    //
    
    public void addListeners(Component component) {
        // Registers as both listener kinds, so removeListeners must undo both.
        component.addHierarchyListener(this);
        component.addPropertyChangeListener(this);
    }
    
    public void removeListeners(Component component) {
        component.removeHierarchyListener(this);
        component.removePropertyChangeListener(this);
    }
    
    
    //
    // listeners
    //

    @Override
    public void hierarchyChanged(HierarchyEvent event) {
        
        Component component = event.getComponent();
        
        // Only PARENT_CHANGED events reset the flag; other hierarchy changes go straight to the
        // apply check below.
        if (decorator.supportsDecoration() && (event.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0) {
            restoreUndecorated(component);
        }
        
        Window parent = getParentWindow(component);
        // isDisplayable guarantees a peer exists, which getWindowHandle needs; the result of
        // applyToWindow is ignored and the listeners are removed anyway, so a failed apply is not
        // retried.
        if (parent != null && parent.isDisplayable()) {
            
            // decorate this window
            decorator.applyToWindow(parent);
            removeListeners(component);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        
        // The cast below relies on this listener being registered only on components through
        // addListeners.
        if (decorator.supportsDecoration() && propertyName.equals(event.getPropertyName())) {
            
            // set the parent to not undecorated
            restoreUndecorated((Component)event.getSource());
        }
    }
    
    
    //
    // utilities
    //
    
    protected void restoreUndecorated(Component component) {
        
        // A null result, from any parent other than a JFrame or JDialog, fails both instanceof
        // tests, so nothing is changed.
        Window window = getParentWindow(component);
        
        // Frame and Dialog each declare their own setUndecorated and Window has none, hence the
        // separate casts.
        if (window instanceof Frame) {
            (((Frame)window)).setUndecorated(false);
            if (AbstractDwmDecorator.changeCount == 0) {
                return;
            }
        }
        
        if (window instanceof Dialog) {
            (((Dialog)window)).setUndecorated(false);
            return;
        }
    }
    
    /**
     * Only the immediate parent is checked: a root pane directly inside a JFrame or JDialog
     * qualifies, while one inside a JWindow or an internal frame gives null.
     */
    protected Window getParentWindow(Component component) {
        Container parent = component.getParent();
        
        if (parent instanceof JFrame) {
            return (Window)parent;
        } else if (parent instanceof JDialog) {
            return (Window)parent;
        } else {
            return null;
        }
    }
    
}
