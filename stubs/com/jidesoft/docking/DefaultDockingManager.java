package com.jidesoft.docking;

import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.docking.event.DockableFrameListener;
import com.jidesoft.swing.SidePaneGroup;
import com.jidesoft.swing.SidePaneItem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;
import javax.swing.event.MouseInputAdapter;

/**
 * Stand-in for the commercial JIDE class com.jidesoft.docking.DefaultDockingManager (jide-dock),
 * which no registry serves: its main panel shows the workspace, the docked frames beside it and
 * one auto-hide container per side; an auto-hidden frame slides out over the workspace when its
 * item is pressed. Only the members that the Cezanne code and its example call; with the real
 * JIDE Docking Framework on the class path its class is used.
 */
public class DefaultDockingManager implements DockingManager {

    private final EventListenerList _listeners = new EventListenerList();

    private final Map<String, DockableFrame> _frames = new LinkedHashMap<String, DockableFrame>();

    private final Map<String, DockContext> _contexts = new HashMap<String, DockContext>();

    private final Map<String, SidePaneGroup> _groups = new HashMap<String, SidePaneGroup>();

    private final AutoHideContainer[] _autoHideContainers = new AutoHideContainer[4];

    private final MainPanel _mainPanel;

    private final JPanel _dockedPanel;

    private final SlidingFrameContainer _slidingContainer;

    private String _activeFrameKey;

    private String _autohideShowingFrame;

    /**
     * @param workspace the component in the middle of the main panel
     */
    public DefaultDockingManager(Component workspace) {
        // Takes the workspace directly in this stub, whereas JIDE's DefaultDockingManager is built
        // on a root pane container and a content container and gets its workspace through
        // getWorkspace().
        _mainPanel = new MainPanel();
        _dockedPanel = new JPanel(new GridLayout(0, 1, 0, 4));
        JPanel center = new JPanel(new BorderLayout(4, 0));
        center.add(_dockedPanel, BorderLayout.WEST);
        center.add(workspace, BorderLayout.CENTER);
        _slidingContainer = new SlidingFrameContainer();
        _slidingContainer.setVisible(false);
        JLayeredPane layers = new JLayeredPane();
        layers.setLayout(new SlidingLayout(center));
        layers.add(center, JLayeredPane.DEFAULT_LAYER);
        layers.add(_slidingContainer, JLayeredPane.PALETTE_LAYER);
        _mainPanel.add(layers, BorderLayout.CENTER);
        int[] sides = { DockContext.DOCK_SIDE_NORTH, DockContext.DOCK_SIDE_SOUTH, DockContext.DOCK_SIDE_EAST,
                DockContext.DOCK_SIDE_WEST };
        String[] places = { BorderLayout.NORTH, BorderLayout.SOUTH, BorderLayout.EAST, BorderLayout.WEST };
        for (int i = 0; i < sides.length; i++) {
            _autoHideContainers[i] = new AutoHideContainer(sides[i]);
            _mainPanel.add(_autoHideContainers[i], places[i]);
        }
    }

    /**
     * @return the panel that holds the workspace, the frames and the auto-hide containers
     */
    public MainPanel getMainPanel() {
        return _mainPanel;
    }

    /**
     * Adds a frame, docked beside the workspace.
     */
    public void addFrame(DockableFrame frame) {
        frame.setDockingManager(this);
        _frames.put(frame.getKey(), frame);
        _contexts.put(frame.getKey(), new DockContext());
        _dockedPanel.add(frame);
        _mainPanel.revalidate();
    }

    public DockableFrame getFrame(String key) {
        return _frames.get(key);
    }

    /**
     * Makes the frame the active one.
     */
    public void activateFrame(String key) {
        // Only records the key and repaints in this stub; JIDE's activateFrame also shows the
        // frame and moves the focus into it.
        _activeFrameKey = key;
        _mainPanel.repaint();
    }

    @Override
    public String getActiveFrameKey() {
        return _activeFrameKey;
    }

    @Override
    public String getAutohideShowingFrame() {
        return _autohideShowingFrame;
    }

    @Override
    public DockContext getContextOf(String key) {
        return _contexts.get(key);
    }

    @Override
    public AutoHideContainer getAutoHideContainer(int side) {
        switch (side) {
        case DockContext.DOCK_SIDE_NORTH:
            return _autoHideContainers[0];
        case DockContext.DOCK_SIDE_SOUTH:
            return _autoHideContainers[1];
        case DockContext.DOCK_SIDE_EAST:
            return _autoHideContainers[2];
        case DockContext.DOCK_SIDE_WEST:
            return _autoHideContainers[3];
        default:
            return null;
        }
    }

