// Stand-in for the Google Mobile Ads SDK's load error: never raised here.
package com.google.android.gms.ads;

public class LoadAdError {
}
