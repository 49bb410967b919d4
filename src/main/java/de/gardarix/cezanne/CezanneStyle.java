package de.gardarix.cezanne;

import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.Description;
import de.gardarix.cezanne.util.log.Loggable;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

/**
 * Styling information for the UI delegates.
 */
@PrivateAPI
public class CezanneStyle extends CezanneBaseInfo implements Loggable {

    private static final long serialVersionUID = 1L;

    protected CezanneStyle parent;

    protected Insets margin;

    protected LabelLayout border;

    protected ParseContext font;

    /**
     * The controlling state list.
     */
    protected StateInfoList stateInfos;

    protected RuleSet layout;

    private static final String[] strings;

    static {
        // decode the string constants
        String[] encoded = { "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            while (pos < chars.length) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 14;
                        break;
                    case 1:
                        key = 50;
                        break;
                    case 2:
                        key = 42;
                        break;
                    case 3:
                        key = 89;
                        break;
                    default:
                        key = 95;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }

    @Override
    public String getName() {
        return font == null ? null : font.getName();
    }

    /**
     * Returns the key this style is bound to in the theme; its name is the style name.
     */
    public ParseContext getKey() {
        return font;
    }

    public void setFont(final ParseContext font) {
        this.font = font;
    }

    public CezanneStyle getParent() {
        return parent;
    }

    public void setParent(CezanneStyle parent) {
        this.parent = parent;
    }

    /**
     * Returns the margin insets of this style.
     *
     * @return The margin around the component used to render painter visuals.
     */
    public Insets getMargin() {
        return margin;
    }

    public void setMargin(final Insets margin) {
        this.margin = margin;
    }

    public LabelLayout getBorder() {
        return border;
    }

    public void setBorder(LabelLayout border) {
        this.border = border;
    }

    /**
     * Returns the state specifications.
     */
    @PrivateAPI
    public CezanneStateInfo[] getStateInfos() {
        return stateInfos == null ? null : stateInfos.toArray();
    }

    /**
     * Returns state info for the specified state.
     *
     * @param componentState the state to find.
     * @return the state info, or <code>null</code> if no state info is specified.
     */
    public CezanneStateInfo getStateInfo(final int componentState) {
        return stateInfos == null ? null : stateInfos.get(componentState);
    }

    /**
     * Adds a state information for the given style and binds it to this style.
     */
    public void addStateInfo(final CezanneStateInfo i) {
        if (i == null)
            throw new IllegalArgumentException(strings[0]);

        if (stateInfos == null)
            stateInfos = new StateInfoList();
        stateInfos.add(i);
        i.setStyle(this);
    }

    @Override
    public CezanneStyle copy(boolean deep, boolean safe) {
        final CezanneStyle style = (CezanneStyle) super.copy(deep, safe);
        style.setParent(this);
        if (style.margin != null) {
            style.margin = (Insets) style.margin.clone();
            CezanneUtil.transformInsets(style.margin, deep, safe);
        }
        if (style.stateInfos != null) {
            style.stateInfos = style.stateInfos.copy(style, deep, safe);
        }
        return style;
    }

    @Override
    protected Description collectProperties() {
        final Description d = new Description(this);

        d.add(strings[3], font);
        d.addAll(super.collectProperties());
        d.add(strings[4], margin);
        d.add(strings[5], border);
        d.add(strings[1], stateInfos);
        d.add(strings[2], layout);
        return d;
    }

    public CezanneStateInfo resolveStateInfo(int componentState) {
        return stateInfos == null ? null : stateInfos.resolve(this, componentState);
    }

    public CezanneBaseInfo resolveInfo(int componentState) {
        CezanneBaseInfo info = resolveStateInfo(componentState);
        if (info == null)
            info = this;

        return info;
    }

    public Drawable getPainter(final CezanneContext<?> context, final PaintLayer layer) {

        // lookup for state-level painter
        final CezanneStateInfo si = resolveStateInfo(context.getRegionState());
        if (si != null) {
            final Drawable d = si.getLayerPainter(layer);
            if (d != null)
                return d;
        }

        // lookup for style-level painter
        final Drawable d = getLayerPainter(layer);
        if (d != null)
            return d;

        return NoOpPainter.INSTANCE;
    }

    public RuleSet getLayout() {
        return layout;
    }

    public void setLayout(RuleSet layout) {
        this.layout = layout;
    }

    /**
     * Resolves the components UI hierarchy and returns all {@link de.gardarix.cezanne.CezanneBaseInfo}-s.
     * The state infos come first, followed by the styles.
     */
    public List<CezanneBaseInfo> getStateInfoChain(final CezanneStateInfo csi) {
        List<CezanneBaseInfo> components = new ArrayList<CezanneBaseInfo>();

        // Starting at the state info level and traverse the hierarchy "upwards"
        if (csi != null) {
            CezanneStyle tmpStyle = this;
            do {
                final CezanneStateInfo si = tmpStyle.getStateInfo(csi.getComponentState());
                if (si != null) {
                    components.add(si);
                }
                tmpStyle = tmpStyle.getParent();
            } while (tmpStyle != null);
        }

        // Then add the styles themselves, traversing the hierarchy "upwards"
        CezanneStyle tmpStyle = this;
        do {
            components.add(tmpStyle);
            tmpStyle = tmpStyle.getParent();
        } while (tmpStyle != null);
        return components;

    }

}
