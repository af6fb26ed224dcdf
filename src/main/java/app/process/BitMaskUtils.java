/*
 * ORs the given flags onto Intent.FLAG_ACTIVITY_CLEAR_TOP, so that flag is always set, even when
 * no arguments are passed.
 */
package app.process;

import android.content.Intent;

public class BitMaskUtils {
  public static int combineFlags(int... flags) {
    int result = Intent.FLAG_ACTIVITY_CLEAR_TOP;

    for (int flag : flags) {
      result |= flag;
    }

    return result;
  }
}
