/*
 * Names a resource by candidate strings tried in order, each a URL, a class-path resource name or
 * a file path. toURL returns the first candidate that findURL locates, and resolve maps every
 * candidate to a relative path while keeping their order, so lookup falls back the same way.
 */
package de.gardarix.cezanne.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The location of a resource, given by one or more location strings which are tried in
 * order. A location string is a URL (such as <code>file:</code>, <code>jar:</code> or
 * <code>http:</code>), otherwise the name of a class-path resource or a file path.
 */
public class ResourceLocation {

	/** The location strings, tried in order. */
	protected final String[] locations;

	/**
	 * Creates a location from location strings.
	 *
	 * @param locations the location strings, tried in order
	 */
	protected ResourceLocation(String... locations) {
		this.locations = locations;
	}

	/**
	 * Creates a location from a location string.
	 *
	 * @param location a URL, class-path resource name or file path
	 * @return the location
	 */
	public static ResourceLocation fromString(String location) {
		return new ResourceLocation(location);
	}

	/**
	 * Creates a location from several location strings; the first one that is found is used.
	 *
	 * @param locations URLs, class-path resource names or file paths
	 * @return the location
	 */
	public static ResourceLocation fromStrings(String... locations) {
		// A null array becomes empty; then toURL returns null and resolve returns the path alone.
		return new ResourceLocation(locations == null ? new String[0] : locations.clone());
	}

	/**
	 * Returns the URL of the first location string which is found.
	 *
	 * @return the URL, or <code>null</code> if nothing is found
	 */
	public URL toURL() {
		for (String location : locations) {
			URL url = findURL(location);
			if (url != null) {
				return url;
			}
		}
		return null;
	}

	/**
	 * Returns the location of a path relative to this location, the way a relative URL is
	 * resolved: against the folder of this location, or against this location itself if it
	 * ends with a slash or names a folder.
	 *
	 * @param path the relative path; a URL is taken as it is
	 * @return the resolved location
	 */
	public ResourceLocation resolve(String path) {
		// An absolute URL ignores the base, and with no candidates there is nothing to resolve
		// against.
		if (isURL(path) || locations.length == 0) {
			return fromString(path);
		}
		String[] resolved = new String[locations.length];
		for (int i = 0; i < locations.length; i++) {
			resolved[i] = resolveLocation(locations[i], path);
		}
		return new ResourceLocation(resolved);
	}

	/**
	 * Returns the URL of a path relative to this location.
	 *
	 * @param path the relative path
	 * @return the URL or <code>null</code> if nothing is found
	 * @see #resolve(String)
	 */
	public URL resolveURL(String path) {
		return resolve(path).toURL();
	}

	@Override
	public String toString() {
		return locations.length == 1 ? String.valueOf(locations[0]) : Arrays.toString(locations);
	}

	/**
	 * Tells whether a location string is a URL.
	 */
	protected static boolean isURL(String location) {
		if (location == null) {
			return false;
		}
		// indexOf gives -1 when there is no colon, which the check below handles like a drive
		// letter, so plain names never reach the URL parser.
		int colon = location.indexOf(':');
		// a single letter before the colon is a drive letter of a file path
		if (colon < 2) {
			return false;
		}
		try {
			new URL(location);
			return true;
		} catch (MalformedURLException e) {
			return false;
		}
	}

	/**
	 * Returns the URL of a location string: the URL itself (a <code>file:</code> URL only if the
	 * file exists), a class-path resource, or an existing file.
	 */
	protected static URL findURL(String location) {
		if (location == null || location.isEmpty()) {
			return null;
		}
		try {
			if (isURL(location)) {
				URL url = new URL(location);
				// file: URLs are checked for existence, while other URLs are returned unopened, so
				// a jar: or http: URL counts as found even if nothing is there.
				if (FILE_PROTOCOL.equals(url.getProtocol())) {
					return toFile(url).exists() ? url : null;
				}
				return url;
			}
			// The leading slash is dropped because ClassLoader.getResource takes names without it;
			// the untouched string is still used for the file check, so an absolute file path can
			// match.
			String name = location.startsWith("/") ? location.substring(1) : location;
			// the library's class loader asks the context class loader as well
			URL url = CezanneClassLoader.getClassLoader().getResource(name);
			if (url != null) {
				return url;
			}
			File file = new File(location);
			if (file.exists()) {
				return file.toURI().toURL();
			}
		} catch (MalformedURLException | IllegalArgumentException e) {
			// not found
		}
		return null;
	}

