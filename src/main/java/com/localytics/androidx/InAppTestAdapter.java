/*
 * Backs a list that shows the in-app campaigns of a payload in test mode. The constructor parses
 * the payload once and flattens it into rows: each campaign, followed by those of its creatives
 * whose control group is 0. Two view types keep campaign headers and creative rows apart. getView
 * builds a row's layout only when it gets no recycled view, and on every call it refreshes the
 * row's text.
 */
package com.localytics.androidx;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

final class InAppTestAdapter extends BaseAdapter {

    /**
     * The count must equal the number of distinct values getItemViewType returns, because the list
     * recycles rows per type.
     */
    private static final int ITEM_VIEW_TYPE_CAMPAIGN = 0;
    private static final int ITEM_VIEW_TYPE_CREATIVE = 1;
    private static final int ITEM_VIEW_TYPE_COUNT = 2;

    /**
     * View IDs that let getView find the text views again in a recycled row.
     */
    private static final int LIST_ENTRY_ID = 1;
    private static final int CREATIVE_DESCRIPTION_ID = 2;

    private static final int LIST_ENTRY_VERTICAL_PADDING = 8;

    private static final int LIST_ENTRY_CAMPAIGN_TEXT_SIZE = 16;
    private static final int LIST_ENTRY_CREATIVE_TEXT_SIZE = 16;

    private static final int LIST_ENTRY_CREATIVE_TEXT_COLOR = Color.BLACK;
    private static final int LIST_ENTRY_CAMPAIGN_TEXT_COLOR = Color.BLACK;

    private static final float LIST_ENTRY_MIN_HEIGHT = 50f;

    @NonNull
    private final Context context;

    @NonNull
    private List<Object> items = new ArrayList<>();

    InAppTestAdapter(@NonNull Context context, @NonNull String ampPayload, Logger logger) {
        super();

        this.context = context;

        // A JSONException is logged rather than thrown, so the adapter is still created; any rows
        // added before the failure remain.
        try {
            final InAppPayloadParser parser = new InAppPayloadParser(ampPayload,
                    LocalyticsRegistry.getInstance(), logger);
            final List<InAppCampaignJson> campaigns = parser.getCampaigns();

            for (final InAppCampaignJson campaign : campaigns) {
                items.add(campaign);
                for (InAppCreative creative : campaign.getCreatives()) {
                    // Only creatives with control group 0 get a row; creatives with any other
                    // value are skipped.
                    if (creative.getControlGroup() == 0) {
                        items.add(creative);
                    }
                }
            }
        } catch (JSONException e) {
            logger.logException(Logger.LogLevel.ERROR, "Exception while parsing in-apps for test mode.", e);
        }
    }

    private boolean isCampaign(Object item) {
        return item instanceof InAppCampaignJson;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Campaign rows take the campaign ID and creative rows take the A/B test value, so the two
        // kinds of row draw their IDs from different fields.
        final Object item = getItem(position);

        if (isCampaign(item)) {
            return ((InAppCampaignJson) item).getCampaignId();
        } else {
            return ((InAppCreative) item).getAbTestValue();
        }
    }

    @Override
    public int getItemViewType(int position) {
        final Object item = items.get(position);

        return isCampaign(item) ? ITEM_VIEW_TYPE_CAMPAIGN : ITEM_VIEW_TYPE_CREATIVE;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final Object item = getItem(position);

        // A new row is built only when there is nothing to recycle; because recycling is per view
        // type, a reused view already has the layout for this item's kind.
        if (view == null) {
            LinearLayout listEntry = new LinearLayout(context);
            view = listEntry;

            listEntry.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            listEntry.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout listEntryMain = new LinearLayout(context);
            listEntryMain.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            listEntryMain.setGravity(Gravity.CENTER_VERTICAL);
            listEntryMain.setOrientation(LinearLayout.VERTICAL);

            // Converts dp to px rounded to the nearest pixel. At density 2.0, 8 * 2.0 + 0.5 =
            // 16.5, which truncates to 16 px vertical padding and 32 px horizontal.
            int verticalPadding = (int) (LIST_ENTRY_VERTICAL_PADDING * context.getResources().getDisplayMetrics().density + 0.5f);
            // Horizontal padding is twice the vertical padding
            int horizontalPadding = verticalPadding << 1;
            listEntryMain.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

            listEntry.addView(listEntryMain);

            TextView createTextView1 = new TextView(context);
            createTextView1.setId(LIST_ENTRY_ID);
            TextView createTextView2 = new TextView(context);
            createTextView2.setId(CREATIVE_DESCRIPTION_ID);

            // Campaign rows hold only the bold title; the description view is created but never
            // added to them.
            if (isCampaign(item)) {
                listEntryMain.setBackgroundColor(Color.LTGRAY);

                createTextView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, LIST_ENTRY_CAMPAIGN_TEXT_SIZE);
                createTextView1.setTextColor(LIST_ENTRY_CAMPAIGN_TEXT_COLOR);
                createTextView1.setTypeface(Typeface.DEFAULT_BOLD);
                listEntryMain.addView(createTextView1);
            } else {
                listEntryMain.setBackgroundColor(Color.WHITE);

                createTextView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, LIST_ENTRY_CREATIVE_TEXT_SIZE);
                createTextView1.setTextColor(LIST_ENTRY_CREATIVE_TEXT_COLOR);
                listEntryMain.addView(createTextView1);

                createTextView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, LIST_ENTRY_CREATIVE_TEXT_SIZE - 2);
                createTextView2.setTextColor(LIST_ENTRY_CREATIVE_TEXT_COLOR);

                listEntryMain.addView(createTextView2);

                // Converts the 50 dp minimum height to pixels, for example 100 px at density 2.0.
                listEntryMain.setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, LIST_ENTRY_MIN_HEIGHT, context.getResources().getDisplayMetrics()));
            }
        }

        TextView viewTitle = view.findViewById(LIST_ENTRY_ID);

        if (isCampaign(item)) {
            // The ID shown comes from getItemId, which for campaign rows is the campaign ID.
            viewTitle.setText(String.format("%s (Campaign ID: %d)",
                    ((InAppCampaignJson) item).getRuleName(), getItemId(position)));
        } else {
            InAppCreative creative = (InAppCreative) item;
            viewTitle.setText(String.format("Creative %s", creative.getLetter()));

            TextView description = view.findViewById(CREATIVE_DESCRIPTION_ID);
            final String title = creative.getTitle();
            description.setText(title);

            // Visibility is set both ways because a recycled creative row may still carry the
            // state of an earlier item; a null or empty title hides the description.
            if (TextUtils.isEmpty(title)) {
                description.setVisibility(View.GONE);
            } else {
                description.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_VIEW_TYPE_COUNT;
    }
}
