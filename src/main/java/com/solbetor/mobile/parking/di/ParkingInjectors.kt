/*
 * Builds, for each parking screen and component class, a Dagger AndroidInjector factory whose
 * injector fills that object's fields and constructs its presenter, passing the object itself in
 * as the presenter's view and several other roles. Activities first get their
 * DispatchingAndroidInjector set. Component views instead walk their context up to the enclosing
 * BaseActivity and give that screen to their presenter as lifecycle owner and, where the screen
 * implements one, as listener. All dependencies arrive as Providers and are resolved inside the
 * injector, so each injection fetches them at that moment rather than when the factory is made.
 */
package com.solbetor.mobile.parking.di

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.parking.components.bookitagainbutton.BookItAgainButton
import com.solbetor.mobile.parking.components.bookitagainbutton.ButtonPresenter
import com.solbetor.mobile.parking.components.infoview.previous.PreviousParkingSpotInfoView
import com.solbetor.mobile.parking.components.infoview.previous.PreviousParkingSpotPresenter
import com.solbetor.mobile.parking.components.payment.ParkingPaymentPresenter
import com.solbetor.mobile.parking.components.payment.ParkingPaymentView
import com.solbetor.mobile.parking.components.qrcode.ParkingQRCodePresenter
import com.solbetor.mobile.parking.components.qrcode.ParkingQRCodeView
import com.solbetor.mobile.parking.details.expiredpasses.ExpiredPassesActivity
import com.solbetor.mobile.parking.details.expiredpasses.ExpiredPassesPresenter
import com.solbetor.mobile.parking.previouspasses.PreviousPassesActivity
import com.solbetor.mobile.parking.previouspasses.PreviousPassesAdapter
import com.solbetor.mobile.parking.previouspasses.PreviousPassesPresenter
import com.solbetor.mobile.parking.repositories.bookings.BookingsRepository
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.DaggerAppCompatActivity_MembersInjector
import javax.inject.Provider
import unnamed.AnalyticsDelegate
import com.solbetor.mobile.common.feature.ParkingFeature
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.parking.components.cancelparking.CancelParkingPassButtonPresenter
import com.solbetor.mobile.parking.components.cancelparking.CancelParkingPassButtonView
import com.solbetor.mobile.parking.components.cardaction.ActionButtonPresenter
import com.solbetor.mobile.parking.components.cardaction.ParkingCardActionButtonView
import com.solbetor.mobile.parking.components.directions.DirectionsPresenter
import com.solbetor.mobile.parking.components.directions.ParkingDirectionsButtonView
import com.solbetor.mobile.parking.components.howtofind.HowToFindPresenter
import com.solbetor.mobile.parking.components.howtofind.HowToFindView
import com.solbetor.mobile.parking.components.infoview.upcoming.ParkingSpotInfoView
import com.solbetor.mobile.parking.components.infoview.upcoming.UpcomingParkingSpotPresenter
import com.solbetor.mobile.parking.components.pass.ParkingPassCardPresenter
import com.solbetor.mobile.parking.components.pass.ParkingPassCardView
import com.solbetor.mobile.parking.components.time.ParkingTimePresenter
import com.solbetor.mobile.parking.components.time.ParkingTimeView
import com.solbetor.mobile.parking.details.upcomingpasses.UpcomingPassesActivity
import com.solbetor.mobile.parking.details.activepasses.ActivePassesActivity
import com.solbetor.mobile.parking.details.activepasses.ActivePassesPresenter
import com.solbetor.mobile.parking.details.upcomingpasses.UpcomingPassesPresenter
import com.solbetor.mobile.parking.upcomingpasses.UpcomingPassAdapter
import com.solbetor.mobile.parking.upcomingpasses.UpcomingPassListActivity
import com.solbetor.mobile.parking.upcomingpasses.UpcomingPassListPresenter
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.feature.ParkingFirstBookingIncentiveFeature
import com.solbetor.mobile.common.utils.WalletDataHolder
import com.solbetor.mobile.parking.components.payment.ParkingPaymentOptionsPresenter
import com.solbetor.mobile.parking.components.payment.ParkingPaymentOptionsView
import com.solbetor.mobile.parking.details.confirmation.BookingConfirmationActivity
import com.solbetor.mobile.parking.details.confirmation.BookingConfirmationPresenter
import com.solbetor.mobile.parking.paymentoptions.choose.PaymentOptionsActivity
import com.solbetor.mobile.parking.paymentoptions.choose.PaymentOptionsPresenter
import unnamed.BraintreeManager
import com.solbetor.mobile.parking.paymentoptions.manage.ManagePaymentOptionsActivity
import com.solbetor.mobile.parking.paymentoptions.manage.ManagePaymentOptionsPresenter
import com.solbetor.mobile.parking.components.whenyouarrive.WhenYouArrivePresenter
import com.solbetor.mobile.parking.components.whenyouarrive.WhenYouArriveView
import com.solbetor.mobile.parking.details.retrieve.RetrieveBookingActivity
import com.solbetor.mobile.parking.details.retrieve.RetrieveBookingPresenter
import com.solbetor.mobile.common.LiveDataManager
import com.solbetor.mobile.common.json.GsonInstances
import com.solbetor.mobile.parking.details.parkingwebview.ParkingDetailsActivity
import com.solbetor.mobile.parking.details.parkingwebview.ParkingDetailsPresenter
import unnamed.ParkingQueryProvider

