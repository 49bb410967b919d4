/*
 * Pairs a ContextCondition with an enabled flag as a serializable, cloneable value. A new instance
 * starts with no condition and disabled, and both fields are set through plain setters.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.condition.ContextCondition;
import de.gardarix.cezanne.util.CloneWrapperException;

import java.io.Serializable;

/**
 * A ContextCondition together with a flag telling whether it is enabled.
 */
public class ConditionalState implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    protected ContextCondition condition;
    protected boolean enabled;

    public ConditionalState() {
    }

    public ContextCondition getCondition() {
        return condition;
    }

    public void setCondition(ContextCondition condition) {
        this.condition = condition;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Object.clone makes a shallow copy, so the copy shares the same condition object but keeps
     * its own enabled flag. The checked exception cannot arise because the class is Cloneable, so
     * it is only wrapped in an unchecked one.
     */
    @Override
    public ConditionalState clone() {
        try {
            return (ConditionalState) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new CloneWrapperException(this, e);
        }
    }

}
