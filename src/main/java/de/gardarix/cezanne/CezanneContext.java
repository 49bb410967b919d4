/*
 * Declares what a styling context for a Swing component of type T offers: links to its UI,
 * component, region, style, look and feel, settings and scale manager; state setters such as
 * pressed, selected or enabled; painting and hit-test hooks; and lookups of typed style values by
 * name with a caller-given default. The region accessor can be swapped through setRegionAccessor,
 * so a wrapper such as CezanneDelegatingRegionAccessor can stand in front of another accessor. The
 * nested Scaler turns one ScaleManager into a set of overloaded scale methods, one per kind of
 * value.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.color.CezanneColor;
import de.gardarix.cezanne.image.CezanneImageUtil;
import de.gardarix.cezanne.util.Copyable;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Shape;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * The interface that needs to be implemented by all contexts.
 *
 */
@PrivateAPI
public interface CezanneContext<T extends JComponent> extends Copyable {

    /**
     * The UI is typed with the same T as getComponent, so the UI and component types stay matched
     * at compile time.
     */
    @PrivateAPI
    public CezanneUI<T> getUI();

    @PrivateAPI
    public CezanneRegionAccessor getRegionAccessor();

    @PrivateAPI
    public void setRegionAccessor(CezanneRegionAccessor regionAccessor);

    public Insets adjustInsets(Insets insets);

    public void prepare();

    public boolean needsUpdate();

    public void setEnabledState(boolean on);

    @PrivateAPI
    public boolean updateStyle();

    public void paint(Graphics g, boolean background, boolean decorationOnly);

    @Deprecated
    public void paintBorder(Graphics g, int x, int y, int w, int h);

    @PrivateAPI
    public T getComponent();

    @PrivateAPI
    public CezanneContext<T> refresh();

    @PrivateAPI
    public CezanneLookAndFeel getLookAndFeel();

    public ScaleManager getScaleManager();

    public CezanneSettings getSettings();

    @PrivateAPI
    public CezanneRegion getRegion();

    @PrivateAPI
    public CezanneStyle getStyle();

    public void setStyle(CezanneStyle style);

    public int getRegionState();

    @PrivateAPI
    public void setRegionState(int state);

    @PrivateAPI
    public void dispose();

    @PrivateAPI
    public void paintLayer(PaintLayer layer, Graphics g, int x, int y, int width, int height);

    @PrivateAPI
    public Object get(String key);

    /**
     * U is inferred from the default value or from the assignment target, so get(key, 0) yields an
     * Integer without a cast at the call site.
     */
    @PrivateAPI
    public <U> U get(String key, U defaultValue);

    @PrivateAPI
    public Color getColor(String colorName, Color defaultValue);

    public CezanneColor getColorValue(String colorName, CezanneColor defaultValue);

    @PrivateAPI
    public Insets getInsets(String insetsName, Insets defaultValue);

    @PrivateAPI
    public int getLength(String insetsName, int defaultValue);

    public Integer getIntegerValue(String lengthName, Integer defaultValue);

    @PrivateAPI
    public int getInt(String property, int defaultValue);

    /**
     * Boxed counterpart of getInt: an Integer default lets a caller pass null, which getInt's
     * primitive default cannot express.
     */
    public Integer getInteger(String property, Integer defaultValue);

    @PrivateAPI
    public Dimension getDimension(String insetsName, Dimension defaultValue);

    @PrivateAPI
    public Point getPoint(String pointName, Point defaultValue);

    @PrivateAPI
    public Font getFont(String fontName, Font defaultValue);

    @PrivateAPI
    public boolean getBoolean(String booleanName, boolean defaultValue);

    public Boolean getBooleanValue(String booleanName, Boolean defaultValue);

    @PrivateAPI
    public String getString(String stringName, String defaultValue);

    @PrivateAPI
    public Icon getIcon(String iconName);

    public LabelLayout getGraphicsUtils();

    @PrivateAPI
    public boolean isOpaque();

    public void setPressed(boolean pressed);

    public void setSelected(boolean selected);

    @PrivateAPI
    public Font getFont();

    public FontMetrics getFontMetrics();

    public Font getBaseFont();

    @PrivateAPI
    public Color getColor(ColorUsage colorUsage);

    public Color getUsageColor(ColorUsage colorUsage);

    public CezanneColor getCezanneColor(ColorUsage colorUsage);

    public void finishInstall();

    public void uninstallStyle();

    @PrivateAPI
    public Insets getInsets(Insets insets);

    public void start();

    public void stop();

    public void invalidate();

    public void repaint();

    public CezanneImageUtil getImageUtil();


    public boolean contains(int x, int y);

    public boolean isOnBorder(int x, int y);

    /**
     * Redeclares Copyable's clone with the covariant return type CezanneContext<T>, so copies need
     * no cast and keep their component type.
     */
    @Override
    public CezanneContext<T> clone();

    public void apply();

    public boolean isNested();

    public Scaler getScaler();

    public CezanneContext<T> getBorderModel();

    public Shape getWindowStyle();

    public void setDependent(boolean dependent);

    public void setActive(boolean active);

    public void setAttached(boolean attached);

    public void setStandalone(boolean standalone);

    public void fillBackground(Graphics g, int x, int y, int width, int height);

    public void setChooserButton(boolean chooserButton);

    public void setFontUIResource(boolean fontUIResource);

    /**
     * Scales lengths, dimensions, points, insets and fonts by a scale manager.
     */
    public static final class Scaler {

        /**
         * Every scale overload forwards to this manager; the constructor does not check it, so a
         * null manager only shows up as a NullPointerException on the first scale call.
         */
        protected final ScaleManager scaleManager;

        public Scaler(ScaleManager scaleManager) {
            this.scaleManager = scaleManager;
        }

        /**
         * The overload is picked by the argument's static type: an int goes to scaleValue and a
         * boxed Integer to scaleInteger, while a bare null matches several reference overloads and
         * does not compile without a cast.
         */
        public int scale(int value) {
            return scaleManager.scaleValue(value);
        }

        public Integer scale(Integer value) {
            return scaleManager.scaleInteger(value);
        }

        public Dimension scale(Dimension value) {
            return scaleManager.scaleDimension(value);
        }

        public Point scale(Point value) {
            return scaleManager.scalePoint(value);
        }

        public Insets scale(Insets value) {
            return scaleManager.scaleInsets(value);
        }

        public Font scale(Font value) {
            return scaleManager.scaleFont(value);
        }
    }
}
