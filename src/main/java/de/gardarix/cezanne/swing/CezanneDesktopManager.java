/*
 * Keeps the desktop icons of iconified frames in a DesktopIconLayer instead of where
 * DefaultDesktopManager puts them. Each iconify, deiconify and icon removal moves the icon as
 * needed and then asks the layer to lay out its icons again.
 */
package de.gardarix.cezanne.swing;

import java.awt.Container;

import javax.swing.DefaultDesktopManager;
import javax.swing.JInternalFrame;
import javax.swing.JInternalFrame.JDesktopIcon;
import javax.swing.plaf.UIResource;

/**
 * The desktop manager of a Cezanne desktop pane with an icon layer: the desktop icons stay in the
 * layer, which places them, instead of lying among the frames while these are iconified.
 */
public class CezanneDesktopManager extends DefaultDesktopManager implements UIResource {

    private static final long serialVersionUID = 1L;

    protected DesktopIconLayer iconLayer;

    public CezanneDesktopManager(DesktopIconLayer iconLayer) {
        this.iconLayer = iconLayer;
    }

    /**
     * The icon goes back into the layer, which the basic manager took it out of.
     */
    @Override
    public void iconifyFrame(JInternalFrame f) {
        super.iconifyFrame(f);
        // A parent here means that super placed the icon among the frames; an icon without a
        // parent is left where it is.
        if (f.getDesktopIcon().getParent() != null) {
            iconLayer.addIconOf(f);
        }
        iconLayer.layoutIcons();
    }

    /**
     * Puts the icon among the frames first, so that the frame takes its place there, and back
     * into the layer afterwards.
     */
    @Override
    public void deiconifyFrame(JInternalFrame f) {
        JDesktopIcon icon = f.getDesktopIcon();
        Container desktop = iconLayer.getParent();
        // Basic's deiconify puts the frame into the icon's parent, so the icon is moved to the
        // desktop first; otherwise the frame would land in the layer.
        if (icon.getParent() == iconLayer && desktop != null) {
            iconLayer.remove(icon);
            desktop.add(icon);
        }
        super.deiconifyFrame(f);
        if (!f.isClosed() && f.getParent() != null) {
            iconLayer.addIconOf(f);
        }
        iconLayer.layoutIcons();
    }

    @Override
    protected void removeIconFor(JInternalFrame f) {
        // Read before super, which takes the icon out of its parent.
        boolean inLayer = f.getDesktopIcon().getParent() == iconLayer;
        super.removeIconFor(f);
        if (inLayer) {
            iconLayer.layoutIcons();
        }
    }
}
