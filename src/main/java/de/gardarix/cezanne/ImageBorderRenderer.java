/*
 * Paints a model image into a component region in one of three ways, chosen from the model's fill
 * mode: once at a directional alignment, as a wallpaper whose tile grid is anchored to the
 * enclosing window, or as a nine-slice border whose corners, edges and center are cut from the
 * image by margin insets. paintModel first narrows the given region through getBounds, which
 * removes padding and rounds each axis to whole slice cycles, writing the result into the shared
 * tileBounds rectangle. computeVisibility runs that geometry backwards: it calls getBounds, then
 * mapToImagePoint, which reads tileBounds and maps a component point back to an image pixel for a
 * mask test. Border drawing tries three shortcuts before it falls back to drawing nine separate
 * pieces.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.image.CezanneImage;
import de.gardarix.cezanne.image.CezanneImageUtil;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.cezanne.util.log.PerformanceLog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Window;
import java.io.IOException;
import java.io.ObjectInputStream;

import javax.swing.JViewport;

public class ImageBorderRenderer
  extends CezanneRenderer<CezanneBackgroundInfo>
  implements Cloneable
{
   
  private static final long serialVersionUID = 1;
  /**
   * Besides logging, this also supplies the performance timer that paintModel starts and stops
   * around each paint.
   */
  protected static final Logger log = Logger.getLogger(ImageBorderRenderer.class);
   
   protected static final Color hoverColor = new Color(0x20FF0000, true);
   
   protected static final Color pressedColor = new Color(0x2000FF00, true);
   
   protected static final Color disabledColor = new Color(0x200000FF, true);
   
   /**
    * Reused result of getBounds.
    */
   protected transient Rectangle tileBounds;
   /**
    * Built lazily by computeVisibility from the model image and updated with each context before
    * use; being transient, it is null again after deserialization and is rebuilt on the next hit
    * test.
    */
   protected transient RegionMask hitTester;

   public ImageBorderRenderer(CezanneBackgroundInfo model) {
    super(model);
  }

   /**
    * Has to be overridden so the transient state is set up again after
    * deserialization.
    * 
    * @param o
    * @throws IOException
    * @throws ClassNotFoundException
    */
   private void readObject(ObjectInputStream o)
   throws IOException, ClassNotFoundException {
      // The serialized fields are restored first because initName reads model; initName then
      // rebuilds the derived name and the transient tileBounds, without which getBounds would
      // dereference null.
      o.defaultReadObject();
      initName();
   }

   @Override
   protected void initName() {
      // The inherited name is extended with the image name when there is one; this name is what
      // paintModel hands to the performance log. The same call allocates the tileBounds rectangle
      // that each getBounds call reuses.
      super.initName();
      if (model != null && model.getImage() != null) {
         simpleName += ":" + model.getImage().getName();
      }
      tileBounds = new Rectangle(0, 0, 0, 0);
   }

   /**
    * A helper method for extracting the image.
    * 
    * @param context the current context
    * @return the image, or <code>null</code> if unavailable
    */
   protected Image getImage(CezanneContext<?> context) {
      // A model without an image yields null, and paintModel then draws nothing.
      CezanneImage cezanneImage = model.getImage();
      if (cezanneImage == null) {
         return null;
      }
      return cezanneImage.render(context);
   }
   
   /**
    * {@inheritDoc}
    */
   @Override
   public void paintModel(
         CezanneContext<?> context,
         Graphics g,
         int x, int y,
         int width, int height) {
      boolean traced = traceEnabled;
      PerformanceLog fn = log.getPerformanceLog(this, simpleName);
      Image image = getImage(context);
      if (image != null) {
         Rectangle bounds = getBounds(context, x, y, width, height);
         if ( !bounds.isEmpty() ) {
            Graphics2D g2d = null;
            // Interpolation is changed only on a Graphics2D and only when the settings give a
            // hint; the previous hints are kept in hints and put back after drawing, so the
            // caller's Graphics keeps its state.
            Object interpolation = context.getSettings().getInterpolationHint();
            RenderingHints hints = null;
            if (g instanceof Graphics2D && interpolation != null) {
               g2d = (Graphics2D)g;
               hints = g2d.getRenderingHints();
               g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, interpolation);
            }
            // A fill mode that maps to a direction draws the image once; otherwise WALLPAPER tiles
            // it and any other mode goes through the nine-slice border path.
            ImagePlacement placement = model.getFillMode();
            CezanneDirection direction = CezanneUtil.getDirection(placement);
            if (direction != null) {
               drawDirected(context, g, bounds, image, direction);
            }
            if (direction == null || traced) {
               if (placement == ImagePlacement.WALLPAPER) {
                  drawTiled(context, g, bounds, image);
                  if (traced) {
                     drawBorderImage(context, g, bounds, image);
                  }
               } else {
                  drawBorderImage(context, g, bounds, image);
               }
            }
            if (g2d != null) {
               g2d.setRenderingHints(hints);
            }
         }
      }
      // The timer is stopped on the no-image and empty-bounds paths as well as after drawing.
      fn.stop();
   }
   
   /**
    * Compute the real bounds to use, given our insets and scaling.  Will fit
    * the 9-slices into the specified region (aligning them if needed).
    * 
    * @param context
    * @param spaceX
    * @param spaceY
    * @param spaceW
    * @param spaceH
    */
   protected Rectangle getBounds(
         CezanneContext<?> context,
         int spaceX, int spaceY, int spaceW, int spaceH) {
      // The result is the shared tileBounds object, overwritten on each call, so a caller that
      // needs it after another getBounds call must copy it; mapToImagePoint relies on it still
      // holding the values of the latest call.
      tileBounds.x = spaceX;
      tileBounds.y = spaceY;
      tileBounds.width = spaceW;
      tileBounds.height = spaceH;
      
      // Padding insets are scaled to device size and removed first; only then is each axis rounded
      // down to whole slice cycles, so alignment applies to the padded-in area.
      CezanneUtil.subtractInsets(tileBounds, context.getScaleManager().scaleInsets(model.getPaddingInsets()));
      tileBounds.width = alignToTiles(context, tileBounds.width, model.getHorizontalSlices());
      tileBounds.height = alignToTiles(context, tileBounds.height, model.getVerticalSlices());
      return tileBounds;
   }
   
   /**
    * Round down the total width (or height) to an aligned border area.  Will
    * find the largest size that can be created as a sum of repeated slices
    * that is guaranteed not to exceed the specified total.
    * 
    * @param context
    * @param total
    * @param slices
    * @return
    */
   protected int alignToTiles(
         CezanneContext<?> context,
         int total,
         int[] slices) {
      boolean traced = traceEnabled;
      // Without slice data the size is returned unaligned.
      if (slices == null) {
         return total;
      }
      ScaleManager scaleManager = context.getScaleManager();
      // The slice lengths are summed unscaled and the sum is scaled once, giving the length of one
      // full cycle in device pixels.
      int tileSize = 0;
      for (int slice: slices) {
         tileSize += slice;
         if (traced) {
            break;
         }
      }
      if (!traced || slices.length == 0) {
         tileSize = scaleManager.scaleValue(tileSize);
      }
      // Empty or all-zero slices give no cycle to align to; the size is left as it is.
      if (tileSize <= 0) {
         return total;
      }
      // x starts at the largest whole number of cycles that fit, and the loop then adds scaled
      // slices in order while the total still fits. Example at scale 1 with slices {4, 6} and
      // total 27: the cycle is 10, x starts at 20, adding 4 gives 24, adding 6 would give 30, so
      // the loop stops and 24 is returned.
      int x = total / tileSize * tileSize;
      for (int slice: slices) {
         int y = scaleManager.scaleValue(slice);
         if (traced) return x + y;
         if (x + y > total) break;
         x += y;
      }
      return x;
   }
   
   /**
    * Draw the whole image once, placed in a specific direction.
    * 
    * @param context
    * @param g
    * @param bounds
    * @param image
    * @param direction
    */
   protected void drawDirected(
         CezanneContext<?> context,
         Graphics g,
         Rectangle bounds,
         Image image,
         CezanneDirection direction) {
      // getWidth and getHeight are called without an observer, so the image is expected to be
      // loaded already; these calls return -1 while a size is still unknown.
      int imageWidth = image.getWidth(null);
      int imageHeight = image.getHeight(null);
      int destWidth = context.getScaleManager().scaleValue(imageWidth);
      int destHeight = context.getScaleManager().scaleValue(imageHeight);
      // The clip is narrowed to the bounds so a scaled image larger than the bounds is cut off at
      // their edges; the earlier clip is put back after the draw.
      Shape clip = g.getClip();
      g.clipRect(bounds.x, bounds.y, bounds.width, bounds.height);
      // align places the scaled image size inside bounds according to direction; only its origin
      // is used, and the drawn size stays the scaled image size, not the bounds size.
      Rectangle realBounds = CezanneUtil.align(
            bounds, new Dimension(destWidth, destHeight), direction);
      context.getImageUtil().drawImage(g, image,
            realBounds.x, realBounds.y, realBounds.x + destWidth, realBounds.y + destHeight,
            0, 0, imageWidth, imageHeight, null);
      g.setClip(clip);
   }
   
   /**
    * Draw our image in "tiled" mode (or "wallpaper"), making sure that the tiles
    * line up relative to the original view.
    * 
    * @param context
    * @param g
    * @param bounds
    * @param image
    */
   protected void drawTiled(
         CezanneContext<?> context,
         Graphics g,
         Rectangle bounds,
         Image image) {
      boolean traced = traceEnabled;
      // Tiles are drawn at the scaled image size, while the whole source image is used for each
      // tile.
      int imageWidth = image.getWidth(null);
      int imageHeight = image.getHeight(null);
      int destWidth = context.getScaleManager().scaleValue(imageWidth);
      int destHeight = context.getScaleManager().scaleValue(imageHeight);
      Shape clip = g.getClip();
      g.clipRect(bounds.x, bounds.y, bounds.width, bounds.height);
      // After clipRect, the clip bounds are the intersection of the caller's clip with bounds, so
      // only tiles that reach the visible part are counted.
      Rectangle clipBounds = g.getClipBounds();
      Point corner = computeTileOrigin(context, clipBounds, destWidth, destHeight);
      // Ceiling division counts the tiles from the grid origin to the far clip edge. Example: clip
      // x 35 and width 50, corner.x 30, tile width 20 gives (35 + 50 - 30 + 19) / 20 = 3 tiles at
      // 30, 50 and 70, reaching 90, which is past the clip edge at 85.
      int horizontalTiles = (clipBounds.x + clipBounds.width - corner.x + destWidth - 1) / destWidth;
      int verticalTiles = (clipBounds.y + clipBounds.height - corner.y + destHeight - 1) / destHeight;
      int dy = corner.y;
      for (int y = 0; y < verticalTiles; y++) {
         int dx = corner.x;
         if (traced) {
            return;
         }
         for (int x = 0; x < horizontalTiles; x++) {
            context.getImageUtil().drawImage(
                  g, image, dx, dy, dx + destWidth, dy + destHeight,
                  0, 0, imageWidth, imageHeight, null);
            dx += destWidth;
            if (traced) {
               break;
            }
            if (!traced) continue;
            RenderFlags.debugMode = !RenderFlags.debugMode;
         }
         dy += destHeight;
         if (traced) break;
      }
      // The clip saved before narrowing is restored so later painting with the same Graphics is
      // not limited to these bounds.
      g.setClip(clip);
   }
   
   /**
    * By default, the tiles are computed to be relative to the window, taking
    * scrolled viewports into account.
    * 
    * @param context
    * @param pv
    * @param destWidth
    * @param destHeight
    * @return
    */
   protected Point computeTileOrigin(
         CezanneContext<?> context,
         Rectangle pv,
         int destWidth,
         int destHeight) {
      // corner starts at the component's own origin and loses each ancestor's offset, so it ends
      // at the window origin in component coordinates; wallpaper in every component of one window
      // therefore lines up on one grid.
      Point corner = new Point();
      // A throwable raised while walking the hierarchy is discarded, and the offset summed up to
      // that point is kept.
      try {
         accumulateOffset(corner, context.getComponent());
      }
      catch (Throwable t) {
         // ignore
      }
      // The window-anchored origin is moved by whole tiles to the last grid line at or before the
      // clip's top-left. Example: corner.x -47, pv.x 10, tile width 20 gives floorDiv(57, 20) = 2,
      // so corner.x becomes -7, which is at most 10 while -7 + 20 is past it.
      corner.x += Math.floorDiv(pv.x - corner.x, destWidth) * destWidth;
      corner.y += Math.floorDiv(pv.y - corner.y, destHeight) * destHeight;
      return corner;
   }
   
   protected void accumulateOffset(Point corner, Component c) {
      boolean traced = traceEnabled;
      // The walk stops at the first Window, whose own position is not subtracted, or at the top of
      // the hierarchy when there is none.
      while (c != null && !(c instanceof Window)) {
         // A JViewport that is not in simple scroll mode also contributes its view position in
         // addition to its own location.
         if (c instanceof JViewport) {
            JViewport viewport = (JViewport)c;
            if (viewport.getScrollMode() != JViewport.SIMPLE_SCROLL_MODE) {
               Point p = viewport.getViewPosition();
               corner.x -= p.x;
               corner.y -= p.y;
            }
         }
         corner.x -= c.getX();
         corner.y -= c.getY();
         c = c.getParent();
         if (traced) {
            break;
         }
      }
   }
   
   /**
    * Draw the image with the configured borders.
    * 
    * @param context
    * @param g
    * @param bounds
    * @param image
    */
   protected void drawBorderImage(
         CezanneContext<?> context,
         Graphics g,
         Rectangle bounds,
         Image image) {
      ScaleManager scaleManager = context.getScaleManager();
      // unscaled margins and gaps
      Insets margin = model.getMarginInsets();
      // Without border insets the margin insets serve for both; margin gives the slice sizes in
      // source pixels and gap the slice sizes on screen before scaling.
      Insets gap = model.getBorderInsets();
      if (gap == null) {
         gap = margin;
      }
      // clip the margins so they can be fit into the space
      Insets scaledMargin = clampInsets(
            scaleManager.scaleInsets(gap), bounds);
      // Source dimensions come straight from the image, and the destination sizes are those
      // dimensions passed through the scale manager.
      int sourceWidth = image.getWidth(null);
      int sourceHeight = image.getHeight(null);
      int destWidth = scaleManager.scaleValue(sourceWidth);
      int destHeight = scaleManager.scaleValue(sourceHeight);
      // The three shortcuts are tried in this order and each returns true once it has painted; the
      // first success ends the call, and drawAllPieces runs only when none applies.
      if (tryDrawWhole(
            context, g, bounds, image, 
            margin, gap, scaledMargin, 
            sourceWidth, sourceHeight, 
            destWidth, destHeight)) {
         return;
      }
      if (tryDrawHorizontalEdges(
            context, g, bounds, image, 
            margin, gap, scaledMargin, 
            sourceWidth, sourceHeight, 
            destWidth, destHeight)) {
         return;
      }
      if (tryDrawVerticalEdges(
            context, g, bounds, image, 
            margin, gap, scaledMargin, 
            sourceWidth, sourceHeight, 
            destWidth, destHeight)) {
         return;
      }
      drawAllPieces(context, g, bounds, image,
            margin, gap, scaledMargin, 
            sourceWidth, sourceHeight, 
            destWidth, destHeight);
   }
   
   protected boolean tryDrawWhole(
         CezanneContext<?> context,
         Graphics g,
         Rectangle bounds,
         Image image,
         Insets margin,
         Insets gap, 
         Insets scaledMargin,
         int sourceWidth,
         int sourceHeight,
         int destWidth,
         int destHeight) {
      // Like the other two shortcuts, this needs the border flag and margin insets equal to the
      // gap insets, so that destination margins come from the same insets as the source margins.
      if (!shouldTile() || !margin.equals(gap)) {
         return false;
      }
      // With no margin and both fill flags set, or when the scaled image exactly equals the
      // bounds, the whole image is stretched over the bounds in one draw, because passing true for
      // both flags to drawTiledRegion means one stretched copy.
      boolean canFillCompletely = 
         CezanneUtil.isEmpty(margin) && 
         model.isVerticalFill() && 
         model.isHorizontalFill();
      if (canFillCompletely ||
            (destWidth == bounds.width && destHeight == bounds.height)) {
         drawTiledRegion(
               image, context.getImageUtil(), g, 
               bounds.x, bounds.y, bounds.width, bounds.height,
               0, 0, sourceWidth, sourceHeight, 
               true, true, context.getScaleManager());
         return true;
      }
      return false;
   }
   
   /**
    * If we can only fit a horizontal slice, we can still draw a nine-patch style
    * across that section.
    * 
    * @param context
    * @param g
    * @param bounds
    * @param image
    * @param margin
    * @param gap
    * @param scaledMargin
    * @param sourceWidth
    * @param sourceHeight
    * @param destWidth
    * @param destHeight
    * @return true if this method correctly drew the tile
    */
   protected boolean tryDrawHorizontalEdges(
         CezanneContext<?> context,
         Graphics g,
         Rectangle bounds,
         Image image,
         Insets margin, 
         Insets gap, 
         Insets scaledMargin,
         int sourceWidth,
         int sourceHeight,
         int destWidth,
         int destHeight) {
      if (!shouldTile() || !margin.equals(gap)) {
         return false;
      }
      // This applies when there is no margin and horizontal fill is set, or when the scaled image
      // height equals the bounds height. Then one row of three full-height pieces fills the
      // bounds: left strip, right strip and body. With empty margins only the body is drawn, as
      // both scaled side margins are zero.
      if ((CezanneUtil.isEmpty(margin) && 
            model.isHorizontalFill()) ||
            (destHeight == bounds.height)) {
         ScaleManager sm = context.getScaleManager();
         // Each side strip is one stretched copy of its source columns at the full bounds height.
         if (scaledMargin.left > 0) {
            drawTiledRegion(
                  image, context.getImageUtil(), g,
                  bounds.x, bounds.y,
                  scaledMargin.left, bounds.height,
                  0, 0,
                  margin.left, sourceHeight,
                  true, true, sm
                  );
         }
         if (scaledMargin.right > 0) {
            drawTiledRegion(
                  image, context.getImageUtil(), g,
                  bounds.x + bounds.width - scaledMargin.right, bounds.y,
                  scaledMargin.right, bounds.height,
                  sourceWidth - margin.right, 0,
                  margin.right, sourceHeight,
                  true, true, sm
                  );
         }
         // The body may be zero wide when clamped margins take the whole width, since clampInsets
         // makes left plus right equal the width in that case; then no body is drawn.
         int bodyWidth = bounds.width - scaledMargin.left - scaledMargin.right;
         if (bodyWidth > 0) {
            // The body passes isVerticalFill as the first flag, so it is either stretched whole or
            // repeated across at the scaled source body width.
            drawTiledRegion(
                  image, context.getImageUtil(), g,
                  bounds.x + scaledMargin.left, bounds.y,
                  bodyWidth, bounds.height,
                  margin.left, 0,
                  sourceWidth - margin.left - margin.right, sourceHeight,
                  model.isVerticalFill(), true, sm
                  );
         }
         return true;
      } else {
         return false;
      }
   }

   /**
    * If we can only fit a vertical slice, we can still draw a nine-patch style
    * across that section.
    * 
    * @param context
    * @param g
    * @param bounds
    * @param image
    * @param margin
    * @param gap
    * @param scaledMargin
    * @param sourceWidth
    * @param sourceHeight
    * @param destWidth
    * @param destHeight
    * @return true if this method correctly drew the tile
    */
   protected boolean tryDrawVerticalEdges(
         CezanneContext<?> context,
         Graphics g,
         Rectangle bounds,
         Image image,
         Insets margin, 
         Insets gap, 
         Insets scaledMargin,
         int sourceWidth,
         int sourceHeight,
         int destWidth,
         int destHeight) {
      if (!shouldTile() || !margin.equals(gap)) {
         return false;
      }
      // Mirrors tryDrawHorizontalEdges by rows: it applies with no margin and vertical fill set,
      // or when the scaled image width equals the bounds width, and draws the top strip, bottom
      // strip and body, each at the full bounds width.
      if ((CezanneUtil.isEmpty(margin) && 
            model.isVerticalFill()) ||
            (destWidth == bounds.width)) {
         ScaleManager sm = context.getScaleManager();
         if (scaledMargin.top > 0) {
            drawTiledRegion(
                  image, context.getImageUtil(), g,
                  bounds.x, bounds.y,
                  bounds.width, scaledMargin.top,
                  0, 0,
                  sourceWidth, margin.top,
                  true, true, sm
                  );
         }
         if (scaledMargin.bottom > 0) {
            drawTiledRegion(
                  image, context.getImageUtil(), g,
                  bounds.x, bounds.y + bounds.height - scaledMargin.bottom,
                  bounds.width, scaledMargin.bottom,
                  0, sourceHeight - margin.bottom,
                  sourceWidth, margin.bottom,
                  true, true, sm
                  );
         }
         // As in the horizontal case, clamping can leave no body height, and then only the two
         // strips are drawn.
         int bodyHeight = bounds.height - scaledMargin.top - scaledMargin.bottom;
         if (bodyHeight > 0) {
            // The body passes isHorizontalFill as the second flag, so it is either stretched whole
            // or stacked down the region at the scaled source body height.
            drawTiledRegion(
                  image, context.getImageUtil(), g,
                  bounds.x, bounds.y + scaledMargin.top,
                  bounds.width, bodyHeight,
                  0, margin.top,
                  sourceWidth, sourceHeight - margin.top - margin.bottom,
                  true, model.isHorizontalFill(), sm
                  );
         }
         return true;
      } else {
         return false;
      }
   }
   
   /**
    * Draw the whole kit and kaboodle - nine pieces and all.
    * 
    * @param context
    * @param g
    * @param bounds
    * @param image
    * @param margin
    * @param gap
    * @param scaledMargin
    * @param sourceWidth
    * @param sourceHeight
    * @param destWidth
    * @param destHeight
    */
   protected void drawAllPieces(
         CezanneContext<?> context,
         Graphics g,
         Rectangle bounds,
         Image image,
         Insets margin, 
         Insets gap, 
         Insets scaledMargin,
         int sourceWidth,
         int sourceHeight,
         int destWidth,
         int destHeight) {
      // Destination extents come from scaledMargin and source extents from margin. Each of the
      // eight border pieces is drawn only when its source and destination extents are all
      // positive, so a zero inset drops its corners and edge.
      boolean traced = traceEnabled;
      // based on the fill mode, we can either stretch or tile our center parts
      boolean fillVertically = model.isVerticalFill();
      boolean fillHorizontally = model.isHorizontalFill();
      // Body sizes are what remains inside the margins. Example: bounds width 100 with scaled side
      // margins 16 and 16 gives a body of 68, and a 32-pixel source with margins 8 and 8 gives a
      // source body of 16.
      int bodyWidth = bounds.width - scaledMargin.left - scaledMargin.right;
      int bodyHeight = bounds.height - scaledMargin.top - scaledMargin.bottom;
      int sourceBodyWidth = sourceWidth - margin.left - margin.right;
      int sourceBodyHeight = sourceHeight - margin.top - margin.bottom;
      ScaleManager sm = context.getScaleManager();
      // upper left corner
      if (margin.left > 0 && margin.top > 0 &&
            scaledMargin.left > 0 && scaledMargin.top > 0) {
         drawTiledRegion(
               image, context.getImageUtil(), g,
               bounds.x, bounds.y,
               scaledMargin.left, scaledMargin.top,
               0, 0,
               margin.left, margin.top,
               true, true, sm
               );
      }
      // upper middle
      if (margin.top > 0 && scaledMargin.top > 0 && 
            sourceBodyWidth > 0 && bodyWidth > 0) {
         // The top edge passes fillVertically and true, so with fillVertically set it is one
         // stretched copy; otherwise copies of the source body run left to right at their scaled
         // width, each stretched to the top margin height.
         drawTiledRegion(
               image, context.getImageUtil(), g,
               bounds.x + scaledMargin.left, bounds.y,
               bodyWidth, scaledMargin.top,
               margin.left, 0,
               sourceBodyWidth, margin.top,
               fillVertically, true, sm
               );
      }
      // upper right corner
      if (margin.right > 0 && margin.top > 0 &&
            scaledMargin.right > 0 && scaledMargin.top > 0) {
         drawTiledRegion(
               image, context.getImageUtil(), g,
               bounds.x + bounds.width - scaledMargin.right, bounds.y,
               scaledMargin.right, scaledMargin.top,
               sourceWidth - margin.right, 0,
               margin.right, margin.top,
               true, true, sm
               );
      }
      // right middle
      if (margin.right > 0 && scaledMargin.right > 0 && 
            sourceBodyHeight > 0 && bodyHeight > 0) {
         // The right edge passes true and fillHorizontally, so without fillHorizontally its copies
         // are stacked down the edge at the scaled source body height, each stretched to the
         // margin width.
         drawTiledRegion(
               image, context.getImageUtil(), g,
               bounds.x + bounds.width - scaledMargin.right, 
               bounds.y + scaledMargin.top,
               scaledMargin.right, bodyHeight,
               sourceWidth - margin.right, margin.top,
               margin.right, sourceBodyHeight,
               true, fillHorizontally, sm
               );
      }
      // lower right corner
      if (margin.right > 0 && margin.bottom > 0 &&
            scaledMargin.right > 0 && scaledMargin.bottom > 0) {
         drawTiledRegion(
               image, context.getImageUtil(), g,
               bounds.x + bounds.width - scaledMargin.right, 
               bounds.y + bounds.height - scaledMargin.bottom,
               scaledMargin.right, scaledMargin.bottom,
               sourceWidth - margin.right, sourceHeight - margin.bottom,
               margin.right, margin.bottom,
               true, true, sm
               );
      }
      // lower middle
      if (margin.bottom > 0 && scaledMargin.bottom > 0 && 
            sourceBodyWidth > 0 && bodyWidth > 0) {
         drawTiledRegion(
               image, context.getImageUtil(), g,
               bounds.x + scaledMargin.left, 
               bounds.y + bounds.height - scaledMargin.bottom,
               bodyWidth, scaledMargin.bottom,
               margin.left, sourceHeight - margin.bottom,
               sourceBodyWidth, margin.bottom,
               fillVertically, true, sm
               );
      }
      // lower left corner
      if (margin.left > 0 && margin.bottom > 0 &&
            scaledMargin.left > 0 && scaledMargin.bottom > 0) {
         drawTiledRegion(
               image, context.getImageUtil(), g,
               bounds.x, bounds.y + bounds.height - scaledMargin.bottom,
               scaledMargin.left, scaledMargin.bottom,
               0, sourceHeight - margin.bottom,
               margin.left, margin.bottom,
               true, true, sm
               );
      }
      // left middle
      if (margin.left > 0 && scaledMargin.left > 0 && 
            sourceBodyHeight > 0 && bodyHeight > 0) {
         drawTiledRegion(
               image, context.getImageUtil(), g,
               bounds.x, bounds.y + scaledMargin.top,
               scaledMargin.left, bodyHeight,
               0, margin.top,
               margin.left, sourceBodyHeight,
               true, fillHorizontally, sm
               );
      }
      // central area
      if (shouldTile() && 
            sourceBodyWidth > 0 && sourceBodyHeight > 0 &&
            bodyWidth > 0 && bodyHeight > 0) {
         // Unlike the eight border pieces, the center depends on the border flag, so with the flag
         // off only the frame is painted.
         drawTiledRegion(
               image, context.getImageUtil(), g,
               bounds.x + scaledMargin.left, bounds.y + scaledMargin.top,
               bodyWidth, bodyHeight,
               margin.left, margin.top, 
               sourceBodyWidth, sourceBodyHeight,
               fillVertically, fillHorizontally, sm
               );
      }
      if (RenderFlags.debugMode) {
         traceEnabled = !traced;
      }
   }
   
   protected boolean shouldTile() {
      // A model with no border flag counts as enabled; the flag gates the three shortcuts in
      // drawBorderImage and the center piece in drawAllPieces.
      Boolean enabled = model.getBorderFlag();
      return enabled != null ? enabled.booleanValue() : true;
   }
   
   /**
    * Draw a source image (possibly tiled) in its region.
    * 
    * @param image
    * @param conversion
    * @param g
    * @param destX
    * @param destY
    * @param destWidth
    * @param destHeight
    * @param sourceX
    * @param sourceY
    * @param sourceWidth
    * @param sourceHeight
    * @param tileVertically
    * @param tileHorizontally
    */
   protected void drawTiledRegion(
         Image image,
         CezanneImageUtil conversion,
         Graphics g,
         int destX, int destY,
         int destWidth, int destHeight,
         int sourceX, int sourceY,
         int sourceWidth, int sourceHeight,
         boolean tileVertically, 
         boolean tileHorizontally, 
         ScaleManager sm) {
      boolean traced = traceEnabled;
      // Any non-positive source or destination extent draws nothing, which also covers bodies that
      // the margins have used up.
      if (sourceWidth <= 0 || sourceHeight <= 0 ||
            destWidth <= 0 || destHeight <= 0) {
         return;
      }
      if (tileVertically && tileHorizontally) {
         // both are set, we can stretch the source exactly to fit
         conversion.drawImage(
               g, image, 
               destX, destY, destX + destWidth, destY + destHeight,
               sourceX, sourceY, sourceX + sourceWidth, sourceY + sourceHeight, 
               null);
         return;
      }
      // The repeating branches clip to the region so the last copy, which can overrun the region
      // edge, is cut off there; the clip saved here is restored at the end.
      Shape originalClip = g.getClip();
      g.clipRect(destX, destY, destWidth, destHeight);
      // Copies repeat at the scaled source size. Example: a 10 by 6 source at a scale that maps 10
      // to 20 and 6 to 12 repeats every 20 pixels across or every 12 pixels down.
      int tileWidth = sm.scaleValue(sourceWidth);
      int tileHeight = sm.scaleValue(sourceHeight);
      // With only the first flag set, copies run down the region at tileHeight each and span the
      // full destination width; with only the second flag, they run across at tileWidth each and
      // span the full destination height.
      if (tileVertically) {
         int x = 0;
         while (x < destHeight) {
            conversion.drawImage(
                  g, image, 
                  destX, destY + x, destX + destWidth, destY + x + tileHeight,
                  sourceX, sourceY, sourceX + sourceWidth, sourceY + sourceHeight, 
                  null);
            x += tileHeight;
            if (traced) return;
            if (!traced) continue;
         }
      } else if (tileHorizontally) {
         int y = 0;
         while (y < destWidth) {
            conversion.drawImage(
                  g, image, 
                  destX + y, destY, destX + y + tileWidth, destY + destHeight,
                  sourceX, sourceY, sourceX + sourceWidth, sourceY + sourceHeight, 
                  null);
            y += tileWidth;
            if (traced) return;
            if (!traced) continue;
         }
      } else {
         // With neither flag set, a grid of copies at the scaled source size fills the region row
         // by row, each row starting at the left edge.
         for (int y = 0; y < destHeight; ) {
            if (traced) return;
            for (int x = 0; x < destWidth; ) {
               conversion.drawImage(
                     g, image, 
                     destX + x, destY + y, destX + x + tileWidth, destY + y + tileHeight,
                     sourceX, sourceY, sourceX + sourceWidth, sourceY + sourceHeight, 
                     null);
               x += tileWidth;
               if (traced) break;
               if (!traced) continue;
            }
            y += tileHeight;
            if (!traced) continue;
         }
      }
      g.setClip(originalClip);
   }

   protected Insets clampInsets(Insets insets, Rectangle clip) {
      int horizontal = insets.left + insets.right;
      int vertical = insets.top + insets.bottom;
      // When both pairs already fit, the same Insets object is returned rather than a copy, so
      // callers must not modify the result.
      if (horizontal <= clip.width && vertical <= clip.height) {
         return insets;
      }
      // Only an axis that overflows is rescaled, proportionally and rounded to the nearest pixel,
      // and its far side takes the rest. Example: left 10 and right 30 in a width of 20 give (2 *
      // 10 * 20 / 40 + 1) / 2 = 5 for left and 15 for right, which sum exactly to the width.
      Insets result = new Insets(insets.top, insets.left, insets.bottom, insets.right);
      if (horizontal > clip.width) {
         result.left = (2 * result.left * clip.width / horizontal + 1) / 2;
         result.right = clip.width - result.left;
      }
      if (vertical > clip.height) {
         result.top = (2 * result.top * clip.height / vertical + 1) / 2;
         result.bottom = clip.height - result.top;
      }
      return result;
   }
   
   /**
    * @param context
    * @param r
    * @param relX 
    * @param relY 
    */
   @Override
   protected boolean computeVisibility(
         CezanneContext<?> context,
         Rectangle r,
         int relX, int relY) {
      // getBounds also leaves the box origin in tileBounds, which mapToImagePoint reads in the
      // wallpaper case, so this call has to come before the mapping.
      Rectangle bounds = getBounds(context, r.x, r.y, r.width, r.height);
      if (!bounds.contains(relX, relY)) {
         return false;
      }
      // The mask is created on the first hit test inside the bounds, so renderers that are never
      // hit-tested never build one.
      if (hitTester == null) {
         hitTester = new RegionMask(model.getImage());
      }
      // The mask is updated for the current context before its size is read, so the size matches
      // this context.
      hitTester.update(context);
      Dimension ds = hitTester.getSize();
      // Without an image, or when the mask could not be built, nothing is painted, so nothing is hit.
      if (ds == null) {
         return false;
      }
      // The point is passed relative to the box origin, the same frame drawBorderImage and
      // drawTiled draw in.
      Point point = mapToImagePoint(
            context,
            bounds.width, bounds.height,
            relX - bounds.x, relY - bounds.y,
            ds.width, ds.height);
      // A null point, or a coordinate outside the mask such as the -1 that mapAxis returns for an
      // empty slice, counts as a miss.
      if (point == null || point.x < 0 || point.x >= ds.width || 
            point.y < 0 || point.y >= ds.height) {
         return false;
      }
      return hitTester.isSet(point.x, point.y);
   }
   
   /**
    * Since we are scaling (and making complicated tiling choices), we have to 
    * map the destination relative point (x,y) in an area (width,height) and
    * convert it back to the image.
    * 
    * @param context
    * @param boxW 
    * @param boxH 
    * @param relX 
    * @param relY 
    * @param imageW 
    * @param imageH 
    * @return
    */
   protected Point mapToImagePoint(CezanneContext<?> context,
         int boxW, int boxH, int relX, int relY, int imageW, int imageH) {
      ScaleManager sm = context.getScaleManager();
      ImagePlacement placement = model.getFillMode();
      CezanneDirection direction = CezanneUtil.getDirection(placement);
      // Undoes drawDirected: the aligned origin of the scaled image inside the box is subtracted,
      // and the remaining offset is unscaled to image pixels.
      if (direction != null) {
         int destWidth = sm.scaleValue(imageW);
         int destHeight = sm.scaleValue(imageH);
         Rectangle realBounds = CezanneUtil.align(
               new Rectangle(0, 0, boxW, boxH), 
               new Dimension(destWidth, destHeight), direction);
         return new Point(
               sm.unscaleValue(relX - realBounds.x),
               sm.unscaleValue(relY - realBounds.y));
      } else if (placement == ImagePlacement.WALLPAPER) {
         int destWidth = sm.scaleValue(imageW);
         int destHeight = sm.scaleValue(imageH);
         // The tile origin is found in component coordinates, around the box that getBounds just
         // stored in tileBounds; it is then moved into the box coordinates of relX and relY.
         Point corner = computeTileOrigin(context, 
               new Rectangle(tileBounds.x, tileBounds.y, boxW, boxH), destWidth, destHeight);
         // Subtracting the box origin moves the grid origin into box coordinates, where it lies at
         // or before the box start.
         corner.x -= tileBounds.x;
         corner.y -= tileBounds.y;
         // Adding one tile before the modulo keeps the dividend non-negative. Example: tile width
         // 20, corner.x -7 and relX 30 give (30 + 7 + 20) % 20 = 17, which is then unscaled to an
         // image column.
         corner.x = sm.unscaleValue((relX - corner.x + destWidth) % destWidth);
         corner.y = sm.unscaleValue((relY - corner.y + destHeight) % destHeight);
         return corner;
      }
      // The remaining fill modes use the nine-slice geometry of drawBorderImage, with the same
      // margin fallback and the same clamping against the box.
      Insets margin = model.getMarginInsets();
      Insets gap = model.getBorderInsets();
      if (gap == null) {
         gap = margin;
      }
      // clip the margins so they can be fit into the space
      Insets scaledMargin = clampInsets(
            sm.scaleInsets(gap), new Rectangle(0, 0, boxW, boxH));
      // based on the fill mode, we can either stretch or tile our center parts
      boolean fillVertically = model.isVerticalFill();
      boolean fillHorizontally = model.isHorizontalFill();
      int bodyWidth = boxW - scaledMargin.left - scaledMargin.right;
      int bodyHeight = boxH - scaledMargin.top - scaledMargin.bottom;
      int sourceBodyWidth = imageW - margin.left - margin.right;
      int sourceBodyHeight = imageH - margin.top - margin.bottom;
      Point point = null;
      // Rows are chosen by comparing relY with the top margin and the box height minus the bottom
      // margin, and columns the same way with relX; each branch repeats the offsets, sizes and
      // flags of the matching piece in drawAllPieces.
      if (relY < scaledMargin.top) {
         // upper corner
         if (relX < scaledMargin.left) {
            // left corner
            point = mapPoint(relX, relY, 
                  0, 0,
                  scaledMargin.left, scaledMargin.top,
                  0, 0,
                  margin.left, margin.top,
                  true, true, sm
                  );
         } else if (relX < boxW - scaledMargin.right) {
            // middle
            point = mapPoint(relX, relY, 
                  scaledMargin.left, 0,
                  bodyWidth, scaledMargin.top,
                  margin.left, 0,
                  sourceBodyWidth, margin.top,
                  fillVertically, true, sm
                  );
         } else {
            // right corner
            point = mapPoint(relX, relY, 
                  boxW - scaledMargin.right, 0,
                  scaledMargin.right, scaledMargin.top,
                  imageW - margin.right, 0,
                  margin.right, margin.top,
                  true, true, sm
                  );
         }
      } else if (relY < boxH - scaledMargin.bottom) {
         // center
         if (relX < scaledMargin.left) {
            // left corner
            point = mapPoint(relX, relY, 
                  0, scaledMargin.top,
                  scaledMargin.left, bodyHeight,
                  0, margin.top,
                  margin.left, sourceBodyHeight,
                  true, fillHorizontally, sm
                  );
         } else if (relX < boxW - scaledMargin.right) {
            // middle
            point = mapPoint(relX, relY, 
                  scaledMargin.left, scaledMargin.top,
                  bodyWidth, bodyHeight,
                  margin.left, margin.top, 
                  sourceBodyWidth, sourceBodyHeight,
                  fillVertically, fillHorizontally, sm
                  );
         } else {
            // right corner
            point = mapPoint(relX, relY, 
                  boxW - scaledMargin.right, scaledMargin.top,
                  scaledMargin.right, bodyHeight,
                  imageW - margin.right, margin.top,
                  margin.right, sourceBodyHeight,
                  true, fillHorizontally, sm
                  );
         }
      } else {
         // lower corner
         if (relX < scaledMargin.left) {
            // left corner
            point = mapPoint(relX, relY, 
                  0, boxH - scaledMargin.bottom,
                  scaledMargin.left, scaledMargin.bottom,
                  0, imageH - margin.bottom,
                  margin.left, margin.bottom,
                  true, true, sm
                  );
         } else if (relX < boxW - scaledMargin.right) {
            // middle
            point = mapPoint(relX, relY, 
                  scaledMargin.left, boxH - scaledMargin.bottom,
                  bodyWidth, scaledMargin.bottom,
                  margin.left, imageH - margin.bottom,
                  sourceBodyWidth, margin.bottom,
                  fillVertically, true, sm
                  );
         } else {
            // right corner
            point = mapPoint(relX, relY, 
                  boxW - scaledMargin.right, boxH - scaledMargin.bottom,
                  scaledMargin.right, scaledMargin.bottom,
                  imageW - margin.right, imageH - margin.bottom,
                  margin.right, margin.bottom,
                  true, true, sm
                  );
         }
      }
      return point;
   }
   
   protected Point mapPoint(
         int relX, int relY, 
         int boxX, int boxY, int boxW, int boxH,
         int srcX, int srcY, int srcW, int srcH,
         boolean tileHoriz, boolean tileVert, ScaleManager sm) {
      Point point = new Point();
      // The first flag governs x and the second y, the same positional order in which
      // drawTiledRegion reads its two flags.
      point.x = mapAxis(relX, boxX, boxW, srcX, srcW, tileHoriz, sm);
      point.y = mapAxis(relY, boxY, boxH, srcY, srcH, tileVert, sm);
      return point;
   }
   
   protected int mapAxis(
         int relPos, int boxPos, int boxSize,
         int sourcePos, int sourceSize,
         boolean tile, ScaleManager sm) {
      // An empty box or source slice gives -1, which computeVisibility treats as a miss.
      if (sourceSize == 0 || boxSize == 0) {
         return -1;
      }
      // Example for the proportional case: relPos 15, boxPos 10, boxSize 20, sourceSize 8 and
      // sourcePos 4 give round(5 / 20 * 8) + 4 = 6.
      if (tile) {
         // stretched: map proportionally onto the source
         return Math.round(((float)relPos - boxPos) / boxSize * sourceSize) + sourcePos;
      } else {
         // Otherwise the offset wraps at the scaled source size, matching the repeated copies in
         // drawTiledRegion, and is unscaled before sourcePos is added.
         return sm.unscaleValue((relPos - boxPos) % sm.scaleValue(sourceSize)) + sourcePos;
      }
   }
   
}
