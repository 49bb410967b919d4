/*
 * Wraps a parsed value together with the parse context it was produced in, plus a flag that is
 * fixed at construction.
 */
package de.gardarix.cezanne.theme.xml;

import de.gardarix.cezanne.ParseContext;

public class ParsedValue {
	
	protected ParseContext database;
	
	protected Object value;
	
	/**
	 * If this element is "flagged".
	 */
	protected boolean flagged;


	/**
	 * Unflagged by default.
	 */
	public ParsedValue(ParseContext database, Object value) {
		this(database, value, false);
	}
	
	public ParsedValue(ParseContext database, Object value, boolean flagged) {
		this.database = database;
		this.value = value;
		this.flagged = flagged;
	}

	
	public ParseContext getDatabase() {
		return database;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public boolean isFlagged() {
		return flagged;
	}

}
