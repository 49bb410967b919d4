/*
 * Supplies an integer state value through one getter, defined by implementors.
 */
package de.gardarix.cezanne.jide.ui;

public interface ButtonStateProvider {
    int getState();
}
