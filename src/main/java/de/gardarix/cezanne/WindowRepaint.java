/*
 * Paints a component directly over a window's graphics, first passing a task through the Swing
 * event queue repeatedly, then schedules a delayed repaint of the window so its own contents
 * return. RepaintTimer ties one-shot timers to components through a static map, which lets a later
 * direct paint find and cancel a window repaint that has not yet fired, and paint the window
 * first.
 */
package de.gardarix.cezanne;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class WindowRepaint {
   public static class RepaintTimer extends Timer implements ActionListener {
      private static final long serialVersionUID = 1L;

      /**
       * Holds at most one timer per component: start adds the entry, and firing or cancel removes
       * it; scheduling twice for the same component replaces the entry.
       */
      protected static Map<Component, RepaintTimer> pendingTimers = new HashMap<Component, RepaintTimer>();

      protected Component component;

      protected RepaintTimer(Component aComponent, int aRepaintDelay) {
         super(aRepaintDelay, null);
         component = aComponent;
         addActionListener(this);
         // One-shot, so actionPerformed runs once and can clear the entry and the component
         // reference.
         setRepeats(false);
      }

      public static RepaintTimer schedule(Component aComponent, int aRepaintDelay) {
         RepaintTimer aTimer = new RepaintTimer(aComponent, aRepaintDelay);
         aTimer.start();
         return aTimer;
      }

      public static RepaintTimer cancel(Component aComponent) {
         RepaintTimer aTimer = pendingTimers.remove(aComponent);
         if (aTimer != null) {
            aTimer.stop();
         }
         return aTimer;
      }

      @Override
      public void start() {
         // Registration happens here rather than in schedule, so any started timer can be found by
         // cancel.
         pendingTimers.put(component, this);
         super.start();
      }

      @Override
      public void actionPerformed(ActionEvent e) {
         component.repaint();

         pendingTimers.remove(component);

         component = null;
      }
   }

   protected static class RepaintTask implements Runnable {
      protected Window window;
      protected JComponent component;
      protected int repaintDelay;

      protected int iterations;

      public RepaintTask(Window aWindow, JComponent aComponent, int aDelay) {
         window = aWindow;
         component = aComponent;
         repaintDelay = aDelay;

         // run decrements before testing, so the task is re-posted 99 times and paints on its
         // 100th run.
         iterations = 100;
      }

      public void schedule() {
         SwingUtilities.invokeLater(this);
      }

      @Override
      public void run() {
         if (--iterations > 0) {
            schedule();
         } else {
            repaintNow(window, component, repaintDelay);
         }
      }
   }

   /**
    * Paints the component over the window once the task has been passed
    * through the event queue 100 times.
    */
   public static void repaintLater(Window window, JComponent component, int delay) {
      RepaintTask task = new RepaintTask(window, component, delay);
      task.schedule();
   }

   protected static void repaintNow(Window window, JComponent component, int delay) {
      Component container;

      if (window == null) {
         // With no window given, the active window is used; if there is none, nothing is painted.
         window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
         if (window == null) {
            return;
         }
      }

      // For frames and dialogs the root pane is used, so size and graphics cover the content area
      // rather than the window decorations.
      if (window instanceof JFrame) {
         container = ((JFrame) window).getRootPane();
      } else {
         if (window instanceof JDialog) {
            container = ((JDialog) window).getRootPane();
         } else {
            container = window;
         }
      }

      Dimension size = container.getSize();

      Graphics g = container.getGraphics();

      if (g == null) {
         return;
      }
      /*
       * If a repaint of this window was still pending, cancel it and paint the
       * window now before painting the component over it.
       */
      Timer repaintNow = RepaintTimer.cancel(window);
      if (repaintNow != null) {
         container.paint(g);
      }
      // The component takes the container's full size, and with double buffering off, update draws
      // straight into the container's graphics.
      component.setSize(size);
      component.setDoubleBuffered(false);
      component.update(g);
      g.dispose();
      /*
       * Repaint the window after the given delay.
       */
      RepaintTimer.schedule(window, delay);
   }
}
