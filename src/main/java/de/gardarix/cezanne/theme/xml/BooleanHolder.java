/*
 * Holds one nullable Boolean, set in the constructor and then only read.
 */
package de.gardarix.cezanne.theme.xml;

public class BooleanHolder {
	
	protected Boolean value;

	public BooleanHolder(Boolean value) {
		this.value = value;
	}
	
	public Boolean getValue() {
		return value;
	}

}
