/*
 * Shows a splash layout and resets all preferences when the stored AppOldVersion is one of three
 * listed values. It then records the status and the current version, waits _splashTime
 * milliseconds on a background thread, closes itself and starts MainActivity.
 */
package com.cyvovex.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;

public class SplashScreen extends Activity {

    // متغیر مدت زمان اجرا قبل از فعال شدن اکتیویتی اصلی

    protected int _splashTime = 1000;
    private Thread splashThread;


    @Override

    // متد اصلی و ایجاد کننده کلاس اسپلش اسکرین
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // بدون تایتل بار


        setContentView(R.layout.splashscreen);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());


        // clear() removes every key, including iSsetAM, OldTitle and fulldateNumber used by
        // MyAlarmReceiver.
        if(sp.getString("AppOldVersion", "0").equals("103") || sp.getString("AppOldVersion", "0").equals("102") || sp.getString("AppOldVersion", "0").equals("101")){

            sp.edit().clear().commit();

        }



            // Written on every launch after the possible reset, so the next launch no longer
            // matches the reset condition.
            sp.edit().putString("Status", "1").commit();
            sp.edit().putString("AppOldVersion", "108").commit();


        final SplashScreen screen = this;



        splashThread = new Thread() {
            @Override
            public void run() {
                try {
                    synchronized (this) {
                        // Waits on the thread's own monitor; an interrupt ends the wait early, and
                        // finally still finishes this screen and starts MainActivity.
                        wait(_splashTime);
                    }

                } catch (InterruptedException e) {
                } finally {
                    finish();
                    Intent i = new Intent();
                    i.setClass(screen, MainActivity.class);

                    startActivity(i);
                }
            }
        };

        splashThread.start();

    }

}
