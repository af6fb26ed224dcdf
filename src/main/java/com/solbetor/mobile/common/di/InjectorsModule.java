package com.solbetor.mobile.common.di;

import com.solbetor.mobile.init.ui.InitActivity;
import com.solbetor.mobile.main.ui.MainActivity;
import com.solbetor.mobile.common.ui.WebViewActivity;
import javax.inject.Provider;
import dagger.MembersInjector;
import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/** The injectors dagger-android dispatches to: one per activity, service and receiver that asks to be injected. */
@Module
public abstract class InjectorsModule {

    static <T> AndroidInjector.Factory<?> injectorOf(MembersInjector<T> membersInjector) {
        return (AndroidInjector.Factory<T>) instance -> membersInjector::injectMembers;
    }

    @Provides @IntoMap @ClassKey(InitActivity.class)
    static AndroidInjector.Factory<?> initActivity(MembersInjector<InitActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(MainActivity.class)
    static AndroidInjector.Factory<?> mainActivity(MembersInjector<MainActivity> injector) {
        return injectorOf(injector);
    }

    /** The in-app web page: its navigator opens the main screen when the page was the task's only screen. */
    @Provides @IntoMap @ClassKey(WebViewActivity.class)
    static AndroidInjector.Factory<?> webViewActivity(Provider<IntentDelegate> intents) {
        return (AndroidInjector.Factory<WebViewActivity>) instance -> activity -> activity.navigator = intents.get();
    }
}
