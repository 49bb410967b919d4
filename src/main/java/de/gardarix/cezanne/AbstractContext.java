package de.gardarix.cezanne;

import de.gardarix.cezanne.color.CezanneColor;
import de.gardarix.cezanne.color.CezanneColorRegular;
import de.gardarix.cezanne.image.CezanneImage;
import de.gardarix.cezanne.image.CezanneImageUtil;
import de.gardarix.cezanne.theme.CezanneTheme;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.CloneWrapperException;
import de.gardarix.cezanne.util.log.Logger;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.text.JTextComponent;

/**
 * The implementation of {@link CezanneContext}. The style of the region is looked up in the
 * style registry of the theme of the look and feel; colours, fonts, insets and other values are
 * read from the state info of the current region state and the style chain above it. Where the
 * style has no value, the component's own value is used, so a context works without a theme and
 * without a matching style.
 *
 * @param <T> the type of the component
 */
public class AbstractContext<T extends JComponent> implements CezanneContext<T> {

    protected static final Logger log = Logger.getLogger(AbstractContext.class);

    /** The label layout used when the style has none. */
    protected static final LabelLayout DEFAULT_LAYOUT = new LabelLayout();

    /** The font used when neither the style nor the component has one. */
    protected static final Font DEFAULT_FONT = new FontUIResource(Font.DIALOG, Font.PLAIN, 12);

    /** The scale manager used when there is no theme. */
    protected static final ScaleManager DEFAULT_SCALE_MANAGER = new ScaleManager();

    /** Marks a region state that has not been read yet. */
    protected static final int NO_STATE = -1;

    /** The image util used when there is no initialized look and feel. */
    protected static CezanneImageUtil fallbackImageUtil;

    protected CezanneUI<T> ui;

    protected T component;

    protected CezanneRegion region;

    protected CezanneLookAndFeel lookAndFeel;

    protected CezanneRegionAccessor regionAccessor = CezanneStandardRegionAccessor.INSTANCE;

    protected CezanneStyle style;

    /** Whether the style has been looked up, and the theme it was looked up in. */
    protected boolean resolved;

    protected CezanneTheme styleTheme;

    /** Whether the style has been installed into the UI. */
    protected boolean styleInstalled;

    protected int regionState = NO_STATE;

    protected Scaler scaler;

    /** Whether the region lies inside the component rather than being the component. */
    protected boolean nested;

    /** Whether the state is taken from the UI of the component rather than from this UI. */
    protected boolean dependent;

    /** Whether the context follows the style-relevant property changes of the component. */
    protected boolean active;

    protected PropertyChangeListener styleListener;

    /** Whether the style's foreground wins over a foreground set on the component. */
    protected boolean chooserButton;

    /** Whether the fonts of the style are handed out as UI resources. */
    protected boolean fontUIResource = true;

    /** The values {@link #apply()} has put into the component. */
    protected Font appliedFont;

    protected Color appliedForeground;

    protected Color appliedBackground;

    public AbstractContext(CezanneUI<T> ui, T component, CezanneRegion region) {
        this.ui = ui;
        this.component = component;
        this.region = region;
        this.nested = ui instanceof CezanneRegionState;
    }

    public AbstractContext(CezanneLookAndFeel lookAndFeel, CezanneRegion region) {
        this.lookAndFeel = lookAndFeel;
        this.region = region;
        this.regionState = CezanneState.ENABLED;
    }

    // ----- parts -----

    @Override
    public CezanneUI<T> getUI() {
        return ui;
    }

    @Override
    public CezanneRegionAccessor getRegionAccessor() {
        return regionAccessor;
    }

    @Override
    public void setRegionAccessor(CezanneRegionAccessor regionAccessor) {
        this.regionAccessor = regionAccessor;
    }

    protected CezanneRegionAccessor accessor() {
        return regionAccessor != null ? regionAccessor : CezanneStandardRegionAccessor.INSTANCE;
    }

    /**
     * Returns the component; a region state created before its owner had a component takes it from
     * the owner.
     */
    @Override
    @SuppressWarnings("unchecked")
    public T getComponent() {
        if (component == null && ui instanceof CezanneRegionState) {
            CezanneUI<?> owner = ((CezanneRegionState<?, ?>) ui).ui;
            return owner != null ? (T) owner.getJComponent() : null;
        }
        return component;
    }

