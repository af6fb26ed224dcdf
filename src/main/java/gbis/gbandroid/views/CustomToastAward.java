/*
 * Toast that announces an award. The constructor inflates award_received and gives the logo
 * background a ShapeDrawable built from AwardBackgroundShaderFactory. It shows the award's
 * completion message as HTML and has ImageLoader fetch the award icon that matches the screen
 * density. show and setGravity forward to the toast.
 */
package gbis.gbandroid.views;

import android.app.Activity;
import android.graphics.drawable.ShapeDrawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.AwardsMessage;
import gbis.gbandroid.utils.ImageLoader;
import gbis.gbandroid.utils.ImageUtils;

public class CustomToastAward {

	private Toast toast;

	public CustomToastAward(Activity activity, AwardsMessage awardMessage, int duration){
		/*Layout*/
		LayoutInflater inflater = activity.getLayoutInflater();
		View layout = inflater.inflate(R.layout.award_received,
				(ViewGroup) activity.findViewById(R.id.awards_received_layout));
		
		/*Components*/
		TextView message = (TextView) layout.findViewById(R.id.award_received_message);
		ImageView image = (ImageView) layout.findViewById(R.id.award_logo);
		View background = layout.findViewById(R.id.award_logo_background);
		
		/*Toast*/
		toast = new Toast(activity.getApplicationContext());
		toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 20);
		toast.setView(layout);
		toast.setDuration(duration);
		
		/*Set the background shape*/
		ShapeDrawable backgroundShape = new ShapeDrawable(new AwardBackgroundShaderFactory(this, awardMessage, background));
		background.setBackgroundDrawable(backgroundShape);
		
		/*Set the message label*/
		message.setText(Html.fromHtml(awardMessage.getCompletedMessage()));
		
		/*Set the award logo*/
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// ImageLoader is built with the default award drawable and a cache folder path under the
		// app's data directory.
		ImageLoader imageLoader = null;
		int awardIcon = R.drawable.image_awards_default;
		String cacheDirectory = "/Android/data/gbis.gbandroid/cache/Awards";
		imageLoader = new ImageLoader(activity, awardIcon, cacheDirectory);
		
		// The icon address is the awards_images_path string, then the resolution text for the
		// density, then the award id, then onsmall.png. For award 12 it ends in /12/onsmall.png.
		String url = activity.getString(R.string.awards_images_path) +
			ImageUtils.getResolutionInText(metrics.density) + "/" +
			awardMessage.getAwardId() + "/" +
			"onsmall.png";
		
		// Sets the view's tag to the URL's hash as a string, before loading starts.
		image.setTag(String.valueOf(url.hashCode()));
	
		// Any exception from loading is only printed, so the toast is still built and can be shown
		// without the icon.
		try{
			if(!url.equals("")){
				imageLoader.displayImage(url, activity, image, true, 0);
			}
			else{
				image.setImageResource(R.drawable.image_awards_default_big);
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public void show(){
		toast.show();
	}
	
	public void setGravity(int gravity, int x, int y){
		toast.setGravity(gravity, x, y);
	}
}
