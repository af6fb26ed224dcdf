package gbis.gbandroid;

import android.app.Application;
import com.solbetor.mobile.common.di.AppComponent;
import com.solbetor.mobile.common.di.DaggerAppComponent;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;
import javax.inject.Inject;

/** The Application: builds the app's graph and hands dagger-android its injectors. */
public class GBApplication extends Application implements HasAndroidInjector {
    private static GBApplication instance;

    @Inject
    DispatchingAndroidInjector<Object> androidInjector;

    private AppComponent component;

    /** Set once init has finished in this process (the main screen shows its first tab). */
    public boolean initCompleted;

    public static GBApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        component = DaggerAppComponent.factory().create(this);
        component.inject(this);
        registerActivityLifecycleCallbacks(component.appLifecycleHandler());
    }

    public boolean isInitCompleted() {
        return initCompleted;
    }

    public AppComponent getComponent() {
        return component;
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return androidInjector;
    }
}