    @Override
    public CezanneRegion getRegion() {
        return region;
    }

    @Override
    public CezanneLookAndFeel getLookAndFeel() {
        if (lookAndFeel == null) {
            lookAndFeel = CezanneLookAndFeel.get(getComponent());
        }
        return lookAndFeel;
    }

    protected CezanneTheme getTheme() {
        CezanneLookAndFeel laf = getLookAndFeel();
        return laf != null ? laf.getTheme() : null;
    }

    @Override
    public ScaleManager getScaleManager() {
        CezanneTheme theme = getTheme();
        ScaleManager scaleManager = theme != null ? theme.getLayouts() : null;
        return scaleManager != null ? scaleManager : DEFAULT_SCALE_MANAGER;
    }

    @Override
    public Scaler getScaler() {
        ScaleManager scaleManager = getScaleManager();
        if (scaler == null || scaler.scaleManager != scaleManager) {
            scaler = new Scaler(scaleManager);
        }
        return scaler;
    }

    @Override
    public CezanneSettings getSettings() {
        return getScaleManager().isScaled() ? CezanneSettings.SCALED : CezanneSettings.DEFAULT;
    }

    @Override
    public CezanneImageUtil getImageUtil() {
        CezanneLookAndFeel laf = getLookAndFeel();
        CezanneImageUtil imageUtil = laf != null ? laf.getImageUtil() : null;
        if (imageUtil == null) {
            if (fallbackImageUtil == null) {
                fallbackImageUtil = new CezanneImageUtil();
            }
            imageUtil = fallbackImageUtil;
        }
        return imageUtil;
    }

    @Override
    public LabelLayout getGraphicsUtils() {
        for (CezanneBaseInfo info : getInfoChain()) {
            if (info.layoutScheme != null) {
                return info.layoutScheme;
            }
        }
        CezanneStyle s = getStyle();
        if (s != null && s.getBorder() != null) {
            return s.getBorder();
        }
        return DEFAULT_LAYOUT;
    }

    // ----- flags -----

    @Override
    public boolean isNested() {
        return nested;
    }

    @Override
    public void setStandalone(boolean standalone) {
        this.nested = !standalone;
    }

    @Override
    public void setAttached(boolean attached) {
        this.nested = attached;
    }

    @Override
    public void setDependent(boolean dependent) {
        this.dependent = dependent;
    }

