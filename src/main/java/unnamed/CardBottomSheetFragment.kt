/*
 * Shows a bottom sheet with a card name passed in the fragment arguments and a close button that
 * dismisses it.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import gbis.gbandroid.R

/** A bottom sheet about the payment card [newInstance] names. */
class CardBottomSheetFragment : BottomSheetDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.card_bottom_sheet, container, false).apply {
            // Reading the name from the arguments lets a recreated fragment show it again; a sheet
            // made without newInstance has no arguments and sets no name.
            findViewById<TextView>(R.id.cardBottomSheetName).text = arguments?.getString(CARD_NAME)
            findViewById<View>(R.id.cardBottomSheetClose).setOnClickListener { dismiss() }
        }

    companion object {
        const val TAG = "CardBottomSheetFragment"
        private const val CARD_NAME = "card_name"

        @JvmStatic
        fun newInstance(cardName: String) = CardBottomSheetFragment().apply { arguments = Bundle().apply { putString(CARD_NAME, cardName) } }
    }
}
