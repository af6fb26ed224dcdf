/*
 * Decides whether an image qualifies for the compat path. Availability depends on an
 * ImageFormatQuirk, and compatibility also requires the image format to equal 256.
 */
package camera.compat;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.CaptureConfig;

import camera.quirks2.CameraQuirks;
import camera.quirks2.ImageFormatQuirk;

public class ImageCompatibility {
   public boolean isAvailable() {
      ImageFormatQuirk quirk = CameraQuirks.getQuirk(ImageFormatQuirk.class);
      boolean available;
      // No quirk means available; with a quirk, its matches result for the rotation option
      // decides.
      if (quirk == null) {
         available = true;
      } else {
         available = quirk.matches(CaptureConfig.OPTION_ROTATION);
      }

      return available;
   }

   public boolean isCompatible(@NonNull ImageProxy image) {
      boolean compatible;
      // 256 is the JPEG image format
      if (this.isAvailable() && image.getFormat() == 256) {
         compatible = true;
      } else {
         compatible = false;
      }

      return compatible;
   }
}
