/*
 * Runs the app's menu screen. onCreate builds and requests a native ad for a card that is shown
 * only when an ad loads. It wires four buttons that open piano screens or the recordings list, and
 * three that, 400 ms after the tap, share a link, open a developer page or open the store page.
 * The four screen buttons share one interstitial gate: a string flag on GlobalClass that each ad
 * offer closes and resetAdGate reopens 25 s later. Back needs two presses within 2 s, and the
 * static statuses that onCreate reads from the "MyPref" file then decide between closing the task
 * and showing the exit dialog.
 */
package com.ma.perfectpiano;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.internal.ads.zzadz;

import java.io.File;

import unnamed.AdClientRegistry;
import unnamed.AdEventListener;
import unnamed.AdEventListenerBridge;
import unnamed.AdLoadError;
import unnamed.AdLoadRequest;
import unnamed.AdLoaderBuilderRemote;
import unnamed.AdLoaderCreation;
import unnamed.AdLoaderHandle;
import unnamed.AdLogger;
import unnamed.AdRequestConfig;
import unnamed.AdRequestData;
import unnamed.AdRequestParcels;
import unnamed.AdapterCreator;
import unnamed.ArgumentChecks;
import unnamed.NativeAdContent;
import unnamed.NativeAdListenerBridge;
import unnamed.NativeAdSettings;
import unnamed.StyledToast;

public class ActivitySecond extends AppCompatActivity {

    public Intent nextIntent;
    public Context context;
    public File recordingDir;
    public GlobalClass app;
    public CardView adContainer;

    public SharedPreferences prefs;

    public ImageView playButton, playSubButton, playFilesButton, colorsButton, shareButton, backButton, rateButton, moreButton;

    /**
     * Hold the strings that onCreate loads from the keys "rate", "true" and "no". Being static,
     * they keep their values across instances in the same process, and a key that is absent leaves
     * the previous value in place.
     */
    public static String rateStatus, laterStatus, noStatus;
    /**
     * Set by a first back press and cleared 2 s later, so only a second press inside that window
     * acts.
     */
    public boolean backPressedOnce = false;

