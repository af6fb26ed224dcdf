/*
 * Registers, in Dagger's class-keyed map of Android injectors, a factory that fills a
 * RootToastActivity's fields by hand. It first runs the BaseActivity members injector, then sets
 * the deep-link, display, drives and device-info fields, and finally a lambda that builds the view
 * model later.
 */
package com.solbetor.mobile.main.ui.toasts.root;

import com.solbetor.mobile.common.di.DeepLinkDelegate;
import com.solbetor.mobile.common.di.DeviceInfoProvider;
import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.common.utils.DisplayUtils;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import unnamed.AnalyticsDelegate;
import unnamed.DrivesDelegate;
import unnamed.RootToastViewModel;

/** The root toast: its view model on the card its intent names, the screen as its analytics source. */
@Module
public abstract class RootToastModule {
    @Provides @IntoMap @ClassKey(RootToastActivity.class)
    static AndroidInjector.Factory<?> rootToast(MembersInjector<BaseActivity> base, Provider<AnalyticsDelegate> analytics, DrivesDelegate drives,
            DeepLinkDelegate deepLinks) {
        return (AndroidInjector.Factory<RootToastActivity>) activity -> instance -> {
            base.injectMembers(instance);
            instance.configDelegate = deepLinks;
            instance.displayUtils = DisplayUtils.INSTANCE;
            instance.drivesDelegate = drives;
            instance.deviceUtilsDelegate = new DeviceInfoProvider() { };
            // The view model is built only when this lambda runs. It reads the card name from the
            // intent extra at that moment and takes an AnalyticsDelegate from its provider.
            instance.lazyViewModel = () -> new RootToastViewModel(instance.getIntent().getStringExtra(RootToastViewModel.cardNameKey),
                    analytics.get(), instance, drives, deepLinks, instance.getApplicationContext());
        };
    }
}
