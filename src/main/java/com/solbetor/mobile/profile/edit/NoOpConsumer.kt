/*
 * Singleton RxJava consumer that ignores every Unit value it receives.
 */
package com.solbetor.mobile.profile.edit

import io.reactivex.rxjava3.functions.Consumer

internal object NoOpConsumer : Consumer<Unit> {
    override fun accept(value: Unit) {
    }
}
