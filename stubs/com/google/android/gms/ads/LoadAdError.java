// Stand-in for the Google Mobile Ads SDK's load error: the stand-in's ads never fail to load.
package com.google.android.gms.ads;

public class LoadAdError {
}
