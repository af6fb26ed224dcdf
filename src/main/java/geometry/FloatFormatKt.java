/*
 * Formats a float to a fixed number of decimals by scaling up, rounding half-up and scaling back.
 */
package geometry;

import org.jetbrains.annotations.NotNull;

public final class FloatFormatKt {
   @NotNull
   public static final String formatFloat(float value, int decimals) {
      int digits = Math.max(decimals, 0);
      float factor = (float)Math.pow(10.0F, (double)digits);
      float scaled = value * factor;
      int truncated = (int)scaled;
      // For example, 3.14159 with 2 decimals scales to 314.159 and truncates to 314; the fraction
      // is below 0.5, so the result is 3.14. With 0 decimals, 2.6 rounds to 3 and prints as "3".
      float rounded = (float)(scaled - (float)truncated >= 0.5F ? truncated + 1 : truncated) / factor;
      String result;
      if (digits > 0) {
         result = String.valueOf(rounded);
      } else {
         result = String.valueOf((int)rounded);
      }

      return result;
   }
}
