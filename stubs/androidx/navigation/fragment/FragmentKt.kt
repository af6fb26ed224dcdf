// Stand-in for navigation-fragment-ktx (this version is not served by the registry): its one
// extension the code calls.
@file:JvmName("FragmentKt")

package androidx.navigation.fragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavController

fun Fragment.findNavController(): NavController = NavHostFragment.findNavController(this)
