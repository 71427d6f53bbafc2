/*
 * Robolectric tests that drive MainActivity, FavoriteNews, ViewNews and the alarm-started download
 * from end to end against the data served through NewsServiceRule. They check list rows, the
 * beroozresanit table, preferences, toasts, started intents and notifications. The static helpers
 * at the top are shared with RulesTest and StartTest: launchMain builds an activity and drains the
 * main looper, rowCount queries the database directly, and offline clears the active network so
 * ConnectionDetector returns false. The rule runs AsyncTasks on the calling thread, so draining
 * the main looper after an action lets a download's posted results take effect.
 */
package com.cyvovex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** One test a job of ../shared/jobs.md, through the app's own classes as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	/**
	 * Each test gets a fresh copy of the served data and a fresh server, so edits made by one test
	 * never reach another.
	 */
	@Rule
	public NewsServiceRule news = new NewsServiceRule();

	/**
	 * This text replaces the opening of the entries array with that opening plus one entry and a
	 * comma, which puts the entry first in the served array.
	 */
	static final String NEW_ENTRY = "\"entries\": [ {\"title\": \"خبر تازه\", \"introtext\": \"متن تازه\","
			+ " \"fulltext\": \"متن تازه\", \"created\": \"2024-01-05 11:00:00\", \"link\": \"/news/4.html\","
			+ " \"image\": \"/images/news1.png\", \"category\": \"1\"},";

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app());
	}

	/**
	 * Robolectric's paused main looper runs nothing posted to the main thread until this is
	 * called, so every action that posts UI work is followed by it.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * With no active network info, every later connectivity check in the app process sees no
	 * connection.
	 */
	static void offline() {
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
	}

	/**
	 * setup runs create, start, resume and makes the activity visible; the idle then lets the
	 * launch's download and its posted UI updates finish.
	 */
	static MainActivity launchMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	static ListView list(MainActivity main) {
		return main.findViewById(R.id.pull_to_refresh_listview);
	}

	/**
	 * The adapter is asked for a new view with nothing to recycle, so the row reflects the
	 * adapter's data at call time rather than a view the list already holds.
	 */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Counts the beroozresanit rows that match the where clause, with args bound to its ? marks;
	 * "1=1" counts every row.
	 */
	static int rowCount(String where, String... args) {
		SQLiteDatabase db = new DatabaseHelper(app()).getReadableDatabase();
		try (Cursor cursor = db.rawQuery("select count(*) from beroozresanit where " + where, args)) {
			cursor.moveToFirst();
			return cursor.getInt(0);
		}
	}

	static Intent nextStarted(android.app.Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Robolectric records the resource id a drawable was created from, which lets the empty and
	 * full favourite backgrounds be told apart.
	 */
	static int backgroundResId(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** Waits for Picasso to set an image on the view. */
	static void awaitImage(ImageView view) throws InterruptedException {
		// Polls up to 200 times at 25 ms, about five seconds, and drains the main looper on each
		// pass because the image is fetched off the main thread and set on it.
		for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
			Thread.sleep(25);
			idle();
		}
		assertNotNull("image loaded", view.getDrawable());
	}

	@Test
	public void firstDownloadStoresAndListsTheEntries() throws Exception {
		MainActivity main = launchMain();
		// The first dialog shown during the launch must no longer be showing once the download has
		// finished.
		Dialog loading = ShadowDialog.getShownDialogs().get(0);
		assertFalse(loading.isShowing());
		// The download is checked in the database itself, apart from the list that the adapter
		// builds from it.
		assertEquals(3, rowCount("category=?", "1"));
		View first = row(list(main), 0);
		assertEquals("عرضه نسخه تازه سیستم عامل", text(first, R.id.tvTittle).trim());
		assertEquals("نسخه تازه سیستم عامل با امکانات بیشتر منتشر شد.", text(first, R.id.tvContent));
		// The date text is a fixed prefix followed by the Jalali form of the entry's created time,
		// with its weekday.
		assertEquals("تاریخ ایجاد پنجشنبه 14 دی 1402", text(first, R.id.tvjDate));
		// textView5 holds the full image URL, and the wait below checks that this URL loads
		// through the local server.
		assertEquals("http://newssite.example/images/news3.png", text(first, R.id.textView5));
		awaitImage((ImageView) first.findViewById(R.id.iv1));
		assertTrue(prefs().getBoolean("FirstDataDownload", false));
	}

	@Test
	public void laterLaunchFillsTheListFromTheDatabase() {
		launchMain();
		// The second launch happens offline, so it must list the three rows stored by the first
		// launch and show no dialog, which keeps the dialog count at one.
		offline();
		MainActivity again = launchMain();
		assertEquals(3, list(again).getAdapter().getCount());
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void manualRefreshTellsWhetherNewsCame() throws Exception {
		MainActivity main = launchMain();
		// The menu item with id 5 refreshes the news; the first refresh finds nothing beyond what
		// the launch stored, and the second finds the entry added by the edit.
		assertTrue(shadowOf(main).clickMenuItem(5));
		idle();
		assertEquals("مطلب جدیدی منتشر نشده است", ShadowToast.getTextOfLatestToast());
		news.edit("\"entries\": [", NEW_ENTRY);
		shadowOf(main).clickMenuItem(5);
		idle();
		assertEquals("مطالب جدید دریافت شد", ShadowToast.getTextOfLatestToast());
		// The added entry brings the list to four rows and is shown first.
		assertEquals(4, list(main).getAdapter().getCount());
		assertEquals("خبر تازه", text(row(list(main), 0), R.id.tvTittle).trim());
	}

	@Test
	public void adBannerShowsAndOpensItsLink() throws Exception {
		MainActivity main = launchMain();
		// The launch stores the ad's status and image link in preferences, and the banner uses
		// them.
		assertEquals("1", prefs().getString("Ad_Status", null));
		assertEquals("http://newssite.example/images/banner.png", prefs().getString("Ad_ImageLink", null));
		ImageButton banner = main.findViewById(R.id.top_ad);
		assertEquals(View.VISIBLE, banner.getVisibility());
		awaitImage(banner);
		// The banner image is scaled to the display width.
		assertEquals(main.getWindowManager().getDefaultDisplay().getWidth(),
				banner.getDrawable().getIntrinsicWidth());
		banner.performClick();
		// A banner click opens the ad link with ACTION_VIEW.
		Intent browse = nextStarted(main);
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://www.newssite.example/", browse.getDataString());
	}

	@Test
	public void drawerItemsOpenTheirPages() {
		MainActivity main = launchMain();
		// Each drawer item must open ViewNews and store its own title code; codes pair with items
		// by position.
		int[] items = { R.id.BR_Insta_CyvoVex, R.id.CyvovexOnlineOff, R.id.CyvovexGiftCard };
		int[] codes = { 4, 6, 7 };
		for (int i = 0; i < items.length; i++) {
			main.findViewById(items[i]).performClick();
			assertEquals(ViewNews.class.getName(), nextStarted(main).getComponent().getClassName());
			assertEquals(codes[i], prefs().getInt("ViewNewsTitleCode", 0));
		}
		// After the loop the stored URL is the one written by the last item.
		assertEquals("https://goo.gl/diXMDr", prefs().getString("WebAddURLB", null));
		main.findViewById(R.id.CyvovexFavorite).performClick();
		assertEquals(FavoriteNews.class.getName(), nextStarted(main).getComponent().getClassName());
		// The footer opens the developer's page, and the click is also sent to the analytics
		// tracker, which only logs, so the log is searched for it.
		main.findViewById(R.id.drawer_footer).performClick();
		assertEquals("http://www.developer.example/", nextStarted(main).getDataString());
		assertTrue(ShadowLog.getLogsForTag("EasyTracker").stream()
				.anyMatch(log -> log.msg.contains("copyright")));
	}

	@Test
	public void listRowsOpenTheEntryAndToggleTheFavourite() {
		MainActivity main = launchMain();
		// For each of the four tappable parts of row 1, the URL preference is removed first, so
		// every tap has to write the entry's link again.
		View row = row(list(main), 1);
		int[] taps = { R.id.tvTittle, R.id.tvContent, R.id.tvMoreInfo, R.id.iv1 };
		for (int id : taps) {
			prefs().edit().remove("WebAddURLB").commit();
			row.findViewById(id).performClick();
			assertEquals(ViewNews.class.getName(), nextStarted(main).getComponent().getClassName());
			assertEquals("http://newssite.example/news/2-phone-review.html", prefs().getString("WebAddURLB", null));
		}
		View star = row.findViewById(R.id.BRfave);
		// The star toggles the entry's fav column and its background between the empty and the
		// full drawable; a second tap must undo both.
		assertEquals(R.drawable.faveempty, backgroundResId(star));
		star.performClick();
		assertEquals(R.drawable.favefull, backgroundResId(star));
		// Exactly one row, the tapped entry, is marked.
		assertEquals(1, rowCount("fav=? and title like ?", "1", "بررسی گوشی%"));
		star.performClick();
		assertEquals(R.drawable.faveempty, backgroundResId(star));
		assertEquals(0, rowCount("fav=?", "1"));
	}

	@Test
	public void favouritesListTheMarkedEntriesAndRefreshTheMainListOnBack() {
		MainActivity main = launchMain();
		// Marks row 2 from the main list; the favourites screen built next must list only that
		// entry.
		row(list(main), 2).findViewById(R.id.BRfave).performClick();
		FavoriteNews favourites = Robolectric.buildActivity(FavoriteNews.class).setup().get();
		ListView faves = favourites.findViewById(R.id.faveListview);
		assertEquals(1, faves.getAdapter().getCount());
		assertEquals("راهنمای خرید لپ تاپ", text(row(faves, 0), R.id.tvTittle).trim());
		// textView12 shows the row's fav value as text.
		assertEquals("1", text(row(list(main), 2), R.id.textView12));
		// Unmarking in the favourites screen and pressing back must finish that screen and leave
		// the main list's data showing 0 for the row.
		row(faves, 0).findViewById(R.id.BRfave).performClick();
		favourites.onBackPressed();
		assertTrue(favourites.isFinishing());
		assertEquals("0", text(row(list(main), 2), R.id.textView12));
	}

	@Test
	public void webViewLoadsTheStoredLinkAndGoesHomeOnBack() {
		MainActivity main = launchMain();
		// Changed behind the main list, so only its refresh on back can show it.
		new DatabaseHelper(app()).getWritableDatabase().execSQL("update beroozresanit set fav=?", new Object[] {1});
		// ViewNews reads the URL and the title code from preferences; code 6 selects the title
		// asserted below, and the code is reset to 0 once read.
		prefs().edit().putString("WebAddURLB", "http://newssite.example/news/3-new-os.html")
				.putInt("ViewNewsTitleCode", 6).commit();
		ViewNews view = Robolectric.buildActivity(ViewNews.class).setup().get();
		assertEquals("کالاهای ویژه فروشگاه آنلاین", view.getSupportActionBar().getTitle());
		assertEquals(0, prefs().getInt("ViewNewsTitleCode", -1));
		android.webkit.WebView web = view.findViewById(R.id.webAdd);
		assertEquals("http://newssite.example/news/3-new-os.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		View bar = view.findViewById(R.id.pB1);
		View label = view.findViewById(R.id.tV1);
		// Any progress below 100 shows the bar and its label, and 100 hides both.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(View.VISIBLE, label.getVisibility());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals(View.GONE, label.getVisibility());
		// Back loads the home page into the web view, finishes the activity, and the main list
		// must then show the fav update made behind it.
		view.onBackPressed();
		assertEquals("http://news-site.example/", shadowOf(web).getLastLoadedUrl());
		assertTrue(view.isFinishing());
		assertEquals("1", text(row(list(main), 0), R.id.textView12));
	}

	@Test
	public void alarmDownloadsInTheBackgroundAndNotifies() throws Exception {
		// Starting offline means the launch stores nothing and only schedules the repeating alarm.
		offline();
		long start = System.currentTimeMillis();
		launchMain();
		assertEquals(0, rowCount("1=1"));
		AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager shadowAlarms = shadowOf(alarms);
		assertEquals(1, shadowAlarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = shadowAlarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_HOUR * 6, alarm.interval);
		// start is read before the launch, so the 46 to 47 minute window for the first trigger
		// also covers the launch time.
		long firstIn = alarm.triggerAtTime - start;
		assertTrue(firstIn >= 46 * 60 * 1000 && firstIn < 47 * 60 * 1000);
		// Adds two entries to the three served ones, so the background download stores five rows
		// of category 1.
		news.edit("\"entries\": [", "\"entries\": [" + RulesTest.entry("january", "2024-01-31 10:00:00") + ","
				+ RulesTest.entry("february", "2024-02-01 10:00:00") + ",");
		// Firing delivers the alarm's PendingIntent, and idle runs what that delivery posts.
		shadowAlarms.fireAlarm(alarm);
		idle();
		assertEquals(5, rowCount("category=?", "1"));
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// The download's notification is posted under id 11, and tapping it opens SplashScreen.
		Notification notification = shadowOf(manager).getNotification(11);
		assertEquals("بروزرسانی", notification.extras.getString(Notification.EXTRA_TITLE));
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SplashScreen.class.getName(), opens.getComponent().getClassName());
	}
}
