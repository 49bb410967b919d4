/*
 * Installs JDayChooserCezanneUI under the PanelUI key through insertDelegate. It also names a
 * second key, the UI's delegate prefix plus "PanelUI", for the panel UI that other panels are
 * handed to.
 */
package de.gardarix.cezanne.lilexs.jcalendar;

import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.lilexs.jcalendar.ui.JDayChooserCezanneUI;
import de.gardarix.cezanne.util.CezanneCoreJCalendarUtil;
import de.gardarix.cezanne.versatile.AddOnThemeExtension;

import javax.swing.UIDefaults;

/**
 * Switches on the JCalendar UI when JCalendar is on the class path: the day chooser is a panel,
 * so its UI serves the panel UI class ID and hands the other panels on to the panel UI that
 * served them before (beneath the panel UI of another extension that wraps the ID).
 */
public class CezanneJCalendarExtension extends AddOnThemeExtension {

    private static final String PANEL_UI = "PanelUI";

    public CezanneJCalendarExtension() {
        // The day chooser class name is what the add-on base class is given to detect JCalendar.
        super("jcalendar", CezanneCoreJCalendarUtil.DAY_CHOOSER_CLASS);
    }

    @Override
    protected void installDefaults(CezanneLookAndFeel laf, UIDefaults defaults) {
        insertDelegate(defaults, PANEL_UI, JDayChooserCezanneUI.DELEGATE_PREFIX + PANEL_UI,
                JDayChooserCezanneUI.class.getName());
    }
}
