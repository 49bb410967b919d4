/*
 * Called through the WindowStateHandler base, the hook that AbstractDwmDecorator installs on root
 * panes, to keep the decorator's sun cache in step with the requested decoration state. The call
 * returns early when the cached state already matches and, on disabling, no surface was replaced.
 * Otherwise it logs, stores the new state and, when disabling, schedules a repaint. While debug
 * mode is on, it also increments the shared counter.
 */
package de.gardarix.cezanne.win32;

import de.gardarix.cezanne.CezanneFlags;
import de.gardarix.cezanne.util.RepaintTask;
import de.gardarix.cezanne.util.WindowStateHandler;
import de.gardarix.cezanne.util.WindowUtil;
import de.gardarix.cezanne.util.log.Logger;

import java.awt.Window;

public class WindowDecorationUpdater extends WindowStateHandler {
	
	/**
	 * The logger.
	 */
	protected static final Logger logger = Logger.getLogger(WindowDecorationUpdater.class);

	/**
	 * The decoration module.
	 */
	protected AbstractDwmDecorator decorator;

	/**
	 * Indices 0 and 1 wrap the enable value in the debug message.
	 */
	private static final String[] strings = {
	    decode(""), decode("")
	};

	// decodes an obfuscated string constant
	private static String decode(String encoded) {
	    // Position-keyed XOR over a repeating five-character key, interned.
	    char[] chars = encoded.toCharArray();
	    for (int i = 0; i < chars.length; i++) {
	        int key;
	        switch (i % 5) {
	            case 0:
	                key = 49;
	                break;
	            case 1:
	                key = 67;
	                break;
	            case 2:
	                key = 63;
	                break;
	            case 3:
	                key = 110;
	                break;
	            default:
	                key = 102;
	                break;
	        }
	        chars[i] = (char) (chars[i] ^ key);
	    }
	    return new String(chars).intern();
	}

	public WindowDecorationUpdater(AbstractDwmDecorator decorator) {
	    this.decorator = decorator;
    }

    @Override
    protected void updateDecoration(Window window, boolean enable) {
        
        // The counter is read here and the incremented copy is written back at the end.
        int changes = AbstractDwmDecorator.changeCount;
        
        boolean sunEnabled = decorator.getSunCache().isEnabled(window);
        // Example: the cache says enabled and enable is false, so decorationChanged is true.
        boolean decorationChanged = sunEnabled != enable;
        
        if (!enable) {
            // The right side of |= is always evaluated, so the surface is replaced on every
            // disable, even when the cache already differs; with the cache agreeing, a present
            // peer still makes the call proceed.
            decorationChanged |= decorator.replaceSurface(window);
        }
        
        if (!decorationChanged) {
        	return;
        }
        
        logger.debug(this, strings[0] + enable + strings[1] + WindowUtil.describe((Object) window));
        
        // The cache is written only after the decision, so a repeated disable on a window with no
        // peer becomes a no-op.
        decorator.getSunCache().setEnabled(window, enable);
        
        if (!enable) {
            // repaint the window
            RepaintTask task = new RepaintTask(window);
            task.scheduleRepaint();
        }
        
        if (CezanneFlags.debugMode) {
            changes++;
            AbstractDwmDecorator.changeCount = changes;
        }
    }
}
