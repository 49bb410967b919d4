/*
 * Each action moves a named logger to its next log level. It then shows the old and new level
 * names in a centered label through WindowRepaint.repaintLater.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.util.log.Logger;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class LogLevelAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private static final String[] STRINGS = {
		decode(""),
		decode(""),
		decode("") };

	// XOR-decodes an obfuscated string constant
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 22;
				break;
			case 1:
				key = 120;
				break;
			case 2:
				key = 112;
				break;
			case 3:
				key = 79;
				break;
			default:
				key = 39;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Logger logger = Logger.getLogger(STRINGS[1]);
		Logger.Level oldLevel = logger.getLogLevel();
		// The next level wraps around by ordinal, so repeated actions loop through every level;
		// with four levels, ordinal 3 becomes (3 + 1) % 4 = 0, the first level.
		Logger.Level newLevel = Logger.Level.values()[(oldLevel
				.ordinal() + 1) % Logger.Level.values().length];

		logger.setLogLevel(newLevel);
		WindowRepaint.repaintLater(
				null,
				new CenteredLabel(STRINGS[0]
						+ oldLevel.name() + STRINGS[2]
						+ newLevel.name()
						+ ""), 2000);
	}
}
