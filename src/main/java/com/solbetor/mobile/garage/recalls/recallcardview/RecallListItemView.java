/*
 * Row showing one recall: the constructor inflates the item layout and puts its divider on a
 * software layer. setRecall fills the title, formatted date and description text views, found
 * through a lazy id-to-view cache.
 */
package com.solbetor.mobile.garage.recalls.recallcardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import unnamed.DateFormatter;
import unnamed.R;
import unnamed.Recall;

public final class RecallListItemView extends LinearLayout {

    private HashMap viewCache;

    public RecallListItemView(Context context) {
        this(context, null);
    }

    public RecallListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecallListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.component_recall_list_item, this, true);
        // A software layer makes the divider render without hardware acceleration. The lookup runs
        // right after inflation, so the cache holds the divider from the start.
        _$_findCachedViewById(R.id.divider).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Each call overwrites all three texts, so the item can be filled again for another recall.
     * recall must be non-null, since it is dereferenced directly.
     */
    public final void setRecall(Recall recall) {
        TextView recallTitle = (TextView) _$_findCachedViewById(R.id.recallTitle);
        Intrinsics.checkExpressionValueIsNotNull(recallTitle, "recallTitle");
        recallTitle.setText(recall.getTitle());

        TextView recallDate = (TextView) _$_findCachedViewById(R.id.recallDate);
        Intrinsics.checkExpressionValueIsNotNull(recallDate, "recallDate");
        // The date is passed through DateFormatter instead of being shown as its raw value.
        recallDate.setText(DateFormatter.Companion.format(recall.getDate()));

        TextView recallDescription = (TextView) _$_findCachedViewById(R.id.recallDescription);
        Intrinsics.checkExpressionValueIsNotNull(recallDescription, "recallDescription");
        recallDescription.setText(recall.getDescription());
    }

    // Looks up a view by id, caching the result.
    private View _$_findCachedViewById(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
