/*
 * bind passes the target view, the finder and the source object to a new
 * CarDrivingOffScreenViewUnbinder and returns it, doing no other work.
 */
package gbis.gbandroid.ui.home.button;

import butterknife.Unbinder;

import unnamed.CarDrivingOffScreenViewUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class CarDrivingOffScreenView_ViewBinder implements ViewBinder<CarDrivingOffScreenView> {

    @Override
    public Unbinder bind(ViewFinder finder, CarDrivingOffScreenView target, Object source) {
        return new CarDrivingOffScreenViewUnbinder<>(target, finder, source);
    }
}
