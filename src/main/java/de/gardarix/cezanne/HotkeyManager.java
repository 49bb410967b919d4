package de.gardarix.cezanne;

import java.awt.Color;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.Polygon;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.border.EmptyBorder;

/**
 * A simple manager to bind hotkeys to actions.
 * Registering an action under a name that is already registered replaces the
 * previous binding.
 * If <code>toggleWord</code> is specified against the constructor, the present {@link #isEnabled() status} 
 * of this manager can be toggled by pressing <code>SHIFT</code> while holding <code>CTRL</code> and
 * <code>ALT</code> and then typing the given word.
 * If <code>flashOnToggle</code> is set, any change to <code>enabled</code> is flashed as a plus or
 * minus sign.
 */
public class HotkeyManager implements KeyEventPostProcessor {

	public HotkeyManager(String toggleWord) {
		this(false, toggleWord, true);
	}
	
	public HotkeyManager() {
		this(true, null, false);
	}
	
	/**
     * Creates an instance of {@link HotkeyManager}.
	 */
	public HotkeyManager(boolean enabled, String toggleWord, boolean flashOnToggle) {
		this.enabled = enabled;
		this.toggleWord = toggleWord;
		this.flashOnToggle = flashOnToggle;
		this.keyBindings = new HashMap<KeyStroke, HotkeyAction>();
		this.namedBindings = new HashMap<String, HotkeyAction>();
		this.changeSupport = new PropertyChangeSupport(this);
	}
	
	/**
	 * Is this key binding enabled? If set, pressing a key registered to this
	 * manager will lead to the registered action being executed.
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Sets whether this key binding is enabled. The change is also fired to
	 * property change listeners.
	 */
	public void setEnabled(boolean enabled) {
		boolean oldEnabled = this.enabled;
		this.enabled = enabled;
		changeSupport.firePropertyChange(ENABLED_PROPERTY, oldEnabled, this.enabled);
		if(flashOnToggle && oldEnabled != this.enabled) {
			flashIndicator();
		}
	}

	/**
	 * Is a sign flashed whenever the enabled state changes?
	 */
	public boolean isFlashOnToggle() {
		return flashOnToggle;
	}

	/**
	 * Sets whether a sign is flashed whenever the enabled state changes.
	 */
	public void setFlashOnToggle(boolean flashOnToggle) {
		this.flashOnToggle = flashOnToggle;
	}

	@Override
	public boolean postProcessKeyEvent(KeyEvent anEvent) {
		boolean processedKey = false;
		KeyStroke keyStroke = KeyStroke.getKeyStrokeForEvent(anEvent);
		if(isEnabled()) {
			HotkeyAction action = keyBindings.get(keyStroke);
			if(action != null) {
				action.getAction().actionPerformed(null);
				processedKey = true;
			}
		}
		if(!processedKey && toggleWord != null) {
			int modifiers = keyStroke.getModifiers();
			int toggleMask = InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK;
			if((modifiers & toggleMask) == toggleMask
					&& keyStroke.getKeyEventType() == KeyEvent.KEY_PRESSED && keyStroke.getKeyCode() == KeyEvent.VK_SHIFT) {
				// Pressing SHIFT while holding CTRL and ALT starts recording the toggle word.
				typedBuffer = new StringBuffer();
				lastKeyTime = System.currentTimeMillis();
				processedKey = true;
			} else if(typedBuffer != null && keyStroke.getKeyEventType() == KeyEvent.KEY_TYPED) {
				if((System.currentTimeMillis() - lastKeyTime) > 5000) {
					typedBuffer = null;
					if(RepaintBenchmarkAction.flag == 0) {
						return true;
					}
				}
				typedBuffer.append(keyStroke.getKeyChar());
				if(typedBuffer.toString().equalsIgnoreCase(toggleWord)) {
					typedBuffer = null;
					setEnabled(!isEnabled());
				}
				processedKey = true;
			}
		}
		return processedKey;
	}

	public void register(HotkeyAction action) {
		String name = action.getName();
		unregister(name);
		namedBindings.put(name, action);
		keyBindings.put(action.getKeyStroke(), action);
	}

	public HotkeyAction find(String actionName) {
		return namedBindings.get(actionName);
	}

	public HotkeyAction unregister(String actionName) {
		HotkeyAction action = namedBindings.remove(actionName);
		if(action != null) {
			keyBindings.remove(action.getKeyStroke());
		}
		return action;
	}

