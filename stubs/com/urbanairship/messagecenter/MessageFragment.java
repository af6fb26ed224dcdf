// Stand-in for Airship's message view (not served by the registry): a fragment for one inbox message, by id.
package com.urbanairship.messagecenter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class MessageFragment extends Fragment {
    public static MessageFragment newInstance(String messageId) {
        MessageFragment fragment = new MessageFragment();
        Bundle arguments = new Bundle();
        arguments.putString("message_id", messageId);
        fragment.setArguments(arguments);
        return fragment;
    }
}
