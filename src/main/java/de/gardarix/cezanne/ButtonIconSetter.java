/*
 * Strategy interface for applying a given icon to a Swing button.
 */
package de.gardarix.cezanne;

import javax.swing.AbstractButton;
import javax.swing.Icon;

public interface ButtonIconSetter {

    public void setButtonIcon(Icon icon, AbstractButton button);

}
