/*
 * Builds the Dagger-android injectors for the how-it-works screen and its step views, which
 * HowItWorksModule binds by class. The screen injector first runs the base activity's members
 * injector, then sets the screen's delegates and creates its presenter. It passes the screen
 * itself for the last three presenter arguments. The step injector gives each step view a new
 * presenter bound to that view.
 */
package com.solbetor.ui.howitworks

import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.feature.ParkingFeature
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.ui.howitworks.stepview.HowItWorksStepPresenter
import com.solbetor.ui.howitworks.stepview.HowItWorksStepView
import com.solbetor.ui.howitworks.types.HowItWorksType
import dagger.MembersInjector
import dagger.android.AndroidInjector

/**
 * the how-it-works screen's presenter on the type its intent names ("arg_type_name": GASBACK or PARKING), the
 * screen as its view, view models and lifecycle; each step view's presenter on that view.
 */
object HowItWorksInjectors {
    @JvmStatic
    fun screen(base: MembersInjector<BaseActivity>, wallet: WalletUtilsDelegate, dataManager: DataManagerDelegate, intents: IntentDelegate,
               crash: CrashReporter) = AndroidInjector.Factory<DynamicHowItWorksActivity> { _ ->
        AndroidInjector { screen ->
            base.injectMembers(screen)
            screen.intentDelegate = intents
            screen.analyticsDelegate = crash
            screen.walletUtilsDelegate = wallet
            // The type comes from the "arg_type_name" extra through valueOf: a missing extra
            // throws a NullPointerException and an unknown name an IllegalArgumentException, so
            // the launching intent must carry a constant's exact name.
            screen.presenter = DynamicHowItWorksPresenter(screen, wallet, dataManager, ParkingFeature.get(),
                HowItWorksType.valueOf(screen.intent.getStringExtra("arg_type_name")!!), screen, screen)
        }
    }

    @JvmStatic
    fun step() = AndroidInjector.Factory<HowItWorksStepView> { _ -> AndroidInjector { view -> view.presenter = HowItWorksStepPresenter(view) } }
}
