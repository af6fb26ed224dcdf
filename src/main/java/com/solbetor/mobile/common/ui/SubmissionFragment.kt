package com.solbetor.mobile.common.ui

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/** A progress dialog shown while something is sent, under an optional title. */
class SubmissionFragment : DialogFragment() {
    private var title: String? = null
    private var message: String? = null

    fun setTitle(title: String) {
        this.title = title
    }

    /** account: the text under the title (the prize-draw entry's "entering"). */
    fun setMessage(message: String) {
        this.message = message
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = ProgressDialog(requireContext()).apply {
        setTitle(title)
        setMessage(message)
        isIndeterminate = true
    }

    companion object {
        @JvmStatic
        fun newInstance() = SubmissionFragment()
    }
}
