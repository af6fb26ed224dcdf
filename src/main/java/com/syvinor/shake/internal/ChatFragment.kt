/*
 * The view reads the ticket id from the arguments, builds a ChatScreenViewModel for it and wires
 * the message box to the model's draft. The model decides when sending is allowed, and its state
 * updates the list, the toolbar title and the unread badge. onResume and onPause mark the ticket
 * as active and then clear it again through the same model.
 */
package com.syvinor.shake.internal

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R
import com.syvinor.shake.ui.base.BaseFragment

/** One ticket's support chat: its messages as they arrive, and a message box that sends to the agent. */
internal class ChatFragment : BaseFragment(R.layout.shake_sdk_chat_fragment) {
    /**
     * Null until the view is created, so the resume and pause hooks only act after that.
     */
    private var viewModel: ChatScreenViewModel? = null
    private val adapter = ChatComponentAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = setUpToolbar(view)
        val recyclerView = view.findViewById<RecyclerView>(R.id.shake_sdk_recycler_ui)
        recyclerView.layoutManager = LinearLayoutManager(context).apply { stackFromEnd = true }
        recyclerView.adapter = adapter

        // A missing or non-string argument becomes an empty id.
        val ticketId = arguments?.getSerializable("ticketId") as? String ?: ""
        val model = ViewModelProvider(this, UseCaseFactory.createTicketUseCase(ticketId)).get(ChatScreenViewModel::class.java)
        viewModel = model
        val input = view.findViewById<EditText>(R.id.shake_sdk_chat_input)
        val send = view.findViewById<ImageView>(R.id.shake_sdk_chat_send)
        send.isEnabled = false
        input.doAfterTextChanged { model.updateMessageDraft(it?.toString() ?: "") }
        send.setOnClickListener {
            model.sendMessage()
            // Clearing the box fires doAfterTextChanged, which resets the model's draft to empty.
            input.setText("")
        }
        model.ticket.observe(viewLifecycleOwner) { title.text = it.title }
        // The list scrolls to the last item only after the diff is applied, so the newest message
        // is in view.
        model.state.observe(viewLifecycleOwner) { state ->
            adapter.submitList(ArrayList(state.items)) { recyclerView.scrollToPosition(state.items.size - 1) }
        }
        model.sendEnabled.observe(viewLifecycleOwner) { send.isEnabled = it }
        model.hasUnread.observe(viewLifecycleOwner) {
            view.findViewById<ImageView>(R.id.shake_sdk_toolbar_badge).visibility = if (it) View.VISIBLE else View.GONE
        }
    }

    /** While the chat shows, its messages raise no notification. */
    override fun onResume() {
        super.onResume()
        viewModel?.setActiveTicket()
    }

    override fun onPause() {
        viewModel?.clearActiveTicket()
        super.onPause()
    }
}
