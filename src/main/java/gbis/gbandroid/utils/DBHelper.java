package gbis.gbandroid.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * DB helper class.
 */
public class DBHelper
{
	/**
	 * Database name.
	 */
	private final String databaseName = "solbeTorDB2";
	/**
	 * Saved searches table.
	 */
	private final String searchesTable = "tableSavedSearches";
	/**
	 * Brands table.
	 */
	private final String brandsTable = "tableBrands";
	/**
	 * Version.
	 */
	private final int version = 1;
	/**
	 * ID column.
	 */
	public static final String TABLE_COLUMN_ID = "_id";
	/**
	 * Name column.
	 */
	public static final String TABLE_COLUMN_NAME = "table_column_name";
	/**
	 * City zip column.
	 */
	public static final String TABLE_COLUMN_CITY_ZIP = "table_column_city_zip";
	/**
	 * Latitude column.
	 */
	public static final String TABLE_COLUMN_LATITUDE = "table_column_latitude";
	/**
	 * Longitude column.
	 */
	public static final String TABLE_COLUMN_LONGITUDE = "table_column_longitude";
	/**
	 * Frequency column.
	 */
	public static final String TABLE_COLUMN_FREQUENCY = "table_column_frequency";
	/**
	 * Constraints.
	 */
	private final String constraintsTable = "table_constraints";
	/**
	 * Brand ID column.
	 */
	public static final String TABLE_COLUMN_BRAND_ID = "brand_id";
	/**
	 * Version.
	 */
	public static final String TABLE_COLUMN_VERSION = "version";
	/**
	 * Image location column.
	 */
	public static final String TABLE_COLUMN_IMAGE_LOCATION = "image_location";
	/**
	 * Add date column.
	 */
	public static final String TABLE_COLUMN_ADD_DATE = "add_dt";
	/**
	 * None option.
	 */
	public static final int NONE = - 1;
	/**
	 * Order by frequency option.
	 */
	public static final int ORDER_BY_FREQUENCY = 0;
	/**
	 * Order by name option.
	 */
	public static final int ORDER_BY_NAME = 1;
	/**
	 * Helper reference.
	 */
	private DatabaseOpenHelper helper = null;
	/**
	 * Database reference.
	 */
	private SQLiteDatabase database = null;
	
	/**
	 * Initializes our helper.
	 * 
	 * @param paramContext context
	 */
	public DBHelper(Context paramContext) {
		// The database stays null until openDB() succeeds. Row methods that catch only
		// SQLException will throw a NullPointerException if called before that.
		this.helper = new DatabaseOpenHelper(paramContext);
	}

	/**
	 * Adds escape characters.
	 * 
	 * @param paramString parameter
	 * @return string
	 */
	private static String escapeQuotes(String paramString) {
		// Single quotes are doubled for use inside SQL string literals: O'Hare becomes O''Hare. A
		// null argument throws.
		return paramString.replaceAll("'", "''");
	}
	
