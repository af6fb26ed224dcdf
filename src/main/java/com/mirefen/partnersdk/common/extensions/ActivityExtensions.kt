/*
 * Fetches a ViewModel of the given class scoped to the activity, creating it through the supplied
 * factory when none exists yet.
 */
package com.mirefen.partnersdk.common.extensions

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

fun <T: ViewModel> FragmentActivity.getViewModel(
	modelClass: Class<T>,
	viewModelFactory: ViewModelProvider.Factory
): T {
	return ViewModelProvider(this, viewModelFactory).get(modelClass)
}
