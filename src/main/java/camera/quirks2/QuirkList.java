/*
 * Builds the list of quirks for the current device by calling each quirk class's static check and
 * adding a new instance for each check that passes.
 */
package camera.quirks2;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.Quirk;

import java.util.ArrayList;
import java.util.List;

public class QuirkList {
    @NonNull
    static List<Quirk> getQuirks() {
        ArrayList arrayList = new ArrayList();
        if (PreviewQuirk.isAffected()) {
            arrayList.add(new PreviewQuirk());
        }
        // This check returns true, so the list always holds at least a DefaultQuirk.
        if (DefaultQuirk.isAlwaysApplicable()) {
            arrayList.add(new DefaultQuirk());
        }
        if (SamsungModelQuirk.matchesDevice()) {
            arrayList.add(new SamsungModelQuirk());
        }
        if (LowEndCameraQuirk.isAffected()) {
            arrayList.add(new LowEndCameraQuirk());
        }
        if (TorchQuirk.isAffected()) {
            arrayList.add(new TorchQuirk());
        }
        // Each call returns a new list, in the order the checks above run.
        return arrayList;
    }
}
