package unnamed;

import android.os.Bundle;

/** A section's child that keeps its state in the section's saved bundle (written from WinGasHomeSection). */
public interface StatefulView {
    void saveState(Bundle data);

    /** The bundle the section saved, or null when it has none. */
    void restoreState(Bundle data);
}
