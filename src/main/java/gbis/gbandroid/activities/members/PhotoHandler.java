package gbis.gbandroid.activities.members;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import gbis.gbandroid.R;
import gbis.gbandroid.utils.CommonThreads;

/** The member's picture as its thread loaded it (written from its caller); the placeholder stays when it failed. */
final class PhotoHandler extends Handler {
	private final Profile activity;

	PhotoHandler(Profile activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		ImageView picture = (ImageView) activity.findViewById(R.id.profile_picture);
		if (msg.getData().getBoolean("result")) {
			picture.setImageBitmap((Bitmap) msg.getData().getParcelable(CommonThreads.PHOTO));
		}
		picture.setVisibility(View.VISIBLE);
	}
}
