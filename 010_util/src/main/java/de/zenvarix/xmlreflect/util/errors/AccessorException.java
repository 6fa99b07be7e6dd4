package de.zenvarix.xmlreflect.util.errors;

/**
 * Thrown when an accessor method of a data object can not be found or accessed.
 */
public class AccessorException extends RuntimeException {

  /**
   * @param message what failed
   * @param cause the underlying exception, may be null
   */
  public AccessorException(String message, Throwable cause) {
    super(message, cause);
  }
}
