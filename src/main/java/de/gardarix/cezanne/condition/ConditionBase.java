package de.gardarix.cezanne.condition;

import de.gardarix.cezanne.util.CloneWrapperException;

import java.io.Serializable;

/**
 * This is the abstract base class for all conditions, see
 * {@link de.gardarix.cezanne.condition.ParsingCondition ParsingCondition} and
 * {@link de.gardarix.cezanne.condition.ContextCondition ContextCondition}.
 * <p>
 * It delivers a setter and getter for the value of the condition.
 */
public abstract class ConditionBase implements Cloneable, Serializable
{
    private static final long serialVersionUID = 1L;

    /** The value of the condition. */
    protected Object value;

    /**
     * Getter for the value of a condition .
     *
     * @return the object representing the value of the condition.
     */
    public Object getValue()
    {
        return value;
    }

    /**
     * Setter of the value of a condition.
     *
     * @param value_p The object that's used as value of the condition.
     */
    public void setValue(final Object value_p)
    {
        value = value_p;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ConditionBase clone()
    {
      try
      {
        ConditionBase clone = (ConditionBase) super.clone();
        return clone;
      }
      catch (CloneNotSupportedException exception_p)
      {
        throw new CloneWrapperException(this, exception_p);
      }
    }
    
    public static int counter;
}
