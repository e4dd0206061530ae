// Stand-in for the Kakao AdFit SDK's ad listener (the SDK is not served by any registry here).
package com.kakao.adfit.ads;

public interface AdListener {
    void onAdLoaded();

    void onAdFailed(int errorCode);

    void onAdClicked();
}
