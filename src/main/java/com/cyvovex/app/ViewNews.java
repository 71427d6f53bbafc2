/*
 * Displays a web page in a WebView, using the URL stored under WebAddURLB. The toolbar title comes
 * from the ViewNewsTitleCode preference. A progress bar and a label are shown while the page
 * loads, and a Firebase select-content event is logged. Screen tracking starts and stops with
 * onStart and onStop. Both back and the toolbar home button call MainActivity.refreshList("1")
 * before closing.
 */
package com.cyvovex.app;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.firebase.analytics.FirebaseAnalytics;

public class ViewNews extends AppCompatActivity {

    WebView mWebView;
    ProgressDialog pgDiagWebView;
    /**
     * Static, so the loaded typeface is shared across instances and replaced on each onCreate.
     */
    static Typeface mytypeface3;

    static ActionBar actionBar;
    SharedPreferences sp;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewnews);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        sp = PreferenceManager
                .getDefaultSharedPreferences(getBaseContext());

        // Codes 4, 6, 7 and 8 set their own title and reset the code to 0, so the next opening
        // shows the default title; other codes leave the title unchanged.
        switch (sp.getInt("ViewNewsTitleCode", 0)) {

            case 0:
                getSupportActionBar().setTitle("ادامه خبر");
                break;

            case 4:
                getSupportActionBar().setTitle("اینستاگرام بروزرسانی");
                sp.edit().putInt(
                        "ViewNewsTitleCode", 0).commit();
                break;

            case 6:
                getSupportActionBar().setTitle("کالاهای ویژه فروشگاه آنلاین");
                sp.edit().putInt(
                        "ViewNewsTitleCode", 0).commit();
                break;

            case 7:
                getSupportActionBar().setTitle("گیفت کارت اپل و گوگل");
                sp.edit().putInt(
                        "ViewNewsTitleCode", 0).commit();
                break;

            case 8:
                getSupportActionBar().setTitle("اطلاعیه");
                sp.edit().putInt(
                        "ViewNewsTitleCode", 0).commit();
                break;

            default:
                break;

        }


        // The fixed site address is used when no URL has been stored.
        final String webViewUrl = sp.getString("WebAddURLB", "http://news-site.example/");


        mWebView = (WebView) findViewById(R.id.webAdd);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // With a WebViewClient set, links followed on the page load inside this WebView.
        mWebView.setWebViewClient(new NewsWebViewClient());
        mWebView.loadUrl(webViewUrl);

        mytypeface3 = Typeface.createFromAsset(getAssets(), "BMitra.ttf");
        final TextView txtview = (TextView) findViewById(R.id.tV1);
        txtview.setTypeface(mytypeface3);

        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.pB1);
        // While loading, the bar and the label reappear whenever progress is below 100 and the bar
        // is hidden, and both hide at 100; for example 30 shows them and 100 hides them. An
        // initially visible bar stays visible until 100.
        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                if (progress < 100 && progressBar.getVisibility() == ProgressBar.GONE) {

                    progressBar.setVisibility(ProgressBar.VISIBLE);
                    txtview.setVisibility(View.VISIBLE);
                }

                progressBar.setProgress(progress);
                if (progress == 100) {
                    progressBar.setVisibility(ProgressBar.GONE);
                    txtview.setVisibility(View.GONE);
                }
            }
        });

        Bundle bundle = new Bundle();
        // Fixed values, so every opening logs the same item id, item name and content type.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "02");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "getNews");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Json");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

    }

    /**
     * Only delegates onPageFinished to the default behaviour.
     */
    class NewsWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    public void onBackPressed() {
        // Clears the history and loads the home page before refreshing the list and finishing;
        // super is not called, and finish closes the screen.
        mWebView.clearHistory();
        mWebView.loadUrl("http://news-site.example/");
        MainActivity.refreshList("1");
        finish();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated; returning true still lets the menu be created.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home button refreshes the list and closes without resetting the WebView; every item
        // returns true, whether or not it was handled.
        switch (item.getItemId()) {

            case android.R.id.home:
                MainActivity.refreshList("1");
                finish();
                break;

        }
        return true;
    }

}