    /**
     * An active context listens to the component and looks up its style again when a
     * style-relevant property changes.
     */
    @Override
    public void setActive(boolean active) {
        if (active == this.active) {
            return;
        }
        this.active = active;
        T c = getComponent();
        if (active) {
            styleListener = new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    if (CezanneUtil.isStyleChange(evt)) {
                        updateStyle();
                    }
                }
            };
            if (c != null) {
                c.addPropertyChangeListener(styleListener);
            }
        } else {
            if (c != null && styleListener != null) {
                c.removePropertyChangeListener(styleListener);
            }
            styleListener = null;
        }
    }

    @Override
    public void start() {
        setActive(true);
    }

    @Override
    public void stop() {
        setActive(false);
    }

    @Override
    public void setChooserButton(boolean chooserButton) {
        this.chooserButton = chooserButton;
    }

    @Override
    public void setFontUIResource(boolean fontUIResource) {
        this.fontUIResource = fontUIResource;
    }

    // ----- state -----

    @Override
    public int getRegionState() {
        if (regionState == NO_STATE) {
            refreshState();
            if (regionState == NO_STATE) {
                regionState = CezanneState.ENABLED;
            }
        }
        return regionState;
    }

    @Override
    public void setRegionState(int state) {
        this.regionState = state;
    }

    @Override
    public void setEnabledState(boolean on) {
        setStateBit(CezanneState.DISABLED, !on);
    }

    @Override
    public void setPressed(boolean pressed) {
        setStateBit(CezanneState.PRESSED, pressed);
    }

    @Override
    public void setSelected(boolean selected) {
        setStateBit(CezanneState.SELECTED, selected);
    }

    protected void setStateBit(int bit, boolean on) {
        int state = getRegionState();
        regionState = on ? state | bit : state & ~bit;
    }

    /**
     * Reads the current state from the UI through the region accessor; a context without UI and
     * component keeps the state it was given.
     */
    protected void refreshState() {
        T c = getComponent();
        if (ui == null && c == null) {
            return;
        }
        if (dependent && c != null) {
            CezanneUI<T> owner = CezanneUtil.getCezanneUI(c);
            if (owner != null && owner != ui) {
                regionState = owner.getRegionState();
                return;
            }
        }
        regionState = accessor().getState(getLookAndFeel(), c, ui);
    }

    // ----- style -----

    @Override
    public CezanneStyle getStyle() {
        if (needsUpdate()) {
            resolveStyle();
        }
        return style;
    }

    @Override
    public void setStyle(CezanneStyle style) {
        this.style = style;
        this.styleTheme = getTheme();
        this.resolved = true;
    }

    @Override
    public boolean needsUpdate() {
        return !resolved || styleTheme != getTheme();
    }

    protected void resolveStyle() {
        CezanneTheme theme = getTheme();
        style = lookupStyle(theme);
        styleTheme = theme;
        resolved = true;
    }

    /**
     * Looks up the style of this context in the style registry of the theme.
     *
     * @return the style, or null if there is no theme or the lookup failed
     */
    protected CezanneStyle lookupStyle(CezanneTheme theme) {
        if (theme == null || theme.getStyles() == null) {
            return null;
        }
        try {
            return theme.getStyles().styleFor(this);
        } catch (RuntimeException e) {
            log.warn(this, String.valueOf(region), e);
            return null;
        }
    }

    /**
     * Looks up the style again and installs it into the UI if it is new or has not been
     * installed yet; the flag passed to the UI tells whether it is the first installation.
     *
     * @return whether the style was installed
     */
    @Override
    public boolean updateStyle() {
        refreshState();
        CezanneStyle old = style;
        resolveStyle();
        if (styleInstalled && style == old) {
            return false;
        }
        boolean first = !styleInstalled;
        styleInstalled = true;
        if (ui != null) {
            ui.installStyle(this, first);
        }
        return true;
    }

    @Override
    public void prepare() {
        if (needsUpdate()) {
            updateStyle();
        }
    }

    @Override
    public CezanneContext<T> refresh() {
        refreshState();
        prepare();
        return this;
    }

    @Override
    public void invalidate() {
        resolved = false;
    }

    @Override
    public void finishInstall() {
        prepare();
        apply();
    }

    /**
     * Puts the font and colours of the style into the component where the component holds none
     * or a UI resource. Contexts of regions inside a component leave the component alone.
     */
    @Override
    public void apply() {
        T c = getComponent();
        if (c == null || nested) {
            return;
        }
        Font font = getStyleFont() != null ? getResolvedFont() : null;
        if (font != null && (c.getFont() == null || c.getFont() instanceof UIResource) && !font.equals(c.getFont())) {
            appliedFont = font instanceof UIResource ? font : new FontUIResource(font);
            c.setFont(appliedFont);
        }
        Color fg = getUsageColor(ColorUsage.FOREGROUND);
        if (fg != null && (c.getForeground() == null || c.getForeground() instanceof UIResource) && !fg.equals(c.getForeground())) {
            appliedForeground = fg instanceof UIResource ? fg : new ColorUIResource(fg);
            c.setForeground(appliedForeground);
        }
        Color bg = getUsageColor(ColorUsage.BACKGROUND);
        if (bg != null && (c.getBackground() == null || c.getBackground() instanceof UIResource) && !bg.equals(c.getBackground())) {
            appliedBackground = bg instanceof UIResource ? bg : new ColorUIResource(bg);
            c.setBackground(appliedBackground);
        }
    }

    /**
     * Takes back what {@link #apply()} put into the component and forgets the style, so the next
     * update installs it anew.
     */
    @Override
    public void uninstallStyle() {
        T c = getComponent();
        if (c != null) {
            if (appliedFont != null && c.getFont() == appliedFont) {
                c.setFont(null);
            }
            if (appliedForeground != null && c.getForeground() == appliedForeground) {
                c.setForeground(null);
            }
            if (appliedBackground != null && c.getBackground() == appliedBackground) {
                c.setBackground(null);
            }
        }
        appliedFont = null;
        appliedForeground = null;
        appliedBackground = null;
        style = null;
        styleTheme = null;
        resolved = false;
        styleInstalled = false;
    }

    @Override
    public void dispose() {
        setActive(false);
        style = null;
        styleTheme = null;
        resolved = false;
        styleInstalled = false;
    }

    /**
     * Returns the state info of the current state and the styles above it, the most specific
     * first.
     */
    protected List<CezanneBaseInfo> getInfoChain() {
        CezanneStyle s = getStyle();
        if (s == null) {
            return Collections.emptyList();
        }
        return s.getStateInfoChain(s.resolveStateInfo(getRegionState()));
    }

    // ----- painting -----

    /**
     * Returns the bounds of the region, as the region accessor gives them.
     */
    protected Rectangle getBounds() {
        T c = getComponent();
        Rectangle bounds = null;
        if (ui instanceof CezanneComponentDescriptor || (ui != null && ui.getJComponent() != null) || (ui == null && c != null)) {
            bounds = accessor().getBounds(getLookAndFeel(), c, ui);
        }
        if (bounds == null) {
            bounds = c != null ? new Rectangle(c.getWidth(), c.getHeight()) : new Rectangle();
        }
        return bounds;
    }

    /**
     * Paints the region: the background (if asked for, with a fill for opaque components) and
     * the background layer, then the content of the UI - or only the border layer if just the
     * decoration is painted - and last the foreground layer.
     */
    @Override
    public void paint(Graphics g, boolean background, boolean decorationOnly) {
        Rectangle b = getBounds();
        if (background) {
            if (isOpaque()) {
                fillBackground(g, b.x, b.y, b.width, b.height);
            }
            paintLayer(PaintLayer.BACKGROUND, g, b.x, b.y, b.width, b.height);
        }
        if (decorationOnly) {
            paintLayer(PaintLayer.BORDER, g, b.x, b.y, b.width, b.height);
        } else if (ui != null) {
            ui.paintContent(this, g);
        }
        paintLayer(PaintLayer.FOREGROUND, g, b.x, b.y, b.width, b.height);
    }

    @Override
    @Deprecated
    public void paintBorder(Graphics g, int x, int y, int w, int h) {
        paintLayer(PaintLayer.BORDER, g, x, y, w, h);
    }

    @Override
    public void paintLayer(PaintLayer layer, Graphics g, int x, int y, int width, int height) {
        CezanneStyle s = getStyle();
        if (s != null) {
            s.getPainter(this, layer).paint(this, g, x, y, width, height);
        }
    }

    @Override
    public void fillBackground(Graphics g, int x, int y, int width, int height) {
        Color color = getColor(ColorUsage.BACKGROUND);
        if (color != null) {
            Color old = g.getColor();
            g.setColor(color);
            g.fillRect(x, y, width, height);
            g.setColor(old);
        }
    }

    @Override
    public void repaint() {
        T c = getComponent();
        if (c != null) {
            Rectangle b = getBounds();
            c.repaint(b.x, b.y, b.width, b.height);
        }
    }

    @Override
    public boolean isOpaque() {
        T c = getComponent();
        return c != null && !nested && c.isOpaque();
    }

    /**
     * Tests whether a point hits the region: it must lie in the bounds, and the painters of the
     * current state must not all report it as transparent.
     */
    @Override
    public boolean contains(int x, int y) {
        Rectangle b = getBounds();
        if (!b.contains(x, y)) {
            return false;
        }
        CezanneStyle s = getStyle();
        if (s == null) {
            return true;
        }
        boolean full = true;
        for (PaintLayer layer : PaintLayer.values()) {
            Boolean hit = s.getPainter(this, layer).contains(this, b, x, y);
            if (hit == Boolean.TRUE) {
                return true;
            } else if (hit == Boolean.FALSE) {
                full = false;
            }
        }
        return full;
    }

    @Override
    public boolean isOnBorder(int x, int y) {
        Rectangle b = getBounds();
        if (!b.contains(x, y)) {
            return false;
        }
        Rectangle inner = new Rectangle(b);
        CezanneUtil.subtractInsets(inner, getInsets(new Insets(0, 0, 0, 0)));
        return !inner.contains(x, y);
    }

    /**
     * Returns the window shape the style gives by clipping the background of the region, or null
     * for a rectangular window.
     */
    @Override
    public Shape getWindowStyle() {
        CezanneStyle s = getStyle();
        if (s != null) {
            Drawable d = s.getPainter(this, PaintLayer.BACKGROUND);
            if (d instanceof ClippedPainter) {
                StyledConditionState model = ((ClippedPainter) d).getModel();
                if (model != null && model.getStyle() != null) {
                    return model.getStyle().getShape(this, getBounds());
                }
            }
        }
        return null;
    }

    /**
     * Returns a copy of this context to be held by a border.
     */
    @Override
    public CezanneContext<T> getBorderModel() {
        return clone();
    }

    @Override
    @SuppressWarnings("unchecked")
    public AbstractContext<T> clone() {
        try {
            AbstractContext<T> copy = (AbstractContext<T>) super.clone();
            copy.active = false;
            copy.styleListener = null;
            copy.appliedFont = null;
            copy.appliedForeground = null;
            copy.appliedBackground = null;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new CloneWrapperException(this, e);
        }
    }

    // ----- colours -----

    /**
     * Returns the colour for a use: a colour set on the component (not a UI resource) wins, then
     * the colour of the style, then the component's colour.
     */
    @Override
    public Color getColor(ColorUsage usage) {
        T c = getComponent();
        if (c != null && !nested && !(chooserButton && usage == ColorUsage.FOREGROUND)) {
            Color own = getOwnColor(c, usage);
            if (own != null && !(own instanceof UIResource)) {
                return own;
            }
        }
        Color styled = getUsageColor(usage);
        if (styled != null) {
            return styled;
        }
        return c != null ? getFallbackColor(c, usage) : null;
    }

    /**
     * Returns the colour the style gives for a use, or null.
     */
    @Override
    public Color getUsageColor(ColorUsage usage) {
        CezanneColor color = getStyleColor(usage);
        return color != null ? color.resolveColor(this) : null;
    }

    /**
     * Returns the colour of the style for a use, or a colour holding the component's colour.
     */
    @Override
    public CezanneColor getCezanneColor(ColorUsage usage) {
        CezanneColor color = getStyleColor(usage);
        if (color == null) {
            Color fallback = getColor(usage);
            if (fallback != null) {
                color = new CezanneColorRegular(fallback);
            }
        }
        return color;
    }

    protected CezanneColor getStyleColor(ColorUsage usage) {
        for (CezanneBaseInfo info : getInfoChain()) {
            if (info.colors != null && info.colors[usage.ordinal()] != null) {
                return info.colors[usage.ordinal()];
            }
        }
        return null;
    }

    protected Color getOwnColor(JComponent c, ColorUsage usage) {
        switch (usage) {
        case FOREGROUND:
            return c.getForeground();
        case BACKGROUND:
            return c.getBackground();
        case FOCUS:
            return c instanceof JTextComponent ? ((JTextComponent) c).getCaretColor() : null;
        case SELECTION_FOREGROUND:
            if (c instanceof JTextComponent) {
                return ((JTextComponent) c).getSelectedTextColor();
            } else if (c instanceof JList) {
                return ((JList<?>) c).getSelectionForeground();
            } else if (c instanceof JTable) {
                return ((JTable) c).getSelectionForeground();
            }
            return null;
        case SELECTION_BACKGROUND:
            if (c instanceof JTextComponent) {
                return ((JTextComponent) c).getSelectionColor();
            } else if (c instanceof JList) {
                return ((JList<?>) c).getSelectionBackground();
            } else if (c instanceof JTable) {
                return ((JTable) c).getSelectionBackground();
            }
            return null;
        default:
            return null;
        }
    }

    protected Color getFallbackColor(JComponent c, ColorUsage usage) {
        Color own = getOwnColor(c, usage);
        if (own != null) {
            return own;
        }
        return usage == ColorUsage.SELECTION_BACKGROUND ? c.getBackground() : c.getForeground();
    }

    @Override
    public Color getColor(String colorName, Color defaultValue) {
        Object value = get(colorName);
        if (value instanceof Color) {
            return (Color) value;
        }
        if (value instanceof CezanneColor) {
            Color color = ((CezanneColor) value).resolveColor(this);
            if (color != null) {
                return color;
            }
        }
        return defaultValue;
    }

    @Override
    public CezanneColor getColorValue(String colorName, CezanneColor defaultValue) {
        Object value = get(colorName);
        if (value instanceof CezanneColor) {
            return (CezanneColor) value;
        }
        if (value instanceof Color) {
            return new CezanneColorRegular((Color) value);
        }
        return defaultValue;
    }

    // ----- fonts -----

    /**
     * Returns the font: a font set on the component (not a UI resource) wins, then the font of
     * the style, then the component's font.
     */
    @Override
    public Font getFont() {
        T c = getComponent();
        if (c != null && !nested) {
            Font own = c.getFont();
            if (own != null && !(own instanceof UIResource)) {
                return own;
            }
        }
        return resolveFont();
    }

    /**
     * Returns the font of the style, or the component's font if the style has none.
     */
    public Font getResolvedFont() {
        return resolveFont();
    }

    @Override
    public Font getBaseFont() {
        return resolveFont();
    }

    protected Font resolveFont() {
        Font font = getStyleFont();
        if (font == null) {
            T c = getComponent();
            font = c != null ? c.getFont() : null;
        }
        if (font == null) {
            font = DEFAULT_FONT;
        }
        if (fontUIResource) {
            return font instanceof UIResource ? font : new FontUIResource(font);
        }
        return font instanceof UIResource ? font.deriveFont(font.getStyle()) : font;
    }

    protected Font getStyleFont() {
        for (CezanneBaseInfo info : getInfoChain()) {
            CezanneFont font = info.getFont();
            if (font != null) {
                return font.getFont();
            }
        }
        return null;
    }

    @Override
    public FontMetrics getFontMetrics() {
        Font font = getFont();
        T c = getComponent();
        return c != null ? c.getFontMetrics(font) : Toolkit.getDefaultToolkit().getFontMetrics(font);
    }

    @Override
    public Font getFont(String fontName, Font defaultValue) {
        Object value = get(fontName);
        if (value instanceof Font) {
            return (Font) value;
        }
        if (value instanceof CezanneFont) {
            return ((CezanneFont) value).getFont();
        }
        return defaultValue;
    }

    // ----- insets -----

    /**
     * Returns the insets of the region: those of the image border of the style, else those of
     * the component's own border (none for a region inside the component).
     */
    @Override
    public Insets getInsets(Insets insets) {
        Insets result = getStyleInsets();
        if (result == null) {
            result = getOwnInsets();
        }
        if (insets == null) {
            insets = new Insets(0, 0, 0, 0);
        }
        insets.set(result.top, result.left, result.bottom, result.right);
        return insets;
    }

    protected Insets getStyleInsets() {
        CezanneStyle s = getStyle();
        if (s != null) {
            Drawable border = s.getPainter(this, PaintLayer.BORDER);
            if (border instanceof ImageBorderRenderer) {
                CezanneBackgroundInfo info = ((ImageBorderRenderer) border).getModel();
                if (info != null) {
                    Insets insets = info.getBorderInsets();
                    if (insets == null) {
                        insets = info.getMarginInsets();
                    }
                    return insets;
                }
            }
        }
        return null;
    }

    protected Insets getOwnInsets() {
        T c = getComponent();
        if (c != null && !nested) {
            Border border = c.getBorder();
            if (border != null && !(border instanceof CezanneBorder)) {
                return border.getBorderInsets(c);
            }
        }
        return new Insets(0, 0, 0, 0);
    }

    @Override
    public Insets adjustInsets(Insets insets) {
        return getScaleManager().scaleInsets(insets);
    }

    // ----- values -----

    /**
     * Returns a value of the style: from the state info of the current state, the style and its
     * parents, and last the properties of the theme.
     */
    @Override
    public Object get(String key) {
        for (CezanneBaseInfo info : getInfoChain()) {
            Object value = info.getProperty(key);
            if (value != null) {
                return value;
            }
        }
        CezanneTheme theme = getTheme();
        if (theme != null && theme.getProperties() != null) {
            return theme.getProperties().get(key);
        }
        return null;
    }

    /**
     * Returns a value of the style, converted to the type of the default value where needed, or
     * the default value if there is none or it cannot be converted.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <U> U get(String key, U defaultValue) {
        Object value = get(key);
        if (value == null || defaultValue == null) {
            return value == null ? defaultValue : (U) value;
        }
        Object converted = convert(value, defaultValue);
        return converted != null ? (U) converted : defaultValue;
    }

    protected Object convert(Object value, Object defaultValue) {
        if (defaultValue instanceof Number) {
            Number n = value instanceof Number ? (Number) value : parseNumber(value);
            if (n == null) {
                return null;
            } else if (defaultValue instanceof Integer) {
                return n.intValue();
            } else if (defaultValue instanceof Long) {
                return n.longValue();
            } else if (defaultValue instanceof Float) {
                return n.floatValue();
            } else if (defaultValue instanceof Double) {
                return n.doubleValue();
            } else if (defaultValue instanceof Short) {
                return n.shortValue();
            } else if (defaultValue instanceof Byte) {
                return n.byteValue();
            }
            return null;
        }
        if (defaultValue instanceof Boolean) {
            return value instanceof Boolean ? value : (value instanceof String ? Boolean.valueOf((String) value) : null);
        }
        if (defaultValue instanceof Color && value instanceof CezanneColor) {
            return ((CezanneColor) value).resolveColor(this);
        }
        if (defaultValue instanceof CezanneColor && value instanceof Color) {
            return new CezanneColorRegular((Color) value);
        }
        if (defaultValue instanceof Font && value instanceof CezanneFont) {
            return ((CezanneFont) value).getFont();
        }
        // a value of the type the default value's class is derived from, e.g. Insets for InsetsUIResource
        for (Class<?> type = defaultValue.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            if (type.isInstance(value)) {
                return value;
            }
        }
        return null;
    }

    protected Number parseNumber(Object value) {
        if (value instanceof String) {
            try {
                return Double.valueOf(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    protected Integer readInteger(String key) {
        Object value = get(key);
        Number n = value instanceof Number ? (Number) value : parseNumber(value);
        return n != null ? Integer.valueOf(n.intValue()) : null;
    }

    @Override
    public int getLength(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        Integer value = readInteger(key);
        return value != null ? value.intValue() : defaultValue;
    }

    @Override
    public Integer getInteger(String key, Integer defaultValue) {
        Integer value = readInteger(key);
        return value != null ? value : defaultValue;
    }

    @Override
    public Integer getIntegerValue(String key, Integer defaultValue) {
        Integer value = readInteger(key);
        return value != null ? value : defaultValue;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return getBooleanValue(key, Boolean.valueOf(defaultValue)).booleanValue();
    }

    @Override
    public Boolean getBooleanValue(String key, Boolean defaultValue) {
        Object value = get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            return Boolean.valueOf((String) value);
        }
        return defaultValue;
    }

    @Override
    public String getString(String key, String defaultValue) {
        Object value = get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    @Override
    public Dimension getDimension(String key, Dimension defaultValue) {
        Object value = get(key);
        return value instanceof Dimension ? new Dimension((Dimension) value) : defaultValue;
    }

    @Override
    public Point getPoint(String key, Point defaultValue) {
        Object value = get(key);
        return value instanceof Point ? new Point((Point) value) : defaultValue;
    }

    @Override
    public Insets getInsets(String key, Insets defaultValue) {
        Object value = get(key);
        return value instanceof Insets ? (Insets) ((Insets) value).clone() : defaultValue;
    }

    @Override
    public Icon getIcon(String key) {
        Object value = get(key);
        if (value instanceof Icon) {
            return (Icon) value;
        }
        Image image = null;
        if (value instanceof CezanneImage) {
            image = ((CezanneImage) value).render(this);
        } else if (value instanceof Image) {
            image = (Image) value;
        }
        return image != null ? new ImageIcon(image) : null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + region + ", " + regionState + "]";
    }
}