	/**
	 * Adds searches row.
	 * 
	 * @param paramString column name value
	 * @param paramString1 column city zip value
	 * @param paramDouble latitude column value
	 * @param paramDouble1 longitude column value
	 * @return boolean
	 */
	public boolean addSearchesRow(String paramString, String paramString1, double paramDouble, double paramDouble1) {
		// The stored name is the raw text. Every name lookup escapes it for its SQL literal, which
		// decodes back to the stored text. Change both sides together or lookups stop
		// matching.
		ContentValues cv = new ContentValues();
		cv.put(TABLE_COLUMN_NAME, paramString);
		cv.put(TABLE_COLUMN_CITY_ZIP, paramString1);
		cv.put(TABLE_COLUMN_LATITUDE, paramDouble);
		cv.put(TABLE_COLUMN_LONGITUDE, paramDouble1);
		// New rows start at frequency 1. Only incrementSearchesFrequency raises the count.
		cv.put(TABLE_COLUMN_FREQUENCY, 1);
		
		boolean result = false;
		
		try {
			// insertOrThrow throws when the name or city zip already exists because of the unique
			// constraints, and this method then returns false.
			database.insertOrThrow(searchesTable, null, cv);
			result = true;
		} catch (Exception e) {
			Log.e("DB ERROR", e.toString());
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Deletes searches row.
	 * 
	 * @param paramLong id column value
	 * @return boolean
	 */
	public boolean deleteSearchesRow(long paramLong) {
		// The id is a long, so concatenating it cannot break the clause.
		String where = TABLE_COLUMN_ID + "=" + paramLong;
		boolean result = false;
		
		try {
			// The affected-row count is ignored, so the result is true even when no row matched.
			database.delete(searchesTable, where, null);
			result = true;
		} catch (Exception e) {
			Log.e("DB ERROR", e.toString());
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Deletes searches row.
	 * 
	 * @param paramString column name value
	 * @return boolean
	 */
	public boolean deleteSearchesRow(String paramString) {
		String escapedCityName = escapeQuotes(paramString);
		
		String where = TABLE_COLUMN_NAME + "='" + escapedCityName + "'";
		boolean result = false;
		
		try {
			database.delete(searchesTable, where, null);
			result = true;
		} catch (Exception e) {
			Log.e("DB ERROR", e.toString());
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Deletes all searches rows.
	 * 
	 * @return boolean
	 */
	public boolean deleteSearchesAllRows() {
		boolean result = false;
		
		try {
			// A null where clause deletes every row in the table.
			database.delete(searchesTable, null, null);
			result = true;
		} catch (Exception e) {
			Log.e("DB ERROR", e.toString());
			e.printStackTrace();
		}
		
		return result;
	}

	/**
	 * Updates searches row.
	 * 
	 * @param paramLong id column value
	 * @param paramString column name value
	 * @param paramString1 column city zip value
	 * @param paramDouble latitude column value
	 * @param paramDouble1 longitude column value
	 * @return boolean
	 */
	public boolean updateSearchesRow(long paramLong, String paramString, String paramString1, double paramDouble, double paramDouble1) {
		ContentValues cv = new ContentValues();
		cv.put(TABLE_COLUMN_NAME, paramString);
		cv.put(TABLE_COLUMN_CITY_ZIP, paramString1);
		cv.put(TABLE_COLUMN_LATITUDE, paramDouble);
		cv.put(TABLE_COLUMN_LONGITUDE, paramDouble1);
		
		String where = TABLE_COLUMN_ID + "=" + paramLong;
		boolean result = false;
		try {
			// Renaming to an existing name or zip violates a unique constraint, and the method
			// returns false.
			database.update(searchesTable, cv, where, null);
			result = true;
		} catch (Exception e) {
			Log.e("DB Error", e.toString());
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Updates searches row.
	 * 
	 * @param paramString column name value
	 * @param paramString1 column city zip value
	 * @param paramDouble latitude column value
	 * @param paramDouble1 longitude column value
	 * @return boolean
	 */
	public boolean updateSearchesRow(String paramString, String paramString1, double paramDouble, double paramDouble1) {
		String escapedCityName = escapeQuotes(paramString);
		
		ContentValues cv = new ContentValues();
		cv.put(TABLE_COLUMN_NAME, paramString);
		cv.put(TABLE_COLUMN_CITY_ZIP, paramString1);
		cv.put(TABLE_COLUMN_LATITUDE, paramDouble);
		cv.put(TABLE_COLUMN_LONGITUDE, paramDouble1);
		
		// The row is found by its name and the same name is written back, so only zip and
		// coordinates change.
		String where = TABLE_COLUMN_NAME + "='" + escapedCityName + "'";
		boolean result = false;
		
		try {
			database.update(searchesTable, cv, where, null);
			result = true;
		} catch (Exception e) {
			Log.e("DB Error", e.toString());
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Updates searches name.
	 * 
	 * @param paramLong id column value
	 * @param paramString column name value
	 * @return boolean
	 */
	public boolean updateSearchesName(long paramLong, String paramString) {
		ContentValues cv = new ContentValues();
		cv.put(TABLE_COLUMN_NAME, paramString);
		
		String where = TABLE_COLUMN_ID + "=" + paramLong;
		boolean result = false;
		
		try {
			database.update(searchesTable, cv, where, null);
			result = true;
		} catch (Exception e) {
			Log.e("DB Error", e.toString());
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Increments searches frequency.
	 * 
	 * @param paramString column name value
	 * @return boolean
	 */
	public boolean incrementSearchesFrequency(String paramString) {
		String escapedCityName = escapeQuotes(paramString);
		boolean result = false;
		
		// The increment happens inside the database in one statement, so there is no
		// read-then-write in Java. The result is true even when no name matched.
		String sql = "UPDATE " + searchesTable + " SET " + TABLE_COLUMN_FREQUENCY + "=(" + TABLE_COLUMN_FREQUENCY + "+1) WHERE " + TABLE_COLUMN_NAME + "='" + escapedCityName + "'";
		
		try {
			database.execSQL(sql);
			result = true;
		} catch (Exception e) {
			Log.e("DB Error", e.toString());
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Retrieves all searches rows.
	 * 
	 * @param paramInt order option
	 * @return cursor
	 */
	public Cursor getAllSearchesRows(int paramInt) {
		String orderBy = null;
		
		// Ordering by name uses UPPER so case does not affect the order. NONE or any unknown value
		// gives a null order, so SQLite returns rows in no guaranteed order.
		switch(paramInt)
		{
			case (ORDER_BY_FREQUENCY):
			{
				orderBy = TABLE_COLUMN_FREQUENCY + " DESC";
				break;
			}
			case (ORDER_BY_NAME):
			{
				orderBy = "UPPER("+TABLE_COLUMN_NAME+")";
				break;
			}
			default:
			{
				orderBy = null;
				break;
			}
		}

		Cursor result = null;
		
		try {
			// This returns null when the query throws SQLException. The caller must check for null
			// and close the cursor.
			result = database.query(searchesTable, new String[] { TABLE_COLUMN_ID, TABLE_COLUMN_NAME, TABLE_COLUMN_CITY_ZIP,
					TABLE_COLUMN_LATITUDE, TABLE_COLUMN_LONGITUDE, TABLE_COLUMN_FREQUENCY }, null, null, null, null, orderBy);
		} catch (SQLException e) {
			Log.e("DB Error", e.toString());
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Retrieves searches row.
	 * 
	 * @param paramLong id column value
	 * @return cursor
	 */
	public Cursor getSearchesRow(long paramLong) {
		Cursor result = null;
		
		String where = TABLE_COLUMN_ID + "=" + paramLong;
		
		try {
			result = database.query(searchesTable, new String[] { TABLE_COLUMN_ID, TABLE_COLUMN_NAME, TABLE_COLUMN_CITY_ZIP,
					TABLE_COLUMN_LATITUDE, TABLE_COLUMN_LONGITUDE, TABLE_COLUMN_FREQUENCY }, where, null, null, null, null);
		} catch (SQLException e) {
			Log.e("DB ERROR", e.toString());
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Retrieves searches row.
	 * 
	 * @param paramString column name value
	 * @return cursor
	 */
	public Cursor getSearchesRow(String paramString) {
		String escapedCityName = escapeQuotes(paramString);
		
		Cursor result = null;
		
		String where = TABLE_COLUMN_NAME + "='" + escapedCityName + "'";
		
		try {
			result = database.query(searchesTable, new String[] { TABLE_COLUMN_ID, TABLE_COLUMN_NAME, TABLE_COLUMN_CITY_ZIP,
					TABLE_COLUMN_LATITUDE, TABLE_COLUMN_LONGITUDE, TABLE_COLUMN_FREQUENCY }, where, null, null, null, null);
		} catch (SQLException e) {
			Log.e("DB ERROR", e.toString());
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Retrieve searches row from city zip value.
	 * 
	 * @param paramString city zip column value
	 * @return cursor
	 */
	public Cursor getSearchesRowFromCityZip(String paramString) {
		String escapedCityZip = escapeQuotes(paramString);
		Cursor result = null;
		
		String where = TABLE_COLUMN_CITY_ZIP + "='" + escapedCityZip + "'";
		
		try {
			result = database.query(searchesTable, new String[] { TABLE_COLUMN_ID, TABLE_COLUMN_NAME, TABLE_COLUMN_CITY_ZIP,
					TABLE_COLUMN_LATITUDE, TABLE_COLUMN_LONGITUDE, TABLE_COLUMN_FREQUENCY }, where, null, null, null, null);
		} catch (SQLException e) {
			Log.e("DB ERROR", e.toString());
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Adds brand row.
	 * 
	 * @param paramInt brand ID column value
	 * @param paramInt1 version column value
	 * @param paramString image location column value
	 * @return boolean
	 */
	public boolean addBrandRow(int paramInt, int paramInt1, String paramString) {
		ContentValues cv = new ContentValues();
		cv.put(TABLE_COLUMN_BRAND_ID, paramInt);
		cv.put(TABLE_COLUMN_VERSION, paramInt1);
		cv.put(TABLE_COLUMN_IMAGE_LOCATION, paramString);
		// The add date is stored as epoch milliseconds from the device clock.
		cv.put(TABLE_COLUMN_ADD_DATE, System.currentTimeMillis());
		boolean result = false;
		
		try {
			database.insertOrThrow(brandsTable, null, cv);
			result = true;
		} catch (Exception e) {
			Log.e("DB ERROR", e.toString());
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Retrieves brand row.
	 * 
	 * @param paramInt brand ID column value
	 * @return cursor
	 */
	public Cursor getBrandRow(int paramInt) {
		Cursor result = null;
		
		// brand_id has text affinity, so SQLite compares it as text. Both this quoted literal and
		// the unquoted one in updateBrandVersionRow match stored ids.
		String where = TABLE_COLUMN_BRAND_ID + "='" + paramInt + "'";
		
		try {
			result = database.query(brandsTable, new String[] { TABLE_COLUMN_ID, TABLE_COLUMN_BRAND_ID, TABLE_COLUMN_VERSION, TABLE_COLUMN_IMAGE_LOCATION,
					TABLE_COLUMN_ADD_DATE }, where, null, null, null, null);
		} catch (SQLException e) {
			Log.e("DB ERROR", e.toString());
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Update brand version row.
	 * 
	 * @param paramInt brand ID column value
	 * @param paramInt1 version column value
	 * @return boolean
	 */
	public boolean updateBrandVersionRow(int paramInt, int paramInt1) {
		ContentValues cv = new ContentValues();
		cv.put(TABLE_COLUMN_VERSION, paramInt1);
		
		String where = TABLE_COLUMN_BRAND_ID + "=" + paramInt;
		boolean result = false;
		
		try {
			// Only the version changes. The add date keeps the value from when the row was first
			// added.
			database.update(brandsTable, cv, where, null);
			result = true;
		} catch (Exception e) {
			Log.e("DB Error", e.toString());
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Closes database.
	 */
	public void closeDB() {
		try {
			// Closing leaves the helper in place, so openDB() can reopen later.
			if (this.database != null) {
				this.database.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens database.
	 * 
	 * @return boolean
	 */
	public boolean openDB() {
		boolean isOpen = false;
		
		try {
			// The first call may create or upgrade the file, running onCreate or onUpgrade before
			// returning.
			this.database = this.helper.getWritableDatabase();
			isOpen = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return isOpen;
	}
	
	/**
	 * Checks if database is open.
	 * 
	 * @return boolean
	 */
	public boolean isDBOpen() {
		// This is false before openDB() and after closeDB().
		boolean isDBOpen = false;
		
		if (database != null) {
			isDBOpen = database.isOpen();
		}
		
		return isDBOpen;
	}
	
	/**
	 * Database open helper class.
	 */
	private final class DatabaseOpenHelper extends SQLiteOpenHelper
	{
	  public DatabaseOpenHelper(Context context)
	  {
	    // These repeat databaseName and version. Raising the version number runs onUpgrade, which
	    // discards all saved searches and brands.
	    super(context, "solbeTorDB2", null, 1);
	  }

	  public final void onCreate(SQLiteDatabase database) {
	    createSearchesTable(database);
	    createBrandsTable(database);
	  }

	  public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
	  {
		// Tables are dropped, not migrated, and both are rebuilt empty by onCreate.
		database.execSQL("DROP TABLE IF EXISTS " + DBHelper.this.searchesTable);
		database.execSQL("DROP TABLE IF EXISTS " + DBHelper.this.brandsTable);
		
	    onCreate(database);
	  }

	  /**
	   * Each table is recreated independently if missing, so a file holding only one of them still
	   * ends up with both.
	   */
	  public final void onOpen(SQLiteDatabase database) { super.onOpen(database);
	    if (!tableExists(database, searchesTable))
	      createSearchesTable(database);
	    if (!tableExists(database, brandsTable))
	      createBrandsTable(database);
	  }

	  private boolean tableExists(SQLiteDatabase database, String paramString) {
			boolean ret = false;
			
			// This matches the exact table name. Only the private table-name fields are passed in.
			Cursor results = database.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = '" + paramString + "'", null);
			
			if ((results != null) && (results.getCount() > 0)) {
				ret = true;
			}
			
			if (results != null) {
				results.close();
			}
			
			return ret;
		}
	  
	  private void createSearchesTable(SQLiteDatabase database) {
			// Name and city zip are each unique. A duplicate of either makes addSearchesRow fail
			// rather than merge.
			database.execSQL(
					"create table " + DBHelper.this.searchesTable + " (_id integer primary key autoincrement not null," +
					TABLE_COLUMN_NAME + " text," +
					TABLE_COLUMN_CITY_ZIP + " text," +
					TABLE_COLUMN_LATITUDE + " decimal(9,6)," +
					TABLE_COLUMN_LONGITUDE + " decimal(9,6)," +
					TABLE_COLUMN_FREQUENCY + " int," +
					"CONSTRAINT " + constraintsTable + " UNIQUE (" + TABLE_COLUMN_NAME + ")" +
					"CONSTRAINT " + constraintsTable + " UNIQUE (" + TABLE_COLUMN_CITY_ZIP + "));"
					);
		}
	  
	  private void createBrandsTable(SQLiteDatabase database) {
		  	// brand_id is unique, so an existing brand must go through updateBrandVersionRow
		  	// because a second addBrandRow fails.
		  	database.execSQL(
					"create table " + DBHelper.this.brandsTable + " (_id integer primary key autoincrement not null," +
					TABLE_COLUMN_BRAND_ID + " text," +
					TABLE_COLUMN_VERSION + " integer," +
					TABLE_COLUMN_ADD_DATE + " long," +
					TABLE_COLUMN_IMAGE_LOCATION + " text," +
					"CONSTRAINT " + constraintsTable + " UNIQUE (" + TABLE_COLUMN_BRAND_ID + ")" +
					");"
					);
		}
	}
}
