package unnamed;

/** A fuel type as analytics name it. */
public final class FuelTypeUtils {
    private FuelTypeUtils() {
    }

    public static String getAnalyticsName(int fuelType) {
        return "Fuel_" + fuelType;
    }
}
