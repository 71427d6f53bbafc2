/*
 * Shows news entries stored in a local database, downloads new entries from a JSON web service on
 * early launches and on a toolbar action, and shows an optional ad banner fetched from a second
 * service. onCreate builds the navigation drawer, loads fonts and the loading dialog, and computes
 * a future time limit. It then starts a first download while no entry has been stored yet, fills
 * the list from the database, schedules a repeating alarm once and starts the ad fetch.
 * UpdateCyvovexData packs each entry's publish time into a minute count with packMinutes, inserts
 * the entries that pass its checks, then reloads the list through the static refreshList. AppAds
 * saves the ad fields to shared preferences and redraws the banner through defineButtonInFooter,
 * and most state between these steps passes through the default shared preferences.
 */
package com.cyvovex.app;

import android.app.ActionBar;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static fields let the static refreshList reach the database handler, adapter, list view and
 * preferences. They are all assigned in onCreate, so refreshList must not be called before
 * onCreate has run.
 */
public class MainActivity extends AppCompatActivity {
  Context mContext;
  private static DatabaseHandler dbhandler;
  private static List<Cyvovex> newsList;
  private View dialogView;
  private Cyvovex cyvovex;
  private DatabaseHelper dbhelper;
  private Dialog loadingDialog;
  private String imagelink = "";
  private String Status = "1";
  public static String deviceID;
  /**
   * Upper limit for packed publish times, set by FutureTime; a downloaded entry is stored only
   * when its packed time is below this value.
   */
  private int fNumber = 0;
  /**
   * Set to true only when onCreate starts the first download, and reset to false in onPostExecute
   * after every download.
   */
  private boolean isRunning = false;
  ConnectionDetector cd;
  private FirebaseAnalytics mFirebaseAnalytics;
  ImageButton ib_ad;
  static ActionBar actionBar;
  private static ListAdapter listAdapter;
  private static ListAdapterGridView gridAdapter;
  private static ListView newsListView;
  static Typeface myTypeface1;
  static Typeface myTypeface2;
  static SharedPreferences sp;
  public CharSequence mTitle;
  private DrawerLayout mDrawerLayout;
  private String WebserviceURL = "http://webservice.example/newsapp/getNews";
  private String WebserviceAds = "http://webservice.example/newsapp/getAds";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    mFirebaseAnalytics= FirebaseAnalytics.getInstance(this);
    // Logs only whether a token exists, never the token itself.
    onTokenRefresh();
    mContext = this;
    // Must be assigned before ShowLoading and everything after it, since refreshList,
    // defineButtonInFooter and both tasks read these preferences.
    sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    myTypeface1 = Typeface.createFromAsset(getAssets(), "W_yekan Bold.TTF");
    myTypeface2 = Typeface.createFromAsset(getAssets(), "BMitra.ttf");
    // Must run before any download starts, because UpdateCyvovexData.onPreExecute calls
    // loadingDialog.show() and would throw while the field is still null.
    ShowLoading();
    final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
    ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
      this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    toggle.setDrawerIndicatorEnabled(true);
    drawer.setDrawerListener(toggle);
    toggle.syncState();
    FrameLayout navigationView = (FrameLayout) findViewById(R.id.navigation_drawer);
    LayoutInflater inflater = (LayoutInflater) getApplicationContext()
      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    LinearLayout view = (LinearLayout) inflater.inflate(R.layout.fragment_navigation_drawer,
      null);
    TextView CyvovexInstagram = (TextView) view.findViewById(R.id.BR_Insta_CyvoVex);
    CyvovexInstagram.setTypeface(myTypeface1 );
    // Each of these three drawer entries closes the drawer, commits a target address under
    // WebAddURLB and a title code under ViewNewsTitleCode, and only then starts ViewNews, so both
    // values are saved before that activity starts.
    CyvovexInstagram.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        drawer.closeDrawer(Gravity.LEFT);
        sp.edit().putString("WebAddURLB", "https://goo.gl/w0nQqV").commit();
        sp.edit().putInt("ViewNewsTitleCode", 4).commit();
        Intent i1 = new Intent(mContext, ViewNews.class);
        startActivity(i1);
      }
    });
    TextView CyvovexOnlineOff = (TextView) view.findViewById(R.id.CyvovexOnlineOff);
    CyvovexOnlineOff.setTypeface(myTypeface1 );
    CyvovexOnlineOff.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        drawer.closeDrawer(Gravity.LEFT);
        sp.edit().putString("WebAddURLB", "https://goo.gl/0U1WHu").commit();
        sp.edit().putInt("ViewNewsTitleCode", 6).commit();
        Intent i1 = new Intent(mContext, ViewNews.class);
        startActivity(i1);
      }
    });
    TextView CyvovexGiftCard = (TextView) view.findViewById(R.id.CyvovexGiftCard);
    CyvovexGiftCard.setTypeface(myTypeface1 );
    CyvovexGiftCard.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        drawer.closeDrawer(Gravity.LEFT);
        sp.edit().putString("WebAddURLB", "https://goo.gl/diXMDr").commit();
        sp.edit().putInt("ViewNewsTitleCode", 7).commit();
        Intent i1 = new Intent(mContext, ViewNews.class);
        startActivity(i1);
      }
    });

    // Set Favorite News
    TextView CyvovexFavorite = (TextView) view.findViewById(R.id.CyvovexFavorite);
    CyvovexFavorite.setTypeface(myTypeface1 );
    // Unlike the entries above, this one opens FavoriteNews without writing anything to
    // preferences.
    CyvovexFavorite.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      drawer.closeDrawer(Gravity.LEFT);
      Intent i6 = new Intent(mContext, FavoriteNews.class);
      startActivity(i6);
    }
  });
    TextView footer = (TextView) view.findViewById(R.id.drawer_footer);
    footer.setTypeface(myTypeface1);
    footer.setTextSize(14);
    footer.setOnClickListener(new View.OnClickListener() {
      // Sends the analytics event and opens the browser only when a connection is present;
      // otherwise it shows a long toast and does nothing else.
      public void onClick(View arg0) {
        ConnectionDetector cd = new ConnectionDetector(MainActivity.this
          .getApplicationContext());
        Boolean isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
          EasyTracker easyTracker = EasyTracker
            .getInstance(getApplicationContext());
          easyTracker.send(MapBuilder.createEvent("copyright",
            "www.developer.example",
            null, null).build());
          Intent WebAddress = new Intent(
            android.content.Intent.ACTION_VIEW);
          WebAddress.setData(Uri.parse("http://www.developer.example/"));
          startActivity(WebAddress);
        } else {
          Toast.makeText(
            getBaseContext(),
            "لطفا اتصال به اینترنت را بررسی کنید ",
            Toast.LENGTH_LONG).show();
        }
      }
    });

    navigationView.addView(view);
    dbhandler = new DatabaseHandler(this);
    cyvovex = new Cyvovex();
    dbhelper = new DatabaseHelper(this);
    listAdapter = new ListAdapter(MainActivity.this);
    gridAdapter=new ListAdapterGridView(MainActivity.this);
    dbhelper.getWritableDatabase();
    ib_ad=(ImageButton)findViewById(R.id.top_ad);
    // get future date
    FutureTime();
    // NewsTimeNumber sets iSsetMA to true itself, so this call happens only once per install, as
    // long as the preferences are kept.
    if(!sp.getBoolean("iSsetMA",false))
    {
      NewsTimeNumber();
    }
    // Display Width & Height
    Display display = getWindowManager().getDefaultDisplay();
    @SuppressWarnings("deprecation")
    int width = display.getWidth();
    @SuppressWarnings("deprecation")
    int height = display.getHeight();
    // Saves the screen size for other screens; defineButtonInFooter later writes the same width
    // under ImageWidth again.
    sp.edit().putInt("ImageWidth", width).commit();
    sp.edit().putInt("ImageHeight", height).commit();
    cd = new ConnectionDetector(getApplicationContext());
    Boolean isInternetPresent = cd.isConnectingToInternet();
    newsListView=(ListView) findViewById (R.id.pull_to_refresh_listview);
    // سعی در گرفتن مطالب در ابتدای نصب
    boolean bGetFirstData= sp.getBoolean("bGetFirstData", false);
    // bGetFirstData becomes true only after a download has stored at least one entry, so every
    // launch with a connection retries until that happens.
    if(!bGetFirstData)
    {
      if (isInternetPresent) {
        try {
          isRunning = true;
          UpdateCyvovexData taskUBD = new UpdateCyvovexData();
          // The arguments are the feed address, the section "1" that becomes each row's category,
          // and readCategory "0", which leaves the feed's own category unread.
          taskUBD.execute(WebserviceURL, "1", "0");

        } catch (Exception e1) {
          e1.printStackTrace();
        }
      }
    }
    // هنگام ورود به برنامه لیست پرکند
    boolean firstDataDownloaded=sp.getBoolean("FirstDataDownload", false);
    // FirstDataDownload is set together with bGetFirstData in onPostExecute. On a first launch it
    // is still false here, and the running task fills the list when it finishes.
    if (firstDataDownloaded) {
      refreshList(sp.getString("Status", "1"));
    }
    // FirstAlarm Setting
      if(!sp.getBoolean("FirstAutomaticSC",false))
      {
        sp.edit().putBoolean("FirstAutomaticSC",true).commit();
        AlarmManager alarmMgr = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, MyAlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Cancels any alarm registered with an equal PendingIntent, so the registration below
        // replaces it instead of adding a second one.
        alarmMgr.cancel(pendingIntent);

        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(System.currentTimeMillis());
        time.add(Calendar.SECOND, 60);
          // The first trigger comes 60 s plus 45 min after now, about 46 minutes in all, then
          // roughly every 6 hours. Because the repeat is inexact, the system may shift each
          // delivery.
          alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis() + 45*60*1000, AlarmManager.INTERVAL_HOUR * 6,pendingIntent);

      }

      // دریافت اطلاعات تبلیغاتی
    try {
      AppAds appAds = new AppAds();
      appAds.execute(WebserviceAds);
      defineButtonInFooter();
    }catch(Exception e){}
  }

  // function to show the ad banner

  void defineButtonInFooter()
  {
    // Only the value "1" shows the banner; every other value, including the default "0", hides it.
    String adStatus = sp.getString("Ad_Status", "0");
    if (adStatus.equals("1")) {
      try {
        int originalwidth = 350;
        int originalheight = 40;
        Display display = getWindowManager().getDefaultDisplay();
        @SuppressWarnings("deprecation")
        int Display_width = display.getWidth();
        sp.edit().putInt("ImageWidth", Display_width).commit();
        // Scales the 350x40 banner to the full display width while keeping its ratio; for a width
        // of 700 the factor is 2.0, which gives a 700x80 image.
        float scaleFactor = (float)Display_width / originalwidth;
        int newHeight = (int) (originalheight * scaleFactor);
        int newWidth = (int) (originalwidth * scaleFactor);
        Picasso.with(mContext).load(sp.getString("Ad_ImageLink","http://newssite.example/images/banners/store-v.jpg"))
          .resize(newWidth, newHeight).centerCrop().into(ib_ad);
        ib_ad.setVisibility(View.VISIBLE);
        ib_ad.setOnClickListener(new View.OnClickListener() {
          public void onClick(View arg0) {
            // Uses the ConnectionDetector field created in onCreate, which is assigned before this
            // listener can be triggered.
            if (cd.isConnectingToInternet()) {
              Uri adUri = Uri.parse(sp.getString("Ad_link","http://www.newssite.example"));
              // Only http and https addresses are opened; any other scheme is ignored without a
              // message.
              if (isWebUri(adUri)) {
                Intent WebAddress = new Intent(android.content.Intent.ACTION_VIEW);
                WebAddress.setData(adUri);
                startActivity(WebAddress);
              }
            } else {
              FailedToConnect();
            }
          }
        });
      } catch (Exception e) {
      }
    } else {
      ib_ad.setVisibility(View.GONE);
    }
  }


  /**
   * Turns the HTML into styled text and removes the text each ImageSpan covers, which
   * Html.fromHtml creates for img tags. Span bounds are read from the builder at each step, so
   * text already removed is reflected in later positions. The cast relies on Html.fromHtml
   * returning a SpannableStringBuilder.
   */
  private Spanned removeContentSpanObjects(String sb) {
    SpannableStringBuilder spannedStr = (SpannableStringBuilder) Html
        .fromHtml(sb.trim());
    Object[] spannedObjects = spannedStr.getSpans(0, spannedStr.length(), Object.class);
    for (int i = 0; i < spannedObjects.length; i++) {
        if (spannedObjects[i] instanceof ImageSpan) {
            spannedStr.replace(spannedStr.getSpanStart(spannedObjects[i]),
                spannedStr.getSpanEnd(spannedObjects[i]), "");
        }
    }
    return spannedStr;
  }

  /**
   * Tries each pattern in order and keeps the first one that parses, so "2017-03-15 10:20:00"
   * matches the first pattern. If every pattern fails, the current time is returned, so the result
   * is never null. Patterns without a zone are read as GMT+3:30, while those with Z or z take the
   * zone from the string. DateFormat.parse accepts extra text after a match.
   */
  public static Date ConvertTimestampToDate(String strDate) {
    final String DATE_FORMATS[] = { "yyyy-MM-dd HH:mm:ss",
      "EEE, dd MMM yyyy HH:mm:ss Z", "EEE, dd MMM yyyy HH:mm:ss z",
      "EEE, yyyy-MM-dd'T'HH:mm:ssz", "EEE, yyyy-MM-dd'T'HH:mm:ssZ",
      "EEE, yyyy-MM-dd'T'HH:mm:ss'Z'", "EEE, yyyy-MM-dd'T'HH:mm:ss.SSSZ",
      "EEE, dd MMM yyyy HH:mm:ss" };
    SimpleDateFormat[] mSimpleDateFormats = new SimpleDateFormat[DATE_FORMATS.length];
    for (int i = 0; i < DATE_FORMATS.length; i++) {
      mSimpleDateFormats[i] = new SimpleDateFormat(DATE_FORMATS[i],
              Locale.ENGLISH);
      mSimpleDateFormats[i].setTimeZone(TimeZone.getTimeZone("GMT+3:30"));
    }
    Date date = null;
    // محاسبه تاریخ میلادی
    for (int i = 0; i < DATE_FORMATS.length; i++) {
      try {
        date = mSimpleDateFormats[i].parse(strDate);
        break;
      } catch (ParseException e) {
        if (i == DATE_FORMATS.length - 1) {
          date = new Date();
        }
      }
    }
    return date;
  }

  /**
   * Adds the offsets to the current date rather than building an absolute date; defaultCalendar(0,
   * 1, -2) means one month ahead and then two days back.
   */
  public static Calendar defaultCalendar(int year, int month, int day) {
    Calendar currentDate = Calendar.getInstance();
    currentDate.add(Calendar.YEAR, year);
    currentDate.add(Calendar.MONTH, month);
    currentDate.add(Calendar.DAY_OF_MONTH, day);
    return currentDate;
  }

  /**
   * Reloads every row of the given category from the database. The list is rebound and shown only
   * while RowShow_News is 0, which is also the default; any other value leaves the list as it was.
   */
  public static void refreshList(String category) {
    dbhandler.open();
      newsList = dbhandler.getAllDetaile(category);
    if ( sp.getInt("RowShow_News", 0) == 0) {
      listAdapter.setData(newsList);
      newsListView.setAdapter(listAdapter);
      newsListView.setVisibility(View.VISIBLE);

    }
  }

  /**
   * Paired with activityStop in onStop so the tracker sees both the start and the end of each
   * visible session.
   */
  @Override
  protected void onStart() {
    super.onStart();
    // Get an Analytics tracker to report app starts & uncaught exceptions etc.
    EasyTracker.getInstance(this).activityStart(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    EasyTracker.getInstance(this).activityStop(this);
  }

  /**
   * Reads the CU* values, which must all be above zero except the minute, and stores their packed
   * form as fulldateNumber. A stored hour of 0 therefore writes nothing. iSsetMA is set whatever
   * the outcome, and the return value says whether a number was stored.
   */
  public boolean NewsTimeNumber() {
    int cuyear = sp.getInt("CUYEAR", 0);
    int cumonth = sp.getInt("CUMONTH", 0);
    int cuday = sp.getInt("CUDAY", 0);
    int cuhour = sp.getInt("CUHOUR", 0);
    int cuminute = sp.getInt("CUMINUTE", 0);
    int fulldateNumber = 0;
    if (cuyear > 0 && cumonth > 0 && cuday > 0 && cuhour > 0) {
      fulldateNumber = packMinutes(cuyear - 2000, cumonth, cuday, cuhour, cuminute);
      sp.edit().putInt("fulldateNumber", fulldateNumber).commit();
    }
    sp.edit().putBoolean("iSsetMA",true).commit();
    return fulldateNumber > 0;
  }

  /**
   * Packs a date into one minute count as ((yearsSince2000*372 + month*31 + day)*24 + hour)*60 +
   * minute, where 372 = 12*31 keeps every date apart. For 2017-03-15 10:20 that gives 6432, then
   * 154378, then 9262700. NewsTimeNumber, FutureTime and both download tasks use it, so stored
   * numbers can be compared with each other.
   */
  static int packMinutes(int yearsSince2000, int month, int day, int hour, int minute) {
    return ((yearsSince2000 * 372 + month * 31 + day) * 24 + hour) * 60 + minute;
  }

  /**
   * At 2017-03-15 10:20 the packed value is 9262700, so fNumber becomes 9264700, and entries
   * packed at 9264700 or above are not stored.
   */
  protected void FutureTime() {
    Calendar c = Calendar.getInstance();
    // Calendar refrence for accessing fields
    int tminute = c.get(Calendar.MINUTE);
    int thour = c.get(Calendar.HOUR_OF_DAY);
    int tdayofmonth = c.get(Calendar.DAY_OF_MONTH);
    int tmonth = c.get(Calendar.MONTH) + 1;
    int tyear = c.get(Calendar.YEAR);
    // The month is made 1-based. The 2000 added at the end puts the limit 2000 minutes (33 h 20
    // min) past the packed current time.
    fNumber = packMinutes(tyear - 2000, tmonth, tdayofmonth, thour, tminute) + 2000;
  }

  /**
   * Takes the feed address, the section and the readCategory flag as Strings, and returns true
   * when at least one row was inserted.
   */
  class UpdateCyvovexData extends AsyncTask<Object, Void, Boolean> {
    // تگهای اصلی
    private static final String TAG_responseData = "responseData";
    private static final String TAG_feed = "feed";
    private static final String TAG_entries = "entries";
    // تگهای فرعی
    private static final String TAG2_IMAGELINK = "image";
    private static final String TAG2_CATEGORY = "category";
    private static final String TAG2_TITLE = "title";
    private static final String TAG2_JDATE = "created";
    private static final String TAG2_COMMENT = "fulltext";
    private static final String TAG2_CONTENTLINK = "link";
    private JSONObject responseData = null;
    private JSONObject feed = null;
    private JSONArray entries = null;

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      loadingDialog.show();
    }

    @Override
    protected Boolean doInBackground(Object... urls) {
      String newsUrl = (String) urls[0];
      String section = (String) urls[1];
      String readCategory = (String) urls[2];
      boolean newEntriesStored = false;
      // This local copy hides the static sp but reads the same default preferences.
      SharedPreferences sp = PreferenceManager
          .getDefaultSharedPreferences(MainActivity.this.getBaseContext());
      JSONObject json1 = null;
      InputStream inputStream = null;
      try {
        // مقدار دهی اولیه
      URL url = new URL(newsUrl);
      HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
      urlConnection.setRequestMethod("GET");
      // Each timeout is 45 seconds, so a stalled connect or read fails after that time through an
      // IOException.
      urlConnection.setReadTimeout(45000 );
      urlConnection.setConnectTimeout(45000);
      int statusCode = urlConnection.getResponseCode();
      // Any status other than 200 leaves json1 null, which records JsonStatus "null", skips all
      // parsing and returns false.
      if (statusCode == HttpURLConnection.HTTP_OK) {
          inputStream = new BufferedInputStream(urlConnection.getInputStream());
          String response = convertInputStreamToString(inputStream);
          json1 = new JSONObject(response);
        }
        if (json1 == null) {
          sp.edit().putString("JsonStatus", "null").commit();
        } else {
          sp.edit().putString("JsonStatus", "json").commit();
        }
        // مقدار دهی json به json object
        if (json1 != null) {
          // The expected shape is responseData.feed.entries; a missing key throws JSONException,
          // which records JsonStatus "null".
          responseData = json1.getJSONObject(TAG_responseData);
          feed = responseData.getJSONObject(TAG_feed);
          entries = feed.getJSONArray(TAG_entries);
          // لوپ به تمام مدخل های jsonarray همه
          dbhandler.open();
          // Walks from the last array element to the first, so fulldateNumber finishes as the
          // packed time of the stored entry with the lowest index.
          for (int i = (entries.length() - 1); i >= 0; i--) {
            JSONObject c = entries.getJSONObject(i);
            Date pubdate = ConvertTimestampToDate(c.getString(TAG2_JDATE));
            // جدا نما ئی تاریخ میلادی
            int Cday = pubdate.getDate();
            int Cdayweek = pubdate.getDay();
            int Cmonth = pubdate.getMonth()+1;
            int Cyear = pubdate.getYear() + 1900;
            int Chour= pubdate.getHours();
            int Cminute= pubdate.getMinutes();
            int yearsSince2000 = Cyear - 2000;
            // Entries from the year 2000 or earlier are skipped.
            if (yearsSince2000 > 0) {
              int tempDayNumber = packMinutes(yearsSince2000, Cmonth, Cday, Chour, Cminute);
              // An entry is skipped when idDataAvailable reports true for its packed minute and
              // section, so entries published in the same minute share one number.
              boolean dataAvailable = dbhandler.idDataAvailable(tempDayNumber, section);
              if (!dataAvailable) {
                if (fNumber > tempDayNumber) {
                  String Title = c.getString(TAG2_TITLE);
                  String name = removeContentSpanObjects(Title).toString().trim()
                      + System.getProperty("line.separator");
                  String comment = c.getString(TAG2_COMMENT);
                  String commentFinal = removeContentSpanObjects(comment).toString().trim()
                      + System.getProperty("line.separator");
                  // Longer texts are cut to 195 characters plus "...", which makes 198 characters.
                  if (commentFinal.length() > 200) {
                    commentFinal = commentFinal.substring(0, 195);
                    commentFinal = commentFinal + "...";
                  }
                  String address = "http://newssite.example" + c.getString(TAG2_CONTENTLINK);
                  String NewsImageLink = "http://newssite.example" + c.getString(TAG2_IMAGELINK);
                  String category = "";
                  if (readCategory.equals("1")) {
                    category = c.getString(TAG2_CATEGORY);
                  }
                  // محاسبه تاریخ جلالی فارسی
                  String jalaliDate = ShamsiDate.getCurrentShamsidate(pubdate.getYear(), pubdate.getMonth(), Cday, Cdayweek);
                  String oldTitle = sp.getString("OldTitle", "");
                  String introtext = c.getString("introtext");
                  String comment01 = removeContentSpanObjects(introtext).toString().trim()
                        + System.getProperty("line.separator");
                  // OldTitle keeps the last stored title across runs, so an entry whose title
                  // equals the one stored just before it is not inserted again.
                  if (!name.equals(oldTitle)) {
                    // The single Cyvovex field is reused for every row, so each setter is
                    // called again before each insert.
                    cyvovex.setTitle(name);
                    sp.edit().putString("OldTitle", name).commit();
                    cyvovex.setContent(comment01);
                    cyvovex.setContentLink(address);
                    cyvovex.setDay(Cday);
                    cyvovex.setMonth(Cmonth);
                    cyvovex.setYear(Cyear);
                    cyvovex.setJdate(jalaliDate);
                    cyvovex.setCategory(section);
                    cyvovex.setImageLink(NewsImageLink);
                    cyvovex.setFav(0);
                    cyvovex.setTemp(String.valueOf(tempDayNumber));
                    dbhandler.insertCyvovex(cyvovex);
                    sp.edit().putInt("fulldateNumber", tempDayNumber).commit();
                    newEntriesStored = true;
                  }
                }
              }
            }
          }
          // Reached only when the loop finishes; an exception jumps to the catch blocks below
          // instead.
          dbhandler.close();
        }
      } catch (JSONException e) {
        e.printStackTrace();
        sp.edit().putString("JsonStatus", "null").commit();
      } catch (ProtocolException e) {
        e.printStackTrace();
      } catch (MalformedURLException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
      // Rows inserted before an exception still count, so the result can be true even when parsing
      // stopped partway.
      return newEntriesStored;
    }
    @Override
    protected void onPostExecute(Boolean validate) {
      // Dismissed for every result, so the dialog never stays open after a download.
      loadingDialog.dismiss();
      isRunning = false;
      if (validate) {
        // The toast appears only when an earlier download has already succeeded, so the very first
        // successful download shows none.
        boolean firstDataDownloaded=sp.getBoolean("FirstDataDownload", false);
        if(firstDataDownloaded){
          Toast.makeText(getApplicationContext(), "مطالب جدید دریافت شد", Toast.LENGTH_SHORT)
          .show();
        }
        sp.edit().putBoolean("bGetFirstData", true).commit();
        sp.edit().putBoolean("FirstDataDownload", true).commit();
        // Resets the shown category to "1" and reloads the list with the rows just inserted.
        sp.edit().putString("Status", "1").commit();
        refreshList(sp.getString("Status", "1"));
      } else {
        boolean firstDataDownloaded=sp.getBoolean("FirstDataDownload", false);
        if(firstDataDownloaded) {
          Toast.makeText(getApplicationContext(), "مطلب جدیدی منتشر نشده است", Toast.LENGTH_SHORT)
          .show();
        }
      }
      // The analytics event is logged after every download, whatever its result.
      Bundle bundle = new Bundle();
      bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "01");
      bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "getMainData");
      bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Json");
      mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
  }
  /**
   * Reads query.results.notification. The inner try means a missing notification still yields true
   * but with empty fields, which onPostExecute ignores, so the ad stored earlier stays in use.
   */
  class AppAds extends AsyncTask<Object, Void, Boolean> {
    // ambil node JSON
    private static final String TAG_QUERY = "query";
    private static final String TAG_RESULTS = "results";
    private static final String TAG_notification = "notification";
    private String Ad_Status = "";
    private String Ad_ImageLink = "";
    private String Ad_link = "";
    // JSON nodes
    JSONObject setnotification = null;
    // Creating JSONObject
    JSONObject query = null;
    JSONObject results = null;

    @Override
    protected Boolean doInBackground(Object... urls) {
      String json_url = (String) urls[0];
      Boolean b;
      try {
          // Creating JSON Parser object
          JSONParserGN jParser = new JSONParserGN();
          ArrayList<NameValuePair> acs_params = new ArrayList<NameValuePair>();
          query = jParser.getJSONFromUrl(acs_params, json_url);
          query = query.getJSONObject(TAG_QUERY);
          results = query.getJSONObject(TAG_RESULTS);
          // بخش تبلیغات این قسمت
          try {
              setnotification = results.getJSONObject(TAG_notification);
              Ad_Status = setnotification.getString("Ad_Status");
              Ad_ImageLink = setnotification.getString("Ad_ImageLink");
              Ad_link = setnotification.getString("Ad_link");

          }catch(Exception e){}
          b = true;
      } catch (Exception e) {
        // Any failure, including network and parse errors, makes the result false, and then
        // nothing is saved.
        b = false;
      }
      return b;
    }

    @Override
    protected void onPostExecute(Boolean result) {
      setSupportProgressBarIndeterminateVisibility(false);
      SharedPreferences sp = PreferenceManager
          .getDefaultSharedPreferences(MainActivity.this.getBaseContext());
      // ذخیره تبلیغات مجموعه اندر پریفرانس
      try {
        if (result) {
          // All three fields must be non-empty; otherwise the previously saved ad values and
          // banner are kept.
          if ((!Ad_Status.equals("")) && (!Ad_ImageLink.equals("")) &&
            (!Ad_link.equals(""))) {
            sp.edit().putString("Ad_Status", Ad_Status).commit();
            sp.edit().putString("Ad_ImageLink", Ad_ImageLink).commit();
            sp.edit().putString("Ad_link", Ad_link).commit();
            defineButtonInFooter();
          }
        }
      } catch (Exception e) {
      }
      super.onPostExecute(result);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {

    // The id 5 is the one onOptionsItemSelected checks; the item has an icon and an empty title.
    menu.add(Menu.NONE, 5, Menu.NONE, "").setIcon(R.drawable.getnews)
      .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
        | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case (5): {
        // بازیابی از جی سان
        UpdateCyvovexData taskUBD = new UpdateCyvovexData();
        // Uses the same arguments as the launch download, so new rows get category "1" and the
        // list is reloaded on success.
        taskUBD.execute(WebserviceURL, "1", "0");
    }
    break;
  }
    // Returns true for every item, so no selection reaches the superclass.
    return true;
  }
  private static boolean isWebUri(Uri uri) {
    String scheme = uri.getScheme();
    return scheme != null
      && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"));
  }
  private void FailedToConnect() {
    Toast toast = Toast.makeText(getApplicationContext(),
      "لطفا اتصال به اینترنت را بررسی کنید",
      Toast.LENGTH_SHORT);
    toast.show();
  }
  /**
   * Joins the lines without separators, which JSON parsing does not need. It decodes with the
   * platform's default charset and closes the stream it was given.
   */
  public String convertInputStreamToString(InputStream inputStream) throws IOException {
    BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
    String result = "";
    String line = "";
    while ((line = bufferedReader.readLine()) != null) {
      result += line;
    }
    if (inputStream != null) {
      inputStream.close();
    }
    return result;
  }

  /**
   * Uses mContext, so it must run after onCreate has assigned that field.
   */
  protected void ShowLoading() {
    dialogView = View.inflate(mContext, R.layout.dialog_loading, null);
    loadingDialog = new Dialog(mContext);
    // A fully transparent background, so only the layout's own views show.
    loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    ProgressBar prLoading = (ProgressBar) dialogView
        .findViewById(R.id.dialog_loading_pr_progressBar);
    // For 109, 200, 33 the parts are "6d", "c8" and "21", which gives "#6dc821".
    String color = colorDecToHex(109, 200, 33);
    int colorLoading = Color.parseColor(color);
    prLoading.getIndeterminateDrawable().setColorFilter(colorLoading,
        PorterDuff.Mode.SRC_IN);
    // Must come before setContentView, because the platform throws if a window feature is
    // requested after content has been set.
    loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    loadingDialog.setContentView(dialogView);

    loadingDialog.getWindow().getDecorView()
        .setBackgroundResource(android.R.color.transparent);
  }

  /**
   * تبدیل اعداد بین 0 تا 255 به مقدار 16 برای استفاده در رشته رنگ CSS.
   **/
  public static String colorDecToHex(int p_red, int p_green, int p_blue) {
    String red = Integer.toHexString(p_red);
    String green = Integer.toHexString(p_green);
    String blue = Integer.toHexString(p_blue);

    if (red.length() == 1) {
      red = "0" + red;
    }
    if (green.length() == 1) {
      green = "0" + green;
    }
    if (blue.length() == 1) {
      blue = "0" + blue;
    }
    String colorHex = "#" + red + green + blue;
    return colorHex;
  }

  public void onTokenRefresh() {
    // Get updated InstanceID token.
    String refreshedToken = FirebaseInstanceId.getInstance().getToken();
    Log.d("FireBaseToken", "Refreshed token available: " + (refreshedToken != null));
  }
}
