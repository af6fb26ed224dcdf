package com.solbetor.mobile.garage.ui.vin.entry

import com.solbetor.mobile.analytics.events.CarVINEnterEvent
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.Locale
import unnamed.AnalyticsDelegate

/**
 * Manual VIN entry. What is typed is kept as a VIN can be written: upper case, letters and digits
 * without I, O and Q, at most 17 characters. Submitting is possible only with all 17.
 */
internal class VinEntryPresenter(
    private val view: VinEntryView,
    private val analyticsDelegate: AnalyticsDelegate
) {
    private val disposables = CompositeDisposable()
    private var vin = ""

    fun initialize() = view.disableSubmitButton()

    fun bindVinText(texts: Observable<CharSequence>) {
        disposables.add(texts.subscribe { text ->
            val cleaned = text.toString().uppercase(Locale.US).filter { it in VIN_CHARACTERS }.take(VIN_LENGTH)
            vin = cleaned
            if (cleaned != text.toString()) view.setVinText(cleaned)
            if (cleaned.length == VIN_LENGTH) view.enableSubmitButton() else view.disableSubmitButton()
        })
    }

    fun bindSubmitClicks(clicks: Observable<*>) {
        disposables.add(clicks.subscribe {
            if (vin.length == VIN_LENGTH) {
                analyticsDelegate.logEvent(CarVINEnterEvent(view.analyticsSource, "Button"))
                view.finishWithVin(vin)
            }
        })
    }

    fun onDestroy() = disposables.dispose()

    companion object {
        const val VIN_LENGTH = 17
        private val VIN_CHARACTERS = ('0'..'9') + ('A'..'Z') - listOf('I', 'O', 'Q')
    }
}
