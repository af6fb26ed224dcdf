/*
 * Confirmation dialog with two buttons; each button closes the dialog and then runs its optional
 * action, and a button with no action only dismisses.
 */
package com.mirefen.partnersdk.common.views

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import com.mirefen.partnersdk.R

class ConfirmationDialog(
	context: Context,
	private val positiveAction: (() -> Unit)? = null,
	private val negativeAction: (() -> Unit)? = null
) : Dialog(context) {

	private fun setOnClicks() {
		findViewById<Button>(R.id.positiveButton).setOnClickListener {
			dismiss()
			positiveAction?.invoke()
		}

		findViewById<Button>(R.id.negativeButton).setOnClickListener {
			dismiss()
			negativeAction?.invoke()
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE)
		setContentView(R.layout.dialog_confirmation)
		// Widens the window to the screen width and clears the default background, so only the
		// layout's own drawing shows.
		window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
		window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

		setOnClicks()
	}
}
