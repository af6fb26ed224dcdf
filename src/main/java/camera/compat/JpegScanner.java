/*
 * Trims JPEG byte arrays to their actual end when a JpegQuirk is present. getJpegLength asks the
 * static scanner for the end offset, and it falls back to the full array length when the quirk is
 * missing or no end is found.
 */
package camera.compat;

import androidx.annotation.NonNull;

import camera.quirks2.CameraQuirks;
import camera.quirks2.JpegQuirk;

public class JpegScanner {
   private final boolean enabled;

   public JpegScanner() {
      boolean hasQuirk;
      if (CameraQuirks.getQuirk(JpegQuirk.class) != null) {
         hasQuirk = true;
      } else {
         hasQuirk = false;
      }

      this.enabled = hasQuirk;
   }

   // Walks the JPEG segments; returns the offset just past the end-of-image marker or -1.
   public static int findEndOfJpegOffset(@NonNull byte[] data) {
      int segmentLength;
      // The walk starts at offset 2, advances by segmentLength + 2 each step, and stops before
      // offset + 4 would pass the array end.
      for (int offset = 2; offset + 4 <= data.length; offset += segmentLength + 2) {
         byte marker = data[offset];
         // A byte other than -1, which is 0xFF as a signed byte, ends the walk and yields -1.
         if (marker != -1) {
            break;
         }

         int position = offset + 2;
         // Big-endian 16-bit length from the two bytes after the marker pair; masking with 255
         // undoes byte sign extension.
         segmentLength = (data[position] & 255) << 8 | data[offset + 3] & 255;
         // start-of-scan segment: search for the end-of-image marker
         if (marker == -1 && data[offset + 1] == -38) {
            while (true) {
               int end = position + 2;
               if (end > data.length) {
                  return -1;
               }

               if (data[position] == -1 && data[position + 1] == -39) {
                  return end;
               }

               ++position;
            }
         }
      }

      return -1;
   }

   public int getJpegLength(@NonNull byte[] data) {
      int length;
      if (!this.enabled) {
         length = data.length;
      } else {
         int endOffset = findEndOfJpegOffset(data);
         if (endOffset == -1) {
            length = data.length;
         } else {
            length = endOffset;
         }
      }

      return length;
   }
}
