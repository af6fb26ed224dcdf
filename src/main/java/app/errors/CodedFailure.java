/*
 * Wraps the constructor's long in an ErrorCode held in a transient field, and getCode hands back
 * that same long unchanged.
 */
package app.errors;

import app.core.BaseError;

// Custom BaseError carrying an error code.
public class CodedFailure extends BaseError {
  private transient ErrorCode code;

  public CodedFailure(long code, String message) {
    super(message);

    this.code = new ErrorCode(code);
  }

  public long getCode() {
    return code.getValue();
  }
}
