/*
 * Checks that, under the Cezanne look and feel, the Servoy calendar field, rectangle and split
 * pane get their Servoy delegates. It also checks that the Servoy panel UI hands a panel with a
 * foreign UI class ID to the ordinary Cezanne panel UI. All component work runs inside
 * invokeAndWait on the event thread.
 */
package de.gardarix.cezanne.servoy;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.servoy.j2db.smart.dataui.DataCalendar;
import com.servoy.j2db.smart.dataui.Rect;
import com.servoy.j2db.smart.dataui.SpecialSplitPane;

import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.servoy.ui.CezanneServoyPanelUI;
import de.gardarix.cezanne.servoy.ui.CezanneServoyRectUI;
import de.gardarix.cezanne.servoy.ui.CezanneServoySplitPaneUI;
import de.gardarix.cezanne.swing.CezannePanelUI;

import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Servoy UIs through the look and feel, on the stand-ins of the Servoy calendar field,
 * rectangle and split pane.
 */
class ServoyTest {

    @BeforeAll
    static void install() throws Exception {
        // Installed once before both tests and never restored here, so later test classes keep it
        // unless they set their own.
        UIManager.setLookAndFeel(new CezanneLookAndFeel());
    }

    @Test
    void servoyComponentsAreStyled() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DataCalendar calendar = new DataCalendar();
            CezanneServoyPanelUI panelUI = assertInstanceOf(CezanneServoyPanelUI.class, calendar.getUI());
            // The delegate's context must carry the calendar region itself, compared by identity
            // rather than by equality.
            assertSame(CezanneServoyRegions.DATA_CALENDAR, panelUI.getContext().getRegion());

            Rect rect = new Rect();
            assertInstanceOf(CezanneServoyRectUI.class, rect.getUI());
            // The rectangle's delegate must leave it non-opaque.
            assertFalse(rect.isOpaque());

            // The calendar and rectangle built above become the two sides, so the split pane
            // starts with Servoy children.
            SpecialSplitPane splitPane = new SpecialSplitPane(JSplitPane.HORIZONTAL_SPLIT, calendar, rect);
            assertInstanceOf(CezanneServoySplitPaneUI.class, splitPane.getUI());
            // a style change goes through the guard, whose Servoy field is not there
            splitPane.setEnabled(false);
            splitPane.setRightComponent(new JLabel("right"));

            // The split pane has no parent, so it is sized by hand and laid out directly. It is
            // then painted into an image of the same 400 by 100 size, and only an exception would
            // fail this step.
            splitPane.setSize(400, 100);
            splitPane.doLayout();
            splitPane.paint(new BufferedImage(400, 100, BufferedImage.TYPE_INT_RGB).getGraphics());
        });
    }

    @Test
    void panelOfAnotherUIClassIDGetsThePanelUIThatStoodBefore() throws Exception {
        // as a JIDE panel does whose own UI is absent: the panel UI serves it
        SwingUtilities.invokeAndWait(() -> {
            // An anonymous panel that reports a UI class ID other than the plain panel's.
            JPanel other = new JPanel() {
                private static final long serialVersionUID = 1L;

                @Override
                public String getUIClassID() {
                    return "OtherPanelUI";
                }
            };
            // createUI is called directly rather than through UIManager, so the result depends
            // only on the Servoy panel UI's own choice for this class ID.
            assertInstanceOf(CezannePanelUI.class, CezanneServoyPanelUI.createUI(other));
        });
    }
}
