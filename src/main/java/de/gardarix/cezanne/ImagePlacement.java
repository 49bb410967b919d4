/*
 * Declares eleven placements: BORDER and WALLPAPER, then CENTER and the eight compass positions
 * clockwise from NORTH.
 */
package de.gardarix.cezanne;

/**
 * How an {@link ImageBorderRenderer} places its image. A placement named like a
 * {@link CezanneDirection} draws the image once at that side; WALLPAPER tiles it aligned to the
 * window; BORDER draws it as a nine-slice border.
 */
public enum ImagePlacement {
    BORDER,
    WALLPAPER,
    CENTER,
    NORTH,
    NORTH_EAST,
    EAST,
    SOUTH_EAST,
    SOUTH,
    SOUTH_WEST,
    WEST,
    NORTH_WEST
}
