/*
 * Converts a Date to epoch seconds by integer division, which truncates toward zero: 1999 ms gives
 * 1 and -1500 ms gives -1.
 */
package app.time;

import java.util.Date;

public class TimeUtils {
  public static long toEpochSeconds(Date date) {
    return date.getTime() / 1000;
  }
}
