package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.util.integrated.PrivateAPI;

import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.UIResource;

/**
 * Button which draws an arrow.<br>
 * <br>
 * <b>Conditions of Release:</b><br>
 * This class is considered internal. Override at your
 * own risk.
 */
@PrivateAPI
public class CezanneArrowButton
    extends JButton
    implements SwingConstants, UIResource {

    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = 1L;

    /**
     * Arrow direction.
     */
    protected CezanneDirection direction;

    /**
     * Value for binding.
     */
    protected String customStyleBindingValue;

    /**
     * Create a button drawing an arrow of the given direction and
     * without a label.<br>
     * <br>
     * <b>Conditions of Release:</b><br>
     * This constructor is considered internal.
     * Override at your own risk.
     * 
     * @param direction      The direction.
     */
    @PrivateAPI
    public CezanneArrowButton(CezanneDirection direction) {

        this(direction, new CezanneArrowButtonUI());
    }

    /**
     * Create a button drawing an arrow.<br>
     * <br>
     * <b>Conditions of Release:</b><br>
     * This constructor is considered internal.
     * Override at your own risk.
     * 
     * @param       direction      The direction.
     * @param       ui             The UI.
     * 
     * @see         #CezanneArrowButton(de.gardarix.cezanne.CezanneDirection)
     */
    @PrivateAPI
    public CezanneArrowButton(CezanneDirection direction, ButtonUI ui) {

        setRequestFocusEnabled(false);
        setDirection(direction);
        setDefaultCapable(false);
        setUI(ui);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getUIClassID() {

        return strings[0];
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setOpaque(boolean opaque) {

        super.setOpaque(opaque);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isFocusTraversable() {

        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateUI() {

        // nop
    }

    /**
     * Set the direction in which the arrow points.<br>
     * <br>
     * <b>Conditions of Release:</b><br>
     * This method is considered internal.
     * Override at your own risk.
     * 
     * @param direction      The direction.
     * 
     * @see                  #getDirection()
     */
    @PrivateAPI
    public void setDirection(CezanneDirection direction) {

        CezanneDirection oldValue = this.direction;
        this.direction = direction;

        firePropertyChange(strings[1], oldValue, direction);
    }

    /**
     * Get the direction of the arrow.<br>
     * <br>
     * <b>Conditions of Release:</b><br>
     * This method is considered internal.
     * Override at your own risk.
     * 
     * @return      The direction.
     * 
     * @see         #setDirection(de.gardarix.cezanne.CezanneDirection)
     */
    @PrivateAPI
    public CezanneDirection getDirection() {

        return direction;
    }

    /**
     * Get the value used for the custom style binding.
     */
    public String getCustomStyleBindingValue() {

		return customStyleBindingValue;
	}

    /**
     * Set the value used for the custom style binding.
     */
    public void setCustomStyleBindingValue(String customStyleBindingValue) {

		this.customStyleBindingValue = customStyleBindingValue;
	}

    /**
	 * Decoded string constants.
     */
    private static final String[] strings;

    static {
        String[] encoded = { "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 92;
                        break;
                    case 1:
                        key = 15;
                        break;
                    case 2:
                        key = 112;
                        break;
                    case 3:
                        key = 21;
                        break;
                    default:
                        key = 76;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            strings[index] = new String(chars).intern();
        }
    }
    
}
