/*
 * Loads product properties for a theme class and builds a CezanneTheme version from one of them.
 * The properties come from a resource next to the class, or else from a file found by walking up
 * the directories above the class file. Instances chain through parent, and getVersionString walks
 * that chain: it writes one shared major and minor number when every link agrees, and each
 * product's full version otherwise. ExpandingProperties substitutes references to keys that are
 * already stored as string values arrive. load must run before getVersion or getVersionString,
 * because both read version.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.PrivateAPI;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Properties that provide product name and version.
 */
@PrivateAPI
public class ProductProperties {
	
	/** Decoded message strings. */
	private static final String[] MESSAGES = {
		unscramble(""), unscramble(""), unscramble(""), unscramble(""),
		unscramble(""), unscramble(""), unscramble(""), unscramble(""),
		unscramble(""), unscramble(""), unscramble(""), unscramble("")
	};
	
	protected static final Logger LOG = Logger.getLogger(ProductProperties.class);
	
	/**
	 * Next link in the chain; null ends it.
	 */
	protected ProductProperties parent;
	protected ExpandingProperties properties;
	/**
	 * Set only by loadVersion; getVersionString needs it set on every link of the chain.
	 */
	protected CezanneTheme version;
	
	/**
	 * Becomes true only when openResource finds the fallback file, and loadVersion reads it.
	 */
	protected boolean localFileFound;
	
	public ProductProperties(ProductProperties parent) {
		this.parent = parent;
		this.properties = new ExpandingProperties();
		this.localFileFound = false;
	}
	
	@PrivateAPI
	public ProductProperties load(Class<?> themeClass) {
		// Any failure, including a missing resource, is logged as a warning and not thrown, so the
		// returned instance may hold no properties and no version.
		try {
			InputStream in = openResource(themeClass);
			if(in == null) {
				throw new IOException(MESSAGES[4]);
			}
			properties.load(in);
			// Stores the class object itself; put expands only String values, so it passes through
			// unchanged.
			properties.put(MESSAGES[3], themeClass);
			// Runs after loading, so the theme name property is already available.
			loadVersion(themeClass);
		} catch(Exception onIOE) {
			LOG.warn(this, MESSAGES[6] + themeClass + MESSAGES[5], onIOE);
		}
		return this;
	}
	
	protected InputStream openResource(Class<?> themeClass) throws IOException {
		InputStream packageResource = themeClass.getResourceAsStream(MESSAGES[11]);
		if(packageResource != null) {
	    	return packageResource;
	    }
		URL classURL = themeClass.getResource(themeClass.getSimpleName() + MESSAGES[7]);
		// The directory search runs only for this URL protocol; any other protocol returns null.
		if(classURL.getProtocol().equalsIgnoreCase(MESSAGES[10])) {
			URI classUri = null;
			try {
				classUri = classURL.toURI();
			} catch(URISyntaxException onURISE) {
				throw new IOException(MESSAGES[9], onURISE);
			}
			File classFile = new File(classUri);
			File classDir = classFile.getParentFile();
			// Climbs from the class file's directory toward the root, and the nearest directory
			// holding the file wins.
			while(classDir != null) {
				File localFile = new File(classDir, MESSAGES[8]);
				if(localFile.exists()) {
			    	localFileFound = true;
		    		return new BufferedInputStream(new FileInputStream(localFile));
			    }
				classDir = classDir.getParentFile();
			}
	    }
		return null;
	}
	
	protected void loadVersion(Class<?> themeClass) {
		String themeName = getProperty(MESSAGES[2]);
		version = new CezanneTheme(themeName);
		// A suffix is appended and the name is parsed again only when no vendor was parsed and the
		// properties came from the fallback file.
		if(version.getVendor().isEmpty() && localFileFound) {
			version = new CezanneTheme(themeName + MESSAGES[1]);
		}
	}

	public ProductProperties getParent() {
		return parent;
	}

	public String getProductName() {
		return getProperty(MESSAGES[0]);
	}

	public CezanneTheme getVersion() {
		return version;
	}

