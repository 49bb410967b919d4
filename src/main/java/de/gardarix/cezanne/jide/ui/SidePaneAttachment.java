package de.gardarix.cezanne.jide.ui;

import com.jidesoft.docking.DefaultDockingManager;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockingManager;
import com.jidesoft.plaf.SidePaneUI;
import com.jidesoft.swing.SidePane;
import com.jidesoft.swing.SidePaneGroup;
import com.jidesoft.swing.SidePaneItem;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneRegionState;
import de.gardarix.cezanne.attached.AttachedComponentUI;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.NullSafeStrings;
import de.gardarix.cezanne.versatile.CezanneVersatileRegions;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Attached UI component for the {@link SidePane} component
 * 
 */
public class SidePaneAttachment extends AttachedComponentUI<SidePane> {
   protected Map<SidePaneItem, CezanneRegionState<SidePaneAttachment, SidePane>> itemRegions;
   protected MouseHandler mouseHandler;
   protected DockingManager dockingManager;
   protected SidePaneItem hoveredItem;
   protected SidePaneItem pressedItem;

   /**
    * Creates a new instance of this class.
    * 
    * @param sidePane
    *           the target component
    */
   public SidePaneAttachment(SidePane sidePane) {
      super(sidePane, CezanneSwingRegions.PANEL);
   }

   /**
    * Attaches the attached UI to the specified target.
    * 
    * @param target
    *           the target
    * 
    * @throws ClassCastException
    *            if <code>target</code> is not an instance of {@link SidePane}
    */
   public static void attachTo(JComponent target) {
      SidePane pane = (SidePane) target;
      SidePaneAttachment ui = new SidePaneAttachment(pane);
      CezanneUtil.setAttachedUI(pane, ui);
   }

   @Override
   public void installStyle(CezanneContext<SidePane> context, boolean refresh) {
      // no style application
   }

   @Override
   protected void installLayout() {
      super.installLayout();
      getJComponent().setLayout(new RegionLayout());
      CezanneDirection direction = CezanneDirection.forIndex(getJComponent().getAttachedSide());
      setRegionDirection(direction);
   }

   @Override
   protected void uninstallLayout() {
      getJComponent().setLayout(null);
   }

   @Override
   protected void installListeners() {
      super.installListeners();
      mouseHandler = new MouseHandler();
      getJComponent().addMouseListener(mouseHandler);
      getJComponent().addMouseMotionListener(mouseHandler);

   }

   @Override
   protected void uninstallListeners() {
      getJComponent().removeMouseListener(mouseHandler);
      getJComponent().removeMouseMotionListener(mouseHandler);
      mouseHandler = null;
      super.uninstallListeners();
   }

   @Override
   public void propertyChange(PropertyChangeEvent evt) {
      if (CezanneUtil.isStyleChange(evt)) {
         // nothing to do
      }
   }

   /**
    * Synchronizes the side pane item regions with actual side pane item objects. Regions are added for new items and
    * removed for items that are no longer part of the side pane. The regions will be styled using the
    * {@link CezanneVersatileRegions#SIDE_PANE_ITEM}.
    */
   protected void syncItemRegions() {
      Map<SidePaneItem, CezanneRegionState<SidePaneAttachment, SidePane>> oldItemRegions = itemRegions;
      itemRegions = new HashMap<SidePaneItem, CezanneRegionState<SidePaneAttachment, SidePane>>();

      for (Iterator<?> groups = getJComponent().getGroups().iterator(); groups.hasNext();) {
         SidePaneGroup group = (SidePaneGroup) groups.next();
         for (Iterator<?> items = group.iterator(); items.hasNext();) {
            SidePaneItem item = (SidePaneItem) items.next();
            CezanneRegionState<SidePaneAttachment, SidePane> state = null;
            if (oldItemRegions != null) {
               state = oldItemRegions.remove(item);
            }

            if (state == null) {
               state = new CezanneRegionState<SidePaneAttachment, SidePane>(this, CezanneVersatileRegions.SIDE_PANE_ITEM);
               state.update();
            }

            itemRegions.put(item, state);
         }
      }

      if (oldItemRegions != null) {
         for (CezanneRegionState<SidePaneAttachment, SidePane> state : oldItemRegions.values()) {
            state.dispose();
         }
      }
   }

   /**
    * Paints Cezanne graphics for a specified tab.
    * 
    * @param g
    *           the graphics
    * @param sidePane
    *           the side pane
    * @param item
    *           the side pane item
    * @param itemBounds
    *           the item bounds
    * @param location
    *           the side pane item location
    */
   public void paintItem(Graphics g, SidePane sidePane, SidePaneItem item, Rectangle itemBounds, int location) {
      if (itemRegions == null) {
         return;
      }

      CezanneRegionState<SidePaneAttachment, SidePane> state = itemRegions.get(item);
      if (state == null) {
         return;
      }

      state.setBounds(itemBounds);
      state.paintRegion(g);
   }

   /**
    * Indicates that the user hovers over a point in the side pane. Updates the hovered item.
    * 
    * @param p
    *           the hover point, or <code>null</code>
    */
   protected void onHover(Point p) {
      hoveredItem = itemAt(p);
      pressedItem = null;
      scheduleRefresh();
   }

