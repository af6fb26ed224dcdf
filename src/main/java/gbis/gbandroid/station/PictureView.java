/*
 * Shows one station photo full screen with its title, caption and the station's name and logo, and
 * lets the user step through that station's photos. onCreate reads the station message, which
 * arrives in the intent as serialized bytes, and picks the starting index. showPhoto then fills
 * every view for the current index. The previous and next buttons change the shared position field
 * and call showPhoto again. The index survives rotation through onRetainNonConfigurationInstance,
 * and CommonThreads fetches the image and hands it back through a Handler.
 */
package gbis.gbandroid.station;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import gbis.gbandroid.R;
import gbis.gbandroid.utils.CommonThreads;
import gbis.gbandroid.utils.CustomToast;
import gbis.gbandroid.utils.xmlparser.stationwebservice.StationMessage;
import gbis.gbandroid.utils.xmlparser.stationwebservice.StationPhotos;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;

public class PictureView extends Activity {
	private Resources res;
	private StationMessage stationMessage;
	private int position;
	private CommonThreads commonThreads;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			res = getResources();
			commonThreads = new CommonThreads(this);
			// Without extras nothing is inflated or shown. Any failure below, such as an
			// unreadable byte array, is only printed.
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				// A screen taller than it is wide gets the portrait layout; a square or wider
				// screen gets the landscape one.
				if(getWindowManager().getDefaultDisplay().getHeight()>getWindowManager().getDefaultDisplay().getWidth()) {
					setContentView(R.layout.photo_large);					
				} else {
					setContentView(R.layout.photo_large_landscape);
				}
				byte[] buffer = extras.getByteArray("station photos");				
				int position2;
				// After a rotation the index retained by onRetainNonConfigurationInstance wins
				// over the intent's starting index, so the same photo stays on screen.
				if((Integer)getLastNonConfigurationInstance()!=null) {
					position2=(Integer)getLastNonConfigurationInstance();
				} else {
					position2 = extras.getInt("station photos position");
				}
				position = position2;
				// The photo list must be deserialized here before showPhoto can index into it.
				ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
				ObjectInputStream ois = new ObjectInputStream(bais);
				this.stationMessage = (StationMessage) ois.readObject();
				ois.close();				
				showPhoto();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public Object onRetainNonConfigurationInstance() {
		// Boxed to an Integer, which onCreate casts back after the activity is recreated.
		final int myInstance = position;
		return myInstance;
	}
	
	private void showPhoto(){
		try {
			TextView photo_title = (TextView) findViewById(R.id.photo_large_title);
			TextView photo_caption = (TextView) findViewById(R.id.photo_large_caption);
			final ImageView photo = (ImageView) findViewById(R.id.photo_large);
			Button previous = (Button) findViewById(R.id.photo_large_previous);
			Button next = (Button) findViewById(R.id.photo_large_next);
			TextView photo_name = (TextView) findViewById(R.id.photo_large_station_name);
			ImageView photo_logo = (ImageView) findViewById(R.id.photo_large_station_logo);
			final Button button = (Button) findViewById(R.id.photo_large_close);
			// The listeners are set again on each call and each replaces the last, so one tap
			// moves by exactly one photo.
			previous.setOnClickListener(new View.OnClickListener() {				
				public void onClick(View v) {
					position--;
					showPhoto();
				}
			});
			next.setOnClickListener(new View.OnClickListener() {			
				public void onClick(View v) {
					position++;
					showPhoto();
				}
			});
			photo_title.setText(((StationPhotos) this.stationMessage.getStationPhotos().get(position)).getTitle());
			photo_caption.setText(((StationPhotos) this.stationMessage.getStationPhotos().get(position)).getCaption());
			// The photo loads off the UI thread; a reply for a photo no longer shown is dropped.
			final int shownPosition = position;
			// The Handler is created on the UI thread, so handleMessage can touch the views
			// directly. A "result" of false shows the connection error instead of an image.
			commonThreads.startPhotoProgressThread(new Handler() {
				public void handleMessage(Message msg) {
					if (shownPosition != position)
						return;
					if (msg.getData().getBoolean("result"))
						photo.setImageBitmap((Bitmap) msg.getData().getParcelable(CommonThreads.PHOTO));
					else
						showMessage(res.getString(R.string.internet_error));
				}
			}, ((StationPhotos) this.stationMessage.getStationPhotos().get(position)).getMediumPath());
			// Hiding the buttons at the ends keeps position inside the list. With three photos,
			// index 0 hides previous and index 2 hides next; a single photo hides both.
			if(position==0) {
				previous.setVisibility(ImageView.INVISIBLE);
			} else {
				previous.setVisibility(ImageView.VISIBLE);
			}
			if(position==this.stationMessage.getStationPhotos().size()-1) {
				next.setVisibility(ImageView.INVISIBLE);
			} else {
				next.setVisibility(ImageView.VISIBLE);
			}
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();	
				}
			});
			final View parent = (View) button.getParent();  // button: the view you want to enlarge hit area
			// Posted so it runs after layout, when the hit rect holds the button's real bounds. A
			// 40×40 button then answers touches over 70×70 pixels.
			parent.post( new Runnable() {
				public void run() {
					final Rect rect = new Rect();
					button.getHitRect(rect);
					rect.top -= 15;    // increase top hit area
					rect.left -= 15;   // increase left hit area
					rect.right += 15;  // increase right hit area
					rect.bottom += 15; // increase bottom hit area
					parent.setTouchDelegate( new TouchDelegate( rect , button));
				}
			});
			photo_name.setText(this.stationMessage.getStationName());
			// The logo is found by a drawable name built from the station name: "Corner Stop-N'Go"
			// becomes logo_cornerstopngo. Any lookup failure, including no such drawable, falls
			// back to the generic logo.
			try {
				Field field = R.drawable.class.getField(("logo_".concat(this.stationMessage.getStationName().toLowerCase().replaceAll(
						" ", "").replaceAll("-", "").replaceAll("'", ""))));
				photo_logo.setImageDrawable(res.getDrawable(field.getInt(null)));
			} catch (Exception e) {
				photo_logo.setImageDrawable(res.getDrawable(R.drawable.logo_generic));
			}
		}catch(Throwable thr2) {
			showMessage(res.getString(R.string.internet_error));
		}
	}
	private void showMessage(final String message) {
		final CustomToast toast = new CustomToast(this, message , Toast.LENGTH_LONG);
        toast.show();
	}
}