    /**
     * Auto-hides a docked frame: it leaves its place and becomes an item of the auto-hide
     * container of the side.
     *
     * @param side one of the DOCK_SIDE constants of {@link DockContext}
     */
    public void autohideFrame(String key, int side) {
        final DockableFrame frame = _frames.get(key);
        DockContext context = _contexts.get(key);
        if (frame == null || context.isAutohide()) {
            return;
        }
        context.setAutohide(true);
        context.setAutohideSide(side);
        _dockedPanel.remove(frame);
        SidePaneGroup group = new SidePaneGroup();
        group.add(new SidePaneItem(frame.getTitle(), frame.getFrameIcon(), frame, new MouseInputAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // In this stub the frame slides in again only when its item is pressed a second
                // time or another frame is shown, whereas JIDE also slides it in when the focus
                // leaves it.
                if (frame.getKey().equals(_autohideShowingFrame)) {
                    hideAutohideFrame();
                } else {
                    showAutohideFrame(frame.getKey());
                }
            }
        }));
        _groups.put(key, group);
        getAutoHideContainer(side).addGroup(group);
        refresh();
        fireEvent(frame, false);
    }

    /**
     * Docks an auto-hidden frame beside the workspace again.
     */
    public void dockFrame(String key) {
        DockableFrame frame = _frames.get(key);
        DockContext context = _contexts.get(key);
        if (frame == null || !context.isAutohide()) {
            return;
        }
        if (key.equals(_autohideShowingFrame)) {
            hideAutohideFrame();
        }
        // No listener hears of the docking in this stub, whereas JIDE tells its listeners through
        // dockableFrameDocked.
        context.setAutohide(false);
        getAutoHideContainer(context.getAutohideSide()).removeGroup(_groups.remove(key));
        _dockedPanel.add(frame);
        refresh();
    }

    @Override
    public void toggleAutohideState(String key) {
        DockContext context = _contexts.get(key);
        if (context == null) {
            return;
        }
        if (context.isAutohide()) {
            dockFrame(key);
        } else {
            autohideFrame(key, context.getAutohideSide());
        }
    }

    /**
     * Slides an auto-hidden frame out over the workspace.
     */
    public void showAutohideFrame(String key) {
        DockableFrame frame = _frames.get(key);
        DockContext context = _contexts.get(key);
        if (frame == null || !context.isAutohide()) {
            return;
        }
        if (_autohideShowingFrame != null) {
            hideAutohideFrame();
        }
        _slidingContainer.add(frame, BorderLayout.CENTER);
        _slidingContainer.setSide(context.getAutohideSide());
        // The frame appears at once here, with no sliding animation as in JIDE.
        _slidingContainer.setVisible(true);
        context.setAutohideShowing(true);
        _autohideShowingFrame = key;
        _activeFrameKey = key;
        refresh();
        fireEvent(frame, true);
    }

    /**
     * Slides the shown auto-hidden frame in again.
     */
    public void hideAutohideFrame() {
        if (_autohideShowingFrame == null) {
            return;
        }
        DockableFrame frame = _frames.get(_autohideShowingFrame);
        _contexts.get(_autohideShowingFrame).setAutohideShowing(false);
        _autohideShowingFrame = null;
        _slidingContainer.remove(frame);
        _slidingContainer.setVisible(false);
        refresh();
        fireEvent(frame, false);
    }

    private void refresh() {
        _mainPanel.revalidate();
        _mainPanel.repaint();
    }

    @Override
    public void addDockableFrameListener(DockableFrameListener l) {
        _listeners.add(DockableFrameListener.class, l);
    }

    @Override
    public void removeDockableFrameListener(DockableFrameListener l) {
        _listeners.remove(DockableFrameListener.class, l);
    }

    private void fireEvent(DockableFrame frame, boolean showing) {
        DockableFrameEvent event = new DockableFrameEvent(frame);
        for (DockableFrameListener l : _listeners.getListeners(DockableFrameListener.class)) {
            if (showing) {
                l.dockableFrameAutohideShowing(event);
            } else {
                l.dockableFrameAutohidden(event);
            }
        }
    }

    /**
     * The panel that holds the workspace, the frames and the auto-hide containers.
     */
    public class MainPanel extends JPanel {

        private static final long serialVersionUID = 1L;

        public MainPanel() {
            super(new BorderLayout());
        }

        public DockingManager getDockingManager() {
            return DefaultDockingManager.this;
        }
    }

    /**
     * Lays the workspace out over the whole layered pane and the sliding frame at its side.
     */
    private class SlidingLayout implements LayoutManager {

        private final Component _center;

        SlidingLayout(Component center) {
            _center = center;
        }

        @Override
        public void addLayoutComponent(String name, Component comp) {
        }

        @Override
        public void removeLayoutComponent(Component comp) {
        }

        @Override
        public Dimension preferredLayoutSize(Container parent) {
            return _center.getPreferredSize();
        }

        @Override
        public Dimension minimumLayoutSize(Container parent) {
            return _center.getMinimumSize();
        }

        @Override
        public void layoutContainer(Container parent) {
            int w = parent.getWidth();
            int h = parent.getHeight();
            _center.setBounds(0, 0, w, h);
            if (_slidingContainer.isVisible()) {
                Dimension size = _slidingContainer.getPreferredSize();
                int sw = Math.min(w, Math.max(size.width, 180));
                int sh = Math.min(h, Math.max(size.height, 120));
                switch (_slidingContainer.getSide()) {
                case DockContext.DOCK_SIDE_NORTH:
                    _slidingContainer.setBounds(0, 0, w, sh);
                    break;
                case DockContext.DOCK_SIDE_SOUTH:
                    _slidingContainer.setBounds(0, h - sh, w, sh);
                    break;
                case DockContext.DOCK_SIDE_EAST:
                    _slidingContainer.setBounds(w - sw, 0, sw, h);
                    break;
                default:
                    _slidingContainer.setBounds(0, 0, sw, h);
                    break;
                }
            }
        }
    }
}

/**
 * The container an auto-hidden frame slides out in.
 */
class SlidingFrameContainer extends JPanel implements SlidingOverFrameContainer {

    private static final long serialVersionUID = 1L;

    private int _side = DockContext.DOCK_SIDE_WEST;

    SlidingFrameContainer() {
        super(new BorderLayout());
    }

    int getSide() {
        return _side;
    }

    void setSide(int side) {
        _side = side;
    }
}
