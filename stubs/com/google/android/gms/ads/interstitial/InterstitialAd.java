/* Stand-in for the Google Mobile Ads SDK, which no registry here serves. It serves no ads. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {

    /** Answers at once that there is no ad to show. */
    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        // This stub fails inside load itself, whereas the SDK answers later on the main thread
        // after a network request.
        callback.onAdFailedToLoad(new LoadAdError(3, "No ad to show"));
    }

    public abstract void show(Activity activity);

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);
}