	/**
	 * Installs a manager with the debug actions for the look and feel, each bound to
	 * <code>CTRL+ALT+SHIFT</code> and a letter.
	 */
	public static synchronized HotkeyManager install(LookAndFeel laf) {
		uninstall(laf);
		HotkeyManager manager = new HotkeyManager();
		manager.register(createDebugAction("metrics", KeyEvent.VK_M, new MetricsAction()));
		manager.register(createDebugAction("heatmap", KeyEvent.VK_H, new HeatmapAction()));
		manager.register(createDebugAction("logLevel", KeyEvent.VK_L, new LogLevelAction()));
		manager.register(createDebugAction("copyState", KeyEvent.VK_C, new CopyStateAction()));
		manager.register(createDebugAction("repaintBenchmark", KeyEvent.VK_B, new RepaintBenchmarkAction()));
		manager.register(createDebugAction("repaintTimer", KeyEvent.VK_T, new RepaintTimer()));
		manager.register(createDebugAction("refreshFeel", KeyEvent.VK_R, new FeelRefresher()));
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(manager);
		installedManagers.put(laf, manager);
		return manager;
	}

	/**
	 * Removes the manager that was installed for the look and feel.
	 */
	public static synchronized void uninstall(LookAndFeel laf) {
		HotkeyManager manager = installedManagers.remove(laf);
		if(manager != null) {
			KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(manager);
		}
	}

	/**
	 * Returns the manager installed for the look and feel, or <code>null</code>.
	 */
	public static synchronized HotkeyManager getInstalled(LookAndFeel laf) {
		return installedManagers.get(laf);
	}

	protected static HotkeyAction createDebugAction(String name, int keyCode, Action action) {
		int modifiers = InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK;
		return new HotkeyAction(name, KeyStroke.getKeyStroke(keyCode, modifiers), action);
	}

	protected void flashIndicator() {
		CezannePolygonPanel polygonPanel;
		if(isEnabled()) {
			// Plus sign.
			Polygon polygon = new Polygon();
			polygon.addPoint(1, 0);
			polygon.addPoint(2, 0);
			polygon.addPoint(2, 1);
			polygon.addPoint(3, 1);
			polygon.addPoint(3, 2);
			polygon.addPoint(2, 2);
			polygon.addPoint(2, 3);
			polygon.addPoint(1, 3);
			polygon.addPoint(1, 2);
			polygon.addPoint(0, 2);
			polygon.addPoint(0, 1);
			polygon.addPoint(1, 1);
			polygonPanel = new CezannePolygonPanel(polygon, true);
			// Transparent green.
			polygonPanel.setForeground(new Color(1073807104, true));
			polygonPanel.setBorder(new EmptyBorder(1, 1, 1, 1));
			if(RepaintBenchmarkAction.flag == 0) {
				WindowRepaint.repaintLater(null, polygonPanel, 500);
				return;
			}
		}
		// Minus sign.
		Polygon polygon = new Polygon();
		polygon.addPoint(0, 1);
		polygon.addPoint(3, 1);
		polygon.addPoint(3, 2);
		polygon.addPoint(0, 2);
		polygonPanel = new CezannePolygonPanel(polygon, true);
		// Transparent red.
		polygonPanel.setForeground(new Color(1090453504, true));
		polygonPanel.setBorder(new EmptyBorder(1, 1, 2, 1));
		WindowRepaint.repaintLater(null, polygonPanel, 500);
	}
	
	/** Decodes an obfuscated message string. */
	private static String unscramble(String text) {
		char[] chars = text.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int mask;
			switch(i % 5) {
				case 0:
					mask = 102;
					break;
				case 1:
					mask = 10;
					break;
				case 2:
					mask = 119;
					break;
				case 3:
					mask = 94;
					break;
				default:
					mask = 22;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	/** The managers installed by look and feels. */
	protected static final Map<LookAndFeel, HotkeyManager> installedManagers = new HashMap<LookAndFeel, HotkeyManager>();

	protected Map<KeyStroke, HotkeyAction> keyBindings;
	protected Map<String, HotkeyAction> namedBindings;
	protected boolean enabled;
	protected boolean flashOnToggle;
	protected PropertyChangeSupport changeSupport;
	protected String toggleWord;
	protected long lastKeyTime;
	protected StringBuffer typedBuffer;

	private static final String ENABLED_PROPERTY = unscramble("");
}
