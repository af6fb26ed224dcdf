/*
 * Offers the number of prize tickets to request as a group of radio options, and stays hidden
 * until there is something to offer. setTickets builds a TicketsAdapter for the available count
 * with the listener stored by setOnPurchaseTicketsAction, copies the adapter's views into the
 * RadioGroup through setAdapter, and then shows the layout. setOnPurchaseTicketsAction therefore
 * has to be called before setTickets, or the adapter is built with a null listener.
 */
package gbis.gbandroid.ui.prizes.submit;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import gbis.gbandroid.R;

import unnamed.TicketsAdapter;

public class PurchaseTicketsLayout extends LinearLayout {

    private RadioGroup ticketGroup;
    private TicketsAdapter ticketsAdapter;
    private TicketsAdapter.EntriesListener listener;

    public PurchaseTicketsLayout(Context context) {
        this(context, null);
    }

    public PurchaseTicketsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PurchaseTicketsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
        // Hidden from construction; only setTickets with a positive count makes it visible.
        setVisibility(GONE);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.component_purchase_tickets, this, true);
        ticketGroup = ((RadioGroup) findViewById(R.id.ticket_layout));
    }

    public void setOnPurchaseTicketsAction(TicketsAdapter.EntriesListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the group and adds one child per adapter item.
     */
    public void setAdapter(ListAdapter adapter) {
        ticketGroup.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, getChildAt(i), this);
            ticketGroup.addView(child);
            // Pre-select the first option
            if (ticketGroup.getChildCount() == 1 && child instanceof RadioButton) {
                RadioButton rb = (RadioButton) child;
                int checkedId = rb.getId();
                ticketGroup.check(checkedId);
            }
        }
        ticketGroup.requestLayout();
    }

    public final void setTickets(Activity activity, int availableTickets) {
        // A count of zero or less leaves the layout hidden and keeps any adapter built by an
        // earlier call.
        if (availableTickets > 0) {
            ticketsAdapter = new TicketsAdapter(activity, availableTickets, listener);
            setAdapter(ticketsAdapter);
            setVisibility(VISIBLE);
        }
    }
}
