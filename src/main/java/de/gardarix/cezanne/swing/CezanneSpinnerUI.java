/*
 * Provides the look-and-feel delegate for JSpinner on top of BasicSpinnerUI, with style and
 * painting routed through a CezanneContext created for each installed component. installUI creates
 * the context before the base class runs its install steps, so installDefaults, installListeners
 * and getJComponent can reach the spinner through it. uninstallUI reverses this and drops the
 * context last. The delegate also listens to the spinner's own property changes to refresh style,
 * swap editors and push the enabled flag down the child tree. Arrow buttons and editors get fixed
 * names from a string table filled once in the static initialiser.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesSpinner;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicSpinnerUI;

/**
 * Cezanne UI delegate for {@link javax.swing.JSpinner}
 * 
 */
@SuppressWarnings("restriction")
@ReflectionTarget
public class CezanneSpinnerUI extends BasicSpinnerUI implements
		CezanneUI<JSpinner>, CezannePropertiesSpinner, PropertyChangeListener {

	/** Bound CezanneContext. */
	protected CezanneContext<JSpinner> context;

	/** Strings used by this class, decoded once at class initialisation. */
	private static final String[] strings;

	static {
		// Fills a five-slot table once at class load. Each outer pass converts one encoded string
		// character by character and stores the result in the current slot, then the switch on the
		// previous step picks the next slot. The first pass (step -1) takes the default branch and
		// writes slot 0, slots 1 to 4 follow in order, and then the table is published.
		String[] decoded = new String[5];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int next = -1;
		outer: while (true) {
			int step = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int state;
			// A one-character input goes straight to conversion; longer inputs first test whether
			// every character is already done.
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
						char ch = work[at];
						int key;
						// Each character is XORed with a key chosen by its position modulo 5, so
						// the key sequence repeats every five characters.
						switch (pos % 5) {
						case 0:
							key = 14;
							break;
						case 1:
							key = 124;
							break;
						case 2:
							key = 26;
							break;
						case 3:
							key = 75;
							break;
						default:
							key = 86;
							break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						// limit is non-zero whenever there is input to convert, so each pass
						// through the state machine converts one character.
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
					// Interning makes equal names share one String instance.
					String value = new String(buffer).intern();
					switch (step) {
					case 0:
						target[index] = value;
						target = decoded;
						index = 2;
						encoded = "";
						next = 1;
						continue outer;
					case 1:
						target[index] = value;
						target = decoded;
						index = 3;
						encoded = "";
						next = 2;
						continue outer;
					case 2:
						target[index] = value;
						target = decoded;
						index = 4;
						encoded = "";
						next = 3;
						continue outer;
					case 3:
						target[index] = value;
						// The final field is assigned only after slot 4 is written, so the table
						// is never seen partly filled.
						strings = decoded;
						break outer;
					default:
						target[index] = value;
						target = decoded;
						index = 1;
						encoded = "";
						next = 0;
						continue outer;
					}
				}
				state = 0;
			}
		}
	}

	public CezanneSpinnerUI() {
	}

	@ReflectionTarget
	public static ComponentUI createUI(final JComponent c) {
		return new CezanneSpinnerUI();
	}

	// --------------------------------------------------------------------
	// CezanneUI implementation
	// --------------------------------------------------------------------

	public void installUI(final JComponent c) {
		// The context has to exist before super.installUI, because the base install calls
		// installDefaults and installListeners, and these reach the spinner through getJComponent
		// and the context.
		this.context = CezanneUtil.createContext(this, (JSpinner) c);
		super.installUI(c);
	}

	public void uninstallUI(final JComponent c) {
		// The base uninstall runs first while the context can still resolve the component;
		// disposing the context earlier would break uninstallDefaults and uninstallListeners.
		super.uninstallUI(c);
		this.context.dispose();
		this.context = null;
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void installDefaults() {
		// Replaces the base defaults completely: only the layout and the context style are
		// installed here.
		getJComponent().setLayout(this.createLayout());
		this.context.updateStyle();
	}

	@Override
	protected void uninstallDefaults() {
		// Only a layout that implements UIResource is removed, so a layout manager set by
		// application code survives uninstall.
		if (this.getJComponent().getLayout() instanceof UIResource) {
			this.getJComponent().setLayout(null);
		}

		getContext().uninstallStyle();
	}

	@Override
	protected void installListeners() {
		super.installListeners();
		this.getJComponent().addPropertyChangeListener(this);
	}

	@Override
	protected void uninstallListeners() {
		this.getJComponent().removePropertyChangeListener(this);
		super.uninstallListeners();
	}

	public void installStyle(final CezanneContext<JSpinner> context,
			final boolean flushCaches) {
		if (!flushCaches) {
			// A style pass with flushCaches false installs the keyboard actions again; a flushing
			// pass leaves them as they are.
			this.installKeyboardActions();
		}
	}

	@UnclarifiedRequirement
	public JSpinner getJComponent() {
		return this.context.getComponent();
	}

	public CezanneContext<JSpinner> getContext() {
		return this.context;
	}

	public int getRegionState() {
		return CezanneState.getComponentState(this);
	}

	public CezanneDirection getRegionDirection() {
		// Spinner regions have no direction, so callers always receive null.
		return null;
	}

	// --------------------------------------------------------------------
	// delegating methods: paint, update
	// --------------------------------------------------------------------

	public void update(final Graphics g, final JComponent c) {
		// update passes true as the first flag and paint passes false; both refresh the context
		// before painting so that style changes show on the next repaint.
		this.getContext().refresh().paint(g, true, false);
	}

	public void paint(final Graphics g, final JComponent c) {
		this.getContext().refresh().paint(g, false, false);
	}

	/**
	 * Left empty because the context and the child components do the drawing.
	 */
	public void paintContent(final CezanneContext<JSpinner> ctx, final Graphics g) {
	}

	// --------------------------------------------------------------------
	// PropertyChangeListener
	// --------------------------------------------------------------------

	@SuppressWarnings("incomplete-switch")
	public void propertyChange(final PropertyChangeEvent e) {

		// The style update comes first; the editor and enabled checks below still run for the same
		// event.
		if (CezanneUtil.isStyleChange(e)) {
			this.context.updateStyle();
		}

		final String propName = e.getPropertyName();
		// The old and new values of this property are the editors being exchanged; after the swap
		// the enabled state is applied again so the new editor matches the spinner.
		if (strings[4].equals(propName)) {
			this.replaceEditor((JComponent) e.getOldValue(), (JComponent) e
					.getNewValue());
			this.updateEnabledState();
		} else if (strings[3].equals(propName)) {
			// A change of this property only needs the enabled flag pushed down again.
			this.updateEnabledState();
		}
	}

	// --------------------------------------------------------------------
	// Default implementations
	// --------------------------------------------------------------------

	/**
	 * Rollover is not supported for spinners.
	 * 
	 * @inheritDoc
	 */
	public boolean isRollover() {
		return false;
	}

	/**
	 * @inheritDoc Delegates the hit test to the bound context.
	 */
	public boolean contains(JComponent c, int x, int y) {
		return this.getContext().contains(x, y);
	}

	/**
	 * @inheritDoc Returns null <strong>always</strong> .
	 */
	@SuppressWarnings("unchecked")
	public String getCustomStyleBindingValue() {
		return null;
	}

	// --------------------------------------------------------------------
	// Supplements of the BasicSpinnerUI
	// --------------------------------------------------------------------

	@Override
	protected LayoutManager createLayout() {
		return new SpinnerLayout();
	}

	@Override
	protected Component createPreviousButton() {
		JButton b = createArrowButton(CezanneDirection.SOUTH);
		installPreviousButtonListeners(b);
		return b;
	}

	@Override
	protected Component createNextButton() {
		JButton b = createArrowButton(CezanneDirection.NORTH);
		installNextButtonListeners(b);
		return b;
	}

	protected JButton createArrowButton(CezanneDirection direction) {
		CezanneArrowButton b = new CezanneArrowButton(direction);
		// Every arrow button gets the same name, strings[0], whatever its direction.
		b.setName(strings[0]);
		return b;
	}

	@Override
	protected JComponent createEditor() {
		// Reuses the editor already set on the spinner instead of building one; a null editor is
		// returned unchanged.
		JComponent editor = spinner.getEditor();
		if (editor != null) {
			editor.setName(strings[1]);
		}
		return editor;
	}

	@Override
	protected void replaceEditor(JComponent oldEditor, JComponent newEditor) {
		// The old editor is removed before the new one is added under constraint strings[2];
		// naming is skipped for a null new editor.
		spinner.remove(oldEditor);
		if (newEditor != null) {
			newEditor.setName(strings[1]);
		}
		spinner.add(newEditor, strings[2]);
	}

	protected void updateEnabledState() {
		setChildrenEnabled(this.getJComponent(), this.getJComponent()
				.isEnabled());
	}

	protected void setChildrenEnabled(Container container, boolean enabled) {
		int count = container.getComponentCount();

		// Walks children from last to first, sets each one's flag and recurses into any Container.
		// For example, an editor panel that holds a text field has both the panel and the field
		// updated.
		for (int i = count - 1; i >= 0; i--) {
			Component next = container.getComponent(i);
			next.setEnabled(enabled);

			if (next instanceof Container) {
				this.setChildrenEnabled((Container) next, enabled);
			}
		}
	}

}
