/*
 * Wraps android.util.Log with a tag taken from a class's simple name; instances come only from
 * forClass, because the constructor is private.
 */
package app.process;

import android.util.Log;

public class TaggedLogger {
  private final String tag;

  private TaggedLogger(Class clazz) {
    this.tag = clazz.getSimpleName();
  }

  public static TaggedLogger forClass(Class clazz) {
    return new TaggedLogger(clazz);
  }

  public void logError(String message) {
    Log.e(tag, message);
  }

  // Info messages are not logged.
  public void logInfo(String message) {
  }
}
