package app.events

import org.koin.core.Koin

/** Gets a view model (a child of another one) by its type from the SDK's graph. */
class ViewModelProvider(val koin: Koin) {
    inline fun <reified T : Any> get(): T = koin.get()
}
