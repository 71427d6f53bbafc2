package com.cyvovex.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class DatabaseHandler.
 */
public class DatabaseHandler{
	
	/** The Tag. */
	private final String Tag = "DatabaseHandler";
	
	/** The database. */
	private SQLiteDatabase database;
	
	/** The dbhandler handler. */
	DatabaseHandler dbhandler;
	
	/** The m context. */
	Context mContext;
	
	/** The dbhelper. */
	private DatabaseHelper dbhelper;
	
	/** The id. */
	private final String ID = "_id";
	
	/** The title. */
	private final String TITLE = "title";
	
	/** The content. */
	private final String CONTENT = "content";
	
	/** The contentlink. */
	private final String CONTENTLINK ="contentlink";
	
	/** The image link. */
	private final String IMAGELINK = "imagelink";
	
	/** The WSource. */
	private final String WSOURCE = "wsource";
	
	/** The Jdate. */
	private final String JDATE = "jdate";
	
	/** The day. */
	private final String DAY = "day";
	
	/** The month. */
	private final String MONTH = "month";
	
	/** The year. */
	private final String YEAR = "year";
	
	/** The fav. */
	private final String FAV = "fav";
	
	/** The temp. */
	private final String TEMP = "temp";
	
	/** The sitecode. */
	private final String SITECODE = "sitecode";
	
	/** The sitetitle. */
	private final String SITETITLE = "sitetitle";
	
	/** The sitelupdate. */
	private final String SITELUPDATE = "sitelupdate";
	
	/** The sitetemp. */
	private final String SITETEMP = "sitetemp";
	
	/** The sitekillswitch. */
	private final String SITEKILLSWITCH = "killswitch";
	
	/** The Video link. */
	private final String VIDEOLINK = "videolink";
	
	/** The Aparat V link. */
	private final String APARATVLINK = "aparatvlink";
	
	/** The Youtube V link. */
	private final String YOUTUBEVLINK = "youtubevlink";
	
	/** The Face Book V link. */
	private final String FACEBOOKVLINK = "facebookvlink";
	
	/** The Author. */
	private final String AUTHOR = "author";
	
	/** The VDate. */
	private final String VDATE = "vdate";
	
	/** The ContentSnippet. */
	private final String CONTENTSNIPPET = "contentsnippet";
	
	/** The VContent. */
	private final String VCONTENT = "vcontent";
	
	/** The VTemp 1. */
	private final String VTEMP1 = "vtemp1";
	
	/** The VTemp 2. */
	private final String VTEMP2 = "vtemp2";
	
	/** The VTitle. */
	private final String VTITLE = "vtitle";


	// constructor
	/**
	 * Instantiates a new database handler.
	 *
	 * @param context the context
	 */
	public DatabaseHandler(Context context){
		// The database field stays null here, so open() must run before any insert, query, update
		// or delete.
		mContext = context;
		dbhelper = new DatabaseHelper(context);
		Log.i(Tag,"object created");
	}

	/**
	 * Open.
	 *
	 * @return the database
	 * @throws SQLException the SQL exception
	 */
	// open database
	public SQLiteDatabase open()throws SQLException{
		// The first call may create or upgrade the file through DatabaseHelper.onCreate or
		// onUpgrade.
		database = dbhelper.getWritableDatabase();
		return database;
	}

	/**
	 * Close.
	 */
	// close database
	public void close(){
		// The database field still refers to the closed database, so call open() again before
		// further use.
		dbhelper.close();		
	}

	/**
	 * Insert cyvovex.
	 *
	 * @param cyvovex the cyvovex
	 */
	public void insertCyvovex(Cyvovex cyvovex){
		// _id is not put, so SQLite assigns the next autoincrement value.
		ContentValues cv = new ContentValues();
		cv.put(TITLE, cyvovex.getTitle());
		cv.put(CONTENT, cyvovex.getContent());
		cv.put(CONTENTLINK, cyvovex.getContentLink());
		cv.put(IMAGELINK, cyvovex.getImageLink());
		cv.put(JDATE, cyvovex.getJdate());		
		cv.put(DAY, cyvovex.getDay());				
		// This literal must match COLUMN_CATEGORY in DatabaseHelper.
		cv.put("category", cyvovex.getCategory());	
		cv.put(MONTH, cyvovex.getMonth());			
		cv.put(YEAR, cyvovex.getYear());			
		cv.put(FAV, cyvovex.getFav());				
		cv.put(TEMP, cyvovex.getTemp());


		// Rows go to the first table, beroozresanit.
		database.insert(dbhelper.getTableName(), null, cv);
		Log.i(Tag,"Data added succesfully");		
	}

	/**
	 * Insert touch b.
	 *
	 * @param touchberoozresani the touch cyvovex
	 */
	public void insertTouchB(TouchCyvovex touchberoozresani){
		ContentValues cv = new ContentValues();
		cv.put(VTITLE,touchberoozresani.getVTitle());
		cv.put(VIDEOLINK,touchberoozresani.getVideoLink());
		cv.put(APARATVLINK,touchberoozresani.getAparatLink());
		cv.put(YOUTUBEVLINK,touchberoozresani.getYoutubeLink());
		cv.put(FACEBOOKVLINK,touchberoozresani.getFaceBookLink());
		cv.put(AUTHOR,touchberoozresani.getAuthor());
		cv.put(VDATE,touchberoozresani.getVdate());
		cv.put(CONTENTSNIPPET,touchberoozresani.getContentSnippet());
		cv.put(VCONTENT,touchberoozresani.getVcontent());
		cv.put(VTEMP1,touchberoozresani.getVtemp1());
		cv.put(VTEMP2,touchberoozresani.getVtemp2()); 		

		// Video rows go to the second table, beroozresanit1, which no read in this class queries.
		database.insert(dbhelper.getTableName1(), null, cv);
		Log.i(Tag,"Data added succesfully");		
	}


