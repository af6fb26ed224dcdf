// Stand-in for Airship's message view (not served by the registry): a fragment for one inbox message, by id, that
// shows the message's text (Airship's shows its page in a web view) and marks it read once shown.
package com.urbanairship.messagecenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Collections;

public class MessageFragment extends Fragment {
    public static MessageFragment newInstance(String messageId) {
        MessageFragment fragment = new MessageFragment();
        Bundle arguments = new Bundle();
        arguments.putString("message_id", messageId);
        fragment.setArguments(arguments);
        return fragment;
    }

    private String messageId() {
        return requireArguments().getString("message_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView body = new TextView(inflater.getContext());
        Message message = MessageCenter.shared().getInbox().getMessage(messageId());
        if (message != null) body.setText(message.getBody());
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        body.setPadding(padding, padding, padding, padding);
        return body;
    }

    @Override
    public void onResume() {
        super.onResume();
        MessageCenter.shared().getInbox().markMessagesRead(Collections.singleton(messageId()));
    }
}
