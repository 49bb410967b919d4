/*
 * Supplies the peer-based methods through the sun.awt component accessor and Windows peer, leaving
 * the native methods abstract.
 */
package de.gardarix.cezanne.win32;

import java.awt.Component;
import java.awt.Window;

import sun.awt.AWTAccessor;
import sun.awt.windows.WComponentPeer;

public abstract class Win32DwmDecorator extends AbstractDwmDecorator {
    
    @Override
    public boolean replaceSurface(Window window) {
    	Object peer = AWTAccessor.getComponentAccessor().getPeer(window);
    	// A window that is not displayable has no peer, so false is returned and updateDecoration
    	// does not count a change.
    	if (peer == null) {
    		return false;
    	} else {
    		((WComponentPeer)peer).replaceSurfaceData();
    		return true;
    	}
    }
    
	@Override
	protected long getWindowHandle(Component component) {
		// No null check here: callers must pass a displayable component, as hierarchyChanged does.
		final WComponentPeer peer = (WComponentPeer)AWTAccessor.getComponentAccessor().getPeer(component);
		return peer.getHWnd();
	}
    
}
