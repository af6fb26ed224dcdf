/*
 * Base for the feed parsers: it holds the XML tag names they match and opens a stream to one fixed
 * feed URL. The constructor parses the URL once. Each getInputStream call opens a fresh connection
 * with a 20 second connect timeout and a 30 second read timeout, and the stream it returns is
 * meant to go to closeQuietly once read. Timeouts reach the caller as SocketTimeoutException;
 * every other failure arrives as an unchecked RuntimeException.
 */
package gbis.gbandroid.utils.xmlparser;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

public class BaseFeedParser {
	
	// names of the XML tags
	protected static final String ACTION = "Action";
	/**
	 * Sorted by constant name. Each value is the tag text itself, so a value, not a constant's
	 * name, is what a tag must equal.
	 */
	protected static final String ADDRESS = "Address";
	protected static final String ADDRESS_1 = "Address1";
	protected static final String ADDRESS_2 = "Address2";
	protected static final String AIR = "Air";
	protected static final String ALREADY_EXISTS = "AlreadyExists";
	protected static final String ATM = "ATM";
	protected static final String AUTH_ID = "AuthId";
	protected static final String CAPTION = "Caption";
	protected static final String CAR = "Car";
	protected static final String CARWASH = "Carwash";
	protected static final String CAR_ICON = "CarIcon";
	protected static final String CAR_ICON_ID = "CarIconId";
	protected static final String CAR_NAME = "CarName";
	protected static final String CENTER = "Center";
	/**
	 * CENTER_LATITUDE and CENTER_LONGITUDE hold the same strings as LATITUDE and LONGITUDE, so
	 * each pair stands for the same tag text.
	 */
	protected static final String CENTER_LATITUDE = "Latitude";
	protected static final String CENTER_LONGITUDE = "Longitude";	
	protected static final String CITIES = "Cities";
	protected static final String CITY = "City";
	/**
	 * A single-letter value; STATE_AUTOCOMP is likewise just "s".
	 */
	protected static final String CITY_AUTOCOMP = "c";
	protected static final String CITY_TITLE = "CityTitle";
	protected static final String COMMENTS = "Comments";
	protected static final String CONSECUTIVE_DAYS = "ConsecutiveDays";
	protected static final String COUNTRY = "Country";
	protected static final String CROSS_STREET = "CrossStreet";
	protected static final String C_STORE = "CStore";
	protected static final String DEFAULT_YN = "DefaultYn";
	protected static final String DIESEL = "Diesel";
	protected static final String DIESEL_CAR = "DieselCar";
	protected static final String DIESEL_COMMENTS = "DieselComments";
	protected static final String DIESEL_MEMBER_ID = "DieselMemberId";
	protected static final String DIESEL_PRICE = "DieselPrice";
	protected static final String DIESEL_PRICE_ID = "DieselPriceId";
	protected static final String DIESEL_TIME_SPOTTED = "DieselTimeSpotted";
	protected static final String DIFF_FROM_AVG = "DiffFromAvg";
	protected static final String DISTANCE = "Distance";
	protected static final String E85 = "E85";
	protected static final String EMAIL = "Email";
	protected static final String END_DATE = "EndDate";
	/**
	 * The value is compared exactly as spelled here, which differs from the constant's name.
	 */
	protected static final String FAVORITE_STATION = "FavortieStation";
	protected static final String FIRST_NAME = "FirstName";
	protected static final String FORUM_POSTS = "ForumPosts";
	protected static final String FORUM_TITLE = "ForumTitle";
	protected static final String IMG_URL = "ImgUrl";
	/**
	 * Lower-case values, unlike most tags here; STRING ("string") and STRINGS ("Strings") are
	 * therefore different texts.
	 */
	protected static final String INT = "int";
	protected static final String IS_FAV = "IsFav";
	protected static final String IS_NEAR = "IsNear";
	protected static final String JOIN_DATE = "JoinDate";
	protected static final String LAST_NAME = "LastName";
	protected static final String LATITUDE = "Latitude";
	protected static final String LIST_ID = "ListId";
	protected static final String LIST_NAME = "ListName";
	protected static final String LONGITUDE = "Longitude";
	protected static final String MAX_PRICE_ID = "MaxPriceId";
	protected static final String MEDIUM_PATH = "MediumPath";
	protected static final String MEMBER = "Member";
	protected static final String MEMBERS = "Members";
	protected static final String MEMBER_FAVORITE_STATION_COLLECTION = "MemberFavoriteStationCollection";
	protected static final String MEMBER_FAVORITE_STATION_COLLECTION_AND_TOTAL_STATIONS = "MemberFavoriteStationCollectionAndTotalStations";
	protected static final String MEMBER_FAV_ID = "MemberFavId";
	protected static final String MEMBER_ID = "MemberId"; 
	protected static final String MEMBER_LOGIN = "MemberLogin";
	protected static final String MEMBER_PRIZE_DRAW = "MemberPrizeDraw";
	protected static final String MEMBER_PRIZE_DRAW_COLLECTION = "MemberPrizeDrawCollection";
	protected static final String MEMBER_PRIZE_DRAW_COLLECTION_AND_PRIZE_COLLECTION = "MemberPrizeDrawCollectionAndPrizeCollection";
	protected static final String MESSAGE = "Message";
	protected static final String MIDGRADE_GAS = "MidgradeGas";
	protected static final String MID_CAR = "MidCar";
	protected static final String MID_COMMENTS = "MidComments";
	protected static final String MID_MEMBER_ID = "MidMemberId";
	protected static final String MID_PRICE = "MidPrice";
	protected static final String MID_PRICE_ID = "MidPriceId";
	protected static final String MID_TIME_SPOTTED = "MidTimeSpotted";
	protected static final String MIN_PRICE_ID = "MinPriceId";
	protected static final String MSL_MATCH_STATUS = "MSLMatchStatus";
	protected static final String NOT_INTERSECTION = "NotIntersection";
	protected static final String NUM_PUMPS = "NumPumps";
	protected static final String OBSOLETE_PRICE_TIME = "ObsoletePriceTime";
	protected static final String OPEN247 = "Open247";
	protected static final String OVERALL_RANK = "OverallRank";
	protected static final String OVERALL_RANK_30_DAYS = "OverallRank30Days";
	protected static final String PAYPHONE = "Payphone";
	protected static final String PAY_AT_PUMP = "PayAtPump";
	protected static final String PHONE = "Phone";
	protected static final String PHOTO_ID = "PhotoId";
	protected static final String PHOTO_MEDIUM = "PhotoMedium";
	protected static final String PICTURE_PATH = "PicturePath";
	protected static final String POINTS_TODAY = "PointsToday";
	protected static final String POINT_BALANCE = "PointBalance";
	/**
	 * POSTAL_CD and POSTAL_CODE hold the same value, so they are interchangeable.
	 */
	protected static final String POSTAL_CD = "PostalCode";
	protected static final String POSTAL_CODE = "PostalCode";
	protected static final String PREMIUM_GAS = "PremiumGas";
	protected static final String PREM_CAR = "PremCar";
	protected static final String PREM_COMMENTS = "PremComments";
	protected static final String PREM_MEMBER_ID = "PremMemberId";
	protected static final String PREM_PRICE = "PremPrice";
	protected static final String PREM_PRICE_ID = "PremPriceId";
	protected static final String PREM_TIME_SPOTTED = "PremTimeSpotted";
	protected static final String PRICE = "Price";
	protected static final String PRICE_COLLECTION = "PriceCollection";
	protected static final String PRICE_COLLECTION_AND_CENTER_POINT = "PriceCollectionAndCenterPoint";
	protected static final String PRICE_ID = "PriceId";
	protected static final String PRIZE = "Prize";
	protected static final String PRIZE_COLLECTION = "PrizeCollection";
	protected static final String PRIZE_WINNER = "PrizeWinner";
	protected static final String PRIZE_WINNERS = "PrizeWinners";
	protected static final String PROPANE = "Propane";
	protected static final String REGULAR_GAS = "RegularGas";
	protected static final String REG_CAR = "RegCar";
	protected static final String REG_COMMENTS = "RegComments";
	protected static final String REG_MEMBER_ID = "RegMemberId";
	protected static final String REG_PRICE = "RegPrice";
	protected static final String REG_PRICE_ID = "RegPriceId";
	protected static final String REG_TIME_SPOTTED = "RegTimeSpotted";
	protected static final String RESTAURANT = "Restaurant";
	protected static final String RESTROOMS = "Restrooms";
	protected static final String RETURN_VALUE = "ReturnValue";
	protected static final String SEARCH_TERMS = "SearchTerms";
	protected static final String SERVICE_STATION = "ServiceStation";
	protected static final String SIGNED_IN = "SignedIn";
	protected static final String SITE = "Site";
	/**
	 * The value ends in "Avgr", which the constant's name does not show.
	 */
	protected static final String SITE_AVG = "SiteAvgr";
	protected static final String SITE_NAME = "SiteName";
	protected static final String SMALL_PATH = "SmallPath";
	protected static final String STATE = "State";
	protected static final String STATE_AUTOCOMP = "s";
	protected static final String STATION = "Station";
	protected static final String STATIONS = "Stations";
	protected static final String STATIONS_AND_TOTAL_STATIONS = "StationsAndTotalStations";
	protected static final String STATION_ALIAS = "StationAlias";
	protected static final String STATION_ID = "StationId";
	protected static final String STATION_LIST = "StationList";
	protected static final String STATION_LISTS = "StationLists";
	protected static final String STATION_NAME = "StationName";
	protected static final String STATION_PHOTO = "StationPhoto";
	protected static final String STATION_PHOTOS = "StationPhotos";
	protected static final String STRING = "string";
	protected static final String STRINGS = "Strings";
	protected static final String THUMBNAIL_PATH = "ThumbnailPath";
	protected static final String TICKETS = "Tickets";
	protected static final String TICKETS_AVAILABLE = "TicketsAvailable";
	protected static final String TICKETS_PURCHASED = "TicketsPurchased";
	protected static final String TICKET_RETURN_VALUE = "TicketReturnValue";
	protected static final String TIME_OFFSET = "TimeOffset";
	protected static final String TIME_SPOTTED = "TimeSpotted";
	protected static final String TITLE = "Title";
	protected static final String TOTAL = "Total";
	protected static final String TOTAL_NEAR = "TotalNear";
	protected static final String TOTAL_POINTS = "TotalPoints";
	protected static final String TOTAL_POINTS_AWARDED = "TotalPointsAwarded";
	protected static final String TOTAL_STATIONS = "TotalStations";
	protected static final String TOTAL_TICKETS = "TotalTickets";
	protected static final String TRUCKSTOP = "Truckstop";
	
