/*
 * Declares one lookup that maps a tab control button to an integer button type.
 */
package de.gardarix.cezanne.netbeans.ui;

import org.netbeans.swing.tabcontrol.plaf.TabControlButton;

public interface ButtonMetrics {
    int getButtonType(TabControlButton button);
}
