/*
 * Swing action that builds a text description of the current component states and puts it on the
 * system clipboard, logging the text first. When no description is available, it only logs a
 * notice. Any failure is logged as a warning and does not reach the event thread.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.log.Logger;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This action copies the states of all components into the system clipboard.
 */
public class CopyStateAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    /**
     * Log texts are decoded once at class load: index 2 is used when there is nothing to describe,
     * indexes 1 and 0 wrap the copied text, and index 3 goes with a failure.
     */
    private static final String[] TEXTS = { decode(""), decode(""), decode(""), decode("") };

    protected static final Logger log = Logger.getLogger(CopyStateAction.class);

    /**
     * Decodes an encoded string constant.
     */
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys, chosen by its position modulo 5, so
        // running the routine twice gives back the input. The result is interned, so equal texts
        // share one instance.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 54;
                    break;
                case 1:
                    key = 92;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 87;
                    break;
                default:
                    key = 63;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    /**
     * Copies the state of all components into the system clipboard.
     *
     * @param ev
     *            the triggering event
     */
    @Override
    public void actionPerformed(ActionEvent ev) {
        try {
            // A null description means there is nothing to copy, and the clipboard is left
            // untouched.
            String message = CezanneUtil.describeComponentStates();
            if (message == null) {
                log.info(this, TEXTS[2]);
                return;
            }
            log.info(this, TEXTS[1] + message + TEXTS[0]);
            // No clipboard owner is passed, so the action is not told when other content replaces
            // its text.
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(message), null);

        } catch (Exception e) {
            log.warn(this, TEXTS[3], e);
        }
    }
}
