/*
 * Holds one long code, which the constructor sets and getValue reads.
 */
package app.errors;

public class ErrorCode {
  private long value;

  public ErrorCode(long value) {
    this.value = value;
  }

  public long getValue() {
    return value;
  }
}
