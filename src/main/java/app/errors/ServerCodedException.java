/*
 * CodedException subtype that passes its code and message straight through to the parent
 * constructor.
 */
package app.errors;

public class ServerCodedException extends CodedException {
  public ServerCodedException(long code, String message) {
    super(code, message);
  }
}
