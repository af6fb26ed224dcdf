package com.solbetor.mobile.common.di;

import android.app.Application;
import dagger.BindsInstance;
import dagger.Component;
import dagger.android.AndroidInjectionModule;
import dagger.android.AndroidInjector;
import gbis.gbandroid.GBApplication;
import javax.inject.Singleton;
import unnamed.AnalyticsDelegate;

/** The app's graph; GBApplication builds it once at start. */
@Singleton
@Component(modules = {
        AndroidInjectionModule.class,
        AppModule.class,
        InjectorsModule.class,
})
public interface AppComponent extends AndroidInjector<GBApplication> {

    static AppComponent getInstance() {
        return GBApplication.getInstance().getComponent();
    }

    Application getApplication();

    AnalyticsDelegate getAnalyticsDelegate();

    @Component.Factory
    interface Factory {
        AppComponent create(@BindsInstance Application application);
    }
}
