package de.zenvarix.xmlreflect.util.errors;

/**
 * Thrown when an accessor method of a data object was called and threw an exception itself.
 */
public class AccessorInvocationException extends AccessorException {

  /**
   * @param message what failed
   * @param cause the exception thrown by the accessor method
   */
  public AccessorInvocationException(String message, Throwable cause) {
    super(message, cause);
  }
}
