package com.cyvovex.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * The Class DatabaseHelper.
 */
public class DatabaseHelper extends SQLiteOpenHelper{

	/** The Tag. */
	private final String Tag = "DatabaseHelper";
	
	/** The Constant DATABASE_NAME. */
	private static final String DATABASE_NAME = "cyvovex";
	
	/** The database version. */
	private static final int DATABASE_VERSION = 2;
	
	/** The table name. */
	private static final String TABLE_NAME = "beroozresanit";
	
	/** The table name1. */
	private static final String TABLE_NAME1 = "beroozresanit1";
	
	/** The ColumnID. */
	private static final String COLUMN_ID = "_id";
	
	/** The Column title. */
	private static final String COLUMN_TITLE = "title";
	
	/** The Column Content. */
	private static final String COLUMN_CONTENT = "content";
	
	/** The Column Contentlink. */
	private static final String COLUMN_CONTENTLINK = "contentlink";
	
	/** The Column Imagelink. */
	private static final String COLUMN_IMAGELINK = "imagelink";
	
	/** The Column Category. */
	private static final String COLUMN_CATEGORY = "category";
	
	/** The Column JDate. */
	private static final String COLUMN_JDATE = "jdate";
	
	/** The Column Date. */
	private static final String COLUMN_DATE = "date";
	
	/** The Column Day. */
	private static final String COLUMN_DAY = "day";
	
	/** The Column Month. */
	private static final String COLUMN_MONTH = "month";
	
	/** The Column Year. */
	private static final String COLUMN_YEAR = "year";
	
	/** The Column Fav. */
	private static final String COLUMN_FAV = "fav";
	
	/** The Column Temp. */
	private static final String COLUMN_TEMP = "temp";
	
	/** The Database create String. */
	private static final String DATABASE_CREATE = "create table "+TABLE_NAME+"("
			+ COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " 
			+ COLUMN_TITLE + " TEXT," 
			+ COLUMN_CONTENT + " TEXT," 
			+ COLUMN_CONTENTLINK + " TEXT," 
			+ COLUMN_IMAGELINK + " TEXT,"
			+ COLUMN_CATEGORY + " TEXT,"
			+ COLUMN_JDATE + " TEXT,"
			+ COLUMN_DATE + " TEXT,"
			+ COLUMN_DAY + " INTEGER,"			
			+ COLUMN_MONTH + " INTEGER,"
			+ COLUMN_YEAR + " INTEGER,"
			+ COLUMN_FAV + " INTEGER,"			
			+ COLUMN_TEMP + " TEXT"
			+ " );";

	/** The Column Videolink. */
	private static final String COLUMN_VIDEOLINK = "videolink";
	
	/** The Column VTitle. */
	private static final String COLUMN_VIDEOTITLE = "vtitle";
	
	/** The Column Aparat Vlink. */
	private static final String COLUMN_APARATVLINK = "aparatvlink";
	
	/** The Column Youtube Vlink. */
	private static final String COLUMN_YOUTUBEVLINK = "youtubevlink";
	
	/** The Column Facebook Vlink. */
	private static final String COLUMN_FACEBOOKVLINK = "facebookvlink";
	
	/** The Column Author. */
	private static final String COLUMN_AUTHOR = "author";
	
	/** The Column Vdate. */
	private static final String COLUMN_VDATE = "vdate";
	
	/** The Column ContentSnippet. */
	private static final String COLUMN_CONTENTSNIPPET = "contentsnippet";
	
	/** The Column VContent. */
	private static final String COLUMN_VCONTENT = "vcontent";
	
	/** The Column VTemp1. */
	private static final String COLUMN_VTEMP1 = "vtemp1";
	
	/** The Column VTemp2. */
	private static final String COLUMN_VTEMP2 = "vtemp2";
	
	/** The Column VideoID. */
	private static final String COLUMN_VIDEOID = "_id";
	
	/** The Database create String for Table1 . */
	private static final String DATABASE_CREATE1 = "create table "+TABLE_NAME1+"("
			+ COLUMN_VIDEOID + " INTEGER PRIMARY KEY AUTOINCREMENT, " 
			+ COLUMN_VIDEOLINK + " TEXT," 
			+ COLUMN_VIDEOTITLE + " TEXT," 
			+ COLUMN_APARATVLINK + " TEXT,"
			+ COLUMN_YOUTUBEVLINK + " TEXT,"
			+ COLUMN_FACEBOOKVLINK + " TEXT,"
			+ COLUMN_AUTHOR + " TEXT,"
			+ COLUMN_VDATE + " TEXT,"			
			+ COLUMN_CONTENTSNIPPET + " TEXT,"
			+ COLUMN_VCONTENT + " TEXT,"
			+ COLUMN_VTEMP1 + " TEXT,"
			+ COLUMN_VTEMP2 + " TEXT);";



	// constructor
	/**
	 * Instantiates a new database helper.
	 *
	 * @param context the context
	 */
	public DatabaseHelper(Context context) {
		// DATABASE_NAME is the file name. On existing installs, raising DATABASE_VERSION makes the
		// next open call onUpgrade.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		Log.i(Tag,"object created");		
	}

	/* (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
	 */
	// create tables
	@Override
	public void onCreate(SQLiteDatabase database) {
		// Runs only when the database file does not yet exist, and creates both tables.
		database.execSQL(DATABASE_CREATE);
		Log.i(Tag, "Table 1 is created");
		database.execSQL(DATABASE_CREATE1);
		Log.i(Tag, "Table 2 is created");

	}

	/* (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		Log.w(DatabaseHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");

		// Only oldVersion 1 is handled. The first table is dropped and recreated, which loses all
		// its rows, and the second table is not touched. Any other oldVersion changes nothing.
		switch(oldVersion) {
		case 1:
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			db.execSQL(DATABASE_CREATE);
			break;
		}
	}

	/**
	 * Gets the table name.
	 *
	 * @return the TABLE_NAME
	 */
	public String getTableName(){
		// Every Cyvovex insert, query, update and delete in DatabaseHandler targets this
		// table.
		return TABLE_NAME;
	}

	/**
	 * Ge row id name.
	 *
	 * @return the COLUMN_ID
	 */
	public String getRowIdName(){
		// Used to build the where clause of DatabaseHandler.updateFav.
		return COLUMN_ID;
	}
	
	/**
	 * Gets the table name1.
	 *
	 * @return the TABLE_NAME1
	 */
	public String getTableName1(){
		return TABLE_NAME1;
	}

	/**
	 * Ge row id name of table1.
	 *
	 * @return the COLUMN_VIDEOID
	 */
	public String getRowIdName1(){
		// The second table also keys on "_id".
		return COLUMN_VIDEOID;
	}


}
