package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.solbetor.mobile.common.di.MappingsManager
import com.solbetor.mobile.common.di.ServiceLocator

/**
 * Lets the user pick the app's country among those the app knows (MappingsManager.REGISTRATION_COUNTRIES): the one
 * picked is stored as the app's country (its two-letter code) and the listener told. Written from the debug tools' use.
 */
class CountryChooserDialog : DialogFragment() {

    private var onCountryChanged: (() -> Unit)? = null

    fun setOnCountryChangedListener(listener: () -> Unit) {
        onCountryChanged = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val countries = MappingsManager.REGISTRATION_COUNTRIES
        val dataManager = ServiceLocator.get().dataManagerDelegate
        val current = countries.indexOfFirst {
            it.twoCharCode.equals(dataManager.country, true) || it.shortName.equals(dataManager.country, true)
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(arguments?.getString(ARG_TITLE))
            .setSingleChoiceItems(countries.map { it.fullName }.toTypedArray(), current) { dialog, which ->
                dataManager.country = countries[which].twoCharCode
                dialog.dismiss()
                onCountryChanged?.invoke()
            }
            .create()
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_SOURCE = "source"

        /** title: the dialog's title; source: the screen that opened it. */
        @JvmStatic
        fun newInstance(title: String, source: String) = CountryChooserDialog().apply {
            arguments = Bundle().apply {
                putString(ARG_TITLE, title)
                putString(ARG_SOURCE, source)
            }
        }
    }
}
