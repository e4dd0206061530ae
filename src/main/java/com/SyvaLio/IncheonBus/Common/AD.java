/*
 * Shows one banner ad inside a given LinearLayout, picking either an AdMob or an AdFit banner from
 * the "ad1" and "ad2" properties that set() loads from JSON. setAD1 is the public entry point.
 * When a banner fails to load, retryAd waits RETRY_DELAY milliseconds and then fills the frame
 * from the other slot, so a slot-one failure tries slot two and the reverse. Every path first
 * starts the Mobile Ads SDK, which a static flag lets happen once per process. One shared instance
 * holds the property map and the most recently built banner of each kind.
 */
package com.SyvaLio.IncheonBus.Common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.kakao.adfit.ads.ba.BannerAdView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class AD extends Obj {
    private static final String ADFIT_KEY = "YOUR_ADFIT_CLIENT_ID";
    private static final String ADMOB_KEY = "YOUR_ADMOB_AD_UNIT_ID";

    private static final int RETRY_DELAY = 1000; // 1초 후 재시도

    private static AD instance;
    private AdView admob;
    private BannerAdView adfit;
    private static final AtomicBoolean sdkInitialized = new AtomicBoolean(false); // 초기화 상태 추적

    private AD() {
    }

    /**
     * Lazily builds the single instance; the second null check inside the lock stops two threads
     * that both saw null from each constructing one.
     */
    public static AD getInstance() {
        if (instance == null) {
            synchronized (AD.class) {
                if (instance == null) {
                    instance = new AD();
                }
            }
        }
        return instance;
    }

    public void initMobileAds(Context context) {
        // compareAndSet lets only the first caller through, so the repeated calls from setAD1,
        // setAD2 and both show methods do nothing after the first; the SDK starts on a background
        // thread and its completion callback is empty.
        if (sdkInitialized.compareAndSet(false, true)) {
            Executors.newSingleThreadExecutor().execute(() -> {
                MobileAds.initialize(context, initializationStatus -> {
                });
            });
        }
    }


    public void set(JSONObject obj) {
        // Replaces the whole property map, so keys from an earlier call are dropped.
        this.property = Common.JSONToHashMap(obj);
    }


    public void setAD1(Activity activity, LinearLayout ad_frame) {
        initMobileAds(activity.getApplicationContext());
        // Clearing the frame first keeps a retry from stacking a new banner beside the one that
        // failed.
        ad_frame.removeAllViews();
        // Any value other than "admob" goes to AdFit, including a missing key, for which
        // getProperty returns "".
        if ("admob".equals(getProperty("ad1"))) {
            showAdMob(activity, ad_frame, true);
        } else {
            showAdFit(activity, ad_frame, true);
        }
    }

    private void setAD2(Activity activity, LinearLayout ad_frame) {
        initMobileAds(activity.getApplicationContext());
        ad_frame.removeAllViews();
        if ("admob".equals(getProperty("ad2"))) {
            showAdMob(activity, ad_frame, false);
        } else {
            showAdFit(activity, ad_frame, false);
        }
    }

    private void showAdFit(Activity activity, LinearLayout ad_frame, boolean isFirst) {
        initMobileAds(activity.getApplicationContext());
        adfit = new BannerAdView(activity);

        adfit.setClientId(ADFIT_KEY);
        adfit.setVisibility(View.VISIBLE);
        adfit.setAdListener(new com.kakao.adfit.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // Handle ad loaded event if needed
            }

            @Override
            public void onAdFailed(int errorCode) {
                // isFirst records which slot this banner came from, so retryAd can switch to the
                // other one.
                retryAd(activity, ad_frame, isFirst);
            }

            @Override
            public void onAdClicked() {
                // Handle ad clicked event if needed
            }
        });
        adfit.loadAd();
        ad_frame.addView(adfit);
    }

    private void showAdMob(Activity activity, LinearLayout ad_frame, boolean isFirst) {
        initMobileAds(activity.getApplicationContext());
        admob = new AdView(activity);
        admob.setAdSize(AdSize.BANNER);
        admob.setAdUnitId(ADMOB_KEY);
        admob.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                retryAd(activity, ad_frame, isFirst);
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        admob.loadAd(adRequest);
        ad_frame.addView(admob);
    }

    private void retryAd(Activity activity, LinearLayout ad_frame, boolean isFirst) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task runs once; cancelling the timer ends its background thread.
                timer.cancel();
                // Views may only be changed on the UI thread, so the slot switch is posted there.
                activity.runOnUiThread(() -> {
                    if (activity.isDestroyed()) { // 닫힌 화면에는 다시 싣지 않는다.
                        return;
                    }
                    // Example: ad1 is "admob" and fails, so 1000 ms later setAD2 runs; if that
                    // fails too, setAD1 runs again, alternating for as long as loads keep failing.
                    if (isFirst) {
                        setAD2(activity, ad_frame);
                    } else {
                        setAD1(activity, ad_frame);
                    }
                });
            }
        }, RETRY_DELAY);
    }
}
