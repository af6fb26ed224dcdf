/*
 * Shows a list of prize winners for the stored member, fetched from a web service on a background
 * thread. onCreate reads the member id and then calls loadWinners, which shows a loading dialog
 * and starts WinnersProgressThread. The thread builds the query URL, parses the XML reply into
 * winnersMessages, and posts one Message carrying a boolean "result" to winnersHandler. The
 * handler dismisses the dialog and then either binds the list through WinnersAdapter or shows an
 * error and closes. onDestroy deletes an image cache directory.
 */
package gbis.gbandroid.prizes;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import gbis.gbandroid.GBActivity;
import gbis.gbandroid.R;
import gbis.gbandroid.utils.DateUtils;
import gbis.gbandroid.utils.FieldEncryption;
import gbis.gbandroid.utils.ImageLoader;
import gbis.gbandroid.utils.ImageUtils;
import gbis.gbandroid.utils.xmlparser.winnerswebservice.WinnersAndroidSaxFeedParser;
import gbis.gbandroid.utils.xmlparser.winnerswebservice.WinnersMessage;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.List;

public class WinnersList extends GBActivity 
{
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and can touch views that the worker thread must not touch.
	 */
	final Handler winnersHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Any exception from dismissing the dialog is swallowed so that the result below is
			// still handled.
			try {
				progress.dismiss();
			}
			catch(Exception e)
			{
				
			}
			// Every path of WinnersProgressThread.run sets this key in its finally block. A
			// missing key would read as false.
			boolean result = msg.getData().getBoolean("result");
			if(result)
				listWinners();
			else
			{
				showMessage();
				finish();
			}
		}
	};
	
	/**
	 * Written by the worker thread in parseWinnersXML and read only after the handler has received
	 * a true result.
	 */
	private List<WinnersMessage> winnersMessages;
	
	private String memberId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_winners);
		// Must run before loadWinners, because formWinnersUrl puts memberId into the query.
		getPreferences();
		loadWinners();
	}
	
	private void listWinners()
	{
		ListView lv = (ListView) findViewById(R.id.dialog_list);
		
		WinnersAdapter adapter = new WinnersAdapter(this, R.layout.listrow_winner, winnersMessages);
		
		lv.setAdapter(adapter);
	}
	
    @Override
    protected void onDestroy() 
    {
        super.onDestroy();
        //CLEARING CACHE
        File cacheDir; 
        // Uses the "LazyList" folder on external storage when it is mounted, and otherwise the
        // app's own cache directory.
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
            cacheDir=new File(android.os.Environment.getExternalStorageDirectory(),"LazyList");
        else
            cacheDir=getCacheDir();
        if(cacheDir.exists())
        {
        	// Only files directly inside are removed. File.delete on a directory that still holds
        	// subfolders returns false, so that directory would remain.
        	if(cacheDir.isDirectory())
        	{
        		String[] files = cacheDir.list();
        		for (int i=0; i<files.length; i++)
        			new File(cacheDir, files[i]).delete();
        	}
        	cacheDir.delete();
        }
    }

	private class WinnersAdapter extends ArrayAdapter<WinnersMessage>
	{
		private int textViewResourceId;
		private List<WinnersMessage> items;
		/**
		 * One loader per adapter, shared by all rows.
		 */
		private ImageLoader imageLoader; 
		
		public WinnersAdapter(Context context, int textViewResourceId,
				List<WinnersMessage> items)
		{
			super(context, textViewResourceId, items);
			this.textViewResourceId = textViewResourceId;
			this.items = items;
			imageLoader=new ImageLoader(WinnersList.this);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = convertView;
			ViewHolder holder;
			
			// Inflates and looks up child views only when there is no recycled row; the ViewHolder
			// kept in the tag saves repeated findViewById calls.
			if (v == null)
			{
				LayoutInflater vi =
					(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(textViewResourceId, null);
				
				holder = new ViewHolder();
				holder.date = (TextView)v.
				findViewById(R.id.winner_row_date);
				holder.userName = (TextView)v.findViewById(R.id.winner_row_name);
				holder.site = (TextView)v.findViewById(R.id.winner_row_site);
				holder.prize = (TextView)v.findViewById(R.id.winner_row_prize);
				holder.carIcon = (ImageView)v.findViewById(R.id.winner_row_car_icon);
				holder.photo = (ImageView) v.findViewById(R.id.winner_row_photo);
				
				v.setTag(holder);
			}
			else
				holder = (ViewHolder)v.getTag();
			
			final WinnersMessage it = items.get(position);
			
			holder.date.setText(DateUtils.getDateForWinners(
					DateUtils.toDateFormat(it.getEndDate())));
			holder.userName.setText(it.getMemberId());
			holder.site.setText(it.getCityTitle());
			holder.prize.setText(it.getPrize());		
			
			// Set on every bind, so a recycled photo view carries the URL of the row it now shows.
			holder.photo.setTag(it.getImgUrl());
			
			Drawable drawable = ImageUtils.getCarFromName(res, it.getCar());
			// Cleared first because a recycled row may still show the previous winner's car. If no
			// drawable matches, the icon stays empty.
			holder.carIcon.setImageDrawable(null);
			if(drawable != null)
			{
				holder.carIcon.setImageDrawable(drawable);	
			}
				
			// An empty URL shows the default picture. Any exception, such as a null URL, is
			// printed and the row is still returned.
			try{
				if(!it.getImgUrl().equals(""))
				{
					imageLoader.DisplayImage(it.getImgUrl(), WinnersList.this, holder.photo);
				}
				else
				{
					holder.photo.setImageResource(R.drawable.icon_default_winner);
				}				
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			return v;
		}

	}
	
    static class ViewHolder 
    {
    	TextView date;
    	TextView userName;
    	TextView site;
    	TextView prize;
    	ImageView carIcon;
    	ImageView photo;
    }
	
	private String formWinnersUrl()
	{
		try {
			// Pipe-separated fields: memberId, 1, 100, and a timestamp. For member "m7" this reads
			// "m7|1|100|" followed by the timestamp. The string is encrypted, Base64-encoded,
			// URL-encoded and sent as q.
			String query = new StringBuilder()
							   .append(memberId)
							   .append("|")
							   .append(1)
							   .append("|")
							   .append(100)
							   .append("|")
							   .append(DateUtils.getTimeStampQueries())
							   .toString();
			
			String url = "http://" + getText(R.string.host).toString() +
							getText(R.string.winners_path).toString() + "?q=" +
							URLEncoder.encode(FieldEncryption.encode64(FieldEncryption.encryptTripleDES(query)));
			
			return url;
		} catch (UnsupportedEncodingException e) {
			// Any failure while building the URL becomes unchecked. Because it is not a
			// SocketTimeoutException, the thread reports it as a server error.
			throw new RuntimeException(e);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	private void parseWinnersXML(String url) throws SocketTimeoutException
	{			
		// Network access and parsing happen on the calling worker thread. A timeout propagates up
		// so the thread can choose the timeout message.
		WinnersAndroidSaxFeedParser parser = new WinnersAndroidSaxFeedParser(url);
		winnersMessages = parser.parse();
	}
	
	private void queryWinnersWebService() throws SocketTimeoutException
	{
		String url = formWinnersUrl();
		parseWinnersXML(url);
	}
	
	private class WinnersProgressThread extends Thread
	{
		Handler mHandler;
		
		public WinnersProgressThread(Handler handler)
		{
			mHandler = handler;
		}
		
		@Override
		public void run()
		{
			// Exactly one message is sent per run, from the finally block. It is false for no
			// connection, a timeout or any other exception, and the user message is set before it
			// is posted.
			Message msg = mHandler.obtainMessage();
			Bundle b = new Bundle();

			try
			{
				if(!checkConnection())
				{
					setMessage(getString(R.string.internet_error));
					b.putBoolean("result", false);
				}
				else
				{				
					queryWinnersWebService();
					b.putBoolean("result", true);
				}
			}
			catch (SocketTimeoutException e)
			{
				b.putBoolean("result", false);
				setMessage(getString(R.string.timeout_error));
			}
			catch (Exception e)
			{
				setMessage(getString(R.string.server_error));
				b.putBoolean("result", false);
			}
			finally
			{
				msg.setData(b);
				mHandler.sendMessage(msg);
				
			}
		}
	}
	
	private void loadWinners()
	{
		// The dialog is opened here and dismissed by winnersHandler when the thread reports back.
		loadDialog(getString(R.string.dialog_message_loading_winners));
		WinnersProgressThread winnersThread = new WinnersProgressThread(winnersHandler);
		winnersThread.start();
	}
	
	private void getPreferences()
	{		
		// Defaults to an empty string when no member id is stored.
		memberId = prefs.getString("member_id", "");
	}
}
