package de.gardarix.util.integrated;

/**
 * Marks a type or member that is internal to the library and not meant for applications.
 */
public @interface PrivateAPI {
}
