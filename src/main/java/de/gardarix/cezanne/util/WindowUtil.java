package de.gardarix.cezanne.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.HierarchyEvent;
import java.lang.reflect.Method;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * Utilities for locating windows where Cezanne should be present.
 */
public class WindowUtil {
	/** Names of windows which are accepted. */
	protected static final String[] allowedNames = { decode(""), decode("") };

	/**
	 * Reflective window query: [0] is the expected result, [1] the name of the
	 * method invoked on the window.
	 */
	private static final String[] windowQuery = { decode(""), decode("") };

	public WindowUtil() {
		super();
	}

	/** Restores an encoded string constant. */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 42;
				break;
			case 1:
				key = 5;
				break;
			case 2:
				key = 61;
				break;
			case 3:
				key = 76;
				break;
			default:
				key = 4;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public static boolean isAllowedWindow(Component component) {
		Window window = null;
		boolean flag = CezanneUtil.debug;
		window = SwingUtilities.getWindowAncestor(component);
		try {
			if (window == null) {
				return false;
			}
		} catch (Throwable t) {
			throw t;
		}

		try {
			Method method = Window.class.getMethod(windowQuery[1]);
			String s = String.valueOf(method.invoke(window));
			if (windowQuery[0].equals(s)) {
				return true;
			}
		} catch (Throwable t) {
			// method not available; fall back to the window name
		}

		String s = window.getName();
		for (String name : allowedNames) {
			try {
				boolean equals = name.equals(s);
				if (flag) {
					return equals;
				}
				if (equals) {
					return true;
				}
			} catch (Throwable t) {
				throw t;
			}
		}

		return false;
	}

	/**
	 * Checks if the notifying event was caused by changing the parent of any
	 * component.
	 * 
	 * @param hierarchyEvent
	 * @return <code>true</code> if the event indicates parenting
	 */
	public static boolean isParentChanged(HierarchyEvent hierarchyEvent) {
		if (hierarchyEvent.getID() != HierarchyEvent.HIERARCHY_CHANGED) {
			return false;
		}

		boolean parentChanged = ((hierarchyEvent.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0);
		if (!parentChanged) {
			return false;
		}

		return true;
	}

	/**
	 * Locates a #JRootPane for a given #HierarchyEvent.
	 * 
	 * @param hierarchyEvent
	 * @return the root pane found or <code>null</code> if not available
	 */
	public static JRootPane findRootPane(HierarchyEvent hierarchyEvent) {
		boolean flag = CezanneUtil.debug;

		Container parent = hierarchyEvent.getChangedParent();

		Component changed = hierarchyEvent.getChanged();

		Component component = hierarchyEvent.getComponent();
		if (component == null) {
			return null;
		}

		Container enclosingContainer = component.getParent();
		Component rootParent = null;
		while (enclosingContainer != null) {
			rootParent = parent;

			if (flag) {
				break;
			} else {
				if (rootParent != enclosingContainer) {
					enclosingContainer = enclosingContainer.getParent();
					continue;
				} else {
					/*
					 * The changed parent is an ancestor of the component.
					 */
					return null;
				}
			}
		}

		if (enclosingContainer == null) {
			rootParent = changed;
		}

		/*
		 * The changed component itself is the root pane
		 */

		if (rootParent instanceof JRootPane) {
			return (JRootPane) changed;
		}

		/*
		 * Otherwise look at the changed parent and up to two of its ancestors
		 */

		if (parent instanceof JRootPane) {
			return (JRootPane) parent;
		}

		if (parent == null) {
			return null;
		}

		Container parentsParent = parent.getParent();
		if (parentsParent instanceof JRootPane) {
			return (JRootPane) parentsParent;
		}

		if (parentsParent == null) {
			return null;
		}

		Container parentsParentsParent = parentsParent.getParent();
		if (parentsParentsParent instanceof JRootPane) {
			return (JRootPane) parentsParentsParent;
		}

		return null;
	}

	/**
	 * Describes an object the way the logging facility identifies objects. This
	 * is basically the object's class' simple name separated by "#" and the hex
	 * string of the object's identity hash code. For components, the
	 * component's name is included as well.
	 * 
	 * @param obj
	 *            the object to describe
	 * @return the object's description
	 */
	public static String describe(Object obj) {
		if (obj == null) {
			return null;
		}

		StringBuilder sb = new StringBuilder(obj.getClass().getSimpleName());
		sb.append('#');
		sb.append(Integer.toHexString(System.identityHashCode(obj)).toUpperCase());
		if (obj instanceof Component) {
			sb.append('"');
			sb.append(((Component) obj).getName());
			sb.append('"');
		}
		return sb.toString();
	}
}