   /**
    * Indicates that the user device is pressed over a point in the side pane.
    * 
    * @param p
    *           the point
    */
   protected void onPress(Point p) {
      hoveredItem = null;
      pressedItem = itemAt(p);
      scheduleRefresh();
   }

   /**
    * Indicates that the user device is released at a point in the side pane.
    * 
    * @param p
    *           the point
    */
   protected void onRelease(Point p) {
      hoveredItem = itemAt(p);
      pressedItem = null;
      scheduleRefresh();
   }

   /**
    * Schedules to refresh the state of the side pane items.
    */
   public void scheduleRefresh() {
      SwingUtilities.invokeLater(new Runnable() {

         @Override
         public void run() {
            updateItemStates();
         }
      });
   }

   /**
    * Returns the side pane item at the specified point.
    * 
    * @param p
    *           the point
    * @return
    *         the item, or <code>null</code>
    */
   protected SidePaneItem itemAt(Point p) {
      SidePaneItem item = null;
      if (p != null) {
         SidePaneUI ui = getJComponent().getUI();
         item = ui.getItemForIndex(ui.getSelectedItemIndex(p));
      }

      return item;
   }

   /**
    * Updates the item-specific Cezanne region states.
    */
   protected void updateItemStates() {
      if (itemRegions == null) {
         return;
      }

      DockingManager dm = findDockingManager();
      String activeFrame = null;
      String pinnedFrame = null;

      if (dm != null) {
         // find state of dockable frames
         activeFrame = dm.getActiveFrameKey();
         pinnedFrame = dm.getAutohideShowingFrame();

         if (pinnedFrame != null) {
            if (!dm.getContextOf(pinnedFrame).isAutohideShowing()) {
               pinnedFrame = null;
            }
         }
      }

      boolean repaint = false;
      for (Map.Entry<SidePaneItem, CezanneRegionState<SidePaneAttachment, SidePane>> entry : itemRegions.entrySet()) {
         SidePaneItem item = entry.getKey();
         CezanneRegionState<SidePaneAttachment, SidePane> state = entry.getValue();

         int oldRegionState = state.getRegionState();
         // clear the hover (2), pressed (4) and selected (0x10) bits
         int regionState = oldRegionState & ~0x16;
         if (hoveredItem == item) {
            regionState |= 2;
         }

         if (pressedItem == item) {
            regionState |= 4;
         }

         // JIDE DOCK state propagation
         Component c = item.getComponent();
         if (c instanceof DockableFrame) {
            DockableFrame frame = (DockableFrame) c;
            String key = frame.getKey();

            if (NullSafeStrings.equalsNullSafe(key, activeFrame)) {
               regionState |= 0x10;
            }

            if (NullSafeStrings.equalsNullSafe(key, pinnedFrame)) {
               regionState |= 4;
            }
         }

         if (oldRegionState != regionState) {
            state.setRegionStateOverride(regionState);
            repaint = true;
         }
      }

      if (repaint) {
         getJComponent().repaint();
      }
   }

   /**
    * Returns the docking manager for the side pane. The search for the docking manager may have to be done twice if the
    * side pane is not associated with a docking manager on the first run.
    * 
    * @return
    *         the docking manager, or <code>null</code> if the side pane is not attached to a docking manager
    */
   protected DockingManager findDockingManager() {
      if (dockingManager == null) {
         DefaultDockingManager.MainPanel mainPanel = (DefaultDockingManager.MainPanel) SwingUtilities.getAncestorOfClass(
               DefaultDockingManager.MainPanel.class, getJComponent());
         if (mainPanel != null) {
            dockingManager = mainPanel.getDockingManager();
         }
      }

      return dockingManager;
   }

   /**
    * Layout for the side pane. When layouting, the {@link SidePaneAttachment#syncItemRegions()} method is called to
    * update the {@link SidePaneAttachment#itemRegions}.
    */
   protected class RegionLayout extends BorderLayout {
      private static final long serialVersionUID = 1L;

      @Override
      public void invalidateLayout(Container target) {
         super.invalidateLayout(target);
         syncItemRegions();
      }
   }

   /**
    * Mouse handler to process mouse events. All mouse events are delegated to methods of the invoking class instance.
    */
   protected class MouseHandler extends MouseAdapter {
      /** {@inheritDoc} */
      @Override
      public void mouseEntered(MouseEvent e) {
         SidePaneAttachment.this.onHover(e.getPoint());
      }

      /** {@inheritDoc} */
      @Override
      public void mouseExited(MouseEvent e) {
         SidePaneAttachment.this.onHover(null);
      }

      /** {@inheritDoc} */
      @Override
      public void mouseMoved(MouseEvent e) {
         SidePaneAttachment.this.onHover(e.getPoint());
      }

      /** {@inheritDoc} */
      @Override
      public void mouseDragged(MouseEvent e) {
         SidePaneAttachment.this.onHover(e.getPoint());
      }

      /** {@inheritDoc} */
      @Override
      public void mousePressed(MouseEvent e) {
         SidePaneAttachment.this.onPress(e.getPoint());
      }

      /** {@inheritDoc} */
      @Override
      public void mouseReleased(MouseEvent e) {
         SidePaneAttachment.this.onRelease(e.getPoint());
      }
   }

}
