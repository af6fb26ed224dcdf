/*
 * Fragment helpers that fetch a ViewModel scoped to the fragment itself, so it lives only as long
 * as the fragment and not its activity, and that navigate through the fragment's NavController.
 */
package com.mirefen.partnersdk.common.extensions

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.findNavController

fun <T: ViewModel> Fragment.getViewModel(
	modelClass: Class<T>,
	viewModelFactory: ViewModelProvider.Factory
): T {
	return ViewModelProvider(this, viewModelFactory).get(modelClass)
}

/**
 * Passes the destination or action id, arguments, options and extras to the NavController
 * unchanged; each of the last three may be null.
 */
fun Fragment.navigate(
	@IdRes resId: Int,
	args: Bundle? = null,
	navOptions: NavOptions? = null,
	navExtras: Navigator.Extras? = null
) = findNavController().navigate(resId, args, navOptions, navExtras)
