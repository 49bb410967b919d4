package de.gardarix.util.integrated;

/**
 * Marks a type or member that is reached by reflection or loaded by name, so it must keep its name and signature.
 */
public @interface ReflectionTarget {
}