/** The parking passes' screens and their components' injectors (ParkingModule's map entries): each view is its presenter's view. */
object ParkingInjectors {
    /**
     * Wraps a field-setting lambda as a factory. Each create call returns a new injector that runs
     * the lambda on the instance given to its inject, so nothing is kept between injections.
     */
    private fun <T> injector(inject: (T) -> Unit) = AndroidInjector.Factory<T> { AndroidInjector<T> { inject(it) } }

    /** The screen a component is on: its lifecycle, view models and listener. */
    private tailrec fun activityOf(context: Context): BaseActivity =
        context as? BaseActivity ?: activityOf((context as ContextWrapper).baseContext)

    /**
     * JvmStatic makes each of these builders a static method on ParkingInjectors, which is how
     * ParkingModule calls them from Java.
     */
    @JvmStatic
    fun previousPassesActivity(repository: Provider<BookingsRepository>, analytics: Provider<AnalyticsDelegate>, crash: Provider<CrashReporter>,
                               injector: Provider<DispatchingAndroidInjector<Any>>) = injector<PreviousPassesActivity> {
        // its rows inject themselves through the activity's injector
        DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(it, injector.get())
        // The repository is read once and stored on the activity before the presenter is built,
        // because the next line passes this same field, so the screen and its presenter share one
        // repository instance.
        it.repository = repository.get()
        // The activity is passed in four parameter positions, one for each role it plays,
        // alongside the shared repository and a crash reporter fetched now.
        it.presenter = PreviousPassesPresenter(it, it, analytics.get(), it, it, it.repository, crash.get())
        // The adapter is built after the presenter because it is constructed from it.
        it.adapter = PreviousPassesAdapter(it.presenter)
    }

    @JvmStatic
    fun expiredPassesActivity(repository: Provider<BookingsRepository>, analytics: Provider<AnalyticsDelegate>, intents: Provider<IntentDelegate>,
                              injector: Provider<DispatchingAndroidInjector<Any>>) = injector<ExpiredPassesActivity> {
        DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(it, injector.get())
        // The intent delegate is set on the activity; intents.get() itself is not among the
        // presenter's arguments.
        it.intentDelegate = intents.get()
        // The pass id comes from the launching intent's "BOOKING_ID" extra. getStringExtra yields
        // null when that extra is absent, and the null goes to the presenter as is.
        it.presenter = ExpiredPassesPresenter(it, it, repository.get(), analytics.get(), it, it.intent.getStringExtra("BOOKING_ID"), it)
    }

    /**
     * The past pass's spot card needs only its own presenter, with no screen lookup, lifecycle
     * owner or listener.
     */
    @JvmStatic
    fun previousParkingSpotInfoView() = injector<PreviousParkingSpotInfoView> { it.presenter = PreviousParkingSpotPresenter(it) }

