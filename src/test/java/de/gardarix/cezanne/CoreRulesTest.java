/*
 * Checks rules of the core directly, without installing the look and feel: that every library
 * class outside the example package loads and runs its static initialisers, that services come
 * back ordered by priority, and that keys, directions, alignment, tile origins, state-info
 * merging, empty fills and hue shifts give the numbers asserted. Each test builds its own objects
 * and shares no state with the others, so they may run in any order.
 */
package de.gardarix.cezanne;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.gardarix.cezanne.color.CezanneColorComponent;
import de.gardarix.cezanne.color.CezanneColorContext;
import de.gardarix.cezanne.color.CezanneColorRegular;
import de.gardarix.cezanne.color.ColorParser;
import de.gardarix.cezanne.service.CezanneDefaultServiceProvider;
import de.gardarix.cezanne.service.CezanneServiceLocator;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.CssLength;
import de.gardarix.cezanne.util.log.DefaultLoggingFacility;
import de.gardarix.cezanne.util.log.JavaLoggingFacility;
import de.gardarix.cezanne.util.log.LoggerFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JPanel;
import javax.swing.JViewport;

import org.junit.jupiter.api.Test;

/**
 * Rules of the core that the look and feel rests on.
 */
class CoreRulesTest {

    @Test
    void everyClassOfTheLibraryLoads() throws Exception {
        // The code source of the look and feel is where the library's classes were loaded from;
        // the walk below needs it to be a directory of class files given as a file URI, not a jar.
        URL root = CezanneLookAndFeel.class.getProtectionDomain().getCodeSource().getLocation();
        Path classes = new File(root.toURI()).toPath();
        List<String> failures = new ArrayList<>();
        // Walks every file under the library's package directory; the try-with-resources closes
        // the stream and so releases the directory handles the walk holds open.
        try (Stream<Path> files = Files.walk(classes.resolve("de/gardarix"))) {
            // Casting the stream's iterator method to Iterable lets a plain for-each loop run over
            // the stream.
            for (Path p : (Iterable<Path>) files::iterator) {
                String name = classes.relativize(p).toString();
                if (name.endsWith(".class") && !name.contains("/example/")) {
                    // Drops the six characters of ".class" and turns separators into dots, so
                    // de/gardarix/cezanne/X.class becomes de.gardarix.cezanne.X; nested classes
                    // keep their $ names, which forName accepts.
                    name = name.substring(0, name.length() - 6).replace(File.separatorChar, '.');
                    try {
                        // Passing true runs static initialisers, so a class whose static setup
                        // throws fails here; catching Throwable collects such errors and linkage
                        // errors for every class instead of stopping at the first.
                        Class.forName(name, true, getClass().getClassLoader());
                    } catch (Throwable t) {
                        failures.add(name + ": " + t);
                    }
                }
            }
        }
        // Comparing with an empty list makes the failure message name every class that failed.
        assertEquals(List.of(), failures);
    }

    @Test
    void serviceLocatorOrdersProvidersByPriorityAndKeepsOnlyAvailableOnes() {
        List<LoggerFactory> factories = CezanneServiceLocator.getServices(LoggerFactory.class);
        int last = Integer.MIN_VALUE;
        for (LoggerFactory factory : factories) {
            // Each factory is expected to be a default service provider; the loop checks that
            // priorities never fall, so the list must be ascending.
            int priority = ((CezanneDefaultServiceProvider<?>) factory).getPriority();
            assertTrue(priority >= last);
            last = priority;
        }
        assertTrue(factories.stream().anyMatch(f -> f instanceof DefaultLoggingFacility));
        assertTrue(factories.stream().anyMatch(f -> f instanceof JavaLoggingFacility));
        // The single-service lookup must hand back the first entry of that list, the one with the
        // lowest priority value.
        assertSame(factories.get(0), CezanneServiceLocator.getService(LoggerFactory.class));
    }

