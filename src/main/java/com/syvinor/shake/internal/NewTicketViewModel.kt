/*
 * Backs the new-ticket screen: it turns the configured ShakeForm into a HomeState list of UI
 * items, keeps the user's text, picker choices and attachments across rebuilds, and hands the
 * ShakeReport to ReportFiller when sent. Every change to text, a picker choice or the attachment
 * list is written into the maps or list below, then buildForm recreates all items from scratch and
 * posts them on formItems. Item callbacks close over this ViewModel, so presses come back to
 * private handlers that set one of the EventLiveData fields for the screen to act on. Stored field
 * state is keyed by component id, so two components with the same id share one value.
 */
package com.syvinor.shake.internal

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.syvinor.shake.R
import com.syvinor.shake.form.ShakeAttachments
import com.syvinor.shake.form.ShakeEmail
import com.syvinor.shake.form.ShakeForm
import com.syvinor.shake.form.ShakeInspectButton
import com.syvinor.shake.form.ShakePicker
import com.syvinor.shake.form.ShakeTextInput
import com.syvinor.shake.form.ShakeTitle
import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.helpers.EventLiveData
import com.syvinor.shake.internal.utils.FileUtils
import com.syvinor.shake.internal.utils.Logger
import com.syvinor.shake.internal.utils.PreferenceStore
import com.syvinor.shake.internal.utils.Validators
import kotlinx.coroutines.launch

/**
 * The three collaborators are nullable; when one is null, the feature that uses it silently does
 * nothing (no attachments are created, the report is not filled, no unread-ticket updates arrive).
 */