	/**
	 * Gets the all detaile.
	 *
	 * @param category the category
	 * @return the all detaile
	 */
	// select the latest 30 of a category
	public List<Cyvovex> getAllDetaile(String category){
		List<Cyvovex> cyvovex = new ArrayList<Cyvovex>();
		// The orderBy text also carries the LIMIT. _id only grows, so this returns at most the 30
		// newest rows of that category, newest first.
		Cursor cursor = database.query(dbhelper.getTableName(), null, "category=?",new String[]{category}, null,null,"_id DESC LIMIT 30");
		// On an empty result, moveToFirst leaves isAfterLast true, so the loop is skipped and an
		// empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()){
			Cyvovex cyvovex1 = cursorToCyvovex(cursor);
			cyvovex.add(cyvovex1);
			cursor.moveToNext();
		}
		cursor.close();		
		return cyvovex;
	}

	/**
	 * Id data available.
	 *
	 * @param FulldateNumber the fulldate number
	 * @param category the category
	 * @return the boolean
	 */
	// check whether an entry with this temp and category exists
	public Boolean idDataAvailable(int FulldateNumber,String category){
		// The number is bound as text and temp has TEXT affinity, so e.g. 123 matches the stored
		// "123".
		Cursor cursor = database.query(dbhelper.getTableName(), null, "temp=? AND category=?", new String[]{String.valueOf(FulldateNumber), category},null,null,null);
		cursor.moveToFirst();
		// Only the first matching row is inspected, even if several match.
		if (!cursor.isAfterLast()){
			Cyvovex cyvovex1 = cursorToCyvovexSelected(cursor);
			// A match counts only when its temp parses above 0, so a stored "0" or a negative
			// value gives false.
			if (Integer.parseInt(cyvovex1.getTemp())>0){
				cursor.close();
				return true;
			}
		}
		cursor.close();
		return false;
	}

	/**
	 * Gets the all fave detaile.
	 *
	 * @return the all fav detaile
	 */
	// select all Fav
	public List<Cyvovex> getAllFaveDetaile(){
		List<Cyvovex> cyvovex = new ArrayList<Cyvovex>();
		// temp is TEXT, so this sort is textual, e.g. "9" comes before "10".
		Cursor cursor = database.query(dbhelper.getTableName(), null, "fav=1",null, null,null,"temp DESC");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()){
			Cyvovex cyvovex1 = cursorToCyvovex(cursor);
			cyvovex.add(cyvovex1);
			cursor.moveToNext();
		}
		cursor.close();		
		return cyvovex;
	}

	/**
	 * Cursor to cyvovex.
	 *
	 * @param cursor the cursor
	 * @return the cyvovex
	 */
	private Cyvovex cursorToCyvovex(Cursor cursor){
		// The indexes follow the column order of DATABASE_CREATE, because the queries pass null
		// for columns. Reordering the schema shifts every field read here.
		Cyvovex cyvovex = new Cyvovex();
		cyvovex.setId(cursor.getLong(0));
		cyvovex.setTitle(cursor.getString(1));
		cyvovex.setContent(cursor.getString(2));
		cyvovex.setContentLink(cursor.getString(3));
		cyvovex.setImageLink(cursor.getString(4));
		cyvovex.setCategory(cursor.getString(5));
		cyvovex.setJdate(cursor.getString(6));
		cyvovex.setDate(cursor.getString(7));
		cyvovex.setDay(cursor.getInt(8));
		cyvovex.setMonth(cursor.getInt(9));
		cyvovex.setYear(cursor.getInt(10));
		cyvovex.setFav(cursor.getInt(11));
		cyvovex.setTemp(cursor.getString(12));

		return (cyvovex);
	}

	/**
	 * Same index-to-field mapping as cursorToCyvovex.
	 */
	private Cyvovex cursorToCyvovexSelected(Cursor cursor){
		Cyvovex cyvovex1 = new Cyvovex();
		cyvovex1.setId(cursor.getLong(0));
		cyvovex1.setTitle(cursor.getString(1));
		cyvovex1.setContent(cursor.getString(2));
		cyvovex1.setContentLink(cursor.getString(3));
		cyvovex1.setImageLink(cursor.getString(4));
		cyvovex1.setCategory(cursor.getString(5));
		cyvovex1.setJdate(cursor.getString(6));
		cyvovex1.setDate(cursor.getString(7));
		cyvovex1.setDay(cursor.getInt(8));
		cyvovex1.setMonth(cursor.getInt(9));
		cyvovex1.setYear(cursor.getInt(10));
		cyvovex1.setFav(cursor.getInt(11));
		cyvovex1.setTemp(cursor.getString(12));

		return (cyvovex1);
	}

	/**
	 * Update fav.
	 *
	 * @param rowId the row id
	 * @param val the val
	 */
	public void updateFav(long rowId,int val) {
		ContentValues cv = new ContentValues();
		cv.put(FAV,val);
		// Matches one row by _id. getAllFaveDetaile lists only rows whose val is 1.
		database.update(dbhelper.getTableName(), cv,dbhelper.getRowIdName() + "=" + rowId, null);  
	}

	/**
	 * Clear table.
	 */
	public void clearTable(){
		// A null where clause deletes every row of the first table and leaves the second table
		// untouched.
		database.delete(dbhelper.getTableName(), null, null);
	}


}
