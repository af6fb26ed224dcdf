package com.solbetor.mobile.station.ui.details.station.getupside.onboarding;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.di.CrashReporter;
import com.solbetor.mobile.common.di.DeviceInfoProvider;
import com.solbetor.mobile.common.di.WalletUtilsDelegate;
import com.solbetor.mobile.common.feature.GetUpsideTutorialFeature;
import com.solbetor.mobile.common.feature.entities.GetUpsideTutorialPayload;
import com.solbetor.mobile.common.ui.BaseActivity;

import dagger.MembersInjector;
import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import unnamed.AnalyticsDelegate;
import unnamed.LoyaltyQueryProvider;

/**
 * the get-upside onboarding (the details screen's fuel offer education): its presenter on the screen, and its
 * pages, the get-upside tutorial feature's pages for a member who pays with the app, else the pages for one who does not.
 */
@Module
public abstract class GetUpSideOnboardingModule {
    @Provides @IntoMap @ClassKey(GetUpSideOnboardingActivity.class)
    static AndroidInjector.Factory<?> onboarding(MembersInjector<BaseActivity> base, DataManagerDelegate dataManager, AnalyticsDelegate analytics,
            LoyaltyQueryProvider loyalty, CrashReporter crash, WalletUtilsDelegate wallet) {
        GetUpsideTutorialPayload pages = GetUpsideTutorialFeature.loader.loadFeature().getPayload();
        return (AndroidInjector.Factory<GetUpSideOnboardingActivity>) activity -> instance -> {
            base.injectMembers(instance);
            instance.adapter = new OnboardingAdapter(wallet.isPayActive() ? pages.getPwGBGetUpsideTutorial() : pages.getNonPwGBGetUpsideTutorial());
            instance.presenter = new GetUpSideOnboardingPresenter(instance, instance, new DeviceInfoProvider() { }, dataManager, instance,
                    analytics, instance, loyalty, crash);
        };
    }
}
