package de.gardarix.cezanne;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Batches all repaint calls that are simultaneous within an time window into one batch. 
 *
 */
public class RepaintBatcher implements ActionListener {
    protected static RepaintBatcher instance;

    /**
     * Gets a single instance of this object
     * @return the instance
     */
    public static RepaintBatcher getInstance() {
        if (instance == null) {
            instance = new RepaintBatcher();
        }

        return instance;
    }

    protected Map<JComponent, Rectangle> dirtyRegions;
    protected Timer repaintTimer;

    /**
     * Constructs a new the batcher
     */
    public RepaintBatcher() {
        dirtyRegions = new HashMap<JComponent, Rectangle>();
        
        repaintTimer = new Timer(30, this);
        repaintTimer.setRepeats(true);
        repaintTimer.start();
    }

    /**
     * Queues or merges a repainting operation on a small part of an component
     * @param comp the component
     * @param x the x-position of the bounds
     * @param y the y-position of the bounds
     * @param w the width of the bounds
     * @param h the height of the bounds
     */
    public void addDirtyRegion(JComponent comp, int x, int y, int w, int h) {
        if (x < 0 || y < 0 || w < 1 || h < 1) return;

        if (!comp.isVisible() || comp.getWidth() < 1 || comp.getHeight() < 1) {
            return;
        }

        if (mergeIntoPending(comp, x, y, w, h)) {
            return;
        }

        Rectangle bounds = new Rectangle(x, y, w, h);
        dirtyRegions.put(comp, bounds);
    }

    /**
     * Merges the bounds given by the position and the dimension into the pending bounds
     * @param comp the component 
     * @param x the x-position of the bounds
     * @param y the y-position of the bounds
     * @param w the width of the bounds
     * @param h the height of the bounds
     * @return whether merging was successful
     */
    protected synchronized boolean mergeIntoPending(Component comp, int x, int y, int w, int h) {
        Rectangle bounds = dirtyRegions.get(comp);

        if (bounds != null) {
            SwingUtilities.computeUnion(x, y, w, h, bounds);

            return true;
        } else {
            return false;
        }
    }

    /**
     * Delegates the pending repaint operations to the repaint manager
     * @param e the event for the timer
     */
    public void actionPerformed(ActionEvent e) {
        boolean ab = CezanneAnimationStep.debugMode;

        Map<JComponent, Rectangle> pending = dirtyRegions;

        dirtyRegions = new HashMap<JComponent, Rectangle>();

        for (Map.Entry<JComponent, Rectangle> entry : pending.entrySet()) {
            JComponent component = entry.getKey();
            Rectangle bounds = entry.getValue();

            RepaintManager.currentManager(component)
                    .addDirtyRegion(component, bounds.x, bounds.y, bounds.width, bounds.height);

            if (ab) {
                break;
            }

        }

    }
}
