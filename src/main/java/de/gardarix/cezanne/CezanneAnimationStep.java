/*
 * Pairs a context with its weight in a blend. Both fields are set only in the constructor and no
 * setter exists, so a step keeps what it was built with.
 */
package de.gardarix.cezanne;

/**
 * One step of a transition: a context painted with a weight.
 */
public class CezanneAnimationStep {

    /**
     * A public, mutable static flag; no code in this class reads it.
     */
    public static boolean debugMode;

    protected CezanneContext<?> context;

    protected double weight;

    public CezanneAnimationStep(CezanneContext<?> context, double weight) {
        this.context = context;
        this.weight = weight;
    }

    /**
     * @return the context that paints this step
     */
    public CezanneContext<?> getContext() {
        return context;
    }

    /**
     * @return the weight of this step in the blended result
     */
    public double getWeight() {
        return weight;
    }
}
