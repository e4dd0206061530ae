// Stand-in for the Kakao AdFit SDK's banner view: a plain placeholder box that reports the ad
// loaded. No ad network is called.
package com.kakao.adfit.ads.ba;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.kakao.adfit.ads.AdListener;

public class BannerAdView extends TextView {
    private AdListener adListener;

    public BannerAdView(Context context) {
        super(context);
        setText("AdFit 광고");
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setBackgroundColor(Color.parseColor("#FFF0B3"));
    }

    public void setClientId(String clientId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (320 * density));
        setHeight((int) (50 * density));
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }
}
