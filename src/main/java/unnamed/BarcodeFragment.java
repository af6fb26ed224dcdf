/*
 * Builds the coupon barcode screen from arguments packed by newInstance: onCreateView shows the
 * station's name and the barcode of the store whose station id matches, then starts a one-second
 * countdown over the coupon's redemption time. onFinish sets the flag isFinished reports, and
 * onDestroyView cancels the timer.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solbetor.mobile.common.entities.responses.v2.WsCoupon;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v2.WsCouponStore;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The barcode to show at the station's store (written from CouponDetailsActivity): the store's barcode image and the
 * coupon's redemption timer counting down; finished once the timer has run out.
 */
public final class BarcodeFragment extends Fragment {
    private boolean finished;
    private CountDownTimer timer;

    /**
     * The arguments survive the fragment's recreation, and onCreateView reads them back by these
     * keys.
     */
    public static BarcodeFragment newInstance(WsCoupon coupon, WsStation station, ArrayList<WsCouponStore> stores) {
        BarcodeFragment fragment = new BarcodeFragment();
        Bundle args = new Bundle();
        args.putParcelable("coupon", coupon);
        args.putParcelable("station", station);
        args.putParcelableArrayList("stores", stores);
        fragment.setArguments(args);
        return fragment;
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_barcode, container, false);
        WsCoupon coupon = getArguments().getParcelable("coupon");
        WsStation station = getArguments().getParcelable("station");
        ArrayList<WsCouponStore> stores = getArguments().getParcelableArrayList("stores");
        ((TextView) view.findViewById(R.id.coupon_barcode_station)).setText(station.getInfo().getName());
        // With no matching store the image is left as the layout has it.
        for (WsCouponStore store : stores) {
            if (store.getStationId() == station.getId())
                Glide.with(getActivity()).load(store.getBarcodeImageUrl()).into((ImageView) view.findViewById(R.id.coupon_barcode_image));
        }
        final TextView timerView = view.findViewById(R.id.coupon_barcode_timer);
        // The redemption timer is in seconds: 300 gives a 300000 ms countdown ticking every 1000
        // ms.
        timer = new CountDownTimer(coupon.getRedemptionTimer() * 1000L, 1000) {
            @Override
            public void onTick(long left) {
                // Whole minutes, then seconds within the minute: 125400 ms left shows "2:05".
                timerView.setText(String.format(Locale.US, "%d:%02d", left / 60000, left / 1000 % 60));
            }

            @Override
            public void onFinish() {
                // The last tick may come with up to a second left, so zero is written here.
                timerView.setText("0:00");
                // Set only here; a view destroyed before the end cancels the timer and leaves it
                // false.
                finished = true;
            }
        }.start();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancelled before the view goes, else ticks keep writing into the old TextView.
        timer.cancel();
        super.onDestroyView();
    }
}
