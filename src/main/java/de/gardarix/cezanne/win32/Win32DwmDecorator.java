package de.gardarix.cezanne.win32;

import java.awt.Component;
import java.awt.Window;
import java.awt.peer.ComponentPeer;

import sun.awt.windows.WComponentPeer;

public abstract class Win32DwmDecorator extends AbstractDwmDecorator {
    
    @Override
    public boolean replaceSurface(Window window) {
    	ComponentPeer peer = window.getPeer();
    	if (peer == null) {
    		return false;
    	} else {
    		((WComponentPeer)peer).replaceSurfaceData();
    		return true;
    	}
    }
    
	@Override
	protected long getWindowHandle(Component component) {
		final WComponentPeer peer = (WComponentPeer)component.getPeer();
		return peer.getHWnd();
	}
    
}
