/*
 * Shows the in-memory analytics log as a scrolling list and lets the user wipe it. The activity
 * reads the entry list from MemoryAnalyticsLog in onCreate and hands it to an inner adapter. The
 * adapter picks one of two row layouts by each entry's class: screen entries show a name and time,
 * while event entries show name, time, context, source and description. A menu action opens a
 * confirmation dialog whose positive button clears the log, re-reads the list into the shared
 * field and tells the adapter to redraw.
 */
package gbis.gbandroid.ui.settings.debugtools;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.MemoryAnalyticsEventLogEntry;
import gbis.gbandroid.entities.MemoryAnalyticsScreenLogEntry;
import gbis.gbandroid.ui.GbActivity;

import java.util.LinkedList;

import unnamed.MemoryAnalyticsLog;

public class AnalyticsLogActivity extends GbActivity {

    public static Intent newIntent(Context packageContext) {
        Intent intent = new Intent(packageContext, AnalyticsLogActivity.class);
        // REORDER_TO_FRONT brings an instance of this activity already in the task to the front
        // rather than starting another.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;

    /**
     * Shared with the inner adapter, which reads this field on every call. Replacing it after a
     * clear is therefore picked up on the next notify.
     */
    private LinkedList<Object> logEntries;
    private RecyclerView.Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logEntries = MemoryAnalyticsLog.getEntries();
        // When the log returns null, no adapter is created and the list stays empty. Later clears
        // then skip the notify.
        if (logEntries != null) {
            adapter = new LogAdapter();
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_analytics_log, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        // Only the clear-all item is handled here; every other item goes to the base class.
        if (item.getItemId() == R.id.action_clear_all) {
            showClearLogDialog();
            consumed = true;
        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @Override
    protected void onDestroy() {
        // Drops the adapter reference before the base teardown. After that, the dialog's null
        // check skips notifying.
        if (adapter != null) {
            adapter = null;
        }
        super.onDestroy();
    }

    /**
     * Builds and shows a confirmation dialog that has only a positive button. Dismissing it any
     * other way leaves the log untouched.
     */
    private AlertDialog showClearLogDialog() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Clears the shared log first, then fetches the list again so the field
                        // points at what the log now holds, then redraws every row.
                        dialogInterface.dismiss();
                        MemoryAnalyticsLog.clear();
                        logEntries = MemoryAnalyticsLog.getEntries();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        return builder.setTitle(R.string.label_areYouSure)
                .setMessage(R.string.label_clearAnalyticsLog)
                .setPositiveButton(R.string.button_clearAnalyticsLog, listener)
                .show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_analytics_log;
    }

    @Override
    public String getAnalyticsContext() {
        return "Settings";
    }

    @Nullable
    @Override
    public String getScreenName() {
        return "Debug_Analytics";
    }

    /**
     * The view types are 1 for a screen entry, 2 for an event entry and 0 for anything else.
     * Neither creation nor binding has a case for type 0.
     */
    class LogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return logEntries.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Example: a list of [screen entry, event entry] yields types 1 and 2. The first row
            // inflates the screen layout and the second the event layout.
            if (logEntries.get(position) instanceof MemoryAnalyticsScreenLogEntry) {
                return 1;
            } else if (logEntries.get(position) instanceof MemoryAnalyticsEventLogEntry) {
                return 2;
            }
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {

                case 1:
                    View screenLayout = LayoutInflater.from(context)
                            .inflate(R.layout.component_memory_analytics_screen_entry, parent, false);
                    holder = new ScreenEntryViewHolder(screenLayout);
                    break;

                case 2:
                    View eventLayout = LayoutInflater.from(context)
                            .inflate(R.layout.component_memory_analytics_event_entry, parent, false);
                    holder = new EventEntryViewHolder(eventLayout);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Dispatches on the holder's type rather than re-checking the entry. This keeps the
            // cast in each bind method matching the holder made in onCreateViewHolder.
            switch (holder.getItemViewType()) {
                case 1:
                    bindScreenEntry(holder, position);
                    break;

                case 2:
                    bindEventEntry(holder, position);
                    break;
            }
        }

        private void bindScreenEntry(RecyclerView.ViewHolder holder, int position) {
            ScreenEntryViewHolder viewHolder = (ScreenEntryViewHolder) holder;
            MemoryAnalyticsScreenLogEntry entry = (MemoryAnalyticsScreenLogEntry) logEntries.get(position);
            // Each value gets a fixed label prefix; String.format renders a null value as "null".
            viewHolder.getScreenNameView().setText(String.format("Screen Name: %s", entry.getScreen()));
            viewHolder.getTimeView().setText(String.format("Time: %s", entry.getTime()));
        }

        private void bindEventEntry(RecyclerView.ViewHolder holder, int position) {
            EventEntryViewHolder viewHolder = (EventEntryViewHolder) holder;
            MemoryAnalyticsEventLogEntry entry = (MemoryAnalyticsEventLogEntry) logEntries.get(position);
            viewHolder.getNameView().setText(String.format("Name: %s", entry.getName()));
            viewHolder.getTimeView().setText(String.format("Time: %s", entry.getTime()));
            viewHolder.getContextView().setText(String.format("Context: %s", entry.getContext()));
            viewHolder.getSourceView().setText(String.format("Source: %s", entry.getSource()));
            viewHolder.getDescriptionView().setText(String.format("Description: %s", entry.getDescription()));
        }

        /**
         * Caches the two text views of a screen row, so binding does not repeat findViewById.
         */
        class ScreenEntryViewHolder extends RecyclerView.ViewHolder {

            private TextView screenNameView;
            private TextView timeView;

            public ScreenEntryViewHolder(View itemView) {
                super(itemView);
                screenNameView = (TextView) itemView.findViewById(R.id.analytics_log_screen_entry_screen_name);
                timeView = (TextView) itemView.findViewById(R.id.analytics_log_screen_entry_time);
            }

            public TextView getScreenNameView() {
                return screenNameView;
            }

            public TextView getTimeView() {
                return timeView;
            }
        }

        /**
         * Caches the five text views of an event row in the same way.
         */
        class EventEntryViewHolder extends RecyclerView.ViewHolder {

            private TextView nameView;
            private TextView timeView;
            private TextView contextView;
            private TextView sourceView;
            private TextView descriptionView;

            public EventEntryViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.analytics_log_event_entry_name);
                timeView = (TextView) itemView.findViewById(R.id.analytics_log_event_entry_time);
                contextView = (TextView) itemView.findViewById(R.id.analytics_log_event_entry_context);
                sourceView = (TextView) itemView.findViewById(R.id.analytics_log_event_entry_source);
                descriptionView = (TextView) itemView.findViewById(R.id.analytics_log_event_entry_description);
            }

            public TextView getNameView() {
                return nameView;
            }

            public TextView getTimeView() {
                return timeView;
            }

            public TextView getContextView() {
                return contextView;
            }

            public TextView getSourceView() {
                return sourceView;
            }

            public TextView getDescriptionView() {
                return descriptionView;
            }
        }
    }
}
