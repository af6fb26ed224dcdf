package com.syvinor.shake.form

import android.graphics.drawable.Drawable
import java.util.concurrent.atomic.AtomicInteger

/** The new-ticket screen's form: its components in order. */
class ShakeForm(var components: List<ShakeFormComponent>)

/**
 * One field of the form. [type] is what the report's custom field is filed under, [key] its name,
 * [label] (a string resource) or [labelValue] what the screen shows; [id] tells the form's fields apart.
 */
abstract class ShakeFormComponent(val type: String, val key: String = "", val label: Int? = null, val labelValue: String? = null) {
    val id: Int = nextId.incrementAndGet()

    private companion object {
        val nextId = AtomicInteger()
    }
}

/** A text field: the report's title line. */
open class ShakeTitle @JvmOverloads constructor(
    key: String, label: Int? = null, labelValue: String? = null, val initialValue: String = "", isRequired: Boolean = false,
    type: String = "title",
) : ShakeFormComponent(type, key, label, labelValue) {
    val required = isRequired
}

/** A free text field. */
class ShakeTextInput @JvmOverloads constructor(
    key: String, label: Int? = null, labelValue: String? = null, initialValue: String = "", isRequired: Boolean = false,
) : ShakeTitle(key, label, labelValue, initialValue, isRequired, "text_input")

/** An e-mail field, checked as an address. */
class ShakeEmail @JvmOverloads constructor(
    key: String, label: Int? = null, labelValue: String? = null, initialValue: String = "", isRequired: Boolean = false,
) : ShakeTitle(key, label, labelValue, initialValue, isRequired, "email")

/** A choice among [items]; the chosen item's tag becomes a tag of the report. */
class ShakePicker @JvmOverloads constructor(key: String, label: Int? = null, val items: List<ShakePickerItem>, labelValue: String? = null) :
    ShakeFormComponent("picker", key, label, labelValue)

class ShakePickerItem @JvmOverloads constructor(
    val key: String, var text: Int? = null, var icon: Int? = null, val tag: String? = null,
    var textValue: String? = null, var iconValue: Drawable? = null,
)

/** The button that opens the UI inspector (what goes with the report). */
class ShakeInspectButton : ShakeFormComponent("inspect")

/** The report's attachments (screenshot, video, files). */
class ShakeAttachments : ShakeFormComponent("attachments")
