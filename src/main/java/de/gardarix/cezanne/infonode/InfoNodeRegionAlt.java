/*
 * Empty InfoNodeRegion subclass, chosen when custom decoration is reported.
 */
package de.gardarix.cezanne.infonode;

public class InfoNodeRegionAlt extends InfoNodeRegion{
	
	
}