    @Test
    void pairKeysAreEqualWhenTheirPartsAre() {
        // Both keys are built from separately parsed lengths, so equality and hash codes must
        // follow the parts' values.
        PairKey a = new PairKey(CssLength.parse("2px"), CssLength.parse("3px"));
        PairKey b = new PairKey(CssLength.parse("2px"), CssLength.parse("3px"));
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, new PairKey(CssLength.parse("2px"), CssLength.parse("4px")));
    }

    @Test
    void directionIndexZeroIsTheCenter() {
        assertSame(CezanneDirection.CENTER, CezanneDirection.forIndex(0));
        assertSame(CezanneDirection.NORTH, CezanneDirection.forIndex(1));
    }

    @Test
    void alignPlacesABoxAtTheSideItsDirectionNames() {
        Rectangle bounds = new Rectangle(10, 20, 100, 50);
        Dimension size = new Dimension(20, 10);
        // Bounds span x 10 to 110 and y 20 to 70. Centred: x = 10 + (100 − 20) / 2 = 50, y = 20 +
        // (50 − 10) / 2 = 40; south-east: x = 110 − 20 = 90, y = 70 − 10 = 60; west keeps x = 10
        // and centres y at 40; maximised gives the whole bounds.
        assertEquals(new Rectangle(50, 40, 20, 10), CezanneUtil.align(bounds, size, CezanneDirection.CENTER));
        assertEquals(new Rectangle(90, 60, 20, 10), CezanneUtil.align(bounds, size, CezanneDirection.SOUTH_EAST));
        assertEquals(new Rectangle(10, 40, 20, 10), CezanneUtil.align(bounds, size, CezanneDirection.WEST));
        assertEquals(bounds, CezanneUtil.align(bounds, size, CezanneDirection.MAXIMIZED));
    }

    @Test
    void wallpaperTilesStartAtOrBeforeTheClipOfAViewScrolledInSimpleMode() {
        JPanel view = new JPanel();
        view.setPreferredSize(new Dimension(400, 400));
        JViewport viewport = new JViewport();
        // Simple scroll mode repaints the whole viewport on each scroll instead of copying pixels
        // already drawn.
        viewport.setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
        viewport.setView(view);
        viewport.setSize(100, 100);
        viewport.setViewPosition(new Point(50, 70));
        CezanneContext<JPanel> context = CezanneUtil.createContext(null, view);
        Point corner = new ImageBorderRenderer(null).computeTileOrigin(context, new Rectangle(0, 0, 400, 400), 32, 32);
        // The expected point lies on a grid through the view position (50, 70), stepped back in
        // whole 32-pixel tiles until it is at or before the rectangle's corner at 0: 50 − 2·32 =
        // −14 and 70 − 3·32 = −26.
        assertEquals(new Point(-14, -26), corner);
    }

    @Test
    void mergingStateInfosForOneStateLeavesTheAddedInfosAsTheyWere() {
        CezanneStateInfo second = new CezanneStateInfo();
        Drawable secondPainter = new ClippedPainter(new StyledConditionState());
        second.setColor(ColorUsage.BACKGROUND, new CezanneColorRegular(Color.RED));
        second.setLayerPainter(PaintLayer.BACKGROUND, secondPainter);
        second.setProperty("a", 1);
        CezanneStateInfo third = new CezanneStateInfo();
        third.setColor(ColorUsage.FOREGROUND, new CezanneColorRegular(Color.BLUE));
        third.setLayerPainter(PaintLayer.BACKGROUND, new ClippedPainter(new StyledConditionState()));
        third.setProperty("b", 2);
        // Three infos for one state: an empty first, then one with a background colour, a painter
        // and property a, then one with a foreground colour, another painter and property b.
        StateInfoList list = new StateInfoList();
        list.add(new CezanneStateInfo());
        list.add(second);
        list.add(third);
        // The first entry is the merged one; it must have taken the third info's foreground colour
        // and its property b.
        CezanneStateInfo merged = list.get(0);
        assertSame(third.colors[ColorUsage.FOREGROUND.ordinal()], merged.colors[ColorUsage.FOREGROUND.ordinal()]);
        assertEquals(2, merged.getProperty("b"));
        // The second info must stay as it was added, with no foreground colour or property b from
        // the third and its own background painter, so the merge writes only into the first entry.
        assertNull(second.colors[ColorUsage.FOREGROUND.ordinal()]);
        assertSame(secondPainter, second.getLayerPainter(PaintLayer.BACKGROUND));
        assertNull(second.getProperty("b"));
    }

    @Test
    void aFillWithoutPainterAndColoursReadWithoutAContextGiveNothing() {
        StyledConditionState fill = new StyledConditionState();
        // The style gives a rectangle inside the clip, but the fill has no painter of its own.
        fill.setStyle((context, bounds) -> new Rectangle(2, 2, 4, 4));
        Graphics2D g = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB).createGraphics();
        g.setClip(0, 0, 8, 8);
        new ClippedPainter(fill).paintModel(CezanneUtil.createContext(null, new JPanel()), g, 0, 0, 10, 10);
        // After painting, the clip must be back at the 8 by 8 set before, so the fill leaves no
        // narrowed clip behind.
        assertEquals(new Rectangle(0, 0, 8, 8), g.getClipBounds());
        // Component and context colours read with a null context give null rather than a colour.
        assertNull(new CezanneColorComponent().get(null));
        assertNull(new CezanneColorContext().get(null));
    }

    @Test
    void aHueShiftPastRedGoesOnRoundTheColourWheel() {
        Color shifted = ColorParser.adjust(Color.getHSBColor(0.95f, 1f, 1f), 0.1f, 1f, 1f);
        // 0.95 + 0.1 = 1.05 wraps to a hue of 0.05 instead of stopping at 1; the 0.01 tolerance
        // covers rounding through 8-bit RGB channels.
        assertEquals(0.05f, Color.RGBtoHSB(shifted.getRed(), shifted.getGreen(), shifted.getBlue(), null)[0], 0.01f);
    }
}
