/*
 * Lists the stored rows whose fav is 1, fetched through DatabaseHandler.getAllFaveDetaile and
 * shown via a ListAdapter. The handler, result list, adapter and list view are static, so
 * refreshList can be called on the class, but only after onCreate has assigned them. Leaving by
 * the up arrow or back calls MainActivity.refreshList("1") before finish.
 */
package com.cyvovex.app;

import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.List;

public class FavoriteNews extends AppCompatActivity {
	private static DatabaseHandler dbhandler;
	private DatabaseHelper dbhelper;
	private Cyvovex cyvovex;
	static SharedPreferences sp;
	Context mContext;
	private static List<Cyvovex> favoriteList;
	private static ListAdapter adapter;
	static ListView favoriteListView;
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.favoritenews);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
	
		getSupportActionBar().setTitle("مطالب پسند شده");
		
		mContext = this;
		dbhandler=new DatabaseHandler(this);
		cyvovex=new Cyvovex();
		dbhelper=new DatabaseHelper(this);		
		adapter = new ListAdapter(this);		
		// Opening the database here lets SQLiteOpenHelper run DatabaseHelper.onCreate or onUpgrade
		// first if the file is new or older.
		dbhelper.getWritableDatabase();				
		favoriteListView = (ListView)findViewById(R.id.faveListview);
		
		refreshList();	
	}	
	
	/**
	 * Reopens the handler on each call, then replaces the adapter's data and reattaches it; rows
	 * come ordered by temp descending, compared as text since that column is TEXT.
	 */
	protected static void refreshList(){
		dbhandler.open();
		favoriteList = dbhandler.getAllFaveDetaile();
		adapter.setData(favoriteList);
		favoriteListView.setAdapter(adapter);
	}


	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 	{
		switch (item.getItemId()) 
		{
		// The up arrow enabled in onCreate arrives under this id, so it behaves like
		// onBackPressed.
		case android.R.id.home: 
			MainActivity.refreshList("1");	            
			finish();
			break;
		default:
			break;
		}
		return true;
	}		
	@Override
	public void onBackPressed(){
		MainActivity.refreshList("1");	            
		finish();
	}
	
	private void showGlobalContextActionBar(String Subject) {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle(Subject);
	}
}
