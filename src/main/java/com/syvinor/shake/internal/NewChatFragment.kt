/*
 * Shows the screen for starting a new chat: a message list fed by NewChatViewModel, an input box
 * and a send button enabled only for non-blank text. Sending clears the input and passes the text
 * to startChat. When the model emits the id of the ticket it opened, the host is asked to show
 * that ticket's chat. The model also drives a toast for a missing user id and the toolbar's unread
 * badge.
 */
package com.syvinor.shake.internal

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.ui.base.BaseFragment

/** A new support chat: the first message goes out with a report, and the chat of the ticket it opens follows. */
internal class NewChatFragment : BaseFragment(R.layout.shake_sdk_chat_fragment) {
    private val adapter = ChatComponentAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolbar(view).setText(R.string.shake_sdk_new_chat_title)
        val recyclerView = view.findViewById<RecyclerView>(R.id.shake_sdk_recycler_ui)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        // When the current invocation has no report, an empty ShakeReport is used instead.
        val report = ServiceLocator.shakeInvocationData.shakeReport ?: ShakeReport()
        // This model is scoped to the fragment itself, unlike NewTicketFragment's model in the
        // shared store, so it ends with the fragment.
        val model = ViewModelProvider(this, UseCaseFactory.createAttachmentUseCase(report)).get(NewChatViewModel::class.java)
        val input = view.findViewById<EditText>(R.id.shake_sdk_chat_input)
        val send = view.findViewById<ImageView>(R.id.shake_sdk_chat_send)
        send.isEnabled = false
        input.doAfterTextChanged { send.isEnabled = !it.isNullOrBlank() }
        send.setOnClickListener {
            val message = input.text.toString()
            // Clearing the text also runs the watcher above, which disables send on its own.
            input.setText("")
            send.isEnabled = false
            model.startChat(message)
        }
        // A copy of the items is submitted, so later changes to the model's list do not alter the
        // list the adapter holds.
        model.messages.observe(viewLifecycleOwner) { adapter.submitList(ArrayList(it.items)) }
        model.sentMessage.observe(viewLifecycleOwner) { ticketId -> navigator()?.showChat(ticketId) }
        model.userIdMissing.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), R.string.shake_sdk_new_chat_user_missing, Toast.LENGTH_SHORT).show()
        }
        model.hasUnreadTickets.observe(viewLifecycleOwner) {
            // The toolbar badge shows only while the model reports unread tickets.
            view.findViewById<ImageView>(R.id.shake_sdk_toolbar_badge).visibility = if (it) View.VISIBLE else View.GONE
        }
    }
}
