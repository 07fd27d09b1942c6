/*
 * Holds process-wide state: onCreate stores the instance, opens the ad gate, creates one
 * interstitial for the unit id in resources and starts it loading; ActivitySecond's buttons then
 * show it and reload it.
 */
package com.ma.perfectpiano;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import unnamed.AdLoadRequest;
import unnamed.FullScreenAd;

public class GlobalClass extends Application {

    public String adAllowed;
    public FullScreenAd interstitialAd;

    public static GlobalClass instance;


    /**
     * Returns false when "pref_high_quality" has never been set in the default preferences.
     */
    public static boolean isHighQuality(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_high_quality", false);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized GlobalClass getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        instance = this;
        // The ad gate in ActivitySecond starts open.
        adAllowed = "true";
        interstitialAd = new FullScreenAd(this);

        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));

        AdLoadRequest adRequest = new AdLoadRequest.Builder().build();

        interstitialAd.loadAd(adRequest);
    }

}
