/*
 * Declares five colour uses whose declaration order fixes their ordinal indexes.
 */
package de.gardarix.cezanne;

/**
 * The uses a colour of a style can have; the ordinal indexes the colour array of a style.
 */
public enum ColorUsage {
    FOREGROUND,
    BACKGROUND,
    FOCUS,
    SELECTION_FOREGROUND,
    SELECTION_BACKGROUND
}
