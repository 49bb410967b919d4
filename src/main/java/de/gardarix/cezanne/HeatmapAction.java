package de.gardarix.cezanne;

import de.gardarix.cezanne.util.log.Logger;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.RepaintManager;

public class HeatmapAction extends AbstractAction {
    private static final long serialVersionUID = 1L;
    protected static final Logger logger = Logger.getLogger(HeatmapAction.class);

    /**
     * This simple benchmark measures the paint time of 32x32 pixel regions of the root pane in the
     * currently focused window and shows the results as a heatmap overlay. If the overlay is already
     * shown, it is removed instead.
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        // fetch a reference for the currently focused window. if there is no window to be
        // benchmarked the method just stops.
        Window focusedWindow = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
        if (focusedWindow == null) {
            return;
        }

        // fetch a reference for the root pane of the window. if there is no root pane the method
        // just stops.
        JRootPane rootPane = null;

        for (Component child : focusedWindow.getComponents()) {
            if (child instanceof JRootPane) {
                rootPane = (JRootPane) child;
            }
        }

        if (rootPane == null) {
            return;
        }

        // if the heatmap overlay is already installed as glass pane, restore the original glass
        // pane and stop.
        Component glassPane = rootPane.getGlassPane();

        if (glassPane instanceof HeatmapOverlay) {
            ((HeatmapOverlay) glassPane).restoreGlassPane();
            return;
        }

        // create a heatmap overlay which stores the original glass pane to be restored after use.
        final HeatmapOverlay overlay = new HeatmapOverlay(rootPane);

        final int width = rootPane.getWidth();
        final int height = rootPane.getHeight();

        final int cellSize = 32;

        final RegionTimer timer = new SwingRegionTimer();

        // fill the heatmap overlay with information about the different regions of the rootPane's
        // canvas and paint it immediately after each row.
        try {
            // warm-up pass over all regions.
            for (int y = 0; y < height; y += cellSize) {
                for (int x = 0; x < width; x += cellSize) {
                    timer.measure(rootPane, x, y, cellSize, cellSize);
                }
            }

            List<Long> measurements = new ArrayList<Long>();

            int useBasePair = 20;
            int discard = 15;

            for (int y = 0; y < height; y += cellSize) {
                for (int x = 0; x < width; x += cellSize) {
                    // take several samples for each region and use the mean of the smallest ones.
                    measurements.clear();

                    for (int i = 0; i < useBasePair; i++) {
                        measurements.add(timer.measure(rootPane, x, y, cellSize, cellSize));
                    }

                    double avg = trimmedMean(measurements, discard);

                    // adds a measurement to the current overlay.
                    overlay.addSample(new HeatmapSample(x, y, avg));
                }

                // repaint the overlay.
                overlay.paintImmediately(0, 0, overlay.getWidth(), overlay.getHeight());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    protected long trimmedMean(List<Long> measurements, int discard) {
        for (int i = 0; i < discard; i++) {
            removeLargest(measurements);
        }

        long value = 0;

        for (Long measurement : measurements) {
            value += measurement;
        }

        return (value / measurements.size());
    }

    protected void removeLargest(List<Long> measurements) {
        long max = Long.MIN_VALUE;
        int maxIndex = -1;

        for (int i = 0; i < measurements.size(); i++) {
            if (measurements.get(i) > max) {
                max = measurements.get(i);
                maxIndex = i;
            }
        }

        if (maxIndex != -1) {
            measurements.remove(maxIndex);
        }
    }

    protected static interface RegionTimer {
        long measure(JRootPane rootPane, int x, int y, int width, int height) throws Exception;
    }

    protected static class SwingRegionTimer implements RegionTimer {
        @Override
        public long measure(final JRootPane rootPane, final int x, final int y, final int width,
                final int height) throws Exception {
            // get a graphics object of the rootPane's offscreen buffer.
            final Graphics bufferGraphics = RepaintManager.currentManager(rootPane)
                    .getVolatileOffscreenBuffer(rootPane, rootPane.getWidth(),
                            rootPane.getHeight()).getGraphics();
            // clip the graphics region according to the specified region.
            bufferGraphics.clipRect(x, y, width, height);

            /*
             * Performance measurement. The time between two consecutive nanoTime calls is
             * subtracted from the measured paint time.
             */
            long time = System.nanoTime();
            long time0 = System.nanoTime();
            rootPane.paint(bufferGraphics);
            long time1 = System.nanoTime();

