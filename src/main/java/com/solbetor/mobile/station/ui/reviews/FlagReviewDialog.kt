package com.solbetor.mobile.station.ui.reviews

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.solbetor.mobile.station.StringRes

/**
 * A review's menu (its arguments: username, review_id, has_liked_review, can_delete): like it or take the like
 * back, report it (the flag screen, whose answer comes back to the host as request 3333), or delete it when it is
 * the member's own. The host screen is the listener.
 */
class FlagReviewDialog : DialogFragment() {

    interface FlagReviewListener {
        fun onReviewLiked(reviewId: Int?)
        fun onReviewDeleted(reviewId: Int)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val reviewId = args.getInt("review_id")
        val actions = mutableListOf<Pair<Int, () -> Unit>>(
            (if (args.getBoolean("has_liked_review")) StringRes.review_menu_unlike else StringRes.review_menu_like) to {
                (activity as? FlagReviewListener)?.onReviewLiked(reviewId)
            },
            StringRes.review_menu_report to {
                requireActivity().startActivityForResult(
                    Intent(requireContext(), FlagReviewActivity::class.java).putExtra("ARG_REVIEW_ID", reviewId), 3333
                )
            }
        )
        if (args.getBoolean("can_delete")) {
            actions.add(StringRes.review_menu_delete to { (activity as? FlagReviewListener)?.onReviewDeleted(reviewId) })
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString("username"))
            .setItems(actions.map { getString(it.first) }.toTypedArray()) { _, which -> actions[which].second() }
            .create()
    }
}