    @JvmStatic
    fun bookItAgainButton() = injector<BookItAgainButton> {
        // Climbs the view's context wrappers to the first BaseActivity. If the chain ends at a
        // context that is not a ContextWrapper, the cast throws ClassCastException, so this view
        // must live inside such a screen.
        val screen = activityOf(it.context)
        it.lifecycleOwner = screen
        // Because of as?, the listener is null when the screen does not implement
        // BookAgainListener. The presenter then receives null instead of the injection failing.
        it.presenter = ButtonPresenter(it, screen as? ButtonPresenter.BookAgainListener, screen)
    }

    @JvmStatic
    fun parkingQRCodeView(crash: Provider<CrashReporter>) = injector<ParkingQRCodeView> {
        val screen = activityOf(it.context)
        // The application comes from the enclosing screen, which is also the lifecycle owner and
        // fills two more presenter roles.
        it.application = screen.application
        it.lifecycleOwner = screen
        // The listener is optional here too: a screen without ParkingQRCodeListener gives null.
        // The crash reporter is fetched at injection time.
        it.presenter = ParkingQRCodePresenter(it, screen as? ParkingQRCodeView.ParkingQRCodeListener, screen, crash.get(), screen)
    }

    @JvmStatic
    fun parkingPaymentView() = injector<ParkingPaymentView> {
        val screen = activityOf(it.context)
        // This is a hard cast, so the enclosing screen must implement PaymentTotalView; otherwise
        // injecting this view throws ClassCastException.
        it.presenter = ParkingPaymentPresenter(it, screen as ParkingPaymentView.PaymentTotalView, screen, screen)
    }

    @JvmStatic
    fun upcomingPassListActivity(repository: Provider<BookingsRepository>, analytics: Provider<AnalyticsDelegate>, intents: Provider<IntentDelegate>,
                                 injector: Provider<DispatchingAndroidInjector<Any>>) = injector<UpcomingPassListActivity> {
        DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(it, injector.get())
        it.intentDelegate = intents.get()
        // This presenter takes the repository straight from the provider, whereas the
        // previous-passes screen keeps a copy on the activity.
        it.presenter = UpcomingPassListPresenter(it, repository.get(), it, analytics.get(), it, it)
        // The adapter is given the activity, not the presenter.
        it.adapter = UpcomingPassAdapter(it)
    }

    @JvmStatic
    fun upcomingPassesActivity(repository: Provider<BookingsRepository>, analytics: Provider<AnalyticsDelegate>, intents: Provider<IntentDelegate>,
                               injector: Provider<DispatchingAndroidInjector<Any>>) = injector<UpcomingPassesActivity> {
        DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(it, injector.get())
        it.intentDelegate = intents.get()
        // ParkingFeature.get() is read at injection. The pass id is the extra under
        // UpcomingPassesActivity.bookingIdArgKey, or null when that extra is missing.
        it.presenter = UpcomingPassesPresenter(it, repository.get(), ParkingFeature.get(), it, analytics.get(),
            it.intent.getStringExtra(UpcomingPassesActivity.bookingIdArgKey), it, it)
    }

    @JvmStatic
    fun parkingPassCardView() = injector<ParkingPassCardView> {
        val screen = activityOf(it.context)
        it.lifecycleOwner = screen
        // The screen is both the card's lifecycle owner and the presenter's second argument.
        it.presenter = ParkingPassCardPresenter(it, screen)
    }

    @JvmStatic
    fun parkingSpotInfoView() = injector<ParkingSpotInfoView> { it.presenter = UpcomingParkingSpotPresenter(it) }

    @JvmStatic
    fun parkingTimeView() = injector<ParkingTimeView> {
        it.lifecycleOwner = activityOf(it.context)
        // The DisplayUtils object itself is assigned, so every time view gets that same single
        // object.
        it.displayUtils = DisplayUtils
        // The view is the presenter's ParkingTimeContract, so setBooking writes the formatted
        // times back into it. For example, a start at 17:00 UTC on a device eight hours behind
        // shows the day, the view's "at" word, then "9:00 AM".
        it.presenter = ParkingTimePresenter(it)
    }

    /** The booking details' spot card and times, following the screen's pass (its BookingViewModel). */
    @JvmStatic
    fun bookingDetailsParkingSpotInfoView() =
        injector<com.solbetor.mobile.parking.components.infoview.details.BookingDetailsParkingSpotInfoView> {
            // Here the screen is not cast to anything, so any BaseActivity can host this card.
            val screen = activityOf(it.context)
            it.present = com.solbetor.mobile.parking.components.infoview.details.BookingDetailsParkingSpotInfoViewPresenter(it, screen, screen)
            // A single presenter instance goes into both fields, so calls through present and
            // through presenter reach the same object.
            it.presenter = it.present
        }

