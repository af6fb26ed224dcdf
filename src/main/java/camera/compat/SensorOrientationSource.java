/*
 * Supplies an orientation offset from a SamsungModelQuirk looked up once at construction, or 0
 * when that quirk is absent.
 */
package camera.compat;

import camera.quirks2.CameraQuirks;
import camera.quirks2.SamsungModelQuirk;

public class SensorOrientationSource {
   private final SamsungModelQuirk provider;

   public SensorOrientationSource() {
      this.provider = CameraQuirks.getQuirk(SamsungModelQuirk.class);
   }

   public int getOrientation() {
      SamsungModelQuirk provider = this.provider;
      return provider == null ? 0 : provider.getOrientationOffset();
   }
}
