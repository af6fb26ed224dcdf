package unnamed;

/** The older station list's settings: the fuel its prices are shown for (the app's default, regular). */
public class ListSettings {
    public int getFuelId() {
        return StationMapRowPresenter.FUEL_REGULAR;
    }
}
