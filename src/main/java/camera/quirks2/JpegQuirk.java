package camera.quirks2;

import androidx.camera.core.impl.Quirk;

/** Devices whose JPEG data carries bytes after the end-of-image marker (see JpegScanner). */
public interface JpegQuirk extends Quirk {
}
