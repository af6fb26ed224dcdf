package unnamed;

import com.solbetor.mobile.common.DataManagerDelegate;

import javax.inject.Inject;

/** The fuel type the station searches show: the one picked in the list's filters. */
public class FuelTypeResolver {
    @Inject
    public FuelTypeResolver() {
    }

    public int resolve(DataManagerDelegate dataManager) {
        return AppComponent.getInstance().stationListQueryService().getFilterGroup().getSelectedFuelType();
    }
}
