package com.solbetor.mobile.common.utils

import android.content.res.Resources
import android.graphics.Color
import com.solbetor.mobile.common.json.GsonInstances
import kotlin.math.roundToInt

/** Small helpers the screens share: sizes in dp, colours from text, JSON of values, lets over several values. */
object RxUtils {
    /** A dialog's title and text handed on to [confirm] when both are there; null (nothing done) otherwise. */
    @JvmStatic
    fun showDialog(title: String?, info: String?, confirm: (String, String) -> Unit): Unit? = safeLet(title, info, confirm)

    /** [dp] density-independent pixels in pixels of this screen. */
    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

    @JvmStatic
    fun dp(dp: Int): Int = dpToPx(dp)

    /** The colour a "#rrggbb"/"#aarrggbb" text names, or null when it names none. */
    @JvmStatic
    fun parseColor(color: String): Int? = try {
        Color.parseColor(color)
    } catch (e: IllegalArgumentException) {
        null
    }

    @JvmStatic
    fun toJson(value: Any): String = GsonInstances.gson.toJson(value)

    @JvmStatic
    fun serialize(value: Any?): String? = value?.let(::toJson)

    /** [block] of both values when neither is null, else null. */
    inline fun <A : Any, B : Any, R> safeLet(a: A?, b: B?, block: (A, B) -> R): R? =
        if (a != null && b != null) block(a, b) else null

    inline fun <A : Any, B : Any, C : Any, D : Any, R> safeLet(a: A?, b: B?, c: C?, d: D?, block: (A, B, C, D) -> R): R? =
        if (a != null && b != null && c != null && d != null) block(a, b, c, d) else null

    /** An RxJava 2 observable as an RxJava 3 one; disposing the one disposes the other. */
    @JvmStatic
    fun <T : Any> toObservable(source: io.reactivex.Observable<T>): io.reactivex.rxjava3.core.Observable<T> =
        io.reactivex.rxjava3.core.Observable.create { emitter ->
            val subscription = source.subscribe(emitter::onNext, emitter::onError, emitter::onComplete)
            emitter.setCancellable(subscription::dispose)
        }

    /** A view's RxJava 2 events as an RxJava 3 observable delivered on the main thread. */
    @JvmStatic
    fun <T : Any> applySchedulers(source: io.reactivex.Observable<T>): io.reactivex.rxjava3.core.Observable<T> =
        toObservable(source).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())

    /** A view's RxJava 2 clicks as RxJava 3 ones, the first of any within half a second only. */
    @JvmStatic
    fun <T : Any> throttleClicks(source: io.reactivex.Observable<T>) = toObservable(source).throttleClicks()

    /** A view's RxJava 2 clicks as an RxJava 3 observable. */
    @JvmStatic
    fun <T : Any> wrapClicks(source: io.reactivex.Observable<T>) = toObservable(source)

    /** The emergency card's buttons: a view's RxJava 2 clicks as an RxJava 3 observable. */
    @JvmStatic
    fun <T : Any> wrapObservable(source: io.reactivex.Observable<T>) = toObservable(source)

    /** An RxJava 3 single as an RxJava 2 one (the workers'); disposing the one disposes the other. */
    @JvmStatic
    fun <T : Any> compose(source: io.reactivex.rxjava3.core.Single<T>): io.reactivex.Single<T> =
        io.reactivex.Single.create { emitter ->
            val subscription = source.subscribe(emitter::onSuccess, emitter::tryOnError)
            emitter.setCancellable(subscription::dispose)
        }

    /** [block] of a latitude and longitude when both are known. */
    inline fun <R> withLatLng(lat: Double?, lng: Double?, block: (Double, Double) -> R): R? = safeLet(lat, lng, block)

    /**
     * The app's feature built from a wallet feature: on as the service says, its variant, its parameters read as the
     * payload type; null without the feature.
     */
    inline fun <reified P, F> toFeature(
        feature: io.solbetor.webservices.model.FeaturesFeatures?,
        parameters: Map<String, Any>?,
        create: (Boolean, String, P, Boolean, Boolean) -> F
    ): F? = feature?.let {
        create(it.e ?: false, it.v ?: "off", GsonInstances.gson.fromJson(toJson(parameters ?: emptyMap<String, Any>()), P::class.java),
            it.r ?: false, false)
    }
}

/** A view's RxJava 2 events as an RxJava 3 observable on the main thread (account). */
fun <T : Any> io.reactivex.Observable<T>.applySchedulers() = RxUtils.applySchedulers(this)

/** An RxJava 2 observable as an RxJava 3 one. */
fun <T : Any> io.reactivex.Observable<T>.toV3() = RxUtils.toObservable(this)
fun <T : Any> io.reactivex.Observable<T>.toRxJava3() = RxUtils.toObservable(this)

/** An RxJava 3 observable whose events arrive on the main thread (wallet: the pay flow's pump field). */
fun <T : Any> io.reactivex.rxjava3.core.Observable<T>.mainThread(): io.reactivex.rxjava3.core.Observable<T> =
    observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())

/** Offer search: a view's RxJava 2 events as RxJava 3 ones on the main thread (`RxUtils.applySchedulers`). */
fun <T : Any> io.reactivex.Observable<T>.withDefaults() = RxUtils.applySchedulers(this)
