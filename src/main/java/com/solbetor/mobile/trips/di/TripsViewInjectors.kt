/*
 * Builds Dagger injector factories for the trip screens' custom views, each of which fills one
 * field of the view when it is injected. The location and resume rows get a TripsToggleDelegate
 * built on the Activity reached by unwrapping the view's context. Every other view gets a new
 * presenter built with the view itself, so the view and its presenter refer to each other. The
 * factories are @JvmStatic so Java callers can reach them without going through the object's
 * instance.
 */
package com.solbetor.mobile.trips.di

import com.solbetor.mobile.trips.detail.eventlist.TripEventListPresenter
import com.solbetor.mobile.trips.detail.eventlist.TripEventListView
import com.solbetor.mobile.trips.detail.eventlist.eventrow.EventRowPresenter
import com.solbetor.mobile.trips.detail.eventlist.eventrow.EventRowView
import com.solbetor.mobile.trips.detail.summarysection.SummarySectionPresenter
import com.solbetor.mobile.trips.detail.summarysection.SummarySectionView
import com.solbetor.mobile.trips.list.view.TripView
import com.solbetor.mobile.trips.ui.components.ExpenseTypeSwitchPresenter
import com.solbetor.mobile.trips.ui.components.ExpenseTypeSwitchView
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.solbetor.mobile.trips.list.view.LocationOffView
import com.solbetor.mobile.trips.list.view.ResumeButtonView
import dagger.android.AndroidInjector
import unnamed.TripsToggleDelegate
import unnamed.TripViewPresenter

/** The trip screens' views' injectors (their presenters are internal to the app's Kotlin): each view is its presenter's view. */
object TripsViewInjectors {
    /**
     * Each create call returns a new injector whose inject runs the lambda on the instance passed
     * to inject.
     */
    private fun <T> injector(inject: (T) -> Unit) = AndroidInjector.Factory<T> { AndroidInjector<T> { inject(it) } }

    /**
     * Unwraps ContextWrapper layers until an Activity appears. For example, a ContextThemeWrapper
     * around an Activity resolves in two steps. A context that is neither an Activity nor a
     * ContextWrapper throws ClassCastException.
     */
    private tailrec fun activityOf(context: Context): Activity =
        context as? Activity ?: activityOf((context as ContextWrapper).baseContext)

    // the list's resume and location rows: their toggle asks the screen they are on for the location permission
    @JvmStatic
    fun locationOffView() = injector<LocationOffView> { it.tripsToggleDelegate = TripsToggleDelegate(activityOf(it.context)) }

    @JvmStatic
    fun resumeButtonView() = injector<ResumeButtonView> { it.tripsToggleDelegate = TripsToggleDelegate(activityOf(it.context)) }

    /**
     * The presenter exists only once injection has run.
     */
    @JvmStatic
    fun tripView() = injector<TripView> { it.presenter = TripViewPresenter(it) }

    @JvmStatic
    fun expenseTypeSwitchView() = injector<ExpenseTypeSwitchView> { it.presenter = ExpenseTypeSwitchPresenter(it) }

    @JvmStatic
    fun tripEventListView() = injector<TripEventListView> { it.presenter = TripEventListPresenter(it) }

    @JvmStatic
    fun eventRowView() = injector<EventRowView> { it.presenter = EventRowPresenter(it) }

    @JvmStatic
    fun summarySectionView() = injector<SummarySectionView> { it.presenter = SummarySectionPresenter(it) }
}
