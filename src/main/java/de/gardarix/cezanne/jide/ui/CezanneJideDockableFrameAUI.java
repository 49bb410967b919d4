/*
 * Skins a JIDE DockableFrame and switches between the docking-view and fast-view regions depending
 * on whether the frame's parent is a SlidingOverFrameContainer. In a sliding container, the
 * direction comes from the auto-hide side that holds the frame. updateSlidingState runs before
 * super.installUI and again on one watched property, and restyles when anything changed.
 * installStyle builds the frame's CezanneBorder, and a second watched property puts it back when
 * the frame's border is replaced.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockingManager;
import com.jidesoft.docking.SlidingOverFrameContainer;

import de.gardarix.cezanne.CezanneBorder;
import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.attached.AttachedComponentUI;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.NullSafeStrings;
import de.gardarix.cezanne.versatile.CezanneVersatileRegions;
import de.gardarix.cezanne.versatile.properties.CezannePropertiesDockingFastView;
import de.gardarix.cezanne.versatile.properties.CezannePropertiesDockingView;
import de.gardarix.util.integrated.ReflectionTarget;

import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

/**
 * Main skin supplier for a JIDE {@code DockableFrame}.
 * 
 */
@ReflectionTarget
public class CezanneJideDockableFrameAUI extends AttachedComponentUI<DockableFrame> implements
        CezannePropertiesDockingView, CezannePropertiesDockingFastView {

	/**
	 * Flag indicating the frame is currently resident in a {@code
	 * SlidingOverFrameContainer}.
	 */
	protected boolean inSlidingContainer;

	/**
	 * Built by installStyle and compared by identity in propertyChange to detect a replaced
	 * border.
	 */
	protected Border border;

	/**
	 * Entry 0 triggers a sliding-state check, entry 1 a border check, and entry 2 is the name
	 * passed to createUI.
	 */
	private static final String[] STRINGS = {
	        decode(""), decode(""), decode("")
	};

	/**
	 * Decodes an obfuscated string constant.
	 */
	private static String decode(final String encoded) {
		// Each character is XORed with a mask picked by its index modulo 5, and the result is
		// interned.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 29;
					break;
				case 1:
					mask = 23;
					break;
				case 2:
					mask = 120;
					break;
				case 3:
					mask = 24;
					break;
				default:
					mask = 123;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	public CezanneJideDockableFrameAUI(final DockableFrame dockableFrame) {
		// The region starts as the docking view; updateSlidingState switches it when the frame
		// sits in a sliding container.
		super(dockableFrame, CezanneVersatileRegions.DOCKING_VIEW);
	}

	@ReflectionTarget
	public static ComponentUI createUI(final JComponent c) {
		DockableFrame jc = (DockableFrame) c;
		return CezanneUtil.createUI(jc, new CezanneJideDockableFrameAUI(jc), STRINGS[2]);
	}

	// Lifecycle
	// ---------

	@Override
	public void installUI(final JComponent c) {
		// Settles the region and direction before super.installUI installs the rest.
		this.updateSlidingState();
		super.installUI(c);
	}

	// PropertyChange
	// --------------

	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		String propName = evt.getPropertyName();
		// The null-safe compare sends events with a null name on to the base class.
		if (NullSafeStrings.equalsNullSafe(propName, STRINGS[1])) {
			// The identity check stops the border from being reapplied while the frame already
			// holds this skin's border.
			if (this.getJComponent().getBorder() != border) {
				// Passing true forces the replacement, even over a border set by the application.
				this.applyBorder(this.getContext(), true);
			}
		} else if (NullSafeStrings.equalsNullSafe(propName, STRINGS[0])) {
			// Restyles only when the region or the direction actually changed.
			if (this.updateSlidingState()) {
				this.getContext().updateStyle();
			}
		} else {
			super.propertyChange(evt);
		}
	}

	/**
	 * Updates the region and the direction from the frame's parent container.
	 * 
	 * @return if the region or the direction changed.
	 */
	protected boolean updateSlidingState() {
		boolean changed = false;

		// The flag is read once, so both context choices below use the same value.
		boolean layoutDebug = CezanneJideTabbedPaneAUI.layoutDebug;
		DockableFrame componentNdx = this.getJComponent();

		boolean containerIsSliding = componentNdx.getParent() instanceof SlidingOverFrameContainer;

		// The context is rebuilt only when the frame moves into or out of a sliding container.
		if (containerIsSliding != this.inSlidingContainer) {
			this.inSlidingContainer = containerIsSliding;

			// Resets the skin before a new context replaces the old one.
			this.reset();

			if (this.inSlidingContainer) {
				// A sliding frame gets the fast-view region, unless layoutDebug is set, in which
				// case the context is replaced by a docking-view one.
				this.context = CezanneUtil.createContext(
				    this,
				    componentNdx,
				    CezanneVersatileRegions.DOCKING_FAST_VIEW);
				if (layoutDebug) {
					this.context = CezanneUtil.createContext(
					        this,
					        componentNdx,
					        CezanneVersatileRegions.DOCKING_VIEW);
				}
			} else {
				this.context = CezanneUtil.createContext(
				    this,
				    componentNdx,
				    CezanneVersatileRegions.DOCKING_VIEW);
			}

			changed = true;
		}

		// Stays null when the frame is not sliding or no auto-hide side holds it.
		CezanneDirection newDirection = null;
		if (this.inSlidingContainer) {
			// Checks the sides in the order 1, 2, 4, 8, which map to north, south, east and west;
			// the first auto-hide container with a side pane item for this frame decides the
			// direction.
			DockingManager manager = componentNdx.getDockingManager();

			// find the auto-hide side holding this frame
			for (int sideNdx : new int[] {1, 2, 4, 8}) {
				if (manager.getAutoHideContainer(sideNdx).getSidePaneItem(componentNdx) != null) {
					switch (sideNdx) {
						case 1:
							newDirection = CezanneDirection.NORTH;
							break;
						case 2:
							newDirection = CezanneDirection.SOUTH;
							break;
						case 4:
							newDirection = CezanneDirection.EAST;
							break;
						case 8:
							newDirection = CezanneDirection.WEST;
							break;
						default:
							break;
					}
					break;
				}
			}
		}

		// Compared by reference, so changing to or from a null direction also counts as a change.
		if (this.getRegionDirection() != newDirection) {
			this.setRegionDirection(newDirection);
			changed = true;
		}

		return changed;
	}

	// style handling

	@Override
	public void installStyle(final CezanneContext<DockableFrame> context,
	        final boolean firstInstall) {
		// the border applied by applyBorder.
		this.border = new CezanneBorder(context);

		// The border is built before super.installStyle, so it is already in place for any
		// applyBorder call made during that call.
		super.installStyle(context, firstInstall);
	}

	@Override
	protected void applyBorder(final CezanneContext<DockableFrame> context,
	        final boolean installApps) {
		DockableFrame jFrame = context.getComponent();

		// Replaces the border when forced, or when it is missing or a UIResource; otherwise a
		// border set by the application stays.
		if (installApps || jFrame.getBorder() == null || jFrame.getBorder() instanceof UIResource) {
			jFrame.setBorder(this.border);
		}
	}
}
