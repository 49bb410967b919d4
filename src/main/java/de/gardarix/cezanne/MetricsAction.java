/*
 * On action, reads the resource manager's usage, resets it through an overridable hook, reads it
 * again, and shows both figures, formatted with the shared pattern, in a centered label through a
 * delayed window repaint.
 */
package de.gardarix.cezanne;

import java.awt.event.ActionEvent;
import java.text.DecimalFormat;

import javax.swing.AbstractAction;

public class MetricsAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    private static final String[] messages;
    protected static final DecimalFormat format;

    static {
    messages = new String[] { "", "", "" };
    format = new DecimalFormat(messages[2]);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
    CezanneLookAndFeel lookAndFeel = CezanneLookAndFeel.get(null);
    // Does nothing when no look and feel instance is available.
    if (lookAndFeel == null) { return; }
    float beforeSize = lookAndFeel.getResourceManager().getUsage();
    resetMetrics(lookAndFeel);
    float afterSize = lookAndFeel.getResourceManager().getUsage();
    WindowRepaint.repaintLater(null, new CenteredLabel(messages[0] + format.format(beforeSize) + messages[1] + format.format(afterSize) + ""), 1000);
    }

    /**
     * Subclasses can override this to change what is reset between the two usage readings.
     */
    protected void resetMetrics(CezanneLookAndFeel lookAndFeel) {
    lookAndFeel.getResourceManager().reset();
    }
}
