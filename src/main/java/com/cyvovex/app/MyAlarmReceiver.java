/*
 * Runs when a broadcast arrives. It fetches a JSON news feed on a background task, stores the
 * entries that pass its filters through DatabaseHandler, and posts a notification when at least
 * one entry was stored. onReceive first packs the current time into fNumber. Until the iSsetAM
 * flag is set, it also packs the saved CU* date into fulldateNumber. Only then does it start
 * UpdateCyvovexData, whose filter compares each entry's packed publish time against fNumber.
 * Default SharedPreferences carry state between runs: OldTitle, JsonStatus, fulldateNumber and
 * FirstDataDownload.
 */
package com.cyvovex.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;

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
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAlarmReceiver extends BroadcastReceiver {

    /**
     * Set on every onReceive and read later by the inner task and by addNotification.
     */
    public Context mContext;
    SharedPreferences sp;
    private DatabaseHandler dbhandler;
    private Cyvovex cyvovex;
    private DatabaseHelper dbhelper;
    private NotificationData notificationData;
    /**
     * Packed current time plus 2000, set by FutureTime; the task stores only entries whose packed
     * time is lower, so it must be set before the task starts.
     */
    private int fNumber = 0;
    private String WebserviceURL = "http://webservice.example/app/getNews";
    private String imagelink = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every field filled here is read afterwards by UpdateCyvovexData, so these assignments
        // must come before the task is executed.
        mContext = context;
        sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        Log.d("TAG", "******************************************");
        dbhandler = new DatabaseHandler(mContext);
        cyvovex = new Cyvovex();
        dbhelper = new DatabaseHelper(mContext);
        // Opens the writable database through DatabaseHelper and closes it right away, before the
        // task opens dbhandler.
        dbhelper.getWritableDatabase();
        dbhelper.close();
        // Constructing NotificationData replaces its static context and notification manager.
        notificationData = new NotificationData(mContext);


        // فراخانی تابع تبدیل روز و هفته و ماه و سال و ساعت و دقیقه
        // کل اعداد به عدد بسیار بزرگ و ذخیره آن در متغیر
        // اتی خواهد شد fNumber که خروجی آن در متغییر
        FutureTime();

        // CyvovexData تابع تبدیل زمان خبر موجود در دیتا
        // بس به عدد بسیار بزرگ و ذخیره آن در متغییر
        if (!sp.getBoolean("iSsetAM", false)) {
            // Runs only while iSsetAM is false; NewsTimeNumber sets the flag to true whatever the
            // outcome, so this happens once until preferences are cleared, which SplashScreen does
            // for certain stored versions.
            NewsTimeNumber();
        }

        try {

            // Arguments are the feed URL, the section stored with each entry, and the category
            // flag; "0" means the category field is not read.
            UpdateCyvovexData task = new UpdateCyvovexData();
            task.execute(WebserviceURL, "1", "0");

        } catch (Exception e) {
        }

    }


    //     تابع حذف تصاویر و تگ های تصاویر
    private Spanned removeContentSpanObjects(String sb) {
        // Parses the HTML, then cuts out the text range of each ImageSpan, the placeholder that
        // fromHtml puts in for an img tag, and keeps other formatting; the cast relies on fromHtml
        // returning a SpannableStringBuilder.
        SpannableStringBuilder spannedStr = (SpannableStringBuilder) Html.fromHtml(sb.trim());
        // Spans are collected once, before any edit; start and end are read per span at its
        // current position, so earlier deletions that shift the text do not misplace later ones.
        Object[] spannedObjects = spannedStr.getSpans(0, spannedStr.length(), Object.class);
        for (int i = 0; i < spannedObjects.length; i++) {
            if (spannedObjects[i] instanceof ImageSpan) {
                spannedStr.replace(spannedStr.getSpanStart(spannedObjects[i]),
                        spannedStr.getSpanEnd(spannedObjects[i]),
                        "");
            }
        }
        return spannedStr;
    }


    // متد ایجاد تاریخ جاری
    public static Calendar defaultCalendar(int year, int month, int day) {

        // Starts from the current moment and adds the offsets in year, month, day order; for
        // example (0, 1, -2) gives one month ahead and two days back, and negative values move
        // backward.
        Calendar currentDate = Calendar.getInstance();

        currentDate.add(Calendar.YEAR, year);
        currentDate.add(Calendar.MONTH, month);
        currentDate.add(Calendar.DATE, day);
        return currentDate;
    }

    // تابع محاسبه زمان جاری

    protected void FutureTime() {
        Calendar c = Calendar.getInstance();

        int tminute = c.get(Calendar.MINUTE);            // get minute in hour as int
        int thour = c.get(Calendar.HOUR_OF_DAY);         // get hour in 24 hour format
        int tdayofmonth = c.get(Calendar.DATE);        // get day number as int
        // Calendar months are zero-based, so one is added before packing.
        int tmonth = c.get(Calendar.MONTH) + 1;        // get month as int
        int tyear = c.get(Calendar.YEAR);                // get year as int


        // Year is passed as years since 2000; with the added 2000, an entry passes the later
        // fNumber > tempDayNumber check when its packed time is below current packed time plus
        // 2000.
        fNumber = MainActivity.packMinutes(tyear - 2000, tmonth, tdayofmonth, thour, tminute) + 2000;

    }


    public boolean NewsTimeNumber() {


        // Missing keys read as 0, which fails the check below, so nothing is stored on a fresh
        // install.
        int cuyear = sp.getInt("CUYEAR", 0);
        int cumonth = sp.getInt("CUMONTH", 0);
        int cuday = sp.getInt("CUDAY", 0);
        int cuhour = sp.getInt("CUHOUR", 0);
        int cuminute = sp.getInt("CUMINUTE", 0);

        int fulldateNumber = 0;


        // Year, month, day and hour must be positive, while the minute may be 0.
        if (cuyear > 0 && cumonth > 0 && cuday > 0 && cuhour > 0) {


            fulldateNumber = MainActivity.packMinutes(cuyear - 2000, cumonth, cuday, cuhour, cuminute);


            sp.edit().putInt("fulldateNumber", fulldateNumber).commit();
        }

        // Set even when the CU* values were invalid, which is why onReceive calls this only once.
        sp.edit().putBoolean("iSsetAM", true).commit();

        return fulldateNumber > 0;
    }

    //    متد تبدیل خروجی ان پوت استریم به استرینگ
    public String convertInputStreamToString(InputStream inputStream) throws IOException {
        // Lines are joined without separators, so a body of "a", newline, "b" becomes "ab"; the
        // JSON parser does not need the line breaks.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String result = "";
        String line = "";
        while ((line = bufferedReader.readLine()) != null) {
            result += line;
        }
        // Closes the underlying stream once reading has finished.
        if (inputStream != null) {
            inputStream.close();
        }
        return result;
    }

    public static Date ConvertTimestampToDate(String strDate) {
        // Formats are tried in order and the first successful parse wins; each uses English names
        // and the fixed GMT+3:30 offset, which applies to text without its own zone.
        String[] DATE_FORMATS = new String[]{"yyyy-MM-dd HH:mm:ss",
                "EEE, dd MMM yyyy HH:mm:ss Z", "EEE, dd MMM yyyy HH:mm:ss z",
                "EEE, yyyy-MM-dd'T'HH:mm:ssz", "EEE, yyyy-MM-dd'T'HH:mm:ssZ",
                "EEE, yyyy-MM-dd'T'HH:mm:ss'Z'", "EEE, yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                "EEE, dd MMM yyyy HH:mm:ss"};

        SimpleDateFormat[] mSimpleDateFormats = new SimpleDateFormat[DATE_FORMATS.length];

        for (int i = 0; i < DATE_FORMATS.length; i++) {
            mSimpleDateFormats[i] = new SimpleDateFormat(DATE_FORMATS[i], Locale.ENGLISH);
            mSimpleDateFormats[i].setTimeZone(TimeZone.getTimeZone("GMT+3:30"));//set your timezone
        }

        Date date = null;
        for (int i = 0; i < DATE_FORMATS.length; ++i) {
            try {
                date = mSimpleDateFormats[i].parse(strDate);
                break;
            } catch (ParseException e) {
                // Only after the last format fails is the current time substituted, so text that
                // cannot be parsed yields the present rather than null.
                if (i == DATE_FORMATS.length - 1) {      // if all DATE_FORMAT cannot match
                    date = new Date();                   // if not add current date and time
                }
            }
        }
        return date;
    }


    private void addNotification(String set1, String set2, Context mContext) {


        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notifyIntent = new Intent(mContext, SplashScreen.class);
        // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras; FLAG_ONE_SHOT lets it fire once; a tap opens SplashScreen.
        PendingIntent intent = PendingIntent.getActivity(mContext, 1, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);
        Notification.Builder builder = new Notification.Builder(mContext);
        builder.setAutoCancel(true);
        builder.setContentTitle(set1);
        builder.setContentText(set2);
        builder.setSmallIcon(R.drawable.applogo_n_alrm);
        builder.setContentIntent(intent);
        Notification notification = builder.build();
        // The fixed id 11 makes each new notification replace the previous one instead of
        // stacking.
        manager.notify(11, notification);
    }


    class UpdateCyvovexData extends AsyncTask<Object, Void, Boolean> {

        /**
         * Hold the layers of the most recently parsed response: the responseData object, its feed
         * object and the entries array.
         */
        private JSONObject responseData = null;
        private JSONObject feed = null;
        private JSONArray entries = null;
        private static final String TAG2_COMMENT = "fulltext";        // متغییر تعریف نام بخش پست
        private static final String TAG2_TITLE = "title";
        private static final String TAG2_JDATE = "created";
        private static final String TAG2_CATEGORY = "category";
        private static final String TAG2_CONTENTLINK = "link";
        private static final String TAG2_IMAGELINK = "image";

        private static final String TAG_responseData = "responseData";
        // متغییر تعریف نام بخش رسپانس دیتا
        private static final String TAG_feed = "feed";
        // متغییر تعریف نام بخش فید
        private static final String TAG_entries = "entries";

        // مت doInBackground     وظیفه این متد در این کلاس اجرای کوئری و فراخوانی کلاس جی سان پارسر
        //                       و استخراج عناصر مختلف اطلاعات جی سان است یعنی در واقع عملیات اصلی این کلاس
        @Override
        protected Boolean doInBackground(Object... args) {
            // Order set by onReceive: URL, section label stored as category, and "1" to read each
            // entry's category field.
            String newsUrl = (String) args[0];   // آدرس وب سرویس
            String section = (String) args[1];    // تعیین نوع خبر
            String readCategory = (String) args[2];         // مقدار 1 برای خواندن دسته بندی

            boolean newEntriesStored = false;

            // Getting JSON from URL
            JSONObject json1 = null;

            try {
                URL url = new URL(newsUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setReadTimeout(30000);
                urlConnection.setConnectTimeout(9000);

                // getResponseCode sends the request; only HTTP 200 is read, and any other status
                // leaves json1 null.
                int statusCode = urlConnection.getResponseCode();

                if (statusCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
                    String response = convertInputStreamToString(inputStream);
                    json1 = new JSONObject(response);
                }

                // JsonStatus records whether a body was parsed; it is reset to "null" if a
                // JSONException occurs later.
                if (json1 == null) sp.edit().putString("JsonStatus", "null").commit();
                else sp.edit().putString("JsonStatus", "json").commit();

                if (json1 != null) {

                    // Expects responseData.feed.entries; a missing key throws JSONException, which
                    // ends the whole run through the catch below.
                    responseData = json1.getJSONObject(TAG_responseData);
                    feed = responseData.getJSONObject(TAG_feed);
                    entries = feed.getJSONArray(TAG_entries);

                    dbhandler.open();
                    // Walks from the last entry to the first, for example indexes 2, 1, 0 for
                    // three entries; this order decides which title ends up in OldTitle and which
                    // value ends up in fulldateNumber.
                    for (int i = (entries.length()) - 1; i >= 0; i--) {  // فور زدن حلقه تا ماکسیم تعداد داده جی سان

                        JSONObject c = entries.getJSONObject(i);
                        // A date that cannot be parsed becomes the current time, which usually
                        // fails the fNumber check unless it falls within the added margin.
                        Date pubdate = ConvertTimestampToDate(c.getString(TAG2_JDATE));
                        // These Date getters read the fields in the device's default time zone;
                        // the year is offset from 1900 and the month is zero-based, hence the
                        // adjustments.
                        int Cday = pubdate.getDate();
                        int CdayOfTheWeek = pubdate.getDay();
                        int Cmonth = pubdate.getMonth() + 1;
                        int Cyear = pubdate.getYear() + 1900;
                        int Chour = pubdate.getHours();
                        int Cminute = pubdate.getMinutes();
                        int yearsSince2000 = Cyear - 2000;


                        // Publish years of 2000 or earlier are skipped.
                        if (yearsSince2000 > 0) {
                            int tempDayNumber = MainActivity.packMinutes(yearsSince2000, Cmonth, Cday, Chour, Cminute);


                            // Skipped when dbhandler already reports data for this packed time and
                            // section; otherwise the entry must also be older than fNumber.
                            if (!dbhandler.idDataAvailable(tempDayNumber, section)) {
                                if (fNumber > tempDayNumber) {

                                    // The title has its HTML removed, is trimmed and gets a line
                                    // separator, so the OldTitle comparison includes that
                                    // separator.
                                    String name = removeContentSpanObjects(c.getString(TAG2_TITLE)).toString().trim() + System.getProperty("line.separator");
                                    String comment = c.getString(TAG2_COMMENT);
                                    // Each getString throws JSONException for a missing key, which
                                    // stops processing of all remaining entries.
                                    String comment01 = removeContentSpanObjects(c.getString("introtext")).toString().trim() + System.getProperty("line.separator");
                                    String commentFinal = removeContentSpanObjects(comment).toString().trim() + System.getProperty("line.separator");
                                    if (commentFinal.length() > 200) {
                                        commentFinal = commentFinal.substring(0, 195);
                                        commentFinal = commentFinal + "...";
                                    }
                                    // The link and image values are appended to a fixed site
                                    // prefix, so the feed is expected to send paths.
                                    String address = "http://news-site.example" + c.getString(TAG2_CONTENTLINK);
                                    String NewsImageLink = "http://news-site.example" + c.getString(TAG2_IMAGELINK);
                                    String category = "";
                                    if (readCategory.equals("1")) {

                                        category = c.getString(TAG2_CATEGORY);


                                    }

                                    // Receives the raw Date year, counted from 1900, and the
                                    // zero-based month, not Cyear and Cmonth.
                                    String jalaliDate = ShamsiDate.getCurrentShamsidate(pubdate.getYear(), pubdate.getMonth(), Cday, CdayOfTheWeek);

                                    String oldTitle = sp.getString("OldTitle", "");

                                    // Only the last stored title is remembered, so a title is
                                    // skipped only when it matches the one stored just before it.
                                    if (!name.equals(oldTitle)) {

                                        // A single Cyvovex object is reused, and its fields are
                                        // overwritten for every insert.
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
                                        // The packed publish time is also stored as text in the
                                        // temp field.
                                        cyvovex.setTemp(String.valueOf(tempDayNumber));
                                        dbhandler.insertCyvovex(cyvovex);

                                        // Advances fulldateNumber to the packed time of the entry
                                        // just stored.
                                        sp.edit().putInt("fulldateNumber", tempDayNumber).commit();
                                        newEntriesStored = true;
                                    }
                                }
                            }

                        }
                    }


                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed body or structure is recorded as JsonStatus "null".
                sp.edit().putString("JsonStatus", "null").commit();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, including failures before dbhandler was opened.
                dbhandler.close();
            }

            return newEntriesStored;
        }

        // مت دیگر onPostExecute     نمایش اعلان پس از دریافت مطالب جدید
        @Override
        protected void onPostExecute(Boolean validate) {
            // Runs on the main thread; validate is true only when at least one entry was inserted.
            if (validate) {
                sp.edit().putBoolean("FirstDataDownload", true).commit();

                try {

                    addNotification("بروزرسانی", " مشاهده مطالب جدید منتشر شده ", mContext);
                } catch (Exception e) {
                }
            }
        }
    }
}
