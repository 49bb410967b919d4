/*
 * Carries a name prefix, a parse context and a resource path for one scope of the theme, and
 * derives child contexts, child paths and qualified keys from them.
 */
package de.gardarix.cezanne.theme.xml;

import de.gardarix.cezanne.ParseContext;
import de.gardarix.cezanne.ResourcePath;

public class ResourceScope {

	protected String prefix;
	
	protected ParseContext database;
	
	protected ResourcePath resources;	

	public ResourceScope(String prefix, ParseContext database, ResourcePath resources) {
		super();
		this.prefix = prefix;
		this.database = database;
		this.resources = resources;
	}

	public ResourcePath getResources() {
		return resources;
	}
	
	public ParseContext lookupDatabase(String key) {
		return ParseContext.create(database, key);
	}

	public ResourcePath lookupResources(String key) {
		return ResourcePath.of(resources, key);
	}
	
	/**
	 * Example: with prefix "a", qualify("b") gives "a.b"; with no prefix, "b" comes back
	 * unchanged.
	 */
	public String qualify(String key) {
		if (prefix == null) {
			return key;
		} else {
			return prefix + "." + key;
		}
	}

	/**
	 * Overlays the other scope field by field, so its null fields keep this scope's values.
	 */
	public void merge(ResourceScope other) {
		if (other.prefix != null) {
			prefix = other.prefix;
		}
		
		if (other.database != null) {
			database = other.database;
		}
		
		if (other.resources != null) {
			resources = other.resources;
		}
	}

}
