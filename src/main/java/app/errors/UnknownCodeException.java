/*
 * CodedException subtype whose code is always fixed at 1001; only the message varies.
 */
package app.errors;

public class UnknownCodeException extends CodedException {
  public UnknownCodeException(String message) {
    super(1001, message);
  }
}
