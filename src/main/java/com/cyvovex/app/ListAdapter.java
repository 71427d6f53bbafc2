/*
 * Renders each Cyvovex item as a news row, showing its text, a favourite button and a header
 * image, and sends taps either to a favourite toggle or to the ViewNews screen. getView inflates
 * list_adapter only when no recycled view is offered and caches the children in a ViewHolder. On
 * every call it then rebinds the text, rebuilds the click listeners for the current position and
 * starts a Picasso load sized from the ImageWidth preference. The favourite button writes the
 * flipped flag through DatabaseHandler and into the in-memory item, so later binds agree with the
 * database. Article taps hand the link to ViewNews through default SharedPreferences under
 * WebAddURLB.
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

/**
 * Binds Cyvovex items to list_adapter rows. setData must run before the adapter is attached,
 * because getCount reads the list directly.
 */
public class ListAdapter extends BaseAdapter{
	/**
	 * Context kept for the adapter's lifetime and used for preferences, the database handler,
	 * toasts and Picasso.
	 */
	Context mContext;
	private LayoutInflater myInflater;
	/**
	 * Holds the caller's list by reference, not a copy; a favourite tap changes entries in place
	 * through setFav.
	 */
	private List<Cyvovex> list;
	private DatabaseHelper dbhelper;
	private final  String TAG= "*** ListAdapter ***";

	public ListAdapter(Context context) {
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
		// A null convertView means there is no row to recycle, so the layout is inflated and every
		// findViewById runs once, with the results stored in the view's tag; recycled rows skip
		// straight to reading that tag.
		if (convertView == null) {
			convertView = myInflater.inflate(R.layout.list_adapter, parent, false);
			holder = new ViewHolder();
			holder.tvId = (TextView) convertView.findViewById(R.id.textView1); //id number
			
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTittle); //title
			holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent); //content
			holder.tvContentlink = (TextView) convertView.findViewById(R.id.tvMoreInfo); //moreInfo
			holder.tvImagelink = (TextView) convertView.findViewById(R.id.textView5); //imagelink
			holder.tvJdate = (TextView) convertView.findViewById(R.id.tvjDate); 
			holder.tvDate = (TextView) convertView.findViewById(R.id.textView8);
			holder.tvFav = (TextView) convertView.findViewById(R.id.textView12);
			
			holder.ivTitleImage = (ImageButton) convertView.findViewById(R.id.iv1); //image
			holder.brshare=(ImageButton) convertView.findViewById(R.id.BRshare); 
			holder.brfav=(ImageButton) convertView.findViewById(R.id.BRfave);
			holder.brfav01=(ImageButton) convertView.findViewById(R.id.BRfave01);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The id is written as both tag and text; the favourite click later parses the text back
		// into the row id, so it must be a decimal integer string.
		holder.tvId.setTag(list.get(position).getIdInString());

		holder.tvId.setText(list.get(position).getIdInString()); // put the _ID in tvId
		holder.tvTitle.setText(list.get(position).getTitle());
		holder.tvTitle.setTextSize(20);
		holder.tvTitle.setTypeface(MainActivity.myTypeface1);
		holder.tvContent.setText(list.get(position).getContent().trim());
		holder.tvContent.setTypeface(MainActivity.myTypeface2);
		holder.tvContent.setTextSize(20);
		holder.tvContentlink.setText(" \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0628\u06cc\u0634\u062a\u0631 ... "); //moreinfo text
		holder.tvContentlink.setTextSize(15);
		holder.tvContentlink.setTypeface(MainActivity.myTypeface1);
		holder.tvImagelink.setText(list.get(position).getImageLink());
		holder.tvJdate.setText("\u062a\u0627\u0631\u06cc\u062e \u0627\u06cc\u062c\u0627\u062f "+list.get(position).getJdate());
		holder.tvJdate.setTypeface(MainActivity.myTypeface2);
		holder.tvDate.setText(list.get(position).getDate());
		holder.tvFav.setText(list.get(position).getFavInString());
		holder.tvFav.setTag(list.get(position).getFavInString());
	
