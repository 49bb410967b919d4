package sun.awt.windows;

/**
 * Stand-in for the Windows JDK class sun.awt.windows.WComponentPeer, the peer of a component on
 * Windows, which a JDK for another platform lacks. Only the members that the Cezanne code calls
 * (de.gardarix.cezanne.win32.Win32DwmDecorator); on Windows the JDK's own class is used.
 */
public abstract class WComponentPeer {

    /**
     * @return the native window handle (HWND) of the component
     */
    public abstract long getHWnd();

    /**
     * Replaces the surface the component is rendered to.
     */
    public abstract void replaceSurfaceData();
}