    /**
     * Counts the regular entries in the tree under file, descending into each subdirectory; an
     * empty or unreadable directory gives 0. Example: a folder holding two recordings and a
     * subfolder with one gives 2 + 1 = 3.
     */
    public static int countFiles(File file) {
        File[] files = file.listFiles();
        int count = 0;
        // listFiles() returns null when the directory cannot be read
        if (files == null) {
            return count;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                count += countFiles(f);
            } else {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onBackPressed() {

        if (backPressedOnce) {

            // Second press within 2 s. With all three statuses unset, as before the dialog's rate
            // option has ever been tapped, the outer else shows the dialog. Once "rate" and "no"
            // hold their values, the app closes directly. A laterStatus of "laterThisApp" takes
            // precedence and shows the dialog.
            if (("rateThisApp".equals(ActivitySecond.rateStatus)) || ("laterThisApp".equals(ActivitySecond.laterStatus)) || ("noThisApp".equals(ActivitySecond.noStatus))) {

                if ("laterThisApp".equals(ActivitySecond.laterStatus)) {
                    showExitDialog();
                } else if (("noThisApp".equals(ActivitySecond.noStatus)) || ("rateThisApp".equals(ActivitySecond.rateStatus))) {

                    finishAffinity();
                }
            } else {
                showExitDialog();
            }
        } else {
            // The first press only arms the flag and shows a hint; the delayed runnable disarms it
            // after 2000 ms on this thread's looper.
            backPressedOnce = true;
            StyledToast.create(this.context, "Pleaseclick Again", Toast.LENGTH_SHORT, 6,false).show();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is hidden while this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_second);
        this.context = this;
        // The application object is cast to GlobalClass, which holds the shared ad gate and
        // interstitial used by the buttons below.
        this.app = (GlobalClass) getApplicationContext();
        adContainer = findViewById(R.id.ad_view);
        String adUnitId = getString(R.string.native_banner);

        ArgumentChecks.checkNotNull(this, "context cannot be null");
        // Creates the native ad loader builder for the unit id from resources. Each registration
        // below is wrapped on its own, so a RemoteException only logs a warning and the remaining
        // steps still run.
        AdLoaderBuilderRemote builder = (AdLoaderBuilderRemote) new AdLoaderCreation(AdClientRegistry.instance.loaderFactory, this, adUnitId, new AdapterCreator()).create(this, false);

        NativeAdContent.LoadListener nativeAdListener = new NativeAdContent.LoadListener() {
            @Override
            public void onNativeAdLoaded(NativeAdContent nativeAd) {

                // The card is made visible only here, when an ad has arrived, and the template
                // view inside it renders that ad.
                TemplateView template = findViewById(R.id.my_template);

                adContainer.setVisibility(View.VISIBLE);

                template.setNativeAd(nativeAd);
            }
        };
        try {
            builder.addNativeAdListener(new NativeAdListenerBridge(nativeAdListener));
        } catch (RemoteException e) {
            AdLogger.logWarning("Failed to add google native ad listener", e);
        }

        AdEventListener adListener = new AdEventListener() {
            @Override
            public void onAdFailedToLoad(AdLoadError errorCode) {

                // On load failure the card is removed from the layout, so it leaves no empty
                // space.
                adContainer.setVisibility(View.GONE);
            }
        };
        try {
            builder.setAdListener(new AdEventListenerBridge(adListener));
        } catch (RemoteException e) {
            AdLogger.logWarning("Failed to set AdListener.", e);
        }

        NativeAdSettings nativeAdSettings = new NativeAdSettings.Builder().build();
        try {
            builder.setNativeAdOptions(new zzadz(nativeAdSettings));
        } catch (RemoteException e) {
            AdLogger.logWarning("Failed to specify native ad options", e);
        }

        // When build throws RemoteException, adLoader is left null here and no ad is loaded.
        AdLoaderHandle adLoader;
        try {
            adLoader = new AdLoaderHandle(this, builder.build());
        } catch (RemoteException e) {
            AdLogger.logError("Failed to build AdLoader.", e);
            adLoader = null;
        }

        AdRequestConfig requestConfig = new AdRequestConfig();
        requestConfig.testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequestData adRequest = new AdRequestData(requestConfig);
        try {
            if (adLoader != null) {
                // The request is converted with the handle's own context before it is sent to the
                // loader.
                adLoader.loader.loadAd(AdRequestParcels.fromRequest(adLoader.context, adRequest));
            }
        } catch (RemoteException e) {
            AdLogger.logError("Failed to load ad.", e);
        }

        shareButton = findViewById(R.id.share_img);
        moreButton = findViewById(R.id.more_img);
        rateButton = findViewById(R.id.rate_img);
        backButton = findViewById(R.id.ic_back);
        playButton = findViewById(R.id.imgPlay);
        playSubButton = findViewById(R.id.imgPlaysub);
        colorsButton = findViewById(R.id.imgcolors);


        playFilesButton = findViewById(R.id.imgPlayfiles);


        // The back icon goes through the same two-press exit logic as the hardware back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });





        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    // adAllowed is compared as the string "true", which GlobalClass.onCreate sets
                    // first. It is set to "false" at once, so taps in the next 25 s go straight to
                    // the screen without an ad.
                    if (app.adAllowed.equals("true")) {

                        app.adAllowed = "false";

                        // Schedules the gate to reopen. This is reached only while the gate is
                        // open and closes it at once, so at most one reopen from these handlers is
                        // pending at a time.
                        resetAdGate();

                        // If no interstitial is ready, the screen opens at once; otherwise opening
                        // waits until the ad is closed, through the listener set below.
                        if (app.interstitialAd.isLoaded()) {


                            app.interstitialAd.show();
                        } else {

                            nextIntent = new Intent(context, PianowithSub.class);
                            startActivity(nextIntent);

                        }


                    } else {

                        nextIntent = new Intent(context, PianowithSub.class);
                        startActivity(nextIntent);
                    }


                    // Set on every tap, whichever branch ran. The interstitial is shared across
                    // the app, so this replaces any listener another button set, and the screen
                    // opened when an ad closes is the one for the last tapped button. Closing also
                    // requests the next interstitial.
                    app.interstitialAd.setAdListener(new AdEventListener() {
                        @Override
                        public void onAdClosed() {

                            AdLoadRequest adRequest = new AdLoadRequest.Builder().build();

                            app.interstitialAd.loadAd(adRequest);

                            nextIntent = new Intent(context, PianowithSub.class);
                            startActivity(nextIntent);
                        }


                    });
                } catch (Exception e) {
                    // Any exception in the handler is only logged, and a screen may already have
                    // been started before it was thrown.
                    Log.e("Error", String.valueOf(e));
                }


            }

        });

        // Same gate and listener flow as the play button, with PianowithoutSub as the target.
        playSubButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {


                    if (app.adAllowed.equals("true")) {

                        app.adAllowed = "false";

                        resetAdGate();

                        if (app.interstitialAd.isLoaded()) {


                            app.interstitialAd.show();
                        } else {

                            nextIntent = new Intent(context, PianowithoutSub.class);
                            startActivity(nextIntent);

                        }


                    } else {

                        nextIntent = new Intent(context, PianowithoutSub.class);
                        startActivity(nextIntent);
                    }


                    app.interstitialAd.setAdListener(new AdEventListener() {
                        @Override
                        public void onAdClosed() {

                            AdLoadRequest adRequest = new AdLoadRequest.Builder().build();

                            app.interstitialAd.loadAd(adRequest);

                            nextIntent = new Intent(context, PianowithoutSub.class);
                            startActivity(nextIntent);
                        }


                    });
                } catch (Exception e) {
                    Log.e("Error", String.valueOf(e));
                }


            }

        });


        // Same gate and listener flow as the play button, with PianoColors as the target.
        colorsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {


                        if (app.adAllowed.equals("true")) {

                            app.adAllowed = "false";

                            resetAdGate();

                            if (app.interstitialAd.isLoaded()) {


                                app.interstitialAd.show();
                            } else {

                                nextIntent = new Intent(context, PianoColors.class);
                                startActivity(nextIntent);

                            }


                        } else {

                            nextIntent = new Intent(context, PianoColors.class);
                            startActivity(nextIntent);
                        }


                        app.interstitialAd.setAdListener(new AdEventListener() {
                            @Override
                            public void onAdClosed() {

                                AdLoadRequest adRequest = new AdLoadRequest.Builder().build();

                                app.interstitialAd.loadAd(adRequest);

                                nextIntent = new Intent(context, PianoColors.class);
                                startActivity(nextIntent);
                            }


                        });
                } catch (Exception e) {
                    Log.e("Error", String.valueOf(e));
                }


            }

        });


        playFilesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // From API 30 recordings are looked up in the public Movies folder, before that in
                // a folder at the root of external storage; both folders are named PianoRecorder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    recordingDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/" + "PianoRecorder");

                }
                else {
                    recordingDir = new File(Environment.getExternalStorageDirectory() + "/" + "PianoRecorder");

                }
                // The folder is created when absent, so a first visit finds it empty and gets the
                // toast below.
                if (!recordingDir.exists()) {
                    recordingDir.mkdirs();
                }

                // Files in subfolders count too. Only with at least one file does the gate and
                // interstitial flow of the other buttons run, with RecordingFileList as the
                // target.
                if (countFiles(recordingDir) >= 1) {

                    try {


                        if (app.adAllowed.equals("true")) {

                            app.adAllowed = "false";

                            resetAdGate();

                            if (app.interstitialAd.isLoaded()) {


                                app.interstitialAd.show();
                            } else {

                                nextIntent = new Intent(context, RecordingFileList.class);
                                startActivity(nextIntent);

                            }


                        } else {

                            nextIntent = new Intent(context, RecordingFileList.class);
                            startActivity(nextIntent);
                        }


                        app.interstitialAd.setAdListener(new AdEventListener() {
                            @Override
                            public void onAdClosed() {

                                AdLoadRequest adRequest = new AdLoadRequest.Builder().build();

                                app.interstitialAd.loadAd(adRequest);

                                nextIntent = new Intent(context, RecordingFileList.class);
                                startActivity(nextIntent);
                            }


                        });

                    } catch (Exception e) {
                        Log.e("Error", String.valueOf(e));
                    }

                } else {
                    StyledToast.create(ActivitySecond.this, "No any recordings found.", Toast.LENGTH_SHORT, 6,false).show();
                }
            }

        });


        // Reads the statuses that showExitDialog writes; the key "true" feeds laterStatus.
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

        if (prefs.contains("rate")) {
            String check = prefs.getString("rate", null);
            rateStatus = check;
            Log.d("check sharedPref1", String.valueOf(check));
        }

        if (prefs.contains("true")) {
            String check = prefs.getString("true", null);
            laterStatus = check;
            Log.d("check sharedPref2", String.valueOf(check));
        }

        if (prefs.contains("no")) {
            String check = prefs.getString("no", null);
            noStatus = check;
            Log.d("check sharedPref2", String.valueOf(check));
        }

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As in the more and rate handlers, the action starts 400 ms after the tap, posted
                // to this thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_SEND);
                        // The shared text carries the store link built from getPackageName().
                        i.putExtra(Intent.EXTRA_TEXT, "Perfect Piano....\n https://play.google.com/store/apps/details?id=" + getPackageName());
                        i.setType("text/plain");
                        startActivity(i);
                    }
                }, 400);
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {




                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio");

                        Intent allAppsMoreApps = new Intent(Intent.ACTION_VIEW, uri);

                        // NO_HISTORY keeps the opened page out of the history once the user leaves
                        // it, and NEW_DOCUMENT with MULTIPLE_TASK opens it in a task of its own.
                        // This flagged intent is only the fallback; the first attempt below uses a
                        // plain intent for the same link.
                        allAppsMoreApps.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        try {

                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));

                        } catch (ActivityNotFoundException e) {


                            try {
                                startActivity(allAppsMoreApps);
                            } catch (ActivityNotFoundException ignored) {
                                // Nothing on the device opens the page.
                            }

                        }

                    }
                }, 400);

            }
        });


        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName());
                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        // Here the flagged intent is tried first, the reverse of the more handler,
                        // and the fallback is a plain intent for the same link.
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        try {
                            startActivity(i);
                        } catch (ActivityNotFoundException e) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                            } catch (ActivityNotFoundException ignored) {
                                // Nothing on the device opens the page.
                            }
                        }
                    }
                }, 400);

            }
        });

    }

    public void onDestroy() {
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The action-bar up arrow is routed through the same double-press exit logic as the back
        // key.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Always returns the superclass result, whether or not the up arrow was handled here.
        return super.onOptionsItemSelected(menuItem);
    }


    /**
     * Inflates the custom exit layout into an alert dialog with two choices. Both write statuses
     * and then call finishAffinity, which finishes this activity and those below it in the task
     * that share its affinity.
     */
    public void showExitDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.abc, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        AlertDialog exitDialog = builder.create();
        LinearLayout exitLayout = dialogView.findViewById(R.id.tvExit);
        LinearLayout rateLayout = dialogView.findViewById(R.id.tvRateit);
        exitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = ActivitySecond.this.prefs.edit();
                // Writing null removes the key, so onCreate finds no "true" entry next time.
                // commit writes synchronously, so the change is stored before the activities
                // finish.
                editor.putString("true", null);
                editor.commit();


                finishAffinity();
            }
        });
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = ActivitySecond.this.prefs.edit();
                // Storing both values makes the next onCreate load statuses that send a double
                // back press straight to finishAffinity, skipping this dialog.
                editor.putString("rate", "rateThisApp");
                editor.putString("no", "noThisApp");
                editor.putString("true", null);
                editor.commit();


                Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + ActivitySecond.this.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    ActivitySecond.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    try {
                        ActivitySecond.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + ActivitySecond.this.getPackageName())));
                    } catch (ActivityNotFoundException ignored) {
                        // Nothing on the device opens the page.
                    }
                }

                // The app closes whether or not the store page could be opened.
                finishAffinity();
            }
        });
        // Only the inflated layout's own background is visible around the dialog content.
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitDialog.show();
    }


    // Allows interstitial ads again 25 seconds after one was offered
    public void resetAdGate() {

        // The runnable writes the shared field on the application object, so it reopens the gate
        // even if this activity has finished in the meantime.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                app.adAllowed = "true";

            }
        }, 25000);
    }

}
