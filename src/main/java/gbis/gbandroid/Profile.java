/*
 * Shows the signed-in member's profile. Each time the screen resumes, it reads the car and member
 * id from preferences, shows a loading dialog and starts ProfileProgressThread. That thread builds
 * an encrypted request URL, parses the XML reply into profileMessage and posts a result flag to
 * profileHandler on the UI thread. On success the handler saves a changed car to preferences,
 * wires the logout button and fills the views. Showing the profile may start a second background
 * photo load, which reports back through photoHandler.
 */
package gbis.gbandroid;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gbis.gbandroid.utils.CommonThreads;
import gbis.gbandroid.utils.DateUtils;
import gbis.gbandroid.utils.FieldEncryption;
import gbis.gbandroid.utils.ImageUtils;
import gbis.gbandroid.utils.xmlparser.profilewebservice.ProfileAndroidSaxFeedParser;
import gbis.gbandroid.utils.xmlparser.profilewebservice.ProfileMessage;

import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.text.DecimalFormat;

public class Profile extends GBActivity
{    	
	
	// variables from preferences
	private String car; 
	private String memberId;
	
	// profile message
	private ProfileMessage profileMessage; 
	
	/**
	 * Runs on the thread that created the activity, so it can touch views. It always swaps the
	 * spinner for the picture view, but only sets the bitmap when the loader reports success;
	 * otherwise the view keeps its layout image.
	 */
	final Handler	photoHandler	= new Handler()
    							    {
										public void handleMessage(Message msg)
		  								{
		  									Bundle data = msg.getData();
		  									ImageView picture = (ImageView) findViewById(R.id.profile_picture);
		  									picture.setVisibility(View.VISIBLE);
		  									ProgressBar progress = (ProgressBar) findViewById(R.id.profile_picture_loading_progress);
		  					    			progress.setVisibility(View.GONE);
		  					    			boolean result = data.getBoolean("result");
		  									if (result)		
		  									{
		  										Bitmap bm = data.getParcelable("photo");
		  										picture.setImageBitmap(bm);
		  									}
		  								}
    							    };
    							    
