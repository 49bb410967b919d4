/*
 * Abstract Swing UI delegate for a JColorChooser that builds the chooser's content from its panel
 * list and preview component and tears it down again. installUI stores the chooser, installs
 * colors, font and a shared transfer handler, and registers listeners. Only then does it assign
 * the default panels, so the resulting property change reaches ChooserListener.propertyChange.
 * That method places one panel in singlePanel or several in tabbedPane, and reinstalls the preview
 * on request. One lazily created ChooserListener serves as property, selection and mouse listener,
 * so install and uninstall must pass the same cached instance. uninstallUI reverses each step and
 * nulls the fields so a later installUI starts fresh.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.SingleComponentLayout;
import de.gardarix.cezanne.sun.CezanneSunInternals;
import de.gardarix.cezanne.CezanneProperty;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.LookAndFeel;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.colorchooser.ColorChooserComponentFactory;
import javax.swing.colorchooser.ColorSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ColorChooserUI;
import javax.swing.plaf.UIResource;

public abstract class CezanneColorChooserUI2 extends ColorChooserUI {

	/**
	 * Static, so one value is shared by every instance; several methods copy it into a local on
	 * entry, which keeps it fixed for that call.
	 */
	public static boolean sharedFlag;

	/**
	 * Filled once by the static block below; methods index slots 0 to 9 as UI defaults keys,
	 * property names, component names and a layout constraint.
	 */
	private static final String[] lookupStrings;
	static {
		// Each outer pass turns the current chunk into a string, interns it and stores it in the
		// slot named by index; the switch on the previous key then chooses the next slot.
		String[] decoded = new String[10];
		String[] target = decoded;
		int index = 0;
		String chunk = "";
		int prevKey = -1;
		outer: while (true) {
			int key = prevKey;
			char[] chars = chunk.toCharArray();
			int len = chars.length;
			int start = 0;
			int end = len;
			char[] chars1 = chars;
			// Characters are handled one per pass of the middle loop, alternating with the end
			// check until start reaches end; an empty chunk skips straight to storing.
			boolean again = len != 1;
			while (true) {
				if (!again) {
					char[] chars2 = chars1;
					int pos = start;
					while (true) {
						char ch = chars2[pos];
						int mask;
						// The mask cycles with the character position modulo 5, so positions 0 and
						// 5 get the same mask.
						switch (start % 5) {
						case 0:
							mask = 48;
							break;
						case 1:
							mask = 120;
							break;
						case 2:
							mask = 111;
							break;
						case 3:
							mask = 120;
							break;
						default:
							mask = 92;
							break;
						}
						// XOR with the mask yields the stored character in place, so chars1 holds
						// the finished text when the loop ends.
						chars2[pos] = (char) (ch ^ mask);
						start++;
						if (end != 0) break;
						chars2 = chars1;
						pos = end;
					}
					again = true;
					continue;
				}
				if (end <= start) {
					String value = new String(chars1).intern();
					int pos = end;
					// prevKey starts at -1, so the default case fills slot 0 first; each case then
					// raises index by one, filling slots 0 to 9 in order, and case 8 publishes the
					// array.
					switch (key) {
					case 0:
						target[index] = value;
						target = decoded;
						index = 2;
						chunk = "";
						prevKey = 1;
						continue outer;
					case 1:
						target[index] = value;
						target = decoded;
						index = 3;
						chunk = "";
						prevKey = 2;
						continue outer;
					case 2:
						target[index] = value;
						target = decoded;
						index = 4;
						chunk = "";
						prevKey = 3;
						continue outer;
					case 3:
						target[index] = value;
						target = decoded;
						index = 5;
						chunk = "";
						prevKey = 4;
						continue outer;
					case 4:
						target[index] = value;
						target = decoded;
						index = 6;
						chunk = "";
						prevKey = 5;
						continue outer;
					case 5:
						target[index] = value;
						target = decoded;
						index = 7;
						chunk = "";
						prevKey = 6;
						continue outer;
					case 6:
						target[index] = value;
						target = decoded;
						index = 8;
						chunk = "";
						prevKey = 7;
						continue outer;
					case 7:
						target[index] = value;
						target = decoded;
						index = 9;
						chunk = "";
						prevKey = 8;
						continue outer;
					case 8:
						target[index] = value;
						lookupStrings = decoded;
						// The field's declaration below has no initializer, so this assignment
						// survives the rest of class initialization and exists before any
						// installDefaults call.
						defaultTransferHandler = new ColorTransferHandler();
						break outer;
					default:
						target[index] = value;
						target = decoded;
						index = 1;
						chunk = "";
						prevKey = 0;
						continue outer;
					}
				}
				again = false;
			}
		}}

	/**
	 * Set by installUI and cleared by uninstallUI; every other method dereferences it and so must
	 * run between those two calls.
	 */
	protected JColorChooser chooser;
	protected JTabbedPane tabbedPane;
	/**
	 * Holds the only chooser panel when the list has exactly one; tabbedPane is used instead for
	 * two or more.
	 */
	protected JPanel singlePanel;
	/**
	 * Wraps the preview component and carries the optional titled border; kept across preview
	 * swaps, so uninstallPreviewPanel only detaches it.
	 */
	protected JPanel previewHolder;
	/**
	 * The preview actually installed, or null when the chooser wants none; read by stateChanged
	 * and the uninstall methods.
	 */
	protected JComponent previewPanel;
	protected boolean ready = false;

	/*
	 * Default transfer handler, installed on the chooser when it has none
	 * or only a UI-provided one.
	 */

	static class ColorTransferHandler extends TransferHandler
	implements UIResource {

		private static final long serialVersionUID = 1L;

		/**
		 * Set by the static block below and passed to TransferHandler's constructor, which uses it
		 * as the bean property name to transfer.
		 */
		private static final String lookupString;
		static {
			// Same in-place XOR scheme as the outer class's block, with its own five masks and a
			// single result.
			char[] chars = "".toCharArray();
			int len = chars.length;
			int index = 0;
			int end = len;
			char[] chars1 = chars;
			boolean again = len != 1;
			while (true) {
				if (!again) {
					char[] chars2 = chars1;
					int pos = index;
					while (true) {
						char ch = chars2[pos];
						int mask;
						switch (index % 5) {
						case 0:
							mask = 51;
							break;
						case 1:
							mask = 39;
							break;
						case 2:
							mask = 60;
							break;
						case 3:
							mask = 48;
							break;
						default:
							mask = 42;
							break;
						}
						chars2[pos] = (char) (ch ^ mask);
						index++;
						if (end != 0) break;
						chars2 = chars1;
						pos = end;
					}
					again = true;
					continue;
				}
				if (end <= index) {
					String value = new String(chars1).intern();
					int pos = end;
					lookupString = value;
					break;
				}
				again = false;
			}}

		/**
		 * The outer class's static block creates the one instance that is shared by all choosers.
		 */
		ColorTransferHandler() {
			super(lookupString);
		}

	}

	//
	// UI contract methods
	//
	protected AbstractColorChooserPanel[] chooserPanels;
	/**
	 * Shared by all instances; because it implements UIResource, installDefaults and
	 * uninstallTransferHandler can tell it apart from a user's handler.
	 */
	protected static TransferHandler defaultTransferHandler;

	/**
	 * installUI passes this result to setChooserPanels; subclasses can override it to supply other
	 * panels.
	 */
	protected AbstractColorChooserPanel[] getDefaultChooserPanels() {
		return ColorChooserComponentFactory.getDefaultChooserPanels();
	}

	/**
	 * Runs in uninstallUI before uninstallListeners, so each removal's panel-list change still
	 * reaches propertyChange, which detaches and uninstalls the old panel.
	 */
	protected void removeChooserPanels() {
		boolean __break = sharedFlag;
		AbstractColorChooserPanel[] panels = chooser.getChooserPanels();
		int length = panels.length;
		for (int i = 0; i < length; i++) {
			AbstractColorChooserPanel aChooserPanel = panels[i];
			chooser.removeChooserPanel(aChooserPanel);
			if (__break) break;
		}
	}

	/**
	 * Order matters: defaults precede listeners, listeners precede setChooserPanels so the panel
	 * layout is built by propertyChange, and previewHolder must exist before installPreviewPanel.
	 */
	@Override
	public void installUI(JComponent c) {
		boolean __break = sharedFlag;
		chooser = (JColorChooser)c;
		// A UI-supplied preview is dropped so installPreviewPanel creates a fresh default, while a
		// preview set by the user is kept.
		if (chooser.getPreviewPanel() instanceof UIResource) {
			chooser.setPreviewPanel(null);
		}
		super.installUI(c);
		installDefaults();
		installListeners();
		tabbedPane = createTabbedPane();
		tabbedPane.setName(lookupStrings[6]);
		singlePanel = new JPanel(new SingleComponentLayout());
		singlePanel.setName(lookupStrings[9]);
		chooser.setLayout(new BorderLayout());
		chooserPanels = getDefaultChooserPanels();
		chooser.setChooserPanels(chooserPanels);
		previewHolder = new JPanel(new SingleComponentLayout());
		previewHolder.setName(lookupStrings[7]);
		// The titled border is added only when this lookup key yields true, with true as the
		// default; its title comes from UIManager for the chooser's locale.
		if (CezanneSunInternals.get().getDefaultLookupBoolean(chooser, this, lookupStrings[8], true)) {
			String x = UIManager.getString(lookupStrings[5], chooser.getLocale());
			previewHolder.setBorder(new TitledBorder(x));
		}
		previewHolder.setInheritsPopupMenu(true);
		installPreviewPanel();
		// Applied last so every child added above takes the chooser's orientation.
		chooser.applyComponentOrientation(c.getComponentOrientation());
		if (__break) CezanneProperty.debugMode = !CezanneProperty.debugMode;
	}

	/**
	 * Hook for subclasses that need their own tabbed pane.
	 */
	protected JTabbedPane createTabbedPane() {
		return new JTabbedPane();
	}

	/**
	 * Panels are removed while listeners are still active, then listeners, preview and transfer
	 * handler; nulling changeHandler makes the next install create a new listener.
	 */
	@Override
	public void uninstallUI(JComponent c) {
		boolean __break = sharedFlag;
		chooser.remove(tabbedPane);
		chooser.remove(singlePanel);
		chooser.remove(previewHolder);
		removeChooserPanels();
		uninstallListeners();
		uninstallPreviewPanel();
		uninstallTransferHandler();
		if (previewPanel != null) {
			previewHolder.remove(previewPanel);
		}
		// Only a UI-provided preview is cleared, so a preview set by the user survives a
		// look-and-feel change.
		if (previewPanel instanceof UIResource) {
			chooser.setPreviewPanel(null);
		}
		previewHolder = null;
		previewPanel = null;
		chooserPanels = null;
		chooser = null;
		tabbedPane = null;
		changeHandler = null;
		if (CezanneProperty.debugMode) sharedFlag = !__break;
	}

	/**
	 * Installs the chooser's preview panel, or a default one if the chooser
	 * has none, into the preview holder.
	 */
	protected void installPreviewPanel() {
		// A missing preview is replaced by the factory default.
		JComponent previewPanel0 = chooser.getPreviewPanel();
		emptyCheck: {
			if (previewPanel0 == null) {
				previewPanel0 = createPreviewPanel();
				if (!sharedFlag) break emptyCheck;
			}
			// Class equality, not instanceof, so a JPanel subclass still counts as a real preview
			// even with no children.
			if (JPanel.class.equals(previewPanel0.getClass()) && 0 == previewPanel0.getComponentCount()) {
				previewPanel0 = null; // an empty plain JPanel means no preview
			}
		}
		previewPanel = previewPanel0;
		if (previewPanel0 != null) {
			// An empty constraint string becomes null, which BorderLayout treats as its center.
			chooser.add(previewHolder, lookupStrings[4].isEmpty() ? null : lookupStrings[4]);
			// The foreground carries the selected color; stateChanged keeps it current on later
			// selection changes.
			previewPanel0.setForeground(chooser.getColor());
			previewHolder.add(previewPanel0);
			// The listener lets a mouse press on the preview start a drag export in mousePressed.
			previewPanel0.addMouseListener(getChangeHandler());
			previewPanel0.setInheritsPopupMenu(true);
		}
	}

	/**
	 * Called by uninstallUI.
	 */
	protected void uninstallPreviewPanel() {
		// Also called by propertyChange before reinstalling; getChangeHandler returns the cached
		// instance added earlier, which holds because uninstallUI nulls changeHandler only
		// afterwards.
		if (previewPanel != null) {
			previewPanel.removeMouseListener(getChangeHandler());
			previewHolder.remove(previewPanel);
		}
		chooser.remove(previewHolder);
	}

	protected JComponent createPreviewPanel() {
		return ColorChooserComponentFactory.getPreviewPanel();
	}

	protected void installDefaults() {
		// Slots 0 to 2 are the UI defaults keys for background, foreground and font.
		LookAndFeel.installColorsAndFont(chooser, lookupStrings[0], lookupStrings[1], lookupStrings[2]);
		// installProperty sets the value only if the client hasn't set that property itself.
		LookAndFeel.installProperty(chooser, lookupStrings[3], Boolean.TRUE);
		TransferHandler th = chooser.getTransferHandler();
		// Only a missing or UI-provided handler is replaced, so a handler set by the user stays.
		if (th == null || th instanceof UIResource) chooser.setTransferHandler(defaultTransferHandler);
	}

	protected void uninstallTransferHandler() {
		// Mirrors installDefaults: only a UIResource handler is removed.
		if (chooser.getTransferHandler() instanceof UIResource)
			chooser.setTransferHandler(null);
	}

	/**
	 * Registers listeners with the chooser.
	 *
	 * Subclasses can override this method to install additional listeners.
	 */
	protected void installListeners() {
		// Both references are stored so uninstallListeners removes exactly these objects; by
		// default both are the shared ChooserListener.
		propertyListener = createPropertyListener();
		chooser.addPropertyChangeListener(propertyListener);
		selectionListener = getChangeHandler();
		chooser.getSelectionModel().addChangeListener(selectionListener);
	}

	protected ChooserListener changeHandler;

	/**
	 * Lazily created and cached, so the property, selection and mouse registrations all use one
	 * instance until uninstallUI clears it.
	 */
	protected ChooserListener getChangeHandler() {
		if (changeHandler == null) changeHandler = new ChooserListener();
		return changeHandler;
	}

	/**
	 * Creates a listener to handle events from the
 	 * {@code JColorChooser}.
	 * Subclasses can override this method
	 * to install a different handler.
	 *
	 * @return PropertyChangeListener
	 */
	protected PropertyChangeListener createPropertyListener() {
		// Returns the shared handler, so one object receives both property and selection events
		// unless overridden.
		return getChangeHandler();
	}

	protected PropertyChangeListener propertyListener;
	protected ChangeListener selectionListener;

	/**
	 * Unregisters listeners with the chooser.
	 */
	protected void uninstallListeners() {
		chooser.removePropertyChangeListener(propertyListener);
		chooser.getSelectionModel().removeChangeListener(selectionListener);
		if (previewPanel != null) {
			previewPanel.removeMouseListener(getChangeHandler());
		}
	}

	/**
	 * When any property of the chooser state changes,
	 * this class updates the chooser panel accordingly.
	 */
	protected class ChooserListener implements PropertyChangeListener, ChangeListener, MouseListener {

		/**
		 * Compared by identity in propertyChange; intern() makes that match any equal name that is
		 * itself interned, such as a string constant.
		 */
		private static final String[] lookupStrings;
		static {
			String[] decoded = new String[4];
			String[] target = decoded;
			int index = 0;
			String chunk = "";
			int prevKey = -1;
			outer: while (true) {
				int key = prevKey;
				char[] chars = chunk.toCharArray();
				int len = chars.length;
				int start = 0;
				int end = len;
				char[] chars1 = chars;
				boolean again = len != 1;
				while (true) {
					if (!again) {
						char[] chars2 = chars1;
						int pos = start;
						while (true) {
							char ch = chars2[pos];
							int mask;
							switch (start % 5) {
							case 0:
								mask = 101;
								break;
							case 1:
								mask = 86;
								break;
							case 2:
								mask = 67;
								break;
							case 3:
								mask = 35;
								break;
							default:
								mask = 106;
								break;
							}
							chars2[pos] = (char) (ch ^ mask);
							start++;
							if (end != 0) break;
							chars2 = chars1;
							pos = end;
						}
						again = true;
						continue;
					}
					if (end <= start) {
						String value = new String(chars1).intern();
						int pos = end;
						switch (key) {
						case 0:
							target[index] = value;
							target = decoded;
							index = 2;
							chunk = "";
							prevKey = 1;
							continue outer;
						case 1:
							target[index] = value;
							target = decoded;
							index = 3;
							chunk = "";
							prevKey = 2;
							continue outer;
						case 2:
							target[index] = value;
							lookupStrings = decoded;
							break outer;
						default:
							target[index] = value;
							target = decoded;
							index = 1;
							chunk = "";
							prevKey = 0;
							continue outer;
						}
					}
					again = false;
				}
			}}

		@Override
		public void stateChanged(ChangeEvent e) {
			// The cast holds because this listener is registered as a ChangeListener only on the
			// selection model.
			ColorSelectionModel model = (ColorSelectionModel)e.getSource();
			if (previewPanel != null) {
				previewPanel.setForeground(model.getSelectedColor());
				previewPanel.repaint();
			}
		}

		//
		// MouseListener
		//
		@Override
		public void mousePressed(MouseEvent evt) {
			// Drag export starts on press only when drag is enabled, using whatever handler the
			// chooser holds, by default the shared one.
			if (chooser.getDragEnabled()) {
				TransferHandler th = chooser.getTransferHandler();
				th.exportAsDrag(chooser, evt, TransferHandler.COPY);
			}
		}

		@Override
		public void mouseReleased(MouseEvent evt) {
		}

		@Override
		public void mouseClicked(MouseEvent evt) {
		}

		@Override
		public void mouseEntered(MouseEvent e) {
		}

		@Override
		public void mouseExited(MouseEvent e) {
		}

		/**
		 * This method is called when properties in the
		 * {@code JColorChooser} change.
		 * If the preview panel or chooser panel lists are
		 * being swapped in, the new values are installed
		 * and the previous panels are uninstalled.
		 * A changed component orientation is applied to the chooser.
		 */
		@Override
		public void propertyChange(PropertyChangeEvent e) {
			boolean __break = sharedFlag;
			String prop = e.getPropertyName();
			Object value;
			orientationChange: {
				panelsAndPreview: {
					// Slot 3 names the panel-list property; the old and new values are arrays of
					// chooser panels.
					if (prop == lookupStrings[3]) {
						value = e.getOldValue();
						AbstractColorChooserPanel[] oldPanels = (AbstractColorChooserPanel[])value;
						value = e.getNewValue();
						AbstractColorChooserPanel[] newPanels = (AbstractColorChooserPanel[])value;
						for (int i = 0; i < oldPanels.length; i++) {
							AbstractColorChooserPanel oldPanel = oldPanels[i];
							// Each installed panel sits in its own holder; removing that holder
							// from its container, a tab pane or singlePanel, also removes its tab,
							// and panels never placed are not uninstalled.
							Container parent = oldPanel.getParent();
							value = parent;
							if (__break) {
								break orientationChange;
							}
							if (parent != null) {
								parent = parent.getParent();
								if (parent != null) {
									parent.remove(oldPanel.getParent());
								}
								oldPanel.uninstallChooserPanel(chooser);
							}
							if (__break) break;
						}
						int npl = newPanels.length;
						// An empty list leaves no content, and the method returns without the
						// preview or orientation checks.
						if (npl == 0) {
							chooser.remove(tabbedPane);
							return;
						}
						layout: {
							// With exactly one panel, no tabs are shown; the panel goes in a
							// holder inside singlePanel, which is added at the chooser's center.
							if (npl == 1) {
								chooser.remove(tabbedPane);
								JPanel newHolder = new JPanel(new SingleComponentLayout());
								newHolder.add(newPanels[0]);
								singlePanel.add(newHolder, lookupStrings[0]);
								chooser.add(singlePanel);
							} else {
								// The tab pane replaces singlePanel only when the old list had
								// fewer than two panels; otherwise it is already in place.
								if (oldPanels.length < 2) {
									chooser.remove(singlePanel);
									chooser.add(tabbedPane, lookupStrings[0]);
								}
								// Old tabs are already gone, so tab i matches panel i; for
								// example, three panels give tabs 0, 1 and 2, each titled by the
								// panel's display name.
								for (int i = 0; i < newPanels.length; i++) {
									JPanel holderPanel = new JPanel(new SingleComponentLayout());
									String title = newPanels[i].getDisplayName();
									int mnemonic = newPanels[i].getMnemonic();

									holderPanel.add(newPanels[i]);
									tabbedPane.addTab(title, holderPanel);
									if (__break) break layout;
									// A mnemonic of zero or less means none, so the tab gets no
									// key binding or underline.
									if (mnemonic > 0) {
										tabbedPane.setMnemonicAt(i, mnemonic);
										tabbedPane.setDisplayedMnemonicIndexAt(i, newPanels[i]
										                                                    .getDisplayedMnemonicIndex());
									}
									if (__break) break;
								}
							}
							// Reapplied so the new holders and tabs take the chooser's
							// orientation.
							chooser.applyComponentOrientation(chooser.getComponentOrientation());
						}
						for (AbstractColorChooserPanel newPanel : newPanels) {
							// Each panel is installed only after it has been placed in the layout.
							newPanel.installChooserPanel(chooser);
							if (__break) break panelsAndPreview;
						}
					}
					// A swapped preview is handled by detaching the old one and running the
					// install path again.
					if (prop == lookupStrings[1]) {
						uninstallPreviewPanel();
						installPreviewPanel();
					}
				}
				// Any other property except orientation is ignored.
				if (prop != lookupStrings[2]) {
					return;
				}
				value = e.getNewValue();
			}
			ComponentOrientation o = (ComponentOrientation)value;
			JColorChooser cc = (JColorChooser)e.getSource();
			// A reference comparison; on a real change, every child gets the new orientation and
			// updateUI rebuilds the delegate.
			if (o != (ComponentOrientation)e.getOldValue()) {
				cc.applyComponentOrientation(o);
				cc.updateUI();
			}
		}

	}

}
