/*
 * Pairs a name with a replaceable value, and exposes the name through Loggable so the pair can be
 * identified in logs.
 */
package de.gardarix.cezanne.theme.xml;

import de.gardarix.cezanne.util.log.Loggable;

public class NamedValue implements Loggable {
	
	protected String name;
	
	protected Object value;

	public NamedValue(String name, Object value) {
		this.name = name;
		this.value = value;
	}
	
	@Override
	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
	
	public void setValue(Object value) {
		this.value = value;
	}

}
