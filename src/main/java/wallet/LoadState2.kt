/*
 * Holds loaded data, or marks loading in a default or large form.
 */
package wallet

sealed class LoadState2<out T> {
    data class Loaded<out T>(
        val data: T,
    ) : LoadState2<T>()

    data object LoadingDefault : LoadState2<Nothing>()

    data object LoadingLarge : LoadState2<Nothing>()
}
