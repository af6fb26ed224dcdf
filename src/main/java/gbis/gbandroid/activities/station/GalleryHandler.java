package gbis.gbandroid.activities.station;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;

import gbis.gbandroid.R;
import gbis.gbandroid.utils.CommonThreads;

/**
 * The station's photo thumbnails as their thread loaded them (written from its caller): shown in the gallery, a tap
 * opens that photo in the viewer; a failed load says so in place of the loading text.
 */
final class GalleryHandler extends Handler {
	private final StationDetails activity;

	GalleryHandler(StationDetails activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		TextView loading = (TextView) activity.findViewById(R.id.selected_station_gallery_loading);
		if (data.getBoolean("result")) {
			Parcelable[] parcels = data.getParcelableArray(CommonThreads.GALLERY);
			Bitmap[] thumbnails = new Bitmap[parcels.length];
			System.arraycopy(parcels, 0, thumbnails, 0, parcels.length);
			Gallery gallery = (Gallery) activity.findViewById(R.id.selected_station_gallery);
			loading.setVisibility(View.GONE);
			gallery.setAdapter(activity.new ImageAdapter(activity, thumbnails));
			gallery.setVisibility(View.VISIBLE);
			gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					activity.openPhotoViewer(position);
				}
			});
		} else {
			loading.setText(R.string.dialog_message_error_station_gallery);
		}
	}
}