	/**
	 * Resolves a relative path against a location string.
	 */
	protected static String resolveLocation(String base, String path) {
		if (base == null) {
			return path;
		}
		if (isURL(base)) {
			try {
				URL url = new URL(base);
				// A URL base without a trailing slash loses its last segment when resolved, so an
				// existing folder gets a slash first: with folder file:/themes/dark, img.png
				// resolves to file:/themes/dark/img.png, otherwise to file:/themes/img.png.
				if (!base.endsWith("/") && isFolder(findURL(base))) {
					url = new URL(base + '/');
				}
				return new URL(url, path).toExternalForm();
			} catch (MalformedURLException e) {
				return path;
			}
		}
		String folder = base.replace(File.separatorChar, '/');
		if (!folder.endsWith("/")) {
			if (isFolder(findURL(base))) {
				folder = folder + '/';
			} else {
				// Without a folder everything after the last slash is dropped; with no slash
				// lastIndexOf gives -1, the folder becomes empty, and base a.css with path b.css
				// gives b.css.
				folder = folder.substring(0, folder.lastIndexOf('/') + 1);
			}
		}
		// Base themes/dark/ with path ../img/a.png gives themes/img/a.png.
		return normalize(folder + path.replace(File.separatorChar, '/'));
	}

	/**
	 * Tells whether a URL names a folder of the file system.
	 */
	protected static boolean isFolder(URL url) {
		if (url == null || !FILE_PROTOCOL.equals(url.getProtocol())) {
			return false;
		}
		try {
			return toFile(url).isDirectory();
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	/**
	 * Returns the file of a <code>file:</code> URL.
	 */
	protected static File toFile(URL url) {
		try {
			// toURI fails for URLs with unescaped characters such as spaces, so the raw path is
			// used instead.
			return new File(url.toURI());
		} catch (Exception e) {
			return new File(url.getPath());
		}
	}

	/**
	 * Removes <code>.</code> segments and folds <code>..</code> segments into the preceding one.
	 */
	protected static String normalize(String path) {
		boolean absolute = path.startsWith("/");
		List<String> segments = new ArrayList<String>();
		// The limit -1 keeps trailing empty strings, so a trailing slash survives as a final empty
		// segment.
		String[] parts = path.split("/", -1);
		for (int i = 0; i < parts.length; i++) {
			String part = parts[i];
			boolean last = i == parts.length - 1;
			// Dot segments and empty segments from doubled or leading slashes are dropped, but a
			// final empty one is kept so the trailing slash survives; the leading slash of an
			// absolute path is restored when joining.
			if (part.equals(".") || (part.isEmpty() && !last && (i > 0 || absolute))) {
				continue;
			}
			// A .. with nothing to fold, or after another .., is kept, so ../../a stays as it is
			// and /../a stays /../a.
			if (part.equals("..") && !segments.isEmpty() && !segments.get(segments.size() - 1).equals("..")) {
				segments.remove(segments.size() - 1);
				continue;
			}
			segments.add(part);
		}
		StringBuilder sb = new StringBuilder(absolute ? "/" : "");
		for (int i = 0; i < segments.size(); i++) {
			if (i > 0) {
				sb.append('/');
			}
			sb.append(segments.get(i));
		}
		return sb.toString();
	}

	/** The protocol of file URLs. */
	protected static final String FILE_PROTOCOL = "file";
}