    @JvmStatic
    fun bookingDetailsParkingTimeView(): AndroidInjector.Factory<*> = injector<com.solbetor.mobile.parking.components.time.BookingDetailsParkingTimeView> {
        val screen = activityOf(it.context)
        it.lifecycleOwner = screen
        it.displayUtils = DisplayUtils
        // The screen is passed twice, in two roles, as in the spot card above.
        it.present = com.solbetor.mobile.parking.components.time.BookingDetailsParkingTimeViewPresenter(it, screen, screen)
        // Both fields again point at the one presenter built for the booking details' times.
        it.presenter = it.present
    }

    @JvmStatic
    fun parkingCardActionButtonView() = injector<ParkingCardActionButtonView> {
        // The enclosing screen is only the lifecycle owner; the presenter itself gets nothing but
        // the view.
        it.lifecycleOwner = activityOf(it.context)
        it.presenter = ActionButtonPresenter(it)
    }

    @JvmStatic
    fun howToFindView() = injector<HowToFindView> {
        val screen = activityOf(it.context)
        // This is a hard cast, so the screen must implement HowToFindListener or injection throws
        // ClassCastException.
        it.presenter = HowToFindPresenter(it, screen, screen as HowToFindView.HowToFindListener, screen)
    }

    @JvmStatic
    fun parkingDirectionsButtonView() = injector<ParkingDirectionsButtonView> {
        val screen = activityOf(it.context)
        it.lifecycleOwner = screen
        // The listener is optional: a screen without DirectionsListener gives the presenter null.
        it.presenter = DirectionsPresenter(it, screen as? DirectionsPresenter.DirectionsListener, screen)
    }

    @JvmStatic
    fun cancelParkingPassButtonView(analytics: Provider<AnalyticsDelegate>) = injector<CancelParkingPassButtonView> {
        val screen = activityOf(it.context)
        it.lifecyleOwner = screen
        // This is a hard cast to CancelListener, so the button injects only inside screens that
        // implement it. The screen also fills three further presenter roles, and analytics is
        // fetched now.
        it.presenter = CancelParkingPassButtonPresenter(it, screen as CancelParkingPassButtonPresenter.CancelListener, screen,
            analytics.get(), screen, screen)
    }

    @JvmStatic
    fun activePassesActivity(repository: Provider<BookingsRepository>, analytics: Provider<AnalyticsDelegate>, intents: Provider<IntentDelegate>,
                             injector: Provider<DispatchingAndroidInjector<Any>>) = injector<ActivePassesActivity> {
        DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(it, injector.get())
        it.intentDelegate = intents.get()
        // The pass id is the extra under ActivePassesActivity.extraKey, or null when it is
        // missing. Both it and ParkingFeature.get() are read each time a screen is injected.
        it.presenter = ActivePassesPresenter(it, repository.get(), ParkingFeature.get(), analytics.get(), it,
            it.intent.getStringExtra(ActivePassesActivity.extraKey), it, it)
    }

    // The booking flow (payment step, its payment options component, the confirmation)
    @JvmStatic
    fun paymentOptionsActivity(wallet: Provider<WalletUtilsDelegate>, queries: Provider<ParkingQueryProvider>, crash: Provider<CrashReporter>,
                               analytics: Provider<AnalyticsDelegate>, braintree: Provider<BraintreeManager>, repository: Provider<BookingsRepository>,
                               walletData: Provider<WalletDataHolder>, injector: Provider<DispatchingAndroidInjector<Any>>) = injector<PaymentOptionsActivity> {
        DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(it, injector.get())
        // The four booking values come from the extras "arg_final_price", "arg_quote_id",
        // "arg_add_on_ids" and "arg_license_number", each null when absent. All four are strings,
        // so a swap in their order would still compile; they must keep the constructor's order.
        it.presenter = PaymentOptionsPresenter(it, wallet.get(), queries.get(), crash.get(), analytics.get(), it, it, braintree.get(),
            repository.get(), ParkingFeature.get(), ParkingFirstBookingIncentiveFeature.get(), walletData.get(),
            it.intent.getStringExtra("arg_final_price"), it.intent.getStringExtra("arg_quote_id"),
            it.intent.getStringExtra("arg_add_on_ids"), it.intent.getStringExtra("arg_license_number"), it)
    }

