package unnamed;

import android.os.Bundle;

/** A home section's child that keeps its state in the section's saved bundle. */
public interface ChildStateful {
    void saveState(Bundle bundle);

    void restoreState(Bundle bundle);
}
