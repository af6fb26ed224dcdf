/*
 * Hosts the new-ticket form: form items from NewTicketViewModel, a send button, and handlers that
 * turn the model's events into navigation, toasts, a picker sheet and a system file chooser. The
 * model comes from ServiceLocator's shared store, so it outlives this fragment's view. Each time
 * the view is created, the invocation's screenshot and video paths, when present, are passed to
 * the model. The send button follows the model's form-valid value once it has one, and a scan of
 * required text fields before that. A picked file returns through onActivityResult and goes to the
 * model.
 */
package com.syvinor.shake.internal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.helpers.ScrollListener
import com.syvinor.shake.internal.utils.NavigationUtils
import com.syvinor.shake.ui.base.BaseFragment

/**
 * The new ticket: the form of the app's settings with the shake's screenshot (and recording) attached, sent to the
 * server with its report. Its model lives in the screens' shared store, so the inspector and the image editor
 * reach the same ticket.
 */
internal class NewTicketFragment : BaseFragment(R.layout.shake_sdk_new_ticket_fragment) {
    /**
     * Kept so onActivityResult, which runs outside onViewCreated, can reach the model. It is null
     * until the view is first created.
     */
    private var viewModel: NewTicketViewModel? = null
    private val adapter = ComponentAdapter2()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = setUpToolbar(view)
        title.setText(R.string.shake_sdk_new_ticket_title)
        val recyclerView = view.findViewById<RecyclerView>(R.id.shake_sdk_recycler_ui)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(ScrollListener(title))

        val invocation = ServiceLocator.shakeInvocationData
        val report = invocation.shakeReport ?: ShakeReport()
        // The factory and its report are used only when the store holds no NewTicketViewModel yet;
        // an existing model keeps its own report.
        val model = ViewModelProvider(ServiceLocator.viewModelStore, UseCaseFactory.createFormReportUseCase(report))
            .get(NewTicketViewModel::class.java)
        viewModel = model
        // This runs on every view creation, including returns from other screens, each time with
        // the invocation's current paths.
        invocation.screenshotPath?.let { model.addScreenshotAttachment(it) }
        invocation.videoPath?.let { model.addVideoAttachment(it) }

        val send = view.findViewById<Button>(R.id.shake_sdk_button_send)
        send.setOnClickListener { model.sendReport() }
        model.getFormItems().observe(viewLifecycleOwner) { state ->
            adapter.submitList(ArrayList(state.items))
            // Until a field is edited, a required field left blank keeps the ticket from being sent.
            if (model.getFormValid().value == null) {
                // Example: one required TextInputItem holding "  " is blank, so none() is false
                // and send stays disabled.
                send.isEnabled = state.items.none { it is TextInputItem && it.isRequired && it.text.isBlank() }
            }
        }
        // Once the model has a form-valid value, that value alone sets the button and the scan
        // above no longer runs.
        model.getFormValid().observe(viewLifecycleOwner) { send.isEnabled = it }
        // Closes the SDK's screen once the model reports that the ticket was submitted.
        model.getSubmitted().observe(viewLifecycleOwner) { closeAndDismiss() }
        model.getFilePickerRequest().observe(viewLifecycleOwner) { pickFile() }
        model.getImageAttachmentPressed().observe(viewLifecycleOwner) { navigator()?.showTicketMark(it) }
        model.getInspectPressed().observe(viewLifecycleOwner) { navigator()?.showInspect() }
        // The picker that was pressed arrives as the event's value and is shown as a bottom sheet.
        model.getPickerPressed().observe(viewLifecycleOwner) { showPicker(model, it) }
        model.getLogoPressed().observe(viewLifecycleOwner) {
            NavigationUtils.openUrl(requireContext(), getString(R.string.shake_sdk_logo_link))
        }
        model.getFileSizeExceeded().observe(viewLifecycleOwner) { toast(R.string.shake_sdk_new_ticket_file_too_large) }
        model.getFileLimitReached().observe(viewLifecycleOwner) { toast(R.string.shake_sdk_new_ticket_file_limit) }
        model.getDrawingPromptShown().observe(viewLifecycleOwner) { toast(R.string.shake_sdk_new_ticket_drawing_prompt) }
        model.getHasUnreadTickets().observe(viewLifecycleOwner) {
            view.findViewById<ImageView>(R.id.shake_sdk_toolbar_badge).visibility = if (it) View.VISIBLE else View.GONE
        }
    }

    /**
     * Shows a short toast for a string resource; the model's file-size, file-limit and drawing
     * notices all use it.
     */
    private fun toast(text: Int) = Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()

    /**
     * Each item's label is its text value, else its string resource, else its key, else empty. Its
     * icon is its drawable value, else its drawable resource. The item's index becomes its id,
     * which a click passes back to selectPickerItem.
     */
    private fun showPicker(model: NewTicketViewModel, picker: PickerComponent) {
        val items = picker.items.mapIndexed { index, item ->
            ListDialogItem(index, item.textValue ?: item.text?.let(::getString) ?: item.key ?: "",
                item.iconValue ?: item.icon?.let { ContextCompat.getDrawable(requireContext(), it) })
        }
        // Titled as the picker's row is: its label text, else its label resource.
        PickerBottomSheetDialog(null, picker.subtitle ?: picker.icon?.let(::getString), items)
            .apply { setItemClickListener { model.selectPickerItem(picker, it.id) } }
            .createDialog(requireContext())
            .show()
    }

    /**
     * Opens the system chooser for any openable file. The result returns to onActivityResult under
     * PICK_FILE.
     */
    private fun pickFile() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
        @Suppress("DEPRECATION")
        startActivityForResult(intent, PICK_FILE)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Only a successful result for this request that carries a uri reaches the model; a
        // cancelled pick or another request code is ignored.
        if (requestCode == PICK_FILE && resultCode == Activity.RESULT_OK && uri != null) viewModel?.addOtherAttachment(uri)
    }

    private companion object {
        /**
         * This request code links the chooser's result back to pickFile.
         */
        const val PICK_FILE = 4201
    }
}
