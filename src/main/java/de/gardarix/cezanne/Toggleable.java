package de.gardarix.cezanne;

public interface Toggleable {

  void setEnabled(boolean enabled);

}
