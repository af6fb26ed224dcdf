package gbis.gbandroid.activities.station;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import gbis.gbandroid.R;
import gbis.gbandroid.utils.CommonThreads;

/**
 * The station's first photo as its thread loaded it (written from its caller): shown in place of the progress, a
 * tap opens the photo viewer; a failed load shows the no-photo placeholder.
 */
final class PhotoHandler extends Handler {
	private final StationDetails activity;

	PhotoHandler(StationDetails activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		activity.findViewById(R.id.selected_station_picture_loading_progress).setVisibility(View.GONE);
		if (data.getBoolean("result")) {
			ImageView picture = (ImageView) activity.findViewById(R.id.selected_station_picture);
			picture.setImageBitmap((Bitmap) data.getParcelable(CommonThreads.PHOTO));
			picture.setVisibility(View.VISIBLE);
			picture.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					activity.openPhotoViewer(0);
				}
			});
		} else {
			activity.showNoPhotos();
		}
	}
}
