package unnamed;

import com.solbetor.mobile.common.di.AppComponent;
import gbis.gbandroid.GBApplication;

/** The Application under the name the older screens use: the one GBApplication and its graph. */
public final class App {
    private App() {
    }

    public static GBApplication getInstance() {
        return GBApplication.getInstance();
    }

    public static GBApplication get() {
        return getInstance();
    }

    public static GBApplication instance() {
        return getInstance();
    }

    public static AppComponent getComponent() {
        return AppComponent.getInstance();
    }
}