    @JvmStatic
    fun parkingPaymentOptionsView(): AndroidInjector.Factory<*> = injector<ParkingPaymentOptionsView> {
        val screen = activityOf(it.context)
        // This is a hard cast, so the enclosing screen must implement PaymentOptionsListener.
        it.presenter = ParkingPaymentOptionsPresenter(it, screen as ParkingPaymentOptionsView.PaymentOptionsListener, screen, screen)
    }

    @JvmStatic
    fun bookingConfirmationActivity(data: Provider<DataManagerDelegate>, repository: Provider<BookingsRepository>, analytics: Provider<AnalyticsDelegate>,
                                    intents: Provider<IntentDelegate>, injector: Provider<DispatchingAndroidInjector<Any>>) = injector<BookingConfirmationActivity> {
        DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(it, injector.get())
        it.intentDelegate = intents.get()
        // Unlike the other ids, a missing "arg-booking-id" extra becomes an empty string through
        // orEmpty, so this presenter never gets a null id. Note the hyphens in this key.
        it.presenter = BookingConfirmationPresenter(it, data.get(), it, repository.get(), ParkingFeature.get(), analytics.get(), it,
            it.intent.getStringExtra("arg-booking-id").orEmpty(), it)
    }

    @JvmStatic
    fun parkingDetailsActivity(data: Provider<DataManagerDelegate>, analytics: Provider<AnalyticsDelegate>, liveData: Provider<LiveDataManager>,
                               intents: Provider<IntentDelegate>, injector: Provider<DispatchingAndroidInjector<Any>>) = injector<ParkingDetailsActivity> {
        DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(it, injector.get())
        it.intentDelegate = intents.get()
        // This uses the shared GsonInstances.gson rather than a provided instance. The page URL is
        // the "booking_url" extra, or null if it is absent.
        it.presenter = ParkingDetailsPresenter(it, GsonInstances.gson, data.get(), it, analytics.get(), it, liveData.get(), it,
            it.intent.getStringExtra("booking_url"))
    }

    @JvmStatic
    fun retrieveBookingActivity(analytics: Provider<AnalyticsDelegate>, data: Provider<DataManagerDelegate>, queries: Provider<ParkingQueryProvider>,
                                repository: Provider<BookingsRepository>, crash: Provider<CrashReporter>,
                                injector: Provider<DispatchingAndroidInjector<Any>>) = injector<RetrieveBookingActivity> {
        DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(it, injector.get())
        // A missing "booking_delay_in_seconds" extra defaults to 1, so the presenter always gets a
        // delay: nothing sent gives 1, and 5 sent gives 5. The id is read from "booking_id", which
        // uses an underscore, unlike "arg-booking-id".
        it.presenter = RetrieveBookingPresenter(it, analytics.get(), it, it.intent.getStringExtra("booking_id"),
            it.intent.getLongExtra("booking_delay_in_seconds", 1L), it, it, data.get(), queries.get(), repository.get(), crash.get())
    }

    @JvmStatic
    fun whenYouArriveView(): AndroidInjector.Factory<*> = injector<WhenYouArriveView> {
        val screen = activityOf(it.context)
        // The enclosing screen fills both of the other presenter roles without a cast.
        it.presenter = WhenYouArrivePresenter(it, screen, screen)
    }

    @JvmStatic
    fun managePaymentOptionsActivity(braintree: Provider<BraintreeManager>, queries: Provider<ParkingQueryProvider>, analytics: Provider<AnalyticsDelegate>,
                                     wallet: Provider<WalletUtilsDelegate>, injector: Provider<DispatchingAndroidInjector<Any>>) =
        injector<ManagePaymentOptionsActivity> {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(it, injector.get())
            // The activity fills three presenter roles around the Braintree manager, query
            // provider, analytics and wallet helper, all of them fetched at injection.
            it.presenter = ManagePaymentOptionsPresenter(it, braintree.get(), queries.get(), analytics.get(), it, it, wallet.get(), it)
        }
}
