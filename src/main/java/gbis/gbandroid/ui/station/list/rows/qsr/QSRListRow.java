/*
 * Row view for one quick-service restaurant in the station list, split into view and presenter.
 * bind hands the restaurant to QSRRowPresenter, which calls back through the QSRRowView methods to
 * fill in the name, address, distance and logo. The view holds no data of its own beyond the
 * presenter and the bound child views. Row clicks and the station list listener are also passed on
 * to the presenter.
 */
package gbis.gbandroid.ui.station.list.rows.qsr;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.BrandLogo;
import gbis.gbandroid.entities.responses.v3.WsQuickServiceRestaurant;
import gbis.gbandroid.entities.responses.v3.WsVenueInfo;
import gbis.gbandroid.ui.TypeFaceTextView;

import unnamed.StationListListener;
import unnamed.QSRRowView;
import unnamed.QSRRowPresenter;
import unnamed.ImageLoader;
import unnamed.BrandLogoUrls;

public class QSRListRow extends RelativeLayout implements QSRRowView {
    @BindView
    public ImageView logoImageView;

    @BindView
    public TypeFaceTextView nameTextView;

    @BindView
    public TextView addressTextView;

    @BindView
    public TextView distanceTextView;

    @BindView
    public ImageView shadow;

    /**
     * Logo edge in pixels. It is used both as the width and height requested in the logo URL and
     * as the size the image loader decodes to.
     */
    @BindDimen
    public int logoSize;

    private QSRRowPresenter presenter;

    public QSRListRow(Context context) {
        this(context, null);
    }

    public QSRListRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QSRListRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.component_station_list_qsr, this, true);
        ButterKnife.bind(this);
        // Created once in the constructor and reused for every later bind, so a recycled row keeps
        // the same presenter.
        presenter = new QSRRowPresenter(this);
        setBackgroundResource(R.drawable.frame_white_tb);
    }

    public void bind(WsQuickServiceRestaurant restaurant, int position) {
        presenter.bind(restaurant, position);
        // Each bind replaces the previous click listener. The listener reads nothing from the bind
        // arguments, so the presenter decides what a click refers to.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onRowClicked();
            }
        });
    }

    public void setStationListListener(StationListListener listener) {
        presenter.setStationListListener(listener);
    }


    public void setShadowVisible(boolean visible) {
        if (visible) {
            shadow.setVisibility(View.VISIBLE);
        } else {
            shadow.setVisibility(View.GONE);
        }
    }


    @Override
    public void setAddressAndCity(String addressAndCity) {
        addressTextView.setText(addressAndCity);
    }


    /**
     * The venue info formats the address using this view's context, so the presenter gets the text
     * without holding a context itself.
     */
    @Override
    public String getVenueAddress(WsVenueInfo info) {
        return info.getAddressForContext(getContext());
    }

    @Override
    public void setVenueName(String name) {
        nameTextView.setText(name);
    }

    @Override
    public void setDistance(String distanceString) {
        distanceTextView.setText(distanceString);
    }

    @Override
    public void setLogo(@Nullable BrandLogo.Builder builder) {
        // A null builder reaches loadLogo as null, so nothing new is loaded.
        if (builder == null) {
            loadLogo(null);
        } else {
            // The builder is sized to a square of logoSize before it becomes a URL. With logoSize
            // at 48, the URL asks for a 48 by 48 logo.
            loadLogo(BrandLogoUrls.toUrl(builder.setWidth(logoSize).setHeight(logoSize).build()));
        }

    }

    @Override
    public void setLogoUrl(String url) {
        loadLogo(url);
    }

    private void loadLogo(String url) {
        // Null or empty URLs are skipped, and the image view keeps whatever it showed before.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.with(GBApplication.getInstance()).load(url)
                    .centerCrop()
                    .override(logoSize, logoSize)
                    .crossFade()
                    .into(logoImageView);
        }
    }
}
