package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Hands out the view models scoped to the screen that implements it. */
interface ViewModelDelegate {
    fun <T : ViewModel> getViewModel(clazz: Class<T>): ViewModel

    fun <T : ViewModel> getViewModelFromFactory(clazz: Class<T>, factory: ViewModelProvider.Factory): ViewModel
}
