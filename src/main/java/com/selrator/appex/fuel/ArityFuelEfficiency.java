package com.selrator.appex.fuel;

import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreDetail;
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Both queries return nothing. Results arrive only through the callbacks, so callers must not
 * expect either callback to have run when the method returns. The since value is a long here,
 * while the endpoint's since query parameter is a String, so implementations have to format it.
 */
public interface ArityFuelEfficiency {
    /**
     * Query fuel efficiency raw information from the host. The network call
     * is handled asynchronously. The <see>FuelEfficiencyScoreInfo</see> will be passed to the
     * onSuccess callback for further usage
     *
     * @param since the start of the query time filter
     * @param onFailure - callback when it fails
     * @param onSuccess - callback when it succeed
     */
    void queryFuelEfficiencyInfo(long since,
                                 @NotNull Function1<? super Exception, Unit> onFailure,
                                 @NotNull Function1<? super FuelEfficiencyScoreInfo, Unit> onSuccess);

    /**
     * Query fuel efficiency detail information from the host. The network call
     * is handled asynchronously. The <see>FuelEfficiencyScoreDetail</see> will be passed to the
     * onSuccess callback for further usage
     *
     * @param tripId - tripId identifier to mark the trip
     * @param onFailure - callback when it fails
     * @param onSuccess - callback when it succeed
     */
    void queryFuelEfficiencyInfoForTrip(@NotNull String tripId,
                                        @NotNull Function1<? super Exception, Unit> onFailure,
                                        @NotNull Function1<? super FuelEfficiencyScoreDetail, Unit> onSuccess);
}
