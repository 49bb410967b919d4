/*
 * Builds a Swing box that moves the tab control buttons out of a given container, gives them
 * arrow-button UIs and stacks them with a style-driven layout. The constructor installs
 * ControlBoxUI. Its installUI adopts the buttons, sets the layout and then points the first and
 * last arrows outward. Each style reload stores the box direction and gap, which the box hands out
 * through getDirection and getGap, and rebuilds the layout.
 */
package de.gardarix.cezanne.netbeans.ui;

import de.gardarix.cezanne.CezanneComponentUI;
import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTabbedPaneControlBox;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.ComponentStackLayout;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Graphics;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.UIResource;

import org.netbeans.swing.tabcontrol.plaf.TabControlButton;

public class CezanneEditorControlBox extends JComponent implements UIResource {

    private static final long serialVersionUID = 1L;
    protected CezanneNetBeansEditorTabDisplayerUI displayerUI;
    private static final String[] styleNames = { "", "" };

    public CezanneEditorControlBox(CezanneNetBeansEditorTabDisplayerUI displayerUI, Component container) {
        this.displayerUI = displayerUI;
        // The component name serves as the style name, and it is taken from the same array that
        // also supplies the UI class ID.
        setName(styleNames[1]);
        setBoxUI(new ControlBoxUI(container));
    }

    @Override
    public ComponentOrientation getComponentOrientation() {
        // Reported orientation stays left-to-right whatever orientation is set, so the stacked
        // buttons keep the same order in right-to-left locales.
        return ComponentOrientation.LEFT_TO_RIGHT; // Enforce LTR compoonent orientation.
    }

    public CezanneNetBeansEditorTabDisplayerUI getDisplayerUI() {
        return displayerUI;
    }

    public void setStyleName(String name) {
        CezanneUtil.setClientPropertiesTag((Component) this, name);
    }

    @Override
    public String getUIClassID() {
        return styleNames[0];
    }

    public ControlBoxUI getBoxUI() {
        // Valid only while a ControlBoxUI is installed; setBoxUI is the way one gets installed.
        return (ControlBoxUI) ui;
    }

    public void setBoxUI(ControlBoxUI boxUI) {
        super.setUI(boxUI);
    }

    public CezanneDirection getDirection() {
        return getBoxUI().getDirection();
    }

    public int getGap() {
        return getBoxUI().getGap();
    }

    @Override
    public void update(Graphics g) {
        super.update(g);
    }

    protected static class ControlBoxUI extends CezanneComponentUI<CezanneEditorControlBox> implements CezannePropertiesTabbedPaneControlBox, PropertyChangeListener {

        /**
         * A single no-op listener is shared by every box. Registering even an empty mouse listener
         * makes Swing deliver mouse events to this box instead of letting them fall through to an
         * ancestor.
         */
        protected static MouseInputAdapter mouseListener = new MouseInputAdapter() {
        };
        protected Component container;
        protected CezanneDirection direction;
        /**
         * Box gap from the style, refreshed by installStyle; the layout's own gap comes from
         * LAYOUT_GAP instead.
         */
        protected int gap;
        /**
         * Arrow UIs found during addButtons; either one stays null when no such arrow is found.
         */
        protected ArrowButtonUI endButtonUI;
        protected ArrowButtonUI startButtonUI;

        /**
         * Constructs a component UI delegate whose buttons are taken from the given container.
         *
         * @param container The container holding the tab control buttons.
         */
        public ControlBoxUI(Component container) {
            this.container = container;
        }

        @Override
        public void installUI(JComponent c) {
            // Order matters: the buttons must be added before the layout arranges them, and
            // updateButtonDirections needs the start and end arrow UIs that addButtons records.
            super.installUI(c);
            addButtons();
            installLayout();
            updateButtonDirections();
        }

        @Override
        public void uninstallUI(JComponent c) {
            uninstallLayout();
            super.uninstallUI(c);
        }

