/*
 * Turns a list of coupons into list rows, each a CouponRowView bound to the coupon at its
 * position.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.solbetor.mobile.common.entities.responses.v2.WsCoupon;

import gbis.gbandroid.ui.coupons.CouponRowView;

import java.util.ArrayList;

/** The coupon list's rows: a CouponRowView per coupon (written from CouponsListActivity). */
public final class CouponsListAdapter extends ArrayAdapter<WsCoupon> {
    public CouponsListAdapter(Context context, ArrayList<WsCoupon> coupons) {
        // The list is copied, so the caller's list and the adapter's own list change
        // independently; the resource id 0 goes unused because getView builds its own rows.
        super(context, 0, new ArrayList<>(coupons));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row only when it is a CouponRowView, and otherwise makes a new one.
        CouponRowView row = convertView instanceof CouponRowView ? (CouponRowView) convertView : new CouponRowView(getContext());
        row.bind(getItem(position));
        return row;
    }
}
