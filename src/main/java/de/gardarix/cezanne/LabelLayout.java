package de.gardarix.cezanne;

import de.gardarix.cezanne.sun.CezanneSunInternals;
import de.gardarix.cezanne.swing.properties.CezannePropertiesComponent;
import de.gardarix.cezanne.util.CezanneUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.text.View;

/**
 * This class encapsulates logic for computing paint positions and preferred sizes of labels.
 */
public class LabelLayout implements Serializable {
   private static final long serialVersionUID = 1L;

   /**
    * Paint rectangles, reused by the paint methods of this class.
    */
   protected transient Rectangle iconBounds, textBounds, paintBounds;

   /**
    * Paint insets, reused by the paint methods of this class.
    */
   protected transient Insets paintInsets;

   /**
    * Temporary rectangles used in measurement code.
    */
   protected transient Rectangle layoutTextBounds, layoutIconBounds, layoutViewBounds;

   /**
    * Temporary insets used in measurement code.
    */
   protected transient Insets layoutInsets;

   /**
    * The client property key under which a component may hold a View that renders its text.
    */
   private static final String viewKey;

   static {
      // Decodes the key; it is XOR-ed with a repeating five-character key.
      char[] chars = "".toCharArray();
      int length = chars.length;
      int pos = 0;
      int limit = length;
      char[] buffer = chars;
      int state;
      if (length == 1) {
         state = 0;
      } else {
         state = 1;
      }
      while (true) {
         if (state == 0) {
            char[] work = buffer;
            int at = pos;
            while (true) {
               char c = work[at];
               int key;
               switch (pos % 5) {
                  case 0:
                     key = 25;
                     break;
                  case 1:
                     key = 55;
                     break;
                  case 2:
                     key = 64;
                     break;
                  case 3:
                     key = 120;
                     break;
                  default:
                     key = 65;
                     break;
               }
               work[at] = (char)(c ^ key);
               pos++;
               if (limit != 0) {
                  break;
               }
               work = buffer;
               at = limit;
            }
            state = 1;
            continue;
         }
         if (limit <= pos) {
            viewKey = new String(buffer).intern();
            break;
         }
         state = 0;
      }
   }

   public LabelLayout() {
      initRects();
   }

