package de.gardarix.cezanne;

import java.io.Serializable;

/**
 * Represents an object with a weight. The weight is used to choose between
 * concurring values.
 */
public interface Weighted extends Serializable {

    public double getWeight();

}
