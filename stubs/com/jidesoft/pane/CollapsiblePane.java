package com.jidesoft.pane;

import com.jidesoft.plaf.basic.BasicCollapsiblePaneTitlePane;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Stand-in for the commercial JIDE class com.jidesoft.pane.CollapsiblePane (jide-components),
 * which no registry serves: a title pane over a content panel that the title collapses and
 * expands. Only the members that the Cezanne code and its example call; with the real JIDE
 * library on the class path its class is used.
 */
public class CollapsiblePane extends JPanel {

    private static final long serialVersionUID = 1L;

    public static final int TREE_STYLE = 0;

    public static final int DROPDOWN_STYLE = 1;

    public static final int PLAIN_STYLE = 2;

    public static final int SEPARATOR_STYLE = 3;

    private boolean _initialized;

    private String _title;

    private int _style = DROPDOWN_STYLE;

    /**
     * Always SOUTH in this stub, which has no setter, whereas JIDE's CollapsiblePane changes it
     * through setSlidingDirection.
     */
    private int _slidingDirection = SwingConstants.SOUTH;

    private boolean _collapsed;

    /**
     * Always false in this stub, which has no setter, whereas JIDE sets it through setEmphasized.
     */
    private boolean _emphasized;

    private boolean _contentAreaFilled = true;

    /**
     * Always true in this stub, which has no setter, whereas JIDE can hide the title bar through
     * setShowTitleBar.
     */
    private boolean _showTitleBar = true;

    private boolean _focusPainted = true;

    private Icon _collapsedIcon;

    private Icon _expandedIcon;

    private BasicCollapsiblePaneTitlePane _titlePane;

    private ContentPanel _contentPanel;

    private JComponent _actualComponent;

    public CollapsiblePane() {
        this(null);
    }

    public CollapsiblePane(String title) {
        super(new BorderLayout());
        _title = title;
        _titlePane = new BasicCollapsiblePaneTitlePane(this);
        _contentPanel = new ContentPanel();
        _actualComponent = new JPanel(new BorderLayout());
        _contentPanel.add(_actualComponent, BorderLayout.CENTER);
        add(_titlePane, BorderLayout.NORTH);
        add(_contentPanel, BorderLayout.CENTER);
        _initialized = true;
        updateUI();
    }

    /**
     * Takes the UI only once title pane and content panel exist, which the UI styles.
     */
    @Override
    public void updateUI() {
        if (_initialized) {
            super.updateUI();
        }
    }

    @Override
    public String getUIClassID() {
        return "CollapsiblePaneUI";
    }

    public String getTitle() {
        return _title;
    }

    public void setTitle(String title) {
        String old = _title;
        _title = title;
        firePropertyChange("title", old, title);
        _titlePane.revalidate();
        _titlePane.repaint();
    }

    /**
     * @return the container the content goes into
     */
    public Container getContentPane() {
        return _actualComponent;
    }

    /**
     * @return the component that shows the content
     */
    public JComponent getActualComponent() {
        return _actualComponent;
    }

    public int getStyle() {
        return _style;
    }

    public void setStyle(int style) {
        int old = _style;
        _style = style;
        firePropertyChange("style", old, style);
        repaint();
    }

    /**
     * @return the direction the content slides out to, a SwingConstants compass value
     */
    public int getSlidingDirection() {
        return _slidingDirection;
    }

    public boolean isCollapsed() {
        return _collapsed;
    }

    /**
     * Hides or shows the content panel.
     */
    public void setCollapsed(boolean collapsed) {
        // Nothing can veto the change here and the content hides or shows at once, whereas JIDE's
        // setCollapsed declares PropertyVetoException.
        boolean old = _collapsed;
        _collapsed = collapsed;
        _contentPanel.setVisible(!collapsed);
        firePropertyChange("collapsed", old, collapsed);
        revalidate();
        repaint();
    }

    public boolean isEmphasized() {
        return _emphasized;
    }

    public boolean isContentAreaFilled() {
        return _contentAreaFilled;
    }

    public void setContentAreaFilled(boolean contentAreaFilled) {
        boolean old = _contentAreaFilled;
        _contentAreaFilled = contentAreaFilled;
        firePropertyChange("contentAreaFilled", old, contentAreaFilled);
        repaint();
    }

    public boolean isShowTitleBar() {
        return _showTitleBar;
    }

    public void setFocusPainted(boolean focusPainted) {
        _focusPainted = focusPainted;
    }

    public Icon getCollapsedIcon() {
        return _collapsedIcon;
    }

    public void setCollapsedIcon(Icon collapsedIcon) {
        _collapsedIcon = collapsedIcon;
        _titlePane.repaint();
    }

    public Icon getExpandedIcon() {
        return _expandedIcon;
    }

    public void setExpandedIcon(Icon expandedIcon) {
        _expandedIcon = expandedIcon;
        _titlePane.repaint();
    }

    /**
     * The panel under the title pane that holds the content.
     */
    public class ContentPanel extends JPanel {

        private static final long serialVersionUID = 1L;

        public ContentPanel() {
            super(new BorderLayout());
        }
    }
}
