/*
 * A debug screen that lists the in-memory analytics log. Screen and event entries share one list,
 * and each kind gets its own row layout. The menu can clear the log, after which the list is
 * re-read and redrawn. It can also send the whole log as plain text through an email chooser. The
 * adapter reads the activity's entries field directly, so that field is the one piece of state the
 * list, the clear action and the email export all share.
 */
package com.solbetor.mobile.profile.settings.debugtools;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solbetor.mobile.common.di.ServiceLocator;
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry;
import com.solbetor.mobile.common.entities.MemoryAnalyticsScreenLogEntry;
import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.profile.IdRes;
import com.solbetor.mobile.profile.LayoutRes;
import com.solbetor.mobile.profile.ProfileMenus;
import com.solbetor.mobile.profile.ProfileStringIds;
import com.google.android.material.appbar.AppBarLayout;

import java.util.LinkedList;

public class AnalyticsLogActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    /**
     * Holds a mix of MemoryAnalyticsScreenLogEntry and MemoryAnalyticsEventLogEntry objects.
     * Reassigning it changes what the adapter shows on its next refresh.
     */
    private LinkedList<Object> entries;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, AnalyticsLogActivity.class);
        // REORDER_TO_FRONT brings an existing instance of this activity forward instead of
        // creating a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    /**
     * Builds one framed text block per entry, in list order, and sends them all as one email body.
     * Entries of any other type are skipped. When the log was never loaded, no email is started.
     */
    private void sendLogByEmail() {
        if (entries == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Object entry : entries) {
            if (entry instanceof MemoryAnalyticsScreenLogEntry) {
                MemoryAnalyticsScreenLogEntry screenEntry = (MemoryAnalyticsScreenLogEntry) entry;
                sb.append("-- SCREEN -----------------------------\n");
                sb.append(String.format("Screen Name: %s\n", screenEntry.getScreen()));
                sb.append(String.format("Time: %s\n", screenEntry.getTime()));
                sb.append("---------------------------------------\n\n");
            } else if (entry instanceof MemoryAnalyticsEventLogEntry) {
                sb.append("-- EVENT -----------------------------\n");
                MemoryAnalyticsEventLogEntry eventEntry = (MemoryAnalyticsEventLogEntry) entry;
                sb.append(String.format("Name: %s\n", eventEntry.getName()));
                sb.append(String.format("Time: %s\n", eventEntry.getTime()));
                sb.append(String.format("Context: %s\n", eventEntry.getContext()));
                sb.append(String.format("Source: %s\n", eventEntry.getSource()));
                sb.append(String.format("Description: %s\n", eventEntry.getDescription()));
                sb.append("---------------------------------------\n\n");
            }
        }

        // ACTION_SENDTO with a mailto: URI narrows the chooser to apps that handle email
        // addresses. The subject and body travel as extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setType("text/plain");
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Analytics Log");
        intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
        startActivity(Intent.createChooser(intent, "Send Email"));
    }

    /**
     * Shows a confirm dialog and returns it. The log is cleared only when the positive button is
     * pressed.
     */
    private AlertDialog showClearLogDialog() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only a positive button is set, so this check filters out other callbacks, such
                // as a dismissal.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    dialog.dismiss();
                    ServiceLocator.get().getAnalyticsLog().clear();
                    // Re-reads entries after clearing instead of keeping the old reference, so the
                    // adapter reads whatever list the log now returns.
                    AnalyticsLogActivity.this.entries = ServiceLocator.get().getAnalyticsLog().getEntries();
                    // The adapter is null when entries was null at creation, because onCreate then
                    // skipped setting one up.
                    if (AnalyticsLogActivity.this.adapter != null) {
                        AnalyticsLogActivity.this.adapter.notifyDataSetChanged();
                    }
                }
            }
        };
        return new AlertDialog.Builder(this)
                .setTitle(ProfileStringIds.clear_log_title)
                .setMessage(ProfileStringIds.clear_log_message)
                .setPositiveButton(ProfileStringIds.clear_log_confirm, listener)
                .show();
    }

    @Override
    protected AppBarLayout getAppBarLayout() {
        return (AppBarLayout) findViewById(IdRes.app_bar_layout);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.activity_analytics_log;
    }

    @Override
    protected Toolbar getToolbar() {
        return (Toolbar) findViewById(IdRes.toolbar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = (RecyclerView) findViewById(IdRes.analytics_log_list);
        // When the log returns null, no adapter or layout manager is attached and the list stays
        // empty.
        entries = ServiceLocator.get().getAnalyticsLog().getEntries();
        if (entries != null) {
            adapter = new LogAdapter();
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(ProfileMenus.analytics_log, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Drops the activity's adapter reference before the base teardown.
        if (adapter != null) {
            adapter = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both menu actions report the event as handled. Any other item goes to the base class.
        if (item.getItemId() == IdRes.action_clear_log) {
            showClearLogDialog();
            return true;
        } else if (item.getItemId() == IdRes.action_email_log) {
            sendLogByEmail();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getAnalyticsContext() {
        return "Settings";
    }

    @Override
    public String getScreenName() {
        return "Debug_Analytics";
    }

    /**
     * Uses view type 1 for screen entries, 2 for event entries and 0 for anything else.
     * getItemViewType, onCreateViewHolder and onBindViewHolder must agree on these numbers.
     */
    private class LogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private void bindEventViewHolder(RecyclerView.ViewHolder holder, int position) {
            EventViewHolder eventHolder = (EventViewHolder) holder;
            // This cast holds because this method is only reached for holders of type 2, which
            // getItemViewType gives to event entries.
            MemoryAnalyticsEventLogEntry entry = (MemoryAnalyticsEventLogEntry) entries.get(position);

            eventHolder.getNameText().setText(String.format("Name: %s", entry.getName()));
            eventHolder.getTimeText().setText(String.format("Time: %s", entry.getTime()));
            eventHolder.getContextText().setText(String.format("Context: %s", entry.getContext()));
            eventHolder.getSourceText().setText(String.format("Source: %s", entry.getSource()));
            eventHolder.getDescriptionText().setText(String.format("Description: %s", entry.getDescription()));
        }

        private void bindScreenViewHolder(RecyclerView.ViewHolder holder, int position) {
            ScreenViewHolder screenHolder = (ScreenViewHolder) holder;
            MemoryAnalyticsScreenLogEntry entry = (MemoryAnalyticsScreenLogEntry) entries.get(position);

            screenHolder.getScreenNameText().setText(String.format("Screen Name: %s", entry.getScreen()));
            screenHolder.getTimeText().setText(String.format("Time: %s", entry.getTime()));
        }

        @Override
        public int getItemCount() {
            // Reads the activity field on each call, so after a clear the count comes from the
            // newly fetched list.
            return entries.size();
        }

        @Override
        public int getItemViewType(int position) {
            // For example, a screen entry at position 3 yields type 1, so row_analytics_screen is
            // inflated and bindScreenViewHolder fills its two fields.
            if (entries.get(position) instanceof MemoryAnalyticsScreenLogEntry) {
                return 1;
            } else if (entries.get(position) instanceof MemoryAnalyticsEventLogEntry) {
                return 2;
            } else {
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Switches on the holder's own type, the one it was created with, which matches the
            // type getItemViewType gave for this position.
            switch (holder.getItemViewType()) {
                case 1: // SCREEN
                    bindScreenViewHolder(holder, position);
                    break;

                case 2: // EVENT
                    bindEventViewHolder(holder, position);
                    break;

                // Type 0 rows get nothing bound.
                case 0:
                default:
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();

            switch (viewType) {
                case 1: // SCREEN
                    View screenView = LayoutInflater.from(context).inflate(LayoutRes.row_analytics_screen, parent, false);
                    return new ScreenViewHolder(screenView);

                case 2: // EVENT
                    View eventView = LayoutInflater.from(context).inflate(LayoutRes.row_analytics_event, parent, false);
                    return new EventViewHolder(eventView);

                case 0:
                default:
                    // Type 0, and any unknown type, returns no holder.
                    return null;
            }
        }

        /**
         * Caches the five text views of an event row so binding does not repeat the lookups.
         */
        private class EventViewHolder extends RecyclerView.ViewHolder {

            private TextView nameText;
            private TextView timeText;
            private TextView contextText;
            private TextView sourceText;
            private TextView descriptionText;

            public EventViewHolder(View itemView) {
                super(itemView);

                this.nameText = (TextView) itemView.findViewById(IdRes.event_name);
                this.timeText = (TextView) itemView.findViewById(IdRes.event_time);
                this.contextText = (TextView) itemView.findViewById(IdRes.event_context);
                this.sourceText = (TextView) itemView.findViewById(IdRes.event_source);
                this.descriptionText = (TextView) itemView.findViewById(IdRes.event_description);
            }

            public TextView getContextText() {
                return contextText;
            }

            public TextView getDescriptionText() {
                return descriptionText;
            }

            public TextView getNameText() {
                return nameText;
            }

            public TextView getSourceText() {
                return sourceText;
            }

            public TextView getTimeText() {
                return timeText;
            }
        }

        /**
         * Caches the screen name and time views of a screen row.
         */
        private class ScreenViewHolder extends RecyclerView.ViewHolder {

            private TextView screenNameText;
            private TextView timeText;

            public ScreenViewHolder(View itemView) {
                super(itemView);

                this.screenNameText = (TextView) itemView.findViewById(IdRes.screen_name);
                this.timeText = (TextView) itemView.findViewById(IdRes.screen_time);
            }

            public TextView getScreenNameText() {
                return screenNameText;
            }

            public TextView getTimeText() {
                return timeText;
            }
        }
    }
}
