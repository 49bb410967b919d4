package de.gardarix.cezanne;

import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.log.Logger;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.Serializable;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.UIResource;

/**
 * <p>
 * Handles component scale state and allows for component rescaling.
 * 
 * <p>
 * Rescales components within all application windows. Components using a
 * Cezanne UI get their UI updated.
 * 
 * <p>
 * In short, this class adds runtime - scale capabilities to the library.
 * 
 */
public class ScaleManager implements Serializable {
	/** Auto-generated serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/**
	 * Shared logger.
	 */
	protected static final Logger log = Logger.getLogger(ScaleManager.class);

	protected transient CezanneLookAndFeel lookAndFeel;

	/** Current scale. */
	protected float scale;

	/** Multiplicative scale amount. */
	protected float scaleStep;

	/** Default constructor. */
	public ScaleManager() {
		super();

		this.scale = 1.0f;
		this.scaleStep = 1.1f;
	}

	/**
	 * Sets the look and feel this scale manager belongs to.
	 * 
	 * @param plaf
	 *            look and feel
	 */
	public void setLookAndFeel(CezanneLookAndFeel plaf) {
		this.lookAndFeel = plaf;
	}

	/** Hook for subclasses; does nothing by default. */
	public void onScaleChanged() {
	}

	/**
	 * Requests the currently set scale value.
	 * 
	 * @return current scale value
	 */
	public float getScale() {
		return scale;
	}

	/**
	 * @return {@code true} when the current scale is not one
	 */
	public boolean isScaled() {
		return scale != 1.0f;
	}

	/**
	 * Scales UI elements by N %, where N is defined by the configuration of the
	 * scale manager. This method multiplies the current scale by the inner scale
	 * step.
	 */
	public void scaleUp() {
		setScale(scale * scaleStep);
	}

	/**
	 * Scales UI elements by N %, where N is defined by the configuration of the
	 * scale manager. This method multiplies the current scale by the inverse
	 * scale step.
	 */
	public void scaleDown() {
		setScale(scale / scaleStep);
	}

	/**
	 * Sets the new scale to use and rescales UI accordingly.
	 * 
	 * @param newScale
	 *            scale factor to set the UI scale to
	 */
	public void setScale(float newScale) {
		if (newScale < 0.1f || newScale > 10.0f) {
			return;
		}

		if (Math.abs(1.0f - newScale) < 0.01) {
			// Snap values close to one to exactly one
			newScale = 1.0f;
		}

		float oldScale = scale;

		// Update state before actually rescaling
		this.scale = newScale;

		// Now do it!
		rescaleWindows(oldScale, newScale);
	}

	/**
	 * Rescales all UI elements of all root components that are visible to <em>the
	 * current application</em>.
	 * 
	 * @param oldScale
	 *            old scale value (might be used for calculation details)
	 * @param newScale
	 *            new scale factor
	 */
	protected void rescaleWindows(float oldScale, float newScale) {
		if (log.isDebugEnabled(this)) {
			log.debug(this, logPrefix + scale);
		}

		for (Window window : Window.getWindows()) {
			rescaleComponent(window, oldScale, newScale);
		}

		if (CezanneProperty.debugMode) {
			updateCount++;
		}
	}

	/**
	 * Scales a component and its children.
	 * 
	 * <p>
	 * <strong>Please note</strong>: this method uses a non-absolute scaling
	 * procedure, i.e. old sizes might yield errors in the new scale state.
	 * 
	 * @param c
	 *            component to scale
	 * @param oldScale
	 *            old scale state
	 * @param newScale
	 *            new scale state
	 */
	protected void rescaleComponent(Component c, float oldScale, float newScale) {
		if (c instanceof Window) {

		}

		if (c instanceof JInternalFrame) {
			JInternalFrame iFrame = (JInternalFrame) c;
			Rectangle bounds = iFrame.getBounds();

			bounds.x = Math.round((bounds.x / oldScale) * newScale);
			bounds.y = Math.round((bounds.y / oldScale) * newScale);
			bounds.width = Math.round((bounds.width / oldScale) * newScale);
			bounds.height = Math.round((bounds.height / oldScale) * newScale);
			iFrame.setBounds(bounds);
		}

		if (c instanceof JComponent) {
			JComponent jc = (JComponent) c;
			CezanneUI ui = (CezanneUI) CezanneUtil.getCezanneUI(jc);

			if (ui != null) {
				// Just update UI instead of rescaling on our own
				jc.updateUI();
			}

			JPopupMenu popupMenu = jc.getComponentPopupMenu();
			if (popupMenu != null && popupMenu.isVisible()) {
				Component invoker = popupMenu.getInvoker();
				if (invoker == jc) {
					rescaleComponent(popupMenu, oldScale, newScale);
				}
			}
		}

		Component[] subComponents = null;

		if (c instanceof JMenu) {
			JMenu menu = (JMenu) c;
			subComponents = menu.getMenuComponents();
		} else if (c instanceof Container) {
			Container cont = (Container) c;
			subComponents = cont.getComponents();
		}

		if (subComponents != null) {
			for (Component sub : subComponents) {
				rescaleComponent(sub, oldScale, newScale);
			}
		}

		c.invalidate();
		c.validate();
		c.repaint();
	}

