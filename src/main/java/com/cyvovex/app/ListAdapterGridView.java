/*
 * Binds Cyvovex items into list_adapter_gridview cells, showing content cut to 200 characters, a
 * favourite button and a header image scaled from a 470×250 base. getView inflates a cell only
 * when none is recycled and keeps its children in a ViewHolder. On each call it rebinds the text,
 * reattaches the listeners for the current position and starts a Picasso load. A favourite tap
 * flips the flag in the database and in the shared list item. Taps on the title, content,
 * more-info text or image pass the content link to ViewNews through default SharedPreferences
 * under WebAddURLB, or show a toast when offline.
 */
package com.cyvovex.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ListAdapterGridView extends BaseAdapter{
	/**
	 * Context held for the adapter's lifetime and used for preferences, database access, toasts
	 * and Picasso.
	 */
	Context mContext;
	private LayoutInflater myInflater;
	/**
	 * The caller's list, stored by reference; favourite taps update its items in place, and it
	 * must be set before the first getCount.
	 */
	private List<Cyvovex> list;
	private DatabaseHelper dbhelper;
	private final  String TAG= "*** ListAdapter ***";

	public ListAdapterGridView(Context context) {
		mContext = context;
		myInflater = LayoutInflater.from(context);
		Log.i(TAG, "Adapter setuped successfully.");
	}
	
	public void setData(List<Cyvovex> list){
		this.list = list;
		Log.i(TAG, "Data passed to the adapter.");
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ViewHolder holder;
		// Inflation and child lookups happen only for a new cell; a recycled cell supplies its
		// cached holder through the tag set below.
		if (convertView == null) {
			convertView = myInflater.inflate(R.layout.list_adapter_gridview, parent, false);
			holder = new ViewHolder();
			holder.tvId_gv = (TextView) convertView.findViewById(R.id.textView1gv); //id number
			
			holder.tvTitle_gv = (TextView) convertView.findViewById(R.id.tvTittlegv); //title
			holder.tvContent_gv = (TextView) convertView.findViewById(R.id.tvContentgv); //content
			holder.tvContentlink_gv = (TextView) convertView.findViewById(R.id.tvMoreInfogv); //moreInfo
			holder.tvImagelink_gv = (TextView) convertView.findViewById(R.id.textView5gv); //imagelink
			holder.tvJdate_gv = (TextView) convertView.findViewById(R.id.tvjDategv); 
			holder.tvDate_gv = (TextView) convertView.findViewById(R.id.textView8gv);
			holder.tvFav_gv = (TextView) convertView.findViewById(R.id.textView12gv);
			
			holder.ivTitleImage_gv = (ImageButton) convertView.findViewById(R.id.iv1gv); //image
			holder.brshare_gv=(ImageButton) convertView.findViewById(R.id.BRsharegv); 
			holder.brfav_gv=(ImageButton) convertView.findViewById(R.id.BRfavegv);
			holder.brfav01_gv=(ImageButton) convertView.findViewById(R.id.BRfave01gv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The id goes into both tag and text, and the favourite click parses that text back into
		// the database row id.
		holder.tvId_gv.setTag(list.get(position).getIdInString());
		holder.tvId_gv.setText(list.get(position).getIdInString()); // put the _ID in tvId
		holder.tvTitle_gv.setText(list.get(position).getTitle());
		holder.tvTitle_gv.setTextSize(20);
		holder.tvTitle_gv.setTypeface(MainActivity.myTypeface1);
		String commentFinal;
		// Example: 350 characters of content show the first 200 followed by " ...", while 120
		// characters make substring throw, so all 120 are shown with no ellipsis.
		try {
			// show at most the first 200 characters; shorter content falls back to the full text
			commentFinal = list.get(position).getContent().substring(0, 200);
			commentFinal = commentFinal + " ...";
		} catch (Exception e) {
			commentFinal = list.get(position).getContent();
		}

		holder.tvContent_gv.setText(commentFinal.trim());
		holder.tvContent_gv.setTypeface(MainActivity.myTypeface2);
		holder.tvContent_gv.setTextSize(20);
		holder.tvContentlink_gv.setText(" \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0628\u06cc\u0634\u062a\u0631 ... "); //moreinfo text
		holder.tvContentlink_gv.setTextSize(15);
		holder.tvContentlink_gv.setTypeface(MainActivity.myTypeface1);
		holder.tvImagelink_gv.setText(list.get(position).getImageLink());
		holder.tvJdate_gv.setText("\u062a\u0627\u0631\u06cc\u062e \u0627\u06cc\u062c\u0627\u062f "+list.get(position).getJdate());
		holder.tvJdate_gv.setTypeface(MainActivity.myTypeface2);
		holder.tvDate_gv.setText(list.get(position).getDate());
		holder.tvFav_gv.setText(list.get(position).getFavInString());
		holder.tvFav_gv.setTag(list.get(position).getFavInString());
	
		// Parses the flag stored in the tag; only 0 and 1 set a drawable, so any other number
		// keeps the recycled button's old background.
		Integer favdbstatus = Integer.valueOf(holder.tvFav_gv.getTag()+"");
		switch (favdbstatus) {
			case 0:
				holder.brfav_gv.setBackgroundResource(R.drawable.faveempty);
				break;
			case 1:
				holder.brfav_gv.setBackgroundResource(R.drawable.favefull);
				break;
		}
				// The listeners below capture holder and sp, which are final.
				final  String  ImageAddressB = String.valueOf(list.get(position).getImageLink()); //image link
				final  SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		// The listener is rebuilt on every bind so a recycled cell toggles the item at its new
		// position, not the one it showed before.
		holder.brfav_gv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Integer idnum = Integer.valueOf(holder.tvId_gv.getText().toString());
				try{
					// The flag is read from the list item rather than the icon; every toggle calls
					// setFav, so a second tap reverses the first.
					Integer favdbstatus1 = Integer.valueOf(list.get(position).getFavInString());
					switch (favdbstatus1) {
						case 0:
							// Example: flag 0 writes 1 through a newly opened handler, closes it,
							// shows favefull and stores 1 in memory; the next tap takes case 1 and
							// undoes each step.
							dbhandler = new DatabaseHandler(mContext);
							dbhandler.open();
							dbhandler.updateFav(idnum, 1); //1 is for saved 0 for not
							dbhandler.close();
							holder.brfav_gv.setBackgroundResource(R.drawable.favefull);
							list.get(position).setFav(1);

							break;
						case 1:
							dbhandler = new DatabaseHandler(mContext);
							dbhandler.open();
							dbhandler.updateFav(idnum, 0); //1 is for saved 0 for not
							dbhandler.close();
							holder.brfav_gv.setBackgroundResource(R.drawable.faveempty);
							list.get(position).setFav(0);

							break;
					}
				}catch (Exception e){}

			}
		});
				
				//Check if Internet present
				final ConnectionDetector cd = new ConnectionDetector(mContext);
		// When connected, the item's content link is committed to default preferences and ViewNews
		// is started without extras; when disconnected, a toast appears and nothing is stored.
		holder.tvContent_gv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cd.isConnectingToInternet()) {
					// commit finishes writing before returning, so the link is saved before the
					// activity is launched.
					sp.edit().putString("WebAddURLB", list.get(position).getContentLink()).commit();
					Intent i = new Intent(v.getContext(), ViewNews.class);
					v.getContext().startActivity(i);
				} else {
					Toast.makeText(mContext, "\u0644\u0637\u0641\u0627 \u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u06a9\u0646\u06cc\u062f", Toast.LENGTH_SHORT).show();
				}
			}
		});

		holder.tvContentlink_gv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cd.isConnectingToInternet()) {
					sp.edit().putString("WebAddURLB", list.get(position).getContentLink()).commit();
					Intent i = new Intent(v.getContext(), ViewNews.class);
					v.getContext().startActivity(i);
				} else {
					Toast.makeText(mContext, "\u0644\u0637\u0641\u0627 \u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u06a9\u0646\u06cc\u062f", Toast.LENGTH_SHORT).show();
				}
			}
		});

		holder.tvTitle_gv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cd.isConnectingToInternet()) {
					sp.edit().putString("WebAddURLB", list.get(position).getContentLink()).commit();
					Intent i = new Intent(v.getContext(), ViewNews.class);
					v.getContext().startActivity(i);
				} else {
					Toast.makeText(mContext, "\u0644\u0637\u0641\u0627 \u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u06a9\u0646\u06cc\u062f", Toast.LENGTH_SHORT).show();
				}
			}
		});


		// Preferred display width in pixels, 400 when the ImageWidth preference is absent.
		Integer imageWidth = sp.getInt("ImageWidth",400);
		// Clearing the old bitmap stops a recycled cell from showing another item's image until
		// the new one loads.
		holder.ivTitleImage_gv.setImageBitmap(null);

		int Irealwidth = 470; //real width of image in px
		int Irealheight = 250;
		try {
			// Keeps the 470×250 ratio: with the default 400 the factor is about 0.851, so the
			// request is resized to 400×212 after truncation and centre-cropped.
			float percentage = (float) imageWidth / Irealwidth;


			int imageNewHeight = (int) (Irealheight * percentage);
			int imageNewWidth = (int) (Irealwidth * percentage);

			// Exceptions raised while building or starting the request are caught and ignored, so
			// the cell is still returned without an image.
			Picasso.with(mContext)
					.load(ImageAddressB)
					.resize(imageNewWidth,imageNewHeight)
					.centerCrop()
					.into(holder.ivTitleImage_gv);
		}catch (Exception E){
		}
		holder.ivTitleImage_gv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		holder.ivTitleImage_gv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				if (cd.isConnectingToInternet()) {
					sp.edit().putString("WebAddURLB", list.get(position).getContentLink()).commit();
					Intent i = new Intent(v.getContext(), ViewNews.class);
					v.getContext().startActivity(i);
				} else {
					Toast.makeText(mContext, "\u0644\u0637\u0641\u0627 \u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u06a9\u0646\u06cc\u062f", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// The returned cell keeps its holder in the tag, which later calls read back when the view
		// is reused.
		return convertView;
	}

	/**
	 * Caches a cell's child views so findViewById runs only at inflation; getView never assigns
	 * several of these fields, so they remain null.
	 */
	static class ViewHolder {
		TextView tvId_gv;
		TextView tvTitle_gv;
		TextView tvContent_gv;
		TextView tvContentlink_gv;
		TextView tvJdate_gv;
		TextView tvDate_gv;
		TextView tvFav_gv;
		ImageButton brshare_gv;
		ImageButton brfav_gv;
		ImageButton brfav01_gv;
		TextView tvImagelink_gv;
		TextView tvTemp_gv;
		TextView tvCategory_gv;
		ImageButton ivTitleImage_gv,ivCover_gv;
		TextView tvDay_gv;
		TextView tvMonth_gv;
		TextView tvYear_gv;

	}

	/**
	 * Assigned a new handler on each favourite tap and closed within that tap.
	 */
	DatabaseHandler dbhandler;
	SQLiteDatabase database;

}
