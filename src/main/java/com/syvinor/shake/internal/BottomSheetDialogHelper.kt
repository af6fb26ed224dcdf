/*
 * Builds a bottom-sheet dialog around content view supplied by a subclass and manages its show,
 * query and dismiss calls. createDialog must run first: it themes the inflater, wraps the
 * subclass's view in a card container and stores the single dialog. Until then show, isShowing and
 * the dismiss methods do nothing or return false. Every dismissal, whether by code or by the user,
 * goes through onDialogDismissed, which runs the optional callback.
 */
package com.syvinor.shake.internal

import android.content.Context
import android.content.DialogInterface
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.card.MaterialCardView
import com.syvinor.shake.R

internal abstract class BottomSheetDialogHelper(
    private var onDismissCallback: (() -> Unit)? = null
) {

    private var dialog: BottomSheetDialog? = null

    protected abstract fun createContentView(inflater: LayoutInflater): View

    /**
     * Builds the dialog only once; later calls, or a null context, leave it unchanged. It returns
     * the helper so it can be chained, as in createDialog(context).show().
     */
    fun createDialog(context: Context?): BottomSheetDialogHelper {
        if (dialog == null && context != null) {
            val contextThemeWrapper =
                ContextThemeWrapper(context, R.style.shake_sdk_AppTheme)
            val inflater = LayoutInflater.from(contextThemeWrapper)

            val contentView = createContentView(inflater)
            val containerView = inflater
                .inflate(R.layout.shake_sdk_bottom_sheet_dialog, null) as MaterialCardView
            containerView.addView(contentView)

            val bottomSheetDialog = BottomSheetDialog(
                contextThemeWrapper,
                R.style.shake_sdk_BottomSheetDialog
            )

            bottomSheetDialog.setContentView(containerView)

            bottomSheetDialog.setOnDismissListener { dialog -> onDialogDismissed(dialog) }

            // Start the sheet expanded
            bottomSheetDialog.behavior.state = 3
            // With skipCollapsed set, dragging the sheet down hides it directly rather than
            // stopping at a collapsed height.
            bottomSheetDialog.behavior.skipCollapsed = true

            dialog = bottomSheetDialog
        }
        return this
    }

    fun show() {
        dialog?.show()
    }

    fun isShowing(): Boolean {
        return if (dialog != null) {
            dialog!!.isShowing
        } else {
            false
        }
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    /**
     * Clearing the callback is permanent, so later dismissals of this helper will not run it
     * either.
     */
    fun dismissWithoutCallback() {
        if (dialog != null) {
            onDismissCallback = null
            dialog?.dismiss()
        }
    }

    private fun onDialogDismissed(dialog: DialogInterface?) {
        onDismissCallback?.invoke()
    }
}
