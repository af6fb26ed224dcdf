// Stand-in for Airship's message list (not served by the registry): the fragment that lists the inbox's messages by
// title (unread ones bold), kept up as the inbox changes; a tap opens the message as Airship does, with a view-message
// intent ("com.urbanairship.VIEW_RICH_PUSH_MESSAGE", data "message:<id>") to the app's message screen.
package com.urbanairship.messagecenter;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class MessageCenterFragment extends Fragment implements InboxListener {
    private LinearLayout list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(inflater.getContext());
        scroll.addView(list);
        return scroll;
    }

    @Override
    public void onStart() {
        super.onStart();
        MessageCenter.shared().getInbox().addListener(this);
        onInboxUpdated();
    }

    @Override
    public void onStop() {
        MessageCenter.shared().getInbox().removeListener(this);
        super.onStop();
    }

    @Override
    public void onInboxUpdated() {
        list.removeAllViews();
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (Message message : MessageCenter.shared().getInbox().getMessages()) {
            TextView row = new TextView(list.getContext());
            row.setText(message.getTitle());
            row.setTypeface(null, message.isRead() ? Typeface.NORMAL : Typeface.BOLD);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(view -> startActivity(new Intent("com.urbanairship.VIEW_RICH_PUSH_MESSAGE",
                    Uri.parse("message:" + message.getMessageId())).setPackage(view.getContext().getPackageName())));
            list.addView(row);
        }
    }
}
