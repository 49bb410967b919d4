/*
 * A UI for the title-pane buttons of JIDE dockable frames that takes its style name from the
 * button's type. On every paint and update it reads the type from the NoFocusButton, and only when
 * the type changes does it map it to a style name and run updateStyle again. installStyle then
 * applies the content-area-filled property and the context's opacity. Preferred bounds follow the
 * button's current size, and the identifier comes from its client-properties tag.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.plaf.basic.BasicDockableFrameTitlePane;

import de.gardarix.cezanne.CezanneComponentDescriptor;
import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.cezanne.swing.CezanneArrowButtonUI;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

/**
 * TODO not required
 */
@ReflectionTarget
public class CezanneJideDockableFrameTitlePaneButtonUI extends CezanneArrowButtonUI implements CezanneComponentDescriptor<AbstractButton> {

  /**
   * Style names that typeText picks from; each entry is decoded once, when the class loads.
   */
  private static final String[] STRINGS = {
      decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode("")
  };

  /** Whether the content area of the button is filled; a button's own default. */
  public static final CezanneProperty<Boolean> CONTENT_AREA_FILLED = new CezanneProperty<Boolean>("contentAreaFilled", Boolean.class, Boolean.TRUE);

  /**
   * Starts at -1 so that the first setType with any other value passes the equality check and
   * computes a style name.
   */
  protected int type = -1;

  /**
   * Style name returned by getStyleName; it stays null until setType runs, and it is also null for
   * an unmapped type.
   */
  protected String text;

  // reverses the XOR masking of the stored strings
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int index = 0;
    while (index < chars.length) {
      int mask;
      // The mask cycles with the position: characters 0, 5, 10… use 75, characters 1, 6… use 54,
      // and so on; XOR with the same mask twice gives back the input.
      switch (index % 5) {
        case 0:
          mask = 75;
          break;
        case 1:
          mask = 54;
          break;
        case 2:
          mask = 117;
          break;
        case 3:
          mask = 7;
          break;
        default:
          mask = 32;
          break;
      }
      chars[index] = (char) (chars[index] ^ mask);
      index++;
    }
    // Interned, so equal decoded strings share one instance.
    return new String(chars).intern();
  }

  @Override
  public CezanneDirection getRegionDirection() {
    return CezanneDirection.NORTH;
  }

  @Override
  public void installStyle(CezanneContext<AbstractButton> context, boolean isDefault) {
    super.installStyle(context, isDefault);

    AbstractButton button = getJComponent();
    // The property's own default is TRUE, used when the context has no value for it.
    button.setContentAreaFilled(CONTENT_AREA_FILLED.getValueOrDefault(context));
    button.setOpaque(context.isOpaque());
  }

  @Override
  public void paint(Graphics g, JComponent c) {
    // The type is refreshed before painting because the button's type can change after
    // installation; setType returns early when it is unchanged, so most repaints cost only a
    // comparison.
    updateType();
    super.paint(g, c);
  }

  @Override
  public void update(Graphics g, JComponent c) {
    updateType();
    super.update(g, c);
  }

  protected void updateType() {
    // The cast requires the component to be a NoFocusButton; any other button throws
    // ClassCastException here.
    setType(((BasicDockableFrameTitlePane.NoFocusButton) getJComponent()).getType());
  }

  protected void setType(int type) {
    if (this.type == type) {
      return;
    }

    this.type = type;

    text = typeText(this.type);

    // Runs after text is assigned, so restyling sees the new name through getStyleName.
    updateStyle();
  }

  protected String typeText(int type) {
    // TODO move string, consts to constants, move mapping somewhere else
    switch (this.type) {
      // Types 0 to 7 map to table entries in a shuffled order (type 2 gives entry 0, type 0 gives
      // entry 3); any other type falls through to null.
      case 0:
        return STRINGS[3];

      case 1:
        return STRINGS[4];

      case 2:
        return STRINGS[0];

      case 3:
        return STRINGS[2];

      case 4:
        return STRINGS[1];

      case 5:
        return STRINGS[7];

      case 6:
        return STRINGS[5];

      case 7:
        return STRINGS[6];
    }

    // TODO null or empty?
    return null;
  }

  @Override
  public Rectangle getPreferredBounds() {
    // The two-argument Rectangle constructor sets x and y to 0, so only the size carries
    // information.
    return new Rectangle(
        getJComponent().getWidth(),
        getJComponent().getHeight());
  }

  @Override
  public String getStyleName() {
    return text;
  }

  @Override
  public String getIdentifier() {
    return CezanneUtil.getClientPropertiesTag(getJComponent());
  }
}
