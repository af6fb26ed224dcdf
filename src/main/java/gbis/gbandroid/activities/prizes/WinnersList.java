/*
 * Shows the list of prize winners. onCreate starts a background load of the winner records; when
 * it succeeds, trackCurrentPage binds them to the list through WinnerAdapter, and a failed or
 * cancelled load closes the screen. WinnerAdapter fills each row with the winner's end date,
 * member id, city, prize, car icon and photo. Rows are recycled with a RowHolder, and photos come
 * from an ImageLoader whose cache is cleared in onDestroy.
 */
package gbis.gbandroid.activities.prizes;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.activities.base.GBActivity;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.WinnersMessage;
import gbis.gbandroid.queries.WinnersListQuery;
import gbis.gbandroid.utils.CustomAsyncTask;
import gbis.gbandroid.utils.DateUtils;
import gbis.gbandroid.utils.ImageLoader;
import gbis.gbandroid.utils.ImageUtils;

import java.lang.reflect.Type;
import java.util.List;

public class WinnersList extends GBActivity {
	
	/**
	 * Filled by loadWinners and read by trackCurrentPage when the adapter is built.
	 */
	private List<WinnersMessage> winners;

	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_with_title);
		
		// The load is started before the title is set; the list itself is filled later, when the
		// task completes.
		startLoadWinners();
		((TextView) findViewById(R.id.list_with_title_title)).setText(getString(R.string.button_dialog_winners));
		
	}
	
	private void trackCurrentPage() {

		// Must run only after loadWinners has set winners, which LoadWinnersTask guarantees by
		// calling it from onPostExecute.
		ListView winnersList = (ListView) findViewById(R.id.list_with_title_list);
		WinnerAdapter adapter = new WinnerAdapter(this, winners);
		winnersList.setAdapter(adapter);

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the cached images once the screen is destroyed.
		cleanImageCache();
	}
	
	private void loadWinners() {
		
		Type responseType = new TypeToken<ResponseMessage<List<WinnersMessage>>>() { // The reply's type (its payload the winners), as the parser reads it
		}.getType();
		
		final WinnersListQuery<List<WinnersMessage>> query = new WinnersListQuery<List<WinnersMessage>>(this, mPrefs, responseType);
		
		// Runs from LoadWinnersTask.queryWebService. The payload is cast to a list of winner
		// records.
		mResponseObject = query.getResponseObject();
		winners = (List<WinnersMessage>) mResponseObject.getPayload();
		
	}
	
	private void startLoadWinners() {
		
		LoadWinnersTask loadTask = new LoadWinnersTask(this);
		loadTask.execute();
		loadDialog(getString(R.string.dialog_message_loading_winners), loadTask);
		
	}
	
	@Override
	protected void setAdsAfterGPSServiceConnected() {
		
	}
	
	@Override
	protected String setAnalyticsPageName() {
		
		return getString(R.string.google_analytics_page_member_prize_winners_list);
		
	}

	// Asynctasks
	private final class LoadWinnersTask extends CustomAsyncTask {
		
		public LoadWinnersTask(final GBActivity activity) {
			
			super(activity);
			
		}
		
		/**
		 * Fetches the winners and reports success. Failures are left to CustomAsyncTask.
		 */
		protected final boolean queryWebService() {
			
			loadWinners();
			return true;
			
		}
		
		protected final void onPostExecute(final Boolean result) {
			
			super.onPostExecute(result);
			try {
				progress.dismiss();
			} catch(Exception e) {}
			if (result) {
				// On success the list is bound; on failure or cancel the screen closes.
				trackCurrentPage();
			} else {
				finish();
			}
			
		}
		
		@Override
		protected final void onCancelled() {
			
			super.onCancelled();
			finish();
		}
		
	}
	
	private final class WinnerAdapter extends ArrayAdapter<WinnersMessage> {
		
		private List<WinnersMessage> winnerList;	
		private int rowLayout;
		private ImageLoader imageLoader;
		
		/**
		 * Keeps its own reference to the winners list, and an ImageLoader that uses
		 * image_winner_default as its placeholder.
		 */
		public WinnerAdapter(final Context context, final List<WinnersMessage> winners) {
			super(context, R.layout.listrow_winner, winners);
			winnerList = winners;
			rowLayout = R.layout.listrow_winner;
			imageLoader = new ImageLoader(WinnersList.this, R.drawable.image_winner_default);
		}
		
		/**
		 * Together with isEnabled, this makes every row non-selectable, so the list is
		 * display-only.
		 */
		public final boolean areAllItemsEnabled() {
			
			return false;
			
		}

		public final boolean isEnabled(final int position) {
			
			return false;
			
		}
		
		public final View getView(final int position, final View view, final ViewGroup parent) {
			
			RowHolder holder = null;
			
			// A new row is inflated and gets its RowHolder tag. A recycled row reuses its holder
			// instead of looking up the views again.
			if(view == null) {
				
				final View row = mInflater.inflate(rowLayout, null);
				holder = new RowHolder();
				holder.dateView = (TextView) row.findViewById(R.id.winner_row_date);
				holder.nameView = (TextView) row.findViewById(R.id.winner_row_name);
				holder.siteView = (TextView) row.findViewById(R.id.winner_row_site);
				holder.prizeView = (TextView) row.findViewById(R.id.winner_row_prize);
				holder.carIconView = (ImageView) row.findViewById(R.id.winner_row_car_icon);
				holder.photoView = (ImageView) row.findViewById(R.id.winner_row_photo);
				row.setTag(holder);
				
				holder.dateView.setText(DateUtils.getDateForWinners(DateUtils.toDateFormat(winnerList.get(position).getEndDate())));
				holder.nameView.setText(winnerList.get(position).getMemberId());
				holder.siteView.setText(winnerList.get(position).getCityTitle());
				holder.prizeView.setText(winnerList.get(position).getPrize());
				// Tags the photo view with the hash code of the image URL before starting any
				// load.
				holder.photoView.setTag(String.valueOf(winnerList.get(position).getImgUrl().hashCode()));
				
				// A fresh row needs no clearing when no car icon is found. The recycled branch
				// below does clear it.
				Drawable carIcon = ImageUtils.getCarFromName(mRes, winnerList.get(position).getCar());
				if(carIcon != null) {
					holder.carIconView.setImageDrawable(carIcon);
				}
				
				try {
					if(!winnerList.get(position).getImgUrl().equals("")) {
						imageLoader.displayImage(winnerList.get(position).getImgUrl(), WinnersList.this, holder.photoView, false, 100);
					} else {
						holder.photoView.setImageResource(R.drawable.image_winner_default);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return row;
				
			} else {
				
				holder = (RowHolder) view.getTag();
				
				holder.dateView.setText(DateUtils.getDateForWinners(DateUtils.toDateFormat(winnerList.get(position).getEndDate())));
				holder.nameView.setText(winnerList.get(position).getMemberId());
				holder.siteView.setText(winnerList.get(position).getCityTitle());
				holder.prizeView.setText(winnerList.get(position).getPrize());
				holder.photoView.setTag(String.valueOf(winnerList.get(position).getImgUrl().hashCode()));
				
				Drawable carIcon = ImageUtils.getCarFromName(mRes, winnerList.get(position).getCar());
				if(carIcon != null) {
					holder.carIconView.setImageDrawable(carIcon);
				} else {
					holder.carIconView.setImageDrawable(null);
				}
				
				// Photo errors are logged and not rethrown, so one bad image does not stop the
				// list from drawing. An empty URL shows the default photo.
				try {
					if(!winnerList.get(position).getImgUrl().equals("")) {
						imageLoader.displayImage(winnerList.get(position).getImgUrl(), WinnersList.this, holder.photoView, false, 100);
					} else {
						holder.photoView.setImageResource(R.drawable.image_winner_default);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return view;
				
			}
			
		}
		
	}
	
	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	static final class RowHolder {
		
		TextView dateView;
		TextView nameView;
		TextView siteView;
		TextView prizeView;
		ImageView photoView;
		ImageView carIconView;
		
	}

}
