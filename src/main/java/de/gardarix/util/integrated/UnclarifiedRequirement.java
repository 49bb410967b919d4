package de.gardarix.util.integrated;

/**
 * Marks code whose requirement is not yet clarified.
 */
public @interface UnclarifiedRequirement {
}
