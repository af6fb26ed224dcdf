/*
 * Builds the dagger-android injectors for the station experience screen and the views inside it.
 * The screen's injector fills its base members, then builds its presenter from the station parcel
 * in its intent. Each view's injector finds the hosting StationExperienceActivity, reads the same
 * station and asks the screen for its StationExperienceViewModel. It then wires the view, or a new
 * presenter for it, with the screen as listener and owner. Factories ignore their argument, so
 * every value is read when injection runs.
 */
package com.solbetor.mobile.station.ui.experience

import android.view.View
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.feature.StationExperienceFeature
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.GarageRepositoryDelegate
import com.solbetor.mobile.common.utils.StationUtilsDelegate
import com.solbetor.mobile.station.ui.details.di.DetailsInjectors
import com.solbetor.mobile.station.ui.experience.buttons.cancel.StationExperienceCancelButtonPresenter
import com.solbetor.mobile.station.ui.experience.buttons.cancel.StationExperienceCancelButtonView
import com.solbetor.mobile.station.ui.experience.buttons.done.StationExperienceDoneButtonPresenter
import com.solbetor.mobile.station.ui.experience.buttons.done.StationExperienceDoneButtonView
import com.solbetor.mobile.station.ui.experience.cards.directions.StationExperienceDirectionsCardView
import com.solbetor.mobile.station.ui.experience.cards.fuellog.StationExperienceFuelLogCardPresenter
import com.solbetor.mobile.station.ui.experience.cards.fuellog.StationExperienceFuelLogCardView
import com.solbetor.mobile.station.ui.experience.cards.ratestation.StationExperienceRateStationCardView
import com.solbetor.mobile.station.ui.experience.cards.reportprice.StationExperienceReportPriceCardPresenter
import com.solbetor.mobile.station.ui.experience.cards.reportprice.StationExperienceReportPriceCardView
import com.solbetor.mobile.station.ui.experience.stationinfo.StationExperienceStationInfoPresenter
import com.solbetor.mobile.station.ui.experience.stationinfo.StationExperienceStationInfoView
import dagger.MembersInjector
import javax.inject.Provider
import dagger.android.AndroidInjector
import unnamed.AnalyticsDelegate
import unnamed.GbAnalyticsDelegate

/**
 * the station experience's injectors: the screen's presenter on the station its intent names, and each card,
 * button and the header on that screen (its station, its view model, the screen as their listener and lifecycle).
 */
object StationExperienceInjectors {
    /**
     * Resolves the screen that hosts a view; a view under any other host fails this cast with a
     * ClassCastException.
     */
    private fun screen(view: View) = DetailsInjectors.host(view) as StationExperienceActivity

    /**
     * The station parcel is required: without the arg_station extra, the !! throws a
     * NullPointerException during injection.
     */
    private fun station(screen: StationExperienceActivity): WsStation = screen.intent.getParcelableExtra("arg_station")!!

    private fun viewModel(screen: StationExperienceActivity) =
        screen.getViewModel(StationExperienceViewModel::class.java) as StationExperienceViewModel

    @JvmStatic
    fun screen(base: MembersInjector<BaseActivity>, dataManager: DataManagerDelegate, analytics: GbAnalyticsDelegate, intents: IntentDelegate) =
        AndroidInjector.Factory<StationExperienceActivity> { _ ->
            AndroidInjector { screen ->
                base.injectMembers(screen)
                // Runs after the BaseActivity members have been injected just above, so the
                // screen-specific fields are set on top of them.
                screen.intentDelegate = intents
                // The screen itself fills three of the presenter's parameters.
                screen.presenter = StationExperiencePresenter(screen, dataManager, analytics, station(screen),
                    StationExperienceFeature.companion.get(), screen, screen)
            }
        }

    @JvmStatic
    fun reportPriceCard(analytics: AnalyticsDelegate) = AndroidInjector.Factory<StationExperienceReportPriceCardView> { _ ->
        AndroidInjector { v ->
            val screen = screen(v)
            v.lifecycleOwner = screen
            // The screen is the presenter's listener, activity owner and lifecycle owner. The base
            // class observes that lifecycle and registers for activity results on ON_CREATE, which
            // an observer added late still receives.
            v.presenter = StationExperienceReportPriceCardPresenter(v, screen, station(screen), viewModel(screen), analytics, screen, screen)
        }
    }

    @JvmStatic
    fun fuelLogCard(garage: Provider<GarageRepositoryDelegate>, crash: CrashReporter) = AndroidInjector.Factory<StationExperienceFuelLogCardView> { _ ->
        AndroidInjector { v ->
            val screen = screen(v)
            v.lifecycleOwner = screen
            // The garage is passed as a Provider, so the repository is only obtained when the
            // card's button asks for vehicles.
            v.presenter = StationExperienceFuelLogCardPresenter(v, screen, station(screen), viewModel(screen), garage, crash, screen, screen)
        }
    }

    /**
     * The directions card gets no presenter: the view itself holds the station, the view model and
     * the listener, and it observes the screen's lifecycle to redraw on resume.
     */
    @JvmStatic
    fun directionsCard() = AndroidInjector.Factory<StationExperienceDirectionsCardView> { _ ->
        AndroidInjector { v -> screen(v).let { v.station = station(it); v.viewModel = viewModel(it); v.listener = it; it.lifecycle.addObserver(v) } }
    }

    @JvmStatic
    fun rateStationCard() = AndroidInjector.Factory<StationExperienceRateStationCardView> { _ ->
        AndroidInjector { v ->
            val screen = screen(v)
            v.station = station(screen)
            v.viewModel = viewModel(screen)
            v.listener = screen
            // The review settings extra may be absent, which leaves the card's settings null; a
            // missing has-reviews extra reads as false.
            v.reviewSettings = screen.intent.getParcelableExtra("arg_review_settings")
            v.hasReviews = screen.intent.getBooleanExtra("arg_has_reviews", false)
            // The card observes both the lifecycle, to redraw on resume, and the screen's activity
            // results, to mark its rating done.
            screen.lifecycle.addObserver(v)
            screen.addActivityObserver(v)
        }
    }

    /**
     * The screen serves as the cancel presenter's listener, which closes the screen, and as its
     * analytics source.
     */
    @JvmStatic
    fun cancelButton(analytics: AnalyticsDelegate) = AndroidInjector.Factory<StationExperienceCancelButtonView> { _ ->
        AndroidInjector { v -> screen(v).let { v.lifecycleOwner = it; v.presenter = StationExperienceCancelButtonPresenter(it, viewModel(it), analytics, it) } }
    }

    @JvmStatic
    fun stationInfo(stationUtils: StationUtilsDelegate) = AndroidInjector.Factory<StationExperienceStationInfoView> { _ ->
        AndroidInjector { v ->
            val screen = screen(v)
            v.presenter = StationExperienceStationInfoPresenter(v, stationUtils, station(screen), screen)
        }
    }

    /**
     * Same wiring as the cancel button; only the presenter and the event it reports differ.
     */
    @JvmStatic
    fun doneButton(analytics: AnalyticsDelegate) = AndroidInjector.Factory<StationExperienceDoneButtonView> { _ ->
        AndroidInjector { v -> screen(v).let { v.lifecycleOwner = it; v.presenter = StationExperienceDoneButtonPresenter(it, viewModel(it), analytics, it) } }
    }
}
