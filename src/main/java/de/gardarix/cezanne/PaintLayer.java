/*
 * Declares three layers whose declaration order fixes their ordinal indexes.
 */
package de.gardarix.cezanne;

/**
 * The layers a style paints; the ordinal indexes the painter array of a style.
 */
public enum PaintLayer {
    BACKGROUND,
    BORDER,
    FOREGROUND
}
