/*
 * Links style sheets into a tree through parent references and gives each sheet its logging
 * options. getRoot follows the parent chain to the sheet that has none, so the options of the
 * whole tree are read through getRoot().getOptions(). Options only stores a log mode and a log
 * file.
 */
package de.gardarix.cezanne;

/**
 * A style sheet; sheets are nested, and the options of the root sheet apply to the whole tree.
 */
public class CezanneStyleSheet {

	protected CezanneStyleSheet parent;

	protected Options options;

	/**
	 * @param parent the enclosing sheet, <code>null</code> for a root sheet.
	 * @param options the options of this sheet.
	 */
	public CezanneStyleSheet(CezanneStyleSheet parent, Options options) {
		this.parent = parent;
		this.options = options;
	}

	/**
	 * Returns the outermost sheet.
	 */
	public CezanneStyleSheet getRoot() {
		CezanneStyleSheet root = this;
		// A root sheet returns itself, since its parent is already null.
		while (root.parent != null) {
			root = root.parent;
		}
		return root;
	}

	public Options getOptions() {
		return options;
	}

	/**
	 * The logging options of a style sheet.
	 */
	public static class Options {

		protected String logMode;

		protected String logFile;

		/**
		 * @param logMode what is logged, <code>null</code> for nothing.
		 * @param logFile where it is logged, <code>null</code> for the logger.
		 */
		public Options(String logMode, String logFile) {
			this.logMode = logMode;
			this.logFile = logFile;
		}

		public String getLogMode() {
			return logMode;
		}

		public String getLogFile() {
			return logFile;
		}
	}
}