            bufferGraphics.dispose();

            return ((time1 - time0) - (time0 - time));
        }
    }

    protected static class HeatmapSample {
        protected int cellX;
        protected int cellY;

        protected double average;

        public HeatmapSample(int cellX, int cellY, double average) {
            this.cellX = cellX;
            this.cellY = cellY;
            this.average = average;
        }

        public int getCellX() {
            return cellX;
        }

        public int getCellY() {
            return cellY;
        }

        public double getAverage() {
            return average;
        }
    }

    /**
     * A JPanel installed as glass pane that paints the measured samples as half-transparent 32 pixel
     * cells. Cells below the mean value are colored from green to blue, cells above from blue to
     * red, each labeled with its value relative to the range between minimum and mean in percent.
     */
    protected static class HeatmapOverlay extends JPanel {
        private static final long serialVersionUID = 1L;
        protected static final Color minColor = new Color(0x000000);
        protected static final Color maxColor = new Color(0xFFFFFF);
        /** The name of the label font. */
        private static final String fontName;
        static {
            fontName = "".intern();
        }
        protected static final Font labelFont = new Font(fontName, Font.PLAIN, 10);

        protected Component savedGlassPane;
        protected List<HeatmapSample> samples;
        protected double sum;
        protected double minValue, maxValue;

        protected Dimension size;

        public HeatmapOverlay(JRootPane rootPane) {
            savedGlassPane = rootPane.getGlassPane();
            samples = new ArrayList<HeatmapSample>();

            setOpaque(false);
            rootPane.setGlassPane(this);
            setVisible(true);

            rootPane.invalidate();
            rootPane.validate();

            size = getSize();

            minValue = Double.MAX_VALUE;
            maxValue = 0;
        }

        public void restoreGlassPane() {
            getRootPane().setGlassPane(savedGlassPane);
        }

        public void addSample(HeatmapSample sample) {
            samples.add(sample);
            sum += sample.getAverage();
            minValue = Math.min(minValue, sample.getAverage());
            maxValue = Math.max(maxValue, sample.getAverage());
        }

        @Override
        protected void paintComponent(Graphics g) {
            if (g instanceof Graphics2D) {
                ((Graphics2D) g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                        0.5f));
            }

            // compute the mean value of all measurements stored in this overlay object.
            final double mean = sum / samples.size();

            // set the label font to labelFont.
            g.setFont(labelFont);

            final Rectangle clipBounds = g.getClipBounds();

            // iterate over all HeatmapSample object.
            for (HeatmapSample sample : samples) {
                // paint the region only if the current clip bounds intersects with the sample
                // region.
                if (clipBounds.intersects(sample.getCellX(), sample.getCellY(), 32, 32)) {
                    int x = sample.getCellX();
                    int y = sample.getCellY();

                    final double value = sample.getAverage();

                    int relativeValue = (int) Math.round(100.0 * (value - minValue) / (mean - minValue));
                    int rgb;
                    if (value < mean) {
                        // blend from green (minimum) to blue (mean).
                        int level = (int) Math.round(255.0 * (value - minValue) / (mean - minValue));
                        rgb = level | (255 - level) << 8;
                    } else {
                        // blend from blue (mean) to red (maximum).
                        int level = (int) (255.0 * Math.pow(
                                (int) Math.round((value - mean) * 255.0 / (maxValue - mean)) / 255.0, 0.5));
                        rgb = (255 - level) | level << 16;
                    }

                    g.setColor(new Color(rgb));
                    g.fillRect(x, y, 32, 32);

                    g.setColor(minColor);
                    g.drawRect(x, y, 31, 31);

                    g.setColor(maxColor);
                    g.drawString(String.valueOf(relativeValue), x + 3, y + 12);
                }
            }
        }
    }
}
