/*
 * Reorders session output configs by the kind of surface they hold, but only when a DefaultQuirk
 * is present; otherwise sortByCodec leaves the list untouched. The quirk is looked up once, in the
 * constructor, and the result is kept in enabled.
 */
package camera.compat;

import android.media.MediaCodec;

import androidx.annotation.NonNull;
import androidx.camera.core.Preview;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.SessionConfig;

import camera.quirks2.CameraQuirks;
import camera.quirks2.DefaultQuirk;

import java.util.Collections;
import java.util.List;

public class CodecSortOrder {
   private final boolean enabled;

   public CodecSortOrder() {
      boolean hasQuirk;
      if (CameraQuirks.getQuirk(DefaultQuirk.class) != null) {
         hasQuirk = true;
      } else {
         hasQuirk = false;
      }

      this.enabled = hasQuirk;
   }

   // Preview surfaces sort first, MediaCodec surfaces last.
   private int codecRank(@NonNull DeferrableSurface surface) {
      int rank = 1;
      if (surface.getContainerClass() == MediaCodec.class) {
         rank = 2;
      } else if (surface.getContainerClass() != Preview.class) {
         rank = 1;
      } else {
         rank = 0;
      }

      return rank;
   }

   /**
    * Rank difference: for example, Preview (0) against MediaCodec (2) gives -2, so the Preview
    * entry sorts first. Collections.sort is stable, so entries with equal ranks keep their order.
    */
   private int compareCodecs(SessionConfig.OutputConfig first, SessionConfig.OutputConfig second) {
      return this.codecRank(first.getSurface()) - this.codecRank(second.getSurface());
   }

   public void sortByCodec(@NonNull List<SessionConfig.OutputConfig> outputConfigs) {
      if (this.enabled) {
         Collections.sort(outputConfigs, (first, second) -> this.compareCodecs(first, second));
      }

   }
}
