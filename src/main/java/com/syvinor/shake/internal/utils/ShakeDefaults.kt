/*
 * Supplies the built-in home actions, feedback form and theme from library resources, and
 * normalises caller-supplied actions and forms. Normalising mutates the given objects in place,
 * filling in missing titles and icons, and keeps only the first instance of the classes that may
 * appear once, while other entries keep their order.
 */
package com.syvinor.shake.internal.utils

import com.syvinor.shake.R
import com.syvinor.shake.actions.ShakeHomeAction
import com.syvinor.shake.actions.ShakeHomeChatAction
import com.syvinor.shake.actions.ShakeHomeSubmitAction
import com.syvinor.shake.form.ShakeAttachments
import com.syvinor.shake.form.ShakeForm
import com.syvinor.shake.form.ShakeFormComponent
import com.syvinor.shake.form.ShakeInspectButton
import com.syvinor.shake.form.ShakePicker
import com.syvinor.shake.form.ShakePickerItem
import com.syvinor.shake.form.ShakeTitle
import com.syvinor.shake.theme.ShakeTheme

/**
 * Keeps the first chat action, the first submit action and every other action, in order: [submit
 * A, chat B, submit C, custom D] gives [A, B, D]. Defaults are still written onto skipped
 * duplicates such as C.
 */
internal fun prepareHomeActions(actions: ArrayList<ShakeHomeAction>): ArrayList<ShakeHomeAction> {
    val updatedActions = ArrayList<ShakeHomeAction>()
    for (action in actions) {
        when (action) {
            is ShakeHomeChatAction -> {
                // filterIsInstance with the runtime class also matches an earlier action whose
                // class is a subclass of it.
                if (updatedActions.filterIsInstance(action.javaClass).isEmpty()) {
                    updatedActions.add(action)
                }

                // A default applies only when neither the resource field nor the value field is
                // set, so a title or icon given either way is kept.
                if (action.title == null && action.titleValue == null) {
                    action.title = R.string.shake_sdk_new_chat_title
                }

                if (action.icon == null && action.iconValue == null) {
                    action.icon = R.drawable.shake_sdk_ic_new_chat
                }
            }
            is ShakeHomeSubmitAction -> {
                if (updatedActions.filterIsInstance(action.javaClass).isEmpty()) {
                    updatedActions.add(action)
                }

                if (action.title == null && action.titleValue == null) {
                    action.title = R.string.shake_sdk_home_panel_submit_ticket
                }

                if (action.icon == null && action.iconValue == null) {
                    action.icon = R.drawable.shake_sdk_ic_new_ticket
                }
            }
            else -> {
                // Update only properties that are not set
                updatedActions.add(action)
                // Actions of other kinds get only a default icon; their titles stay as supplied.
                if (action.icon == null && action.iconValue == null) {
                    action.icon = R.drawable.shake_sdk_ic_info
                }
            }

        }
    }
    return updatedActions
}

/**
 * Builds a picker of three ticket types, each with an English label, a string resource, an icon
 * and a lowercase identifier, followed by a required description title, an inspect button and
 * attachments.
 */
internal fun createFeedbackForm(): ShakeForm {
    val items = listOf(
        ShakePickerItem(
            "Bug report",
            R.string.shake_sdk_dialog_feedback_type_item_bug,
            R.drawable.shake_sdk_ic_feedback_type_bug,
            "bug"
        ),
        ShakePickerItem(
            "Improvement suggestion",
            R.string.shake_sdk_dialog_feedback_type_item_suggestion,
            R.drawable.shake_sdk_ic_feedback_type_suggestion,
            "suggestion"
        ),
        ShakePickerItem(
            "Question",
            R.string.shake_sdk_dialog_feedback_type_item_question,
            R.drawable.shake_sdk_ic_feedback_type_question,
            "question"
        )
    )

    return ShakeForm(
        listOf(
            ShakePicker(
                "Ticket type",
                R.string.shake_sdk_new_ticket_feedback_picker_title,
                items
            ),
            ShakeTitle(
                "Description",
                R.string.shake_sdk_new_ticket_description_title,
                isRequired = true
            ),
            ShakeInspectButton(),
            ShakeAttachments()
        )
    )
}

// Applies default properties on form and its components
internal fun applyFormDefaults(shakeForm: ShakeForm) {
    // First pass: picker items without an icon get the default picker icon.
    for (component in shakeForm.components) {
        if (component is ShakePicker) {
            for (item in component.items) {
                if (item.icon == null) {
                    item.icon = R.drawable.shake_sdk_ic_picker_item_default
                }
            }
        }
    }

    // Second pass rebuilds the list, keeping only the first inspect button, attachments and title
    // while every other component stays: [title A, picker P, title B, attachments X] gives [A, P,
    // X].
    val components = ArrayList<ShakeFormComponent>()
    for (component in shakeForm.components) {
        val isComEx = component is ShakeInspectButton
                || component is ShakeAttachments
                || component is ShakeTitle
        if (isComEx) {
            val alreadyListed = components.filterIsInstance(component.javaClass).isNotEmpty()
            if (!alreadyListed) {
                components.add(component)
            }
        } else {
            components.add(component)
        }
    }
    shakeForm.components = components
}

/**
 * Submit comes before chat, with the same titles and icons that prepareHomeActions fills in as
 * defaults.
 */
internal fun createHomeActions(): ArrayList<ShakeHomeAction> {
    val homePanelActions = ArrayList<ShakeHomeAction>()

    val submitTicketAction = ShakeHomeSubmitAction().apply {
        title = R.string.shake_sdk_home_panel_submit_ticket
        icon = R.drawable.shake_sdk_ic_new_ticket
    }

    val newChatAction = ShakeHomeChatAction().apply {
        title = R.string.shake_sdk_new_chat_title
        icon = R.drawable.shake_sdk_ic_new_chat
    }

    homePanelActions.add(submitTicketAction)
    homePanelActions.add(newChatAction)

    return homePanelActions
}

/**
 * Arguments are positional, so their order must match ShakeTheme's constructor.
 */
internal fun createDefaultTheme(): ShakeTheme {
    return ShakeTheme(
        R.font.shake_sdk_roobert_medium,
        R.font.shake_sdk_roobert_bold,
        R.color.shake_sdk_primary_color,
        R.color.shake_sdk_secondary_color,
        R.color.shake_sdk_primary_text_color,
        R.color.shake_sdk_secondary_text_color,
        R.color.shake_sdk_accent_color,
        R.color.shake_sdk_accent_text_color,
        R.color.shake_sdk_outline_color,
        R.dimen.shake_sdk_border_radius,
        R.dimen.shake_sdk_card_elevation
    )
}
