/*
 * Header for a transaction: inflates a fixed layout, grabs six text views once and fills them from
 * a DisplayInfo. setDisplayInfo first sets the status colour and icon from the status type, then
 * copies the header texts, formatting the date with the default locale. It can be called again,
 * and each call overwrites every text and resets the status style.
 */
package com.solbetor.mobile.wallet.views;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.solbetor.webservices.model.DisplayInfo;
import io.solbetor.webservices.model.DisplayInfoHeader;

import unnamed.LocaleProvider;
import unnamed.R;
import unnamed.TransactionStatusType;
import unnamed.WalletFormatter;

public class TransactionHeader extends RelativeLayout {

    private TextView title;
    private TextView subtitle;
    private TextView date;
    private TextView total;
    private TextView previousTotal;
    private TextView status;

    public TransactionHeader(Context context) {
        this(context, null);
    }


    public TransactionHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public TransactionHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflated with attachToRoot true, so the layout's views become children of this
        // RelativeLayout and the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.component_wallet_transaction_header, this, true);

        title = (TextView)findViewById(R.id.transactionRowTitle);
        subtitle = (TextView)findViewById(R.id.transactionRowSubtitle);
        date = (TextView)findViewById(R.id.transactionRowDate);
        total = (TextView)findViewById(R.id.transactionRowTotal);
        previousTotal = (TextView)findViewById(R.id.transactionRowPreviousTotal);
        status = (TextView)findViewById(R.id.statusTextView);

        // Apply a strike-through paint to the previous total
        previousTotal.setPaintFlags(previousTotal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public void setDisplayInfo(@NonNull DisplayInfo displayInfo) {
        // The raw status type is mapped through TransactionStatusType.fromStatusType; a null
        // result would throw at the switch in setStyles.
        setStyles(TransactionStatusType.fromStatusType(displayInfo.getStatusType()));
        setTextValues(displayInfo.getHeader());
    }

    private void setTextValues(@NonNull DisplayInfoHeader displayInfoHeader) {
        title.setText(displayInfoHeader.getTitle());
        // Only the date is formatted here; the total, status and original total arrive as
        // ready-made text.
        date.setText(WalletFormatter.formatDate(displayInfoHeader.getDate(), LocaleProvider.getDefault()));
        subtitle.setText(displayInfoHeader.getSubtitle());
        status.setText(displayInfoHeader.getStatusText());
        total.setText(displayInfoHeader.getTotal());
        previousTotal.setText(displayInfoHeader.getOriginalTotalText());
    }

    private void setStyles(TransactionStatusType statusType) {
        // Only BAD gets red text and a warning icon at the end edge, and every other status gets
        // blue text.
        switch (statusType) {
            case BAD:
                status.setTextColor(ContextCompat.getColor(getContext(), R.color.red_primary));
                status.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.ic_icon_warning), null);
                break;
            default:
                // Clearing the drawables matters when the header is filled again, so an icon from
                // an earlier BAD status does not linger.
                status.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                status.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_primary));
                break;
        }
    }

}
