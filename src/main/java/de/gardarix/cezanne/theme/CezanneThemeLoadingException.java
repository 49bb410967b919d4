package de.gardarix.cezanne.theme;

import de.gardarix.util.integrated.PrivateAPI;

/**
 * If a provided Cezanne theme cannot be loaded due to invalid format or strucuture, this exception is thrown.
 */
@PrivateAPI
public class CezanneThemeLoadingException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  /**
   * @see RuntimeException#RuntimeException(Throwable)
   */
  @PrivateAPI
  public CezanneThemeLoadingException(Throwable cause) {
    super(cause);
  }

  /**
   * @see RuntimeException#RuntimeException(String)
   */
  @PrivateAPI
  public CezanneThemeLoadingException(String message) {
    super(message);
  }

  /**
   * @see RuntimeException#RuntimeException(String, Throwable)
   */
  @PrivateAPI
  public CezanneThemeLoadingException(String message, Throwable cause) {
    super(message, cause);
  }

}
