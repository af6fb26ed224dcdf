/*
 * Shows a coupon's terms in a padded, scrolling text view on white. The coupon travels in the
 * fragment's arguments under "coupon", so the fragment must come from newInstance for onCreateView
 * to find it.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solbetor.mobile.common.entities.responses.v2.WsCoupon;

/** A coupon's terms and conditions (written from CouponDetailsActivity). */
public final class TermsFragment extends Fragment {
    public static TermsFragment newInstance(WsCoupon coupon) {
        TermsFragment fragment = new TermsFragment();
        Bundle args = new Bundle();
        // Arguments are restored when the fragment is recreated; a field would not be.
        args.putParcelable("coupon", coupon);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WsCoupon coupon = getArguments().getParcelable("coupon");
        // 16 dp in pixels: at a density of 2.0 the padding is 32 px, and the cast drops any
        // fraction.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        TextView terms = new TextView(getActivity());
        terms.setPadding(padding, padding, padding, padding);
        terms.setText(coupon.getTermsAndConditions());
        ScrollView scroll = new ScrollView(getActivity());
        scroll.setBackgroundColor(0xFFFFFFFF);
        scroll.addView(terms);
        return scroll;
    }
}
