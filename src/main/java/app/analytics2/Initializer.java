/*
 * Declares a single hook with no arguments and no result, for implementers to run.
 */
package app.analytics2;

public interface Initializer {

  void initialize();
}
