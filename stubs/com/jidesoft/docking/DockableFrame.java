package com.jidesoft.docking;

import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.plaf.basic.BasicDockableFrameTitlePane;
import com.jidesoft.plaf.basic.ThemePainter;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Stand-in for the commercial JIDE class com.jidesoft.docking.DockableFrame (jide-dock), which no
 * registry serves: a frame with a title pane and a content pane that a docking manager docks or
 * auto-hides. Only the members that the Cezanne code and its example call; with the real JIDE
 * Docking Framework on the class path its class is used.
 */
public class DockableFrame extends JPanel {

    private static final long serialVersionUID = 1L;

    private final String _key;

    private String _title;

    /**
     * Fixed when the frame is built in this stub, whereas JIDE's DockableFrame can change it
     * through setFrameIcon.
     */
    private final Icon _frameIcon;

    private DockingManager _dockingManager;

    private final BasicDockableFrameTitlePane _titlePane;

    private final JPanel _contentPane;

    public DockableFrame(String key) {
        this(key, null);
    }

    public DockableFrame(String key, Icon frameIcon) {
        super(new BorderLayout());
        _key = key;
        _title = key;
        _frameIcon = frameIcon;
        _titlePane = new BasicDockableFrameTitlePane(this);
        _contentPane = new JPanel(new BorderLayout());
        add(_titlePane, BorderLayout.NORTH);
        add(_contentPane, BorderLayout.CENTER);
    }

    @Override
    public String getUIClassID() {
        return "DockableFrameUI";
    }

    /**
     * @return the key that names the frame in its docking manager
     */
    public String getKey() {
        return _key;
    }

    public String getTitle() {
        return _title;
    }

    public void setTitle(String title) {
        _title = title;
        _titlePane.repaint();
    }

    public Icon getFrameIcon() {
        return _frameIcon;
    }

    public DockingManager getDockingManager() {
        return _dockingManager;
    }

    public void setDockingManager(DockingManager dockingManager) {
        _dockingManager = dockingManager;
    }

    public Container getContentPane() {
        return _contentPane;
    }

    /**
     * @return whether the frame is the active frame of its docking manager
     */
    public boolean isActive() {
        return _dockingManager != null && _key.equals(_dockingManager.getActiveFrameKey());
    }

    /**
     * Paints the background through the painter of the look and feel.
     */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Object painter = UIDefaultsLookup.get("Theme.painter");
        if (painter instanceof ThemePainter) {
            ((ThemePainter) painter).paintDockableFrameBackground(this, g, new Rectangle(getSize()),
                    SwingConstants.HORIZONTAL, isActive() ? ThemePainter.STATE_SELECTED : ThemePainter.STATE_DEFAULT);
        }
    }
}
