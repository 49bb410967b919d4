package de.gardarix.cezanne.theme.xml;

import de.gardarix.cezanne.CezanneStateInfo;

/**
 * Stores a value together with the component state it belongs to.
 */
public class StateValue extends CezanneStateInfo {

    private static final long serialVersionUID = 1L;

    protected int value;

    public StateValue(int componentState, int value) {

        super();

        this.setComponentState(componentState);

        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
