/*
 * Contract for types that accept a rollover flag through setRollover.
 */
package de.gardarix.cezanne;

public interface Toggleable {

  void setRollover(boolean rollover);

}
