package unnamed;

/** The app's graph under the name the older screens use: the one GBApplication builds. */
public final class AppComponent {
    private AppComponent() {
    }

    public static com.solbetor.mobile.common.di.AppComponent getInstance() {
        return com.solbetor.mobile.common.di.AppComponent.getInstance();
    }

    public static com.solbetor.mobile.common.di.AppComponent get() {
        return getInstance();
    }
}