		// Round-trips the favourite flag through the tag and parses it, so it must be numeric.
		// Only 0 and 1 choose a drawable; any other value leaves whatever background the recycled
		// button already had.
		Integer favdbstatus = Integer.valueOf(holder.tvFav.getTag()+"");
		switch (favdbstatus) {
			case 0:
				holder.brfav.setBackgroundResource(R.drawable.faveempty);
				break;
			case 1:
				holder.brfav.setBackgroundResource(R.drawable.favefull);
				break;
		}
				// The listeners below capture holder and sp, which are final.
				final  String  ImageAddressB = String.valueOf(list.get(position).getImageLink()); //image link
				final  SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		// Listeners are set on every bind, not only at inflation, because a recycled row must act
		// on its new position; each one replaces the listener left from the previous position.
		holder.brfav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id is read from the row text and parsed outside the try. The current flag
				// comes from the list item, which stays in step with the database because every
				// toggle also calls setFav.
				Integer idnum = Integer.valueOf(holder.tvId.getText().toString());
				try{
					Integer favdbstatus1 = Integer.valueOf(list.get(position).getFavInString());
					// Example: an item with flag 0 is written as 1, shows favefull and is set to 1
					// in memory, so the next tap takes case 1 and reverts all three. Each tap
					// opens and closes its own DatabaseHandler.
					switch (favdbstatus1) {
						case 0:
							dbhandler = new DatabaseHandler(mContext);
							dbhandler.open();
							dbhandler.updateFav(idnum, 1); //1 is for saved 0 for not
							dbhandler.close();
							holder.brfav.setBackgroundResource(R.drawable.favefull);
							list.get(position).setFav(1);

							break;
						case 1:
							dbhandler = new DatabaseHandler(mContext);
							dbhandler.open();
							dbhandler.updateFav(idnum, 0); //1 is for saved 0 for not
							dbhandler.close();
							holder.brfav.setBackgroundResource(R.drawable.faveempty);
							list.get(position).setFav(0);

							break;
					}
				}catch (Exception e){}

			}
		});
				
				//Check if Internet present
				final ConnectionDetector cd = new ConnectionDetector(mContext);
		// Title, content, more-info text and image all share this behaviour. When online, the
		// item's content link is committed to preferences and ViewNews is started with an Intent
		// carrying no extras. When offline, only a toast appears.
		holder.tvContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cd.isConnectingToInternet()) {
					// commit writes synchronously, so the link is stored before startActivity
					// runs.
					sp.edit().putString("WebAddURLB", list.get(position).getContentLink()).commit();
					Intent i = new Intent(v.getContext(), ViewNews.class);
					v.getContext().startActivity(i);
				} else {
					Toast.makeText(mContext, "\u0644\u0637\u0641\u0627 \u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u06a9\u0646\u06cc\u062f", Toast.LENGTH_SHORT).show();
				}
			}
		});

		holder.tvContentlink.setOnClickListener(new View.OnClickListener() {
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

		holder.tvTitle.setOnClickListener(new View.OnClickListener() {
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


		// The target width comes from the ImageWidth preference and is 400 px when that preference
		// is unset.
		Integer imageWidth = sp.getInt("ImageWidth",400);
		int Irealwidth = 800; //real width of image in px
		int Irealheight = 410;
		// Clearing the bitmap first keeps a recycled row from showing the previous item's picture
		// while the new load runs.
		holder.ivTitleImage.setImageBitmap(null);
		try {
			// The scale keeps the 800×410 ratio: with the default 400, percentage is 0.5, so the
			// request is resized to 400×205 and centre-cropped.
			float percentage = (float) imageWidth / Irealwidth;


			int imageNewHeight = (int) (Irealheight * percentage);
			int imageNewWidth = (int) (Irealwidth * percentage);

			// Any exception raised while building or starting the request is caught and dropped,
			// so the row is still returned, without an image.
			Picasso.with(mContext)
					.load(ImageAddressB)
					.resize(imageNewWidth,imageNewHeight)
					.centerCrop()
					.into(holder.ivTitleImage);
		}catch (Exception E){
		}
		holder.ivTitleImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		holder.ivTitleImage.setOnClickListener(new View.OnClickListener() {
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
		// The returned view carries the holder in its tag, which the reuse branch above depends
		// on.
		return convertView;
	}

	/**
	 * Caches one row's child views so lookups happen only at inflation; getView assigns only some
	 * of these fields, and the rest stay null.
	 */
	static class ViewHolder {
		TextView tvId;
		TextView tvTitle;
		TextView tvContent;
		TextView tvContentlink;
		TextView tvJdate;
		TextView tvDate;
		TextView tvFav;
		ImageButton brshare;
		ImageButton brfav;
		ImageButton brfav01;
		TextView tvImagelink;
		TextView tvTemp;
		TextView tvCategory;
		ImageView ivTitleImage;
		ImageButton ivCover;
		TextView tvDay;
		TextView tvMonth;
		TextView tvYear;

	}

	/**
	 * Replaced by a fresh handler on every favourite tap.
	 */
	DatabaseHandler dbhandler;
	SQLiteDatabase database;

}