	public String getVersionString() {
		boolean implementationVersion = false;
		int major = version.getMajor();
		int minor = version.getMinor();
		ProductProperties rover = this;
		// Stays true only if the loop reaches the end of the chain with no mismatch. For example,
		// links at 2.1 and 2.1 give true, while 2.1 followed by 2.0 breaks at the second link with
		// false.
		while(rover != null) {
			if(major != rover.getVersion().getMajor() || minor != rover.getVersion().getMinor()) {
				implementationVersion = false;
				break;
			}
			implementationVersion = true;
			rover = rover.getParent();
		}
		StringBuffer buffer = new StringBuffer();
		if(implementationVersion) {
			// All of our versions identical, so just show a single versions string.
			boolean notFirst = true;
			rover = this;			
			while(rover != null) {
				if(notFirst) {
					notFirst = false;
				} else {
					buffer.append("");
				}
				buffer.append(rover.getProductName());
				rover = rover.getParent();
			}
			// The shared major and minor are written once, and then each link adds its own build
			// and vendor.
			buffer.append("")
				  .append(major)
				  .append("")
				  .append(minor);
			rover = this;
			while(rover != null) {
				buffer.append("");
				buffer.append(rover.getVersion().getBuild());
				String vendor = rover.getVersion().getVendor();
				if(vendor != null) {
					buffer.append(rover.getVersion().getVendor());
				}
				rover = rover.getParent();
			}
		} else {
			// Our versions are not identical, so show each one.
			boolean notFirst = false;
			rover = this;			
			while(rover != null) {
				if(notFirst) {
					buffer.append("");
				} else {
					notFirst = true;
				}
				buffer.append(rover.getProductName())
					  .append("")
					  .append(rover.getVersion().getFullVersion());
				rover = rover.getParent();
			}
		}
		return buffer.toString();
	}

	public String getProperty(String name) {
		// The cast throws ClassCastException for a non-String value, such as the class object
		// stored by load.
		return (String) properties.get(name);
	}
	
	/** Decodes an obfuscated message string. */
	private static String unscramble(String text) {
		// XORs each char with one of five fixed masks chosen by its index modulo 5, and returns
		// the interned result.
		char[] chars = text.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int mask;
			switch(i % 5) {
				case 0:
					mask = 110;
					break;
				case 1:
					mask = 56;
					break;
				case 2:
					mask = 105;
					break;
				case 3:
					mask = 98;
					break;
				default:
					mask = 127;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Properties with values that can reference other properties and that
	 * can report expansion failures to a debug stream.
	 */
	protected static class ExpandingProperties extends Properties {
		private static final long serialVersionUID = 1L;
		
		/** Decoded message strings. */
		private static final String[] ENTRY_MESSAGES = {
			unscrambleEntry(""), unscrambleEntry("")
		};
		
		protected static final Pattern VARIABLE_PATTERN = Pattern.compile(unscrambleEntry(""));
		
		/**
		 * When this is null, expansion failures are dropped silently.
		 */
		protected PrintStream debugStream;
		
		/**
		 * Expands references to other properties inside String values.
		 */
		@Override
		public synchronized Object put(Object key, Object value) {
			// Properties.load calls put entry by entry, so only keys loaded earlier can be
			// referenced. On failure, the unexpanded value is stored.
			if(value instanceof String) {
				try {
					value = expandReferences((String) value);
				} catch(final Exception onE) {
					if(debugStream != null) {
						debugStream.println(ENTRY_MESSAGES[1] + key + "" + value + ENTRY_MESSAGES[0]);
						onE.printStackTrace(debugStream);
					}
				}
			}
			return super.put(key, value);
		}
		
		protected String expandReferences(String value) {
			Matcher m = VARIABLE_PATTERN.matcher(value);
			String newValue = value;
			while(m.find()) {
				// Group 1 carries two leading characters and one trailing character around the
				// name, and substring strips them. A six-character match yields the three
				// characters at indices 2 to 4. Unknown names stay as written.
				final String foundVariable = m.group(1);
				String name = foundVariable;
				name = name.substring(2, name.length() - 1);
				Object plainValue = get(name);
				String newVarValue = foundVariable;
				if(plainValue != null) {
					newVarValue = plainValue.toString();
				}
				// replace substitutes every occurrence in the whole string, while m keeps scanning
				// the original value.
				newValue = newValue.replace(foundVariable, newVarValue);
			}
			return newValue;
		}
		
		/** Decodes an obfuscated message string. */
		private static String unscrambleEntry(String text) {
			// Uses the same scheme as the outer unscramble, but with its own five masks.
			char[] chars = text.toCharArray();
			for(int i = 0; i < chars.length; i++) {
				int mask;
				switch(i % 5) {
					case 0:
						mask = 3;
						break;
					case 1:
						mask = 108;
						break;
					case 2:
						mask = 5;
						break;
					case 3:
						mask = 114;
						break;
					default:
						mask = 102;
						break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			return new String(chars).intern();
		}
	}
}
