/*
 * Records parsed values in layers, one per element nesting level. push() adds a value to the
 * current layer and opens a new one above it for that value's children. add() puts a sibling value
 * into the current layer, and popFrame() drops a whole layer when its element ends.
 */
package de.gardarix.cezanne.theme.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of values which can hold multiple entries per layer. 
 */
public class ElementStack {
	
	/**
	 * Never empty after construction, because the constructor adds a root layer; the last list is
	 * the top layer.
	 */
	protected List<List<ParsedValue>> stack;

	public ElementStack() {
		stack = new ArrayList<>();
		stack.add(new ArrayList<ParsedValue>());
	}

	/**
	 * Example: on a new stack, push(A) leaves [[A], []], so peek() is null and peekParent() is A.
	 */
	public void push(ParsedValue value) {
		stack.get(stack.size() - 1).add(value);
		stack.add(new ArrayList<ParsedValue>());
	}

	public void add(ParsedValue value) {
		stack.get(stack.size() - 1).add(value);
	}

	public ParsedValue peek() { 
		return peekAt(stack.size() - 1);
	}

	/**
	 * Returns null for an empty layer rather than throwing, so an element with no children yet
	 * reads as null.
	 */
	protected ParsedValue peekAt(int index) { 
		List<ParsedValue> layer = stack.get(index);

		if (layer.size() == 0) {
			return null;
		} else {
			return layer.get(layer.size() - 1);
		}		
	}

	public List<ParsedValue> popFrame() {
		return stack.remove(stack.size() - 1);
	}

	/**
	 * Throws if the top layer is empty, since it removes at index -1.
	 */
	public ParsedValue removeTop() {
		List<ParsedValue> layer = stack.get(stack.size() - 1);
		return layer.remove(layer.size() - 1);
	}

	/**
	 * Walks from the top layer down to the root, so the nearest values come first and empty layers
	 * are skipped.
	 */
	public List<ParsedValue> collectAll() {
		List<ParsedValue> list = new ArrayList<>();

		for (int depth = stack.size() - 1; depth >= 0; depth--) {
			ParsedValue pv = peekAt(depth);
			
			if (pv != null) {
				list.add(pv);
			}
		}

		return list;
	}

	/**
	 * Reads the layer just below the top, which is where the enclosing value landed when it was
	 * pushed; it needs at least two layers.
	 */
	public ParsedValue peekParent() {
		return peekAt(stack.size() - 2);
	}

}
