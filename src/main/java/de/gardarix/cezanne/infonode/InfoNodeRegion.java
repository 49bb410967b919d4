/*
 * Empty ReflectiveBinding subclass; all of its behavior is inherited.
 */
package de.gardarix.cezanne.infonode;

import de.gardarix.cezanne.ReflectiveBinding;

public class InfoNodeRegion extends ReflectiveBinding{
	
	
}
