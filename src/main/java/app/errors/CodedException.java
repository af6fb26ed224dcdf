/*
 * Checked exception that stores a long code inside an ErrorCode next to its message; getCode
 * unwraps it.
 */
package app.errors;

public class CodedException extends Exception {
  private transient ErrorCode code;

  public CodedException(long code, String message) {
    super(message);

    this.code = new ErrorCode(code);
  }

  public long getCode() {
    return code.getValue();
  }
}
