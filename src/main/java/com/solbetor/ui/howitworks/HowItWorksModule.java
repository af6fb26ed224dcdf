/*
 * Registers the two how-it-works injector factories in Dagger's class-keyed map, so Android
 * injection finds each one by the injected object's class; the factories themselves are built by
 * HowItWorksInjectors.
 */
package com.solbetor.ui.howitworks;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.di.CrashReporter;
import com.solbetor.mobile.common.di.IntentDelegate;
import com.solbetor.mobile.common.di.WalletUtilsDelegate;
import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.ui.howitworks.stepview.HowItWorksStepView;

import dagger.MembersInjector;
import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/** The how-it-works screen and its step views (HowItWorksInjectors). */
@Module
public abstract class HowItWorksModule {
    /**
     * The lookup uses the object's exact runtime class, so this entry serves
     * DynamicHowItWorksActivity itself and not a subclass.
     */
    @Provides @IntoMap @ClassKey(DynamicHowItWorksActivity.class)
    static AndroidInjector.Factory<?> screen(MembersInjector<BaseActivity> base, WalletUtilsDelegate wallet, DataManagerDelegate dataManager,
            IntentDelegate intents, CrashReporter crash) {
        return HowItWorksInjectors.screen(base, wallet, dataManager, intents, crash);
    }

    @Provides @IntoMap @ClassKey(HowItWorksStepView.class)
    static AndroidInjector.Factory<?> step() {
        return HowItWorksInjectors.step();
    }
}