   /**
    * Initialize the transient rectangles and insets after deserialization.
    */
   private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
      s.defaultReadObject();
      initRects();
   }

   protected void initRects() {
      iconBounds = new Rectangle();
      textBounds = new Rectangle();
      paintBounds = new Rectangle();
      paintInsets = new Insets(0, 0, 0, 0);

      layoutTextBounds = new Rectangle();
      layoutIconBounds = new Rectangle();
      layoutViewBounds = new Rectangle();

      layoutInsets = new Insets(0, 0, 0, 0);
   }

   /**
    * Draw a line; the style is not used here.
    */
   public void paintLine(CezanneContext<?> ctx, Object style, Graphics g, int x1, int y1, int x2, int y2) {
      g.drawLine(x1, y1, x2, y2);
   }

   /**
    * Delegates to SwingUtilities.layoutCompoundLabel().
    * 
    * @param ctx
    *           the context whose component the text is laid out for.
    * @param metrics
    *           Font metrics object
    * @param text
    *           the text to lay out.
    * @param viewR
    *           Bounding rectangle for the total label text and icon.
    * @param iconR
    *           Bounding rectangle for the label icon.
    * @param textR
    *           Bounding rectangle for the label text.
    * @return the text to paint.
    */
   public String layoutText(CezanneContext<?> ctx, FontMetrics metrics, String text, Icon icon, int hAlign,
         int vAlign, int hTextPos, int vTextPos, Rectangle viewR, Rectangle iconR, Rectangle textR, int iconTextGap) {
      return SwingUtilities.layoutCompoundLabel(ctx.getComponent(), metrics, text, icon, vAlign, hAlign, vTextPos,
            hTextPos, viewR, iconR, textR, iconTextGap);
   }

   /**
    * Measures the width of a string for the given component.
    * 
    * @param fontMetrics
    *           the font metrics for measuring widths
    * @param text
    *           the text to be considered
    * @return the width of the string
    */
   public int stringWidth(JComponent c, FontMetrics fontMetrics, String text) {
      return CezanneSunInternals.get().stringWidth(c, fontMetrics, text);
   }

   /**
    * Get the font metrics for a given font, from the component if there is one and otherwise from the default
    * toolkit.
    */
   public FontMetrics getFontMetricsFor(JComponent c, Font font) {
      return c != null ? c.getFontMetrics(font) : Toolkit.getDefaultToolkit().getFontMetrics(font);
   }

   /**
    * Compute the label's minimum size in a given font. This is the preferred size, narrowed by the difference between
    * the preferred and minimum span of the component's text view, if it has one.
    * 
    * @param ctx
    *           the CezanneContext that has all the required variables in order to compute the size
    * @return a dimension value with valid data
    */
   public Dimension getMinimumSize(CezanneContext<?> ctx, Font font, String text, Icon icon, int hAlign, int vAlign,
         int hTextPos, int vTextPos, int iconTextGap, int mnemonicPos) {
      JComponent c = ctx.getComponent();

      Dimension minSize = getPreferredSize(ctx, font, text, icon, hAlign, vAlign, hTextPos, vTextPos, iconTextGap,
            mnemonicPos);
      View view = (View) c.getClientProperty(viewKey);

      if (view != null) {
         minSize.width -= view.getPreferredSpan(View.X_AXIS) - view.getMinimumSpan(View.X_AXIS);
      }
      return minSize;
   }

   /**
    * Compute the label's maximum size in a given font. This is the preferred size, widened by the difference between
    * the maximum and preferred span of the component's text view, if it has one.
    * 
    * @param ctx
    *           the CezanneContext that has all the required variables in order to compute the size
    * @return a dimension value with valid data
    */
   public Dimension getMaximumSize(CezanneContext<?> ctx, Font font, String text, Icon icon, int hAlign, int vAlign,
         int hTextPos, int vTextPos, int iconTextGap, int mnemonicPos) {
      JComponent c = ctx.getComponent();

      Dimension minSize = getPreferredSize(ctx, font, text, icon, hAlign, vAlign, hTextPos, vTextPos, iconTextGap,
            mnemonicPos);
      View view = (View) c.getClientProperty(viewKey);

      if (view != null) {
         minSize.width += view.getMaximumSpan(View.X_AXIS) - view.getPreferredSpan(View.X_AXIS);
      }
      return minSize;
   }

   /**
    * Compute the label's preferred size in a given font from the extents of its text and icon plus the component's
    * insets.
    * 
    * @param ctx
    *           the CezanneContext that has all the required variables in order to compute the size
    * @return a dimension value with valid data
    */
   public Dimension getPreferredSize(CezanneContext<?> ctx, Font font, String text, Icon icon, int hAlign, int vAlign,
         int hTextPos, int vTextPos, int iconTextGap, int mnemonicPos) {
      JComponent c = ctx.getComponent();
      Insets i = c.getInsets(layoutInsets);

      if (icon == null && (text == null || font == null)) {
         // If there are neither text or icon, use the border insets
         Dimension minSize = new Dimension();
         CezanneUtil.addInsets(minSize, i);
         return minSize;
      } else if (text != null && (icon == null || font != null)) {
         // Lay out text and icon in an unbounded view and take the union of their bounds.
         FontMetrics fm = c.getFontMetrics(font);
         Rectangle tr = layoutTextBounds;
         tr.x = tr.y = tr.width = tr.height = 0;
         Rectangle ir = layoutIconBounds;
         ir.x = ir.y = ir.width = ir.height = 0;
         Rectangle vr = layoutViewBounds;
         vr.x = vr.y = 0;
         vr.height = vr.width = Short.MAX_VALUE;
         layoutText(ctx, fm, text, icon, hAlign, vAlign, hTextPos, vTextPos, vr, tr, ir, iconTextGap);

         // Extend the bounds to the left by the extra width reported for the text.
         int stringWidth = CezanneSunInternals.get().measureText(c, fm, text);
         if (stringWidth > 0) {
            ir.x -= stringWidth;
            ir.width += stringWidth;
         }

         // The minimum value for x,y, and extenting the rectangles is
         // the required size of the bounds.
         int minx = Math.min(tr.x, ir.x);
         int maxx = Math.max(tr.x + tr.width, ir.x + ir.width);
         int miny = Math.min(tr.y, ir.y);
         int maxy = Math.max(tr.y + tr.height, ir.y + ir.height);
         Dimension rd = new Dimension(maxx - minx, maxy - miny);
         // The total size is used for the preferred size.
         CezanneUtil.addInsets(rd, i);
         return rd;
      } else {
         // Without measurable text only the icon counts.
         Dimension rd = new Dimension();
         if (icon != null) {
            rd.width += icon.getIconWidth();
            rd.height += icon.getIconHeight();
         }
         CezanneUtil.addInsets(rd, i);
         return rd;
      }
   }

   /**
    * Paints the text that makes up this label.
    */
   public void paintTextInRect(CezanneContext<?> ctx, Graphics g, String s, Rectangle tr, int mnemonicIndex) {
      paintShadowedText(ctx, g, s, tr.x, tr.y, mnemonicIndex);
   }

   /**
    * Paints a piece of text with its optional shadow and outline at the given location.
    * 
    * @param ctx
    *           everything that had to be known.
    * @param g
    *           the graphics context for drawing.
    * @param s
    *           the text to paint.
    * @param x
    *           x-offset of the text
    * @param y
    *           y-offset of the text
    * @param mnemonicIndex
    *           Position where the line is to appear.
    */
   public void paintShadowedText(CezanneContext<?> ctx, Graphics g, String s, int x, int y, int mnemonicIndex) {
      Color color;
      Point shadowOffset;

      color = CezannePropertiesComponent.textShadowColor.getValueOrDefault(ctx);
      if (color != null && color.getAlpha() != 0) {
         shadowOffset = CezannePropertiesComponent.textShadowOffset.getValueOrDefault(ctx);

         if (shadowOffset != null && (shadowOffset.x != 0 || shadowOffset.y != 0)) {
            Color origColor = g.getColor();
            g.setColor(color);

            drawText(ctx, g, s, x + shadowOffset.x, y + shadowOffset.y, mnemonicIndex);

            g.setColor(origColor);
         }
      }

      color = CezannePropertiesComponent.textOutlineColor.getValueOrDefault(ctx);

      if (color != null && color.getAlpha() != 0) {
         Color origColor = g.getColor();

         g.setColor(color);

         /**
          * draw a 1-pixel thick 4-fold uniform "frame" around the text.
          */
         drawText(ctx, g, s, x, y + 1, mnemonicIndex);
         drawText(ctx, g, s, x + 1, y, mnemonicIndex);
         drawText(ctx, g, s, x, y - 1, mnemonicIndex);
         drawText(ctx, g, s, x - 1, y, mnemonicIndex);

         g.setColor(origColor);
      }
      drawText(ctx, g, s, x, y, mnemonicIndex);
   }

   /**
    * Paints a piece of text at the given location, taking the rotation of the font into account, and underlines the
    * mnemonic character.
    * 
    * @param g
    *           the graphics context for drawing.
    * @param text
    *           the text to paint.
    * @param x
    *           x-offset of the text
    * @param y
    *           y-offset of the text
    * @param mnemonicIndex
    *           Position where the line is to appear.
    */
   public void drawText(CezanneContext<?> ctx, Graphics g, String text, int x, int y, int mnemonicIndex) {

      if (text == null || text.isEmpty()) {
         return;
      }

      JComponent c = ctx.getComponent();
      FontMetrics fm = ctx.getFontMetrics();

      Font myFont = g.getFont();

      if ((myFont.isTransformed() == false)) {
         y += fm.getAscent();
      } else {
         AffineTransform t = myFont.getTransform();
         if (CezanneUtil.rotate90Transform.equals(t)) {
            x += fm.getDescent();
         } else if (CezanneUtil.rotate180Transform.equals(t)) {
            x += stringWidth(c, fm, text);
            y += fm.getDescent();
         } else if (CezanneUtil.rotate270Transform.equals(t)) {
            x += fm.getAscent();
            y += stringWidth(c, fm, text);
         } else {
            /**
             * Any other transform: place the text as if it were not rotated.
             */
            y += fm.getAscent();
         }
      }

      CezanneSunInternals.get().drawString(c, g, text, x, y);

      if (mnemonicIndex >= 0 && mnemonicIndex < text.length()) {
         int mnemonicX;
         int mnemonicY = y;

         int startX = stringWidth(c, fm, text.substring(0, mnemonicIndex));
         int charWidth = fm.charWidth(text.charAt(mnemonicIndex));

         if (c.getComponentOrientation().isLeftToRight()) {
            mnemonicX = x + startX;
         } else {
            mnemonicX = x + stringWidth(c, fm, text) - startX - charWidth;
         }
         g.fillRect(mnemonicX, mnemonicY + fm.getDescent() - 1, charWidth, 1);
      }
   }

   /**
    * Paint the label's icon and text. If the component holds a text view, the view paints the text.
    * 
    * @param ctx
    *           the CezanneContext that has all the required variables in order to paint the label
    * @param g
    *           the Graphics context in which to paint
    */
   public void paintLabel(CezanneContext<?> ctx, Graphics g, String text, Icon icon, int hAlign, int vAlign,
         int hTextPos, int vTextPos, int iconTextGap, int mnemonicIndex, int shiftX) {
      if (icon == null && text == null) {
         return;
      }

      JComponent c = ctx.getComponent();
      FontMetrics fm = ctx.getFontMetrics();
      Insets i = ctx.getInsets(paintInsets);

      paintBounds.x = i.left;
      paintBounds.y = i.top;
      paintBounds.width = c.getWidth() - (i.left + i.right);
      paintBounds.height = c.getHeight() - (i.top + i.bottom);

      iconBounds.x = iconBounds.y = iconBounds.width = iconBounds.height = 0;
      textBounds.x = textBounds.y = textBounds.width = textBounds.height = 0;

      String clippedText = layoutText(ctx, fm, text, icon, hAlign, vAlign, hTextPos, vTextPos, paintBounds, iconBounds,
            textBounds, iconTextGap);

      if (icon != null) {
         Color oldColor = g.getColor();
         int iconX = iconBounds.x += shiftX;
         int iconY = iconBounds.y += shiftX;

         icon.paintIcon(c, g, iconX, iconY);

         g.setColor(oldColor);
      }

      if (text != null) {
         View v = (View) c.getClientProperty(viewKey);
         if (v != null) {
            v.paint(g, textBounds);
            return;
         }

         textBounds.x += shiftX;
         textBounds.y += shiftX;

         paintTextInRect(ctx, g, clippedText, textBounds, mnemonicIndex);
      }
   }
}