	/**
	 * Parsed once and final, so every connection this parser opens goes to the same address.
	 */
	private final URL feedUrl;
	/**
	 * Both values are milliseconds, as URLConnection expects: 30000 is the read timeout and 20000
	 * the connect timeout.
	 */
	private int TIME_FOR_REQUEST = 30000;
	private int TIME_FOR_CONNECTION = 20000;

	/**
	 * A malformed address fails here as a RuntimeException wrapping MalformedURLException, so no
	 * parser is ever built with a bad URL.
	 */
	protected BaseFeedParser(String feedUrl){
		try {
			this.feedUrl = new URL(feedUrl);
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
	}
	protected InputStream getInputStream() throws SocketTimeoutException {
		try {
			URLConnection shortTimeOutConnection;
			// openConnection does not contact the server yet. The timeouts must be set before
			// getInputStream, which is where the connection is made.
			shortTimeOutConnection = feedUrl.openConnection();
			shortTimeOutConnection.setConnectTimeout(TIME_FOR_CONNECTION);
			shortTimeOutConnection.setReadTimeout(TIME_FOR_REQUEST);
			return shortTimeOutConnection.getInputStream();
		} catch (SocketTimeoutException e) {
			throw e;
		}catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	/** Closes a feed's stream once it is read; a failure to close is ignored. */
	protected static void closeQuietly(InputStream in) {
		// A null stream, for instance when opening failed before one was assigned, is simply
		// skipped.
		if (in == null) {
			return;
		}
		try {
			// A failure to close is swallowed, because the feed has already been read by the time
			// this is called.
			in.close();
		} catch (IOException ignored) {
		}
	}
}
