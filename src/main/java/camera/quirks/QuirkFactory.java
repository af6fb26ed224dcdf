/*
 * Builds the device's quirk list by running each quirk class's static check and adding a new
 * instance for each check that passes. The checks run in a fixed sequence, and the list keeps that
 * order. CameraQuirks calls this once to fill its static registry, so the device checks are
 * evaluated when that class initialises.
 */
package camera.quirks;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.Quirk;

import java.util.ArrayList;
import java.util.List;

public class QuirkFactory {

    /**
     * Builds the list of quirks whose checks pass on the current device.
     */
    @NonNull
    static List<Quirk> createQuirks() {
        List<Quirk> result = new ArrayList<>();

        // AlwaysDisabledQuirk.isApplicable returns false, so this branch never adds anything; the
        // same holds for ReturnFalseQuirk below.
        if (AlwaysDisabledQuirk.isApplicable()) {
            result.add(new AlwaysDisabledQuirk());
        }

        if (DeviceQuirk1.isApplicable()) {
            result.add(new DeviceQuirk1());
        }

        if (ReturnFalseQuirk.isApplicable()) {
            result.add(new ReturnFalseQuirk());
        }

        if (DeviceQuirk2.isApplicable()) {
            result.add(new DeviceQuirk2());
        }

        if (DeviceQuirk3.isApplicable()) {
            result.add(new DeviceQuirk3());
        }

        if (UnsupportedModelQuirk.isApplicable()) {
            result.add(new UnsupportedModelQuirk());
        }

        if (DeviceQuirk4.isApplicable()) {
            result.add(new DeviceQuirk4());
        }

        if (DeviceQuirk5.isApplicable()) {
            result.add(new DeviceQuirk5());
        }

        if (DeviceQuirk6.isApplicable()) {
            result.add(new DeviceQuirk6());
        }

        if (DeviceQuirk7.isApplicable()) {
            result.add(new DeviceQuirk7());
        }

        if (SamsungPreApi29Quirk.isApplicable()) {
            result.add(new SamsungPreApi29Quirk());
        }

        if (PreApi34Quirk.isApplicable()) {
            result.add(new PreApi34Quirk());
        }

        if (DeviceQuirk8.isApplicable()) {
            result.add(new DeviceQuirk8());
        }

        if (HuaweiQuirk.isApplicable()) {
            result.add(new HuaweiQuirk());
        }

        if (DeviceQuirk9.isApplicable()) {
            result.add(new DeviceQuirk9());
        }

        if (DeviceQuirk10.isApplicable()) {
            result.add(new DeviceQuirk10());
        }

        if (DeviceQuirk11.isApplicable()) {
            result.add(new DeviceQuirk11());
        }

        if (DeviceQuirk12.isApplicable()) {
            result.add(new DeviceQuirk12());
        }

        if (DeviceQuirk13.isApplicable()) {
            result.add(new DeviceQuirk13());
        }

        if (DeviceQuirk14.isApplicable()) {
            result.add(new DeviceQuirk14());
        }

        // MotoCQuirk has no isApplicable method; its brand-and-model check is used instead.
        if (MotoCQuirk.isMotoCDevice()) {
            result.add(new MotoCQuirk());
        }

        return result;
    }
}