        protected void installLayout() {
            JComponent component = getJComponent();
            // A layout set by client code that is not a UIResource is left in place. Only a
            // missing layout or one installed by a UI gets replaced.
            if ((component.getLayout() == null) || component.getLayout() instanceof UIResource) {
                CezanneContext<CezanneEditorControlBox> context = getContext();
                CezanneDirection direction = LAYOUT_ORIENTATION.getValue(context);
                int gap = LAYOUT_GAP.getValue(context);
                CezanneDirection alignment = LAYOUT_ALIGNMENT.getValue(context);
                boolean ignoreContentOffset = LAYOUT_IGNORE_CONTENT_OFFSET.getValue(context);
                // The first argument is true only for a horizontal orientation; any other
                // direction value gives a vertical stack.
                component.setLayout(new ComponentStackLayout(direction == CezanneDirection.HORIZONTAL, gap, alignment, ignoreContentOffset));
            }
        }

        protected void uninstallLayout() {
            JComponent component = getJComponent();
            // Clears only a layout installed by a UI, which mirrors the rule in installLayout.
            if (component.getLayout() instanceof UIResource) {
                component.setLayout(null);
            }
        }

        @Override
        protected void uninstallDefaults() {
            // Clear component.
            getJComponent().removeAll();
        }

        @Override
        protected void addListeners() {
            super.addListeners();
            CezanneEditorControlBox component = getJComponent();
            component.addMouseListener(mouseListener);
            component.addMouseMotionListener(mouseListener);
        }

        @Override
        protected void removeListeners() {
            CezanneEditorControlBox component = getJComponent();
            component.removeMouseListener(mouseListener);
            component.removeMouseMotionListener(mouseListener);
            super.removeListeners();
        }

        @Override
        public void installStyle(CezanneContext<CezanneEditorControlBox> context, boolean doInstall) {
            super.installStyle(context, doInstall);
            direction = BOX_DIRECTION.getValue(context);
            gap = BOX_GAP.getValue(context);

            // After the box's own values are read, the current layout is run and then rebuilt from
            // the context's layout settings, so a style change takes effect without reinstalling
            // the UI.
            context.getComponent().doLayout(); // Relayout.
            installLayout();
        }

        @Override
        public CezanneDirection getRegionDirection() {
            // Fixed to NORTH, so updateButtonDirections always takes the horizontal branch: the
            // start arrow points WEST and the end arrow points EAST.
            return CezanneDirection.NORTH;
        }

        public CezanneDirection getDirection() {
            return direction;
        }

        public int getGap() {
            return gap;
        }

        protected void addButtons() {
            CezanneEditorControlBox component = getJComponent();
            // The component array is fetched once before the loop. Adding each child to this box
            // takes it out of the source container, so the buttons end up owned by the box.
            for (Component child : ((Container) container).getComponents()) {
                if (child instanceof TabControlButton) {
                    TabControlButton button = (TabControlButton) child;
                    ArrowButtonUI buttonUI = new ArrowButtonUI(getJComponent().getDisplayerUI());
                    button.setUI(buttonUI);
                    // The same UI can become both start and end if it reports both; a later
                    // matching button overwrites an earlier one.
                    if (buttonUI.isFirstArrow()) {
                        startButtonUI = buttonUI;
                    }
                    if (buttonUI.isLastArrow()) {
                        endButtonUI = buttonUI;
                    }
                }
                // Children that are not buttons are moved as well, with their UI left unchanged.
                component.add(child);
            }
        }

        public void updateButtonDirections() {
            CezanneDirection position = getRegionDirection();
            // Only NORTH and SOUTH count as horizontal; any other position gives the vertical
            // NORTH and SOUTH pair of arrow directions.
            boolean horizontal = (position == CezanneDirection.NORTH || position == CezanneDirection.SOUTH);

            CezanneDirection startDirection = horizontal ? CezanneDirection.WEST : CezanneDirection.NORTH;

            CezanneDirection endDirection = horizontal ? CezanneDirection.EAST : CezanneDirection.SOUTH;

            // A missing arrow is skipped, so boxes without scroll arrows still install.
            if (startButtonUI != null) {
                startButtonUI.setDirection(startDirection);
            }
            if (endButtonUI != null) {
                endButtonUI.setDirection(endDirection);
            }
        }
    }
}