internal class NewTicketViewModel(
    application: Application,
    private val report: ShakeReport,
    private val form: ShakeForm,
    private val reportSender: ReportFiller?,
    private val attachmentFactory: AttachmentFactory?,
    private val hasUnreadTicketsUseCase: HasUnreadTicketsUseCase?
) :
    AndroidViewModel(application) {

    /**
     * Order matters for the attachment item callbacks: the index an item reports is used directly
     * as an index into this list, so items must be built in the same order as this list.
     */
    private val attachments: ArrayList<Attachment> = ArrayList()

    private val formItems: MutableLiveData<HomeState> = MutableLiveData()
    private val filePickerRequest: EventLiveData<Boolean> = EventLiveData()
    private val videoAttachmentPressed: EventLiveData<Attachment> = EventLiveData()
    private val imageAttachmentPressed: EventLiveData<Attachment> = EventLiveData()
    private val otherAttachmentPressed: EventLiveData<Attachment> = EventLiveData()
    private val pickerPressed: MutableLiveData<PickerComponent> = EventLiveData()
    private val inspectPressed: EventLiveData<Boolean> = EventLiveData()
    private val logoPressed: EventLiveData<Boolean> = EventLiveData()
    private val fileSizeExceeded = EventLiveData<Long>()
    private val fileLimitReached: EventLiveData<Boolean> = EventLiveData()
    private val drawingPromptShown: EventLiveData<Boolean> = EventLiveData()
    private val hasUnreadTickets: EventLiveData<Boolean> = EventLiveData()

    private val submitted: EventLiveData<Boolean> = EventLiveData()
    private val formValid: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Entered text per component id, so typing survives the full rebuild done by buildForm;
     * without it each rebuild would reset fields to initialValue.
     */
    private val textValues: MutableMap<Int, String> = HashMap()
    /**
     * Result of the email focus check per component id; a missing entry counts as valid, so no
     * error is shown before the first focus change.
     */
    private val fieldValidity: MutableMap<Int, Boolean> = HashMap()
    /**
     * Selected picker index per component id; a missing entry means index 0.
     */
    private val pickerSelections: MutableMap<Int, Int> = HashMap()
    /**
     * Despite the name, each value is true when the field's last text passed validation; formValid
     * is true only while no stored value is false.
     */
    private val fieldErrors: MutableMap<Int, Boolean> = HashMap()

    /**
     * Must stay below the property declarations: initializers run top to bottom, and buildForm
     * reads the maps and list above, which would not yet be set if this block came first.
     */
    init {
        buildForm()
        checkDrawingPrompt()
        observeUnreadTickets()
    }

    /**
     * Returns the backing list itself, not a copy; changes made through it show up in formItems
     * only after the next buildForm.
     */
    fun getAttachments(): ArrayList<Attachment> {
        return attachments
    }

    fun getSubmitted(): EventLiveData<Boolean> {
        return submitted
    }

    fun getFilePickerRequest(): EventLiveData<Boolean> {
        return filePickerRequest
    }

    fun getImageAttachmentPressed(): EventLiveData<Attachment> {
        return imageAttachmentPressed
    }

    fun getInspectPressed(): EventLiveData<Boolean> {
        return inspectPressed
    }

    fun getLogoPressed(): EventLiveData<Boolean> {
        return logoPressed
    }

    fun getOtherAttachmentPressed(): EventLiveData<Attachment> {
        return otherAttachmentPressed
    }

    fun getPickerPressed(): MutableLiveData<PickerComponent> {
        return pickerPressed
    }

    fun getVideoAttachmentPressed(): EventLiveData<Attachment> {
        return videoAttachmentPressed
    }

    fun getFormValid(): MutableLiveData<Boolean> {
        return formValid
    }

    fun getReport(): ShakeReport {
        return report
    }

    fun getFormItems(): MutableLiveData<HomeState> {
        return formItems
    }

    fun getDrawingPromptShown(): EventLiveData<Boolean> {
        return drawingPromptShown
    }

    fun getFileSizeExceeded(): EventLiveData<Long> {
        return fileSizeExceeded
    }

    fun getFileLimitReached(): EventLiveData<Boolean> {
        return fileLimitReached
    }

    fun getHasUnreadTickets(): EventLiveData<Boolean> {
        return hasUnreadTickets
    }

    fun selectPickerItem(picker: PickerComponent, index: Int) {
        Logger.logDebug("Picker item selected")
        // Stored under picker.position, which buildForm sets from component.id, so the choice is
        // found again on the rebuild that follows.
        pickerSelections[picker.position] = index
        buildForm()
    }

    fun addScreenshotAttachment(path: String) {
        // Screenshots are de-duplicated by their source path, so adding the same path twice keeps
        // one attachment.
        val attachmentExists = attachments.any { it.originalFile == path }
        if (attachmentExists) return

        Logger.logDebug("Adding screenshot attachment: $path")
        attachmentFactory?.createCopiedAttachment(path)
            ?.let { attachment ->
                getAttachments().add(attachment)
                buildForm()
            }
    }

    fun addOtherAttachment(uri: Uri) {
        // Anything at or above 10485760 bytes (10 × 1024 × 1024) is refused and the size is sent
        // to the screen; this path does no duplicate check.
        val fileSize = FileUtils.getFileSize(getApplication(), uri)
        if (fileSize >= 10485760L) {
            Logger.logInfo("File size is too large.")
            fileSizeExceeded.value = fileSize
            return
        }

        Logger.logDebug("Adding other attachment: $uri")

        attachmentFactory?.createAttachmentFromUri(uri)
            ?.let { attachment ->
                getAttachments().add(attachment)
                buildForm()
            }
    }

    fun addVideoAttachment(path: String) {
        val attachmentExists = attachments.any { it.originalFile == path }
        if (attachmentExists) return

        Logger.logDebug("Adding video attachment: $path")
        attachmentFactory?.createFileAttachment(path)
            ?.let { attachment ->
                getAttachments().add(attachment)
                buildForm()
            }
    }

    private fun onFileRemovePressed(index: Int) {
        Logger.logDebug("File removed pressed: $index")
        // The index comes from the attachments item, valid because toAttachmentItems keeps list
        // order and appends the add item after every attachment.
        attachments.removeAt(index)
        buildForm()
    }

    private fun onPickerPressed(picker: PickerComponent) {
        Logger.logDebug("Picker pressed")
        pickerPressed.value = picker
    }

    fun sendReport() {
        Logger.logDebug("Send button pressed")
        // Set before filling so the filled report already carries the flag.
        report.userReported = true
        // Passes the current items, including TextInputItems whose text was restored from
        // textValues.
        reportSender?.fillReport(report, attachments, formItems.value?.items)

        val shakeConfig = ApiClientFactory.getGlobalReportConfiguration()
        val type = if (report.isCrashReport) "crash" else "feedback"
        val customFields =
            report.customFields?.associate { Pair(it.label ?: "", it.value ?: "") } ?: emptyMap()
        shakeConfig?.shakeSubmitListener?.onShakeSubmit(type, customFields)

        // Fired after the submit listener has run, so the screen reacts only once the listener
        // call has returned.
        submitted.value = true
    }

    fun checkDrawingPrompt() {
        // The flag is written before the event is fired, so the prompt is requested at most once
        // while the stored preference exists.
        val isDrawingPromptShown = PreferenceStore.getBoolean(
            getApplication(),
            "is_drawing_prompt_shown"
        )
        if (!isDrawingPromptShown) {
            PreferenceStore.setBoolean(
                getApplication(),
                "is_drawing_prompt_shown",
                true
            )
            drawingPromptShown.value = true
        }
    }

    private fun observeUnreadTickets() {
        // Collection is tied to viewModelScope and is cancelled when the ViewModel is cleared;
        // each emitted value is forwarded as an event.
        viewModelScope.launch {
            hasUnreadTicketsUseCase?.execute()
                ?.collect {
                    getHasUnreadTickets().value = it
                }
        }
    }

    /**
     * Builds a new HomeState on every call rather than patching the old one, so callbacks always
     * point at the current item objects; the list always starts with the heading and ends with the
     * logo button.
     */
    fun buildForm() {
        val state = HomeState()

        state.items.add(HeadingItem(R.string.shake_sdk_new_ticket_title))

        form.components.forEach { component ->
            when (component) {
                is ShakeTitle -> {
                    val field = TextInputItem(
                        tagPosition = component.id,
                        tag = component.type,
                        key = component.key,
                        hintResId = component.label,
                        text = textValues[component.id] ?: component.initialValue,
                        isRequired = component.required,
                        minLines = 1,
                        maxLength = null,
                        // text, capitalized sentences, multi-line
                        inputType = 147457,
                        hint = component.labelValue
                    ).also { titleField ->
                        titleField.onTextChanged = { updateTextValue(titleField, it) }
                    }
                    state.items.add(field)
                    // Plain separator after the field; it carries no error text.
                    state.items.add(ListHeaderItem())
                }

                is ShakeTextInput -> {
                    val field = TextInputItem(
                        tagPosition = component.id,
                        tag = component.type,
                        key = component.key,
                        hintResId = component.label,
                        text = textValues[component.id] ?: component.initialValue,
                        isRequired = component.required,
                        minLines = 1,
                        maxLength = null,
                        // text, capitalized sentences, multi-line
                        inputType = 147457,
                        hint = component.labelValue
                    ).also { textField ->
                        textField.onTextChanged = { updateTextValue(textField, it) }
                    }
                    state.items.add(field)
                    state.items.add(ListHeaderItem())
                }

                is ShakeEmail -> {
                    val field = TextInputItem(
                        tagPosition = component.id,
                        tag = component.type,
                        key = component.key,
                        hintResId = component.label,
                        text = textValues[component.id] ?: component.initialValue,
                        isRequired = component.required,
                        maxLength = 1,
                        // email address variation
                        inputType = 33,
                        onValidate = Validators::isEmail,
                        hint = component.labelValue,
                    ).also { emailField ->
                        emailField.onTextChanged = { updateTextValue(emailField, it) }
                        // The focus-change result goes to fieldValidity, not through text
                        // validation, so the error header below follows the focus check only.
                        emailField.onFocusChanged = { updateCheckValue(emailField, it) }
                    }
                    // Example: after a focus change that reports false for id 3, fieldValidity[3]
                    // is false, so the header below is expanded and shows the email error text.
                    val isValid = fieldValidity[field.position] ?: true
                    val header = ListHeaderItem(
                        sectionIndex = R.string.shake_sdk_new_ticket_email_error,
                        expanded = isValid.not(),
                        tag = field.position
                    )

                    state.items.add(field)
                    state.items.add(header)
                }

                is ShakePicker -> {
                    val field = PickerComponent(
                        position = component.id,
                        tag = component.type,
                        title = component.key,
                        icon = component.label,
                        subtitle = component.labelValue,
                        items = component.items.mapIndexed { index, shakePickerItem ->
                            PickerItem(
                                id = index,
                                icon = shakePickerItem.icon,
                                iconValue = shakePickerItem.iconValue,
                                key = shakePickerItem.key,
                                text = shakePickerItem.text,
                                textValue = shakePickerItem.textValue,
                                tag = shakePickerItem.tag
                            )
                        }.toList(),
                        style = pickerSelections[component.id] ?: 0
                    ).also { item ->
                        item.setAction { onPickerPressed(item) }
                    }
                    state.items.add(field)
                }

                is ShakeInspectButton -> {
                    val field = OptionComponent(
                        R.string.shake_sdk_new_ticket_button_inspect,
                        { onInspectPressed() },
                        component.id,
                        component.type
                    )

                    state.items.add(field)
                }

                is ShakeAttachments -> {
                    val field = ItemListAdapter(
                        id = component.id,
                        tag = component.type,
                        items = toAttachmentItems(attachments),
                        onRetry = { onFileAttachPressed() },
                        onPin = { this.onFileRemovePressed(it) },
                        onEdit = { onVideoAttachmentPressed(it) },
                        onDelete = { onImageAttachmentPressed(it) },
                        onArchive = { onOtherAttachmentPressed(it) },
                    )
                    state.items.add(field)
                }

                else -> {
                    // Other component types are not shown
                }
            }
        }

        state.items.add(
            ButtonItem2(
                R.string.shake_sdk_logo_text,
                R.drawable.shake_sdk_ic_logo_small,
                { onLogoPressed() },
            ),
        )

        formItems.value = state
    }

    /**
     * Every keystroke stores the text, recomputes validity and rebuilds the whole form.
     */
    private fun updateTextValue(field: TextInputItem, text: String) {
        textValues[field.position] = text
        val isValid = if (field.isRequired) {
            // Elvis binds tighter than && and ||, so a missing validator counts as passing.
            // Example: a required field with text "  " is invalid, while an optional field with ""
            // is valid whatever the validator would say.
            text.isNotBlank() && field.onValidate?.invoke(text) ?: true
        } else {
            text.isBlank() || field.onValidate?.invoke(text) ?: true
        }
        fieldErrors[field.position] = isValid
        // True only when no touched field is marked invalid; fields never edited have no entry and
        // do not count.
        formValid.value = fieldErrors.filter { it.value.not() }.isEmpty()
        buildForm()
    }

    private fun updateCheckValue(field: TextInputItem, value: Boolean) {
        fieldValidity[field.position] = value
        buildForm()
    }

    private fun toAttachmentItems(list: List<Attachment>): MutableList<IdentifiedValue> {
        return list.map {
            // An attachment with no type flag becomes a plain KeyedItem; if several flags are set,
            // the later checks win, so other overrides image, which overrides video.
            var item: IdentifiedValue = KeyedItem()
            if (it.isVideo) {
                // Each item gets a copy of the attachment rather than the list entry itself.
                item = VideoFileItem(it.id, it.copy())
            }
            if (it.isImage) {
                item = FileImageItem(it.id, it.copy())
            }
            if (it.isOther) {
                item = FilesOtherItem(it.id, it.copy())
            }
            item
        }.plus(
            AddAttachmentItem(),
        )
            .toMutableList()
    }

    private fun onFileAttachPressed() {
        Logger.logDebug("File attach pressed")
        // The limit of 10 is checked only here, when the add item is pressed; the add methods
        // themselves do not check it.
        if (attachments.count() >= 10) {
            Logger.logInfo("File number limit reached.")
            fileLimitReached.value = true
        } else {
            filePickerRequest.value = true
        }
    }

    private fun onInspectPressed() {
        Logger.logDebug("Inspect button pressed")
        inspectPressed.value = true
    }

    private fun onLogoPressed() {
        logoPressed.value = true
    }

    private fun onOtherAttachmentPressed(index: Int) {
        Logger.logDebug("Other attachment pressed: $index")
        // Sends the attachment object from the list, looked up by the index the item reported.
        otherAttachmentPressed.value = attachments[index]
    }

    private fun onVideoAttachmentPressed(index: Int) {
        Logger.logDebug("Video attachment pressed: $index")
        videoAttachmentPressed.value = attachments[index]
    }

    private fun onImageAttachmentPressed(index: Int) {
        Logger.logDebug("Image attachment pressed: $index")
        imageAttachmentPressed.value = attachments[index]
    }
}
