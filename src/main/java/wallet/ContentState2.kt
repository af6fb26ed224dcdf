/*
 * Models content that is either hidden or loaded with a value, with toString overrides giving
 * short labels.
 */
package wallet

sealed class ContentState2<out T> {
    data object HiddenState : ContentState2<Nothing>() {
        override fun toString() = "Hidden"
    }

    /**
     * Data is present and loaded.
     */
    data class LoadedState<T>(
        val data: T,
    ) : ContentState2<T>() {
        override fun toString() = "Loaded(data=$data)"
    }
}
