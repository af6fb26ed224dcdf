/*
 * Shows one page of the coupon tutorial: newInstance stores the page index in the arguments, and
 * onCreateView reads it back to pick that page's text from a string array and label its button.
 * Pressing the button posts a PageEvent with that index on the default EventBus, so whichever
 * subscriber is registered decides what follows.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import gbis.gbandroid.R;

/** A page of the coupon tutorial (written from CouponsTutorialActivity): its text, and a button that posts the page's PageEvent. */
public final class CouponTutorialFragment extends Fragment {
    /**
     * Carries the index of the page whose button was pressed, so a subscriber can tell the last
     * page from the others.
     */
    public static final class PageEvent {
        private final int pageIndex;

        public PageEvent(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public int getPageIndex() {
            return pageIndex;
        }
    }

    public static CouponTutorialFragment newInstance(int position) {
        CouponTutorialFragment fragment = new CouponTutorialFragment();
        Bundle args = new Bundle();
        // The key must match the one onCreateView reads.
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The index must fall within the string array, or reading the page's text throws.
        final int position = getArguments().getInt("position");
        String[] pages = getResources().getStringArray(R.array.coupon_tutorial_pages);
        View view = inflater.inflate(R.layout.fragment_coupon_tutorial, container, false);
        ((TextView) view.findViewById(R.id.coupon_tutorial_text)).setText(pages[position]);
        Button next = view.findViewById(R.id.coupon_tutorial_next);
        // Only the last page's button reads done: with three pages, index 2 equals length minus
        // one.
        next.setText(position == pages.length - 1 ? R.string.coupon_tutorial_done : R.string.coupon_tutorial_next);
        next.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                EventBus.getDefault().post(new PageEvent(position));
            }
        });
        return view;
    }
}