	/**
	 * Scales integer values with regard to the currently set scale - state.
	 * 
	 * @param oldVal
	 *            value to scale
	 * @return scaled value
	 */
	public int scaleValue(int oldVal) {
		if (!isScaled()) {
			return oldVal;
		}

		return Math.round((float) oldVal * scale);
	}

	/**
	 * Removes a given scale from a value.
	 * 
	 * @param oldVal
	 *            value to remove scale from
	 * @return removed scale
	 */
	public int unscaleValue(int oldVal) {
		if (!isScaled()) {
			return oldVal;
		}

		return Math.round((float) oldVal / scale);
	}

	/**
	 * Scales an (Integer) object.
	 * 
	 * @param oldVal
	 *            value to scale; might be {@code null}
	 * @return scaled value or {@code null} if the given value is {@code null}
	 */
	public Integer scaleInteger(Integer oldVal) {
		if (oldVal == null) {
			return null;
		}

		if (!isScaled()) {
			return oldVal;
		}

		return Math.round((float) oldVal * scale);
	}

	/**
	 * @param p
	 *            point to scale; might be @code{null}
	 * @return the scaled point or @code{null} if value is @code{null}
	 */
	public Point scalePoint(Point p) {
		if (p == null) {
			return null;
		}

		if (!isScaled()) {
			return p;
		}

		Point n = new Point(p);
		n.x = Math.round((float) n.x * scale);
		n.y = Math.round((float) n.y * scale);
		return n;
	}

	/**
	 * @param d
	 *            dimension to scale; might be @code{null}
	 * @return the scaled dimension or @code{null} if value is @code{null}
	 */
	public Dimension scaleDimension(Dimension d) {
		if (d == null) {
			return null;
		}

		if (!isScaled()) {
			return d;
		}

		Dimension n = (Dimension) d.clone();
		n.width = Math.round((float) n.width * scale);
		n.height = Math.round((float) n.height * scale);
		return n;
	}

	/**
	 * @param oldIns
	 *            insets to scale; might be @code{null}
	 * @return the scaled insets or @code{null} if value is @code{null}
	 */
	public Insets scaleInsets(Insets oldIns) {
		if (oldIns == null) {
			return null;
		}

		if (!isScaled()) {
			return oldIns;
		}

		Insets n = (Insets) oldIns.clone();
		n.top = Math.round((float) n.top * scale);
		n.left = Math.round((float) n.left * scale);
		n.bottom = Math.round((float) n.bottom * scale);
		n.right = Math.round((float) n.right * scale);
		return n;
	}

	/**
	 * @param oldFont
	 *            font to scale; might be @code{null}
	 * @return the scaled font or @code{null} if value is @code{null}
	 */
	public Font scaleFont(Font oldFont) {
		if (oldFont == null) {
			return null;
		}

		if (!isScaled()) {
			return oldFont;
		}

		Font deriv = oldFont.deriveFont(oldFont.getSize2D() * scale);

		if (oldFont instanceof UIResource) {
			deriv = new FontUIResource(deriv);
		}

		return deriv;
	}

	/** Debug log prefix, stored XOR encoded. */
	private static final String logPrefix = decode("");

	/**
	 * Reverses the XOR encoding of a stored string.
	 * 
	 * @param encoded
	 *            encoded string
	 * @return decoded string
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 70;
				break;
			case 1:
				key = 85;
				break;
			case 2:
				key = 113;
				break;
			case 3:
				key = 25;
				break;
			default:
				key = 104;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public static int updateCount = 0;
}
