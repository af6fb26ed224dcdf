/*
 * Lists one asset directory under the fake-responses root as rows in a vertical LinearLayout built
 * in code. Tapping a sub-directory hands it to the hosting activity's Listener. Tapping a file
 * stores it as that directory's chosen answer through FakeResponses, then redraws the list so the
 * checkmark moves to it. The directory comes from the fragment's arguments, so it survives
 * recreation.
 */
package com.solbetor.mobile.webservices.ui.fakeserver

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.solbetor.mobile.webservices.R

/**
 * One directory of the fake responses: a sub-directory opens through the [Listener]; an answer file is chosen
 * for its directory (the chosen one is marked).
 */
class FakeResponseDirectoryFragment : Fragment() {

    interface Listener {
        fun onFileSelected(directory: String, file: String)
    }

    companion object {
        private const val ARG_DIRECTORY = "arg_directory"

        fun newInstance(directory: String) = FakeResponseDirectoryFragment().apply {
            arguments = Bundle().apply { putString(ARG_DIRECTORY, directory) }
        }
    }

    /**
     * A fragment made without the argument shows the root directory.
     */
    private val directory: String get() = requireArguments().getString(ARG_DIRECTORY, FakeResponses.ROOT)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showEntries(view as LinearLayout)
    }

    private fun showEntries(list: LinearLayout) {
        list.removeAllViews()
        val assets = requireContext().assets
        // Read again on every redraw; that is how a new choice moves the checkmark.
        val chosen = FakeResponses.chosen(requireContext(), directory)
        // the directory's own entries (some asset managers list nested paths too)
        assets.list(directory).orEmpty().map { it.substringBefore('/') }.distinct().sorted().forEach { name ->
            val row = layoutInflater.inflate(R.layout.view_fake_response_row, list, false)
            // An entry counts as a directory only if listing it returns something, so an empty
            // directory shows and behaves as a file.
            val isDirectory = assets.list("$directory/$name").orEmpty().isNotEmpty()
            row.findViewById<TextView>(R.id.fakeResponseName).text = if (isDirectory) "$name/" else name
            row.findViewById<View>(R.id.fakeResponseCheckmark).visibility = if (name == chosen) View.VISIBLE else View.GONE
            row.setOnClickListener {
                // A sub-directory goes to the activity as this directory plus the entry's name. If
                // the activity does not implement Listener, the tap does nothing.
                if (isDirectory) {
                    (activity as? Listener)?.onFileSelected(directory, name)
                } else {
                    FakeResponses.choose(requireContext(), directory, name)
                    // Rebuilds every row, because the checkmark state was fixed when each row was
                    // inflated.
                    showEntries(list)
                }
            }
            list.addView(row)
        }
    }
}