	/**
	 * Receives the worker's outcome. If no "result" key was put (the no-connection case),
	 * getBoolean returns false and the failure branch shows the message the worker already stored.
	 * Any exception while filling the screen is turned into a server-error message and closes the
	 * activity.
	 */
	final Handler profileHandler = new Handler()
									{
										public void handleMessage(Message msg) 
										{
											Bundle data = msg.getData();
											boolean result = data.getBoolean("result");
											if (result)
											{
												try
												{
													progress.dismiss();
													// store car 
													storeCarInPreferences();
													//screen layout population
													populateButtons();
													showProfile();
												} catch (Exception e)
												{
													// Reached after the progress dialog was dismissed,
													// because the try block dismisses it first.
													setMessage(getString(R.string.server_error));
													showMessage();
													finish();
												}
											}
											else
											{
												progress.dismiss();
												showMessage();
												finish();
											}
										}
									};
    							    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.profile);
        
    }
   
	
    @Override
    public void onResume()
    {
    	super.onResume();
    	// get preferences
    	getPreferences();
    	// The profile is fetched again on every resume, not just once in onCreate, so returning to
    	// this screen refreshes the data.
    	try
    	{
	    	//progress dialog
	        loadDialog(getString(R.string.dialog_message_loading));

			//web service 
			ProfileProgressThread profileThread = new ProfileProgressThread(profileHandler);
			profileThread.start();
    	}
    	catch (Exception e)
		{
		    	// Result code 9 tells the caller that the loading could not even be started.
		    	setResult(9); 
		    	finish();
		}
    }
  
    
    @Override
    public boolean onSearchRequested()
    {
    	showCityZipSearch();
        return true;
    }
   
    private void populateButtons()
    {   	
    	RelativeLayout buttonLogout = (RelativeLayout) findViewById(R.id.profile_button_logout);
        buttonLogout.setOnClickListener(new View.OnClickListener(){
    		public void onClick(View v)
    		{
    			// Clears the stored login, then finish closes this screen, since the profile no
    			// longer belongs to a signed-in member.
    			logout();
    			finish();
    		}
    	});
        
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.profilemenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	boolean result = false;
         
        switch (item.getItemId())
        {
    
        case R.id.option_menu_profile_logout:
        	logout();
    		finish();
            result = true;
            break;
        default:
        	result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
    	super.onConfigurationChanged(newConfig);   	
    }
      
   
    private void showProfile()
    {
    	TextView member = (TextView) findViewById(R.id.profile_user_member_id);
    	ImageView carIcon = (ImageView) findViewById(R.id.profile_user_car);
    	ImageView picture = (ImageView) findViewById(R.id.profile_picture);
    	TextView siteName = (TextView) findViewById(R.id.profile_site_name);
    	TextView joinDate = (TextView) findViewById(R.id.profile_join_date);
    	TextView gbAge = (TextView) findViewById(R.id.profile_solbetor_age);
    	TextView totalPoints = (TextView) findViewById(R.id.profile_total_points);
    	TextView forumTitle = (TextView) findViewById(R.id.profile_forum_title);
    	TextView overallRank = (TextView) findViewById(R.id.profile_overall_rank);
    	TextView overallRank30Days = (TextView) findViewById(R.id.profile_overall_rank_30_days);
    	TextView forumPosts = (TextView) findViewById(R.id.profile_forum_posts);
    	TextView consecutiveDays = (TextView) findViewById(R.id.profile_consecutive_days);
    	TextView pointsToday = (TextView) findViewById(R.id.profile_points_today);
    	
    	//make layout visible 
    	member.setVisibility(View.VISIBLE);
    	carIcon.setVisibility(View.VISIBLE);
    	siteName.setVisibility(View.VISIBLE);
    	joinDate.setVisibility(View.VISIBLE);
    	gbAge.setVisibility(View.VISIBLE);
    	forumTitle.setVisibility(View.VISIBLE);
    	
    	//populate data    	
    	member.setText(memberId);
    	siteName.setText(profileMessage.getSiteName());
    	// The join date is parsed once for display and again to compute how long the member has
    	// been registered.
    	joinDate.setText(DateUtils.toString(DateUtils.toDateFormat(profileMessage.getJoinDate())));
    	gbAge.setText(DateUtils.getAge(DateUtils.toDateFormat(profileMessage.getJoinDate())));    			
    	totalPoints.setText(formatPoints(profileMessage.getTotalPoints()));
    	forumTitle.setText(profileMessage.getForumTitle());
    	overallRank.setText(formatPoints(profileMessage.getOverallRank()));
    	overallRank30Days.setText(formatPoints(profileMessage.getOverallRank30Days()));
    	forumPosts.setText(formatPoints(profileMessage.getForumPosts()));
    	consecutiveDays.setText(String.valueOf(profileMessage.getConsecutiveDays()));
    	pointsToday.setText(formatPoints(profileMessage.getPointsToday()));
    	
    	//load image
    	if (profileMessage.getPicturePath() != null)
    	{
    		loadPhoto();
    	}
    	else
    	{
    		picture.setVisibility(View.VISIBLE);
    	}
    	
    	//load car icon from resources
    	Drawable drawable = ImageUtils.getCarFromName(res, car);    	
		if (drawable != null)
		{
			carIcon.setImageDrawable(drawable);
		}
    }
   
    
    private String formProfileURL()
    {
    	String url;
    	
    	try
    	{
    		// The member id is Triple-DES encrypted, Base64 encoded, then URL-encoded as UTF-8,
    		// because Base64 output can contain '+', '/' and '=' characters. Any checked failure
    		// is rethrown unchecked; the worker's generic catch reports it as a server error.
    		url = "http://" 
    			+ getText(R.string.host).toString() 
    			+ getText(R.string.profile_path).toString() 
    			+ "?member_id=" + URLEncoder.encode(FieldEncryption.encode64(FieldEncryption.encryptTripleDES(memberId)), "UTF-8");
    	}
    	catch (Exception e)
    	{
    		throw new RuntimeException(e);
    	}
    	return url;
    }
    
	/**
	 * Parses profile XML stored in the url
	 * @param url
	 * @throws SocketTimeoutException 
	 */
	private void parseProfileXML(String url) throws SocketTimeoutException
	{
		ProfileAndroidSaxFeedParser parser = new ProfileAndroidSaxFeedParser(url);
	    // Replaces profileMessage on the worker thread. The UI thread reads it only after the
	    // handler message arrives.
	    profileMessage = parser.parse();
	}

    
    private void queryProfileWebService() throws SocketTimeoutException
    {
    	String url = formProfileURL();
    	parseProfileXML(url);
    }
    
    private void loadPhoto()
    {
    	CommonThreads commonThreads = new CommonThreads(this);
    	commonThreads.startPhotoProgressThread(photoHandler, profileMessage.getPicturePath());
    }    
    
    private void storeCarInPreferences()
    {
    	// Writes only when the server's car differs from the stored one. The field is then updated
    	// so that showProfile uses the new car without reading preferences again.
    	if (!car.equals(profileMessage.getCar()))
    	{
    		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());                		
        						
    		SharedPreferences.Editor e = prefs.edit();
    		e.putString("car", profileMessage.getCar());
    		e.putInt("car_icon_id", profileMessage.getCarIconId());
    		e.commit();
    		
    		car = profileMessage.getCar();
    	}
    }
    
	private void getPreferences()
	{
		//get car preference
		car = prefs.getString("car", "");
		
		memberId = prefs.getString("member_id", "");
		
	}
	
	private String formatPoints(int value)
	{
		// Groups digits by thousands, for example 1234567 becomes "1,234,567" in an English
		// locale. This is used for ranks and post counts as well as points.
		DecimalFormat formatP = new DecimalFormat("###,###,###");
		return formatP.format(value);
	}
	
	private void logout()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());                		
        
		SharedPreferences.Editor e = prefs.edit();
		// Empties the credentials and member id and resets the car icon id to 0, so other screens
		// treat the user as logged out. commit writes synchronously before the message is shown.
		e.putString("member", ""); 
		e.putString("password", "");
		e.putString("car", "");
		e.putInt("car_icon_id", 0);
		e.putString("member_id", "");
		e.commit();
		
		//show logout message 
		setMessage(getString(R.string.profile_logout_message));
		showMessage();
	}
	     
	
	private void showCityZipSearch()
    {
        Intent i = new Intent(this, SearchBar.class);
        startActivity(i);
    }
	
	/**
	 * Does the network work off the UI thread. Every path ends in the finally block, so the
	 * handler always gets exactly one message, and the dialog is always dismissed.
	 */
	private class ProfileProgressThread extends Thread
	{
		// Class members
		Handler	mHandler;

		// Constructor
		ProfileProgressThread(Handler h)
		{
			mHandler = h;
		}

		public void run()
		{
			Message msg = mHandler.obtainMessage();
			Bundle b = new Bundle();
			try
			{
				if (!checkConnection())
				{
					// Only the message is set; "result" is left out, which the handler reads as
					// false.
					setMessage(getString(R.string.internet_error));
				} 
				else
				{
					//query profile web service
					queryProfileWebService();
					b.putBoolean("result", true);
				}
			} 
			catch (SocketTimeoutException e)
			{
				b.putBoolean("result", false);
				// setMessage is called here on the worker thread, but showMessage runs later on
				// the UI thread after the handler receives the message.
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
	
}
