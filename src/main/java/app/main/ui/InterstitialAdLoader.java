/*
 * Loads an interstitial ad once the Mobile Ads SDK reports that initialization is complete, and
 * keeps it on the activity. A loaded ad gets an AdDismissCallback and is shown at once only while
 * MainActivity.isActivityActive is true. A failed load clears activity.adManager and hides the
 * wait view.
 */
package app.main.ui;

import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.MivoNix.Toplatestfreeringtone.R;
import com.MivoNix.Toplatestfreeringtone.main.MainActivity;

public final class InterstitialAdLoader implements OnInitializationCompleteListener {

    public final MainActivity activity;

    @Override
    public final void onInitializationComplete(final InitializationStatus s) {
        // The request is built with the builder's defaults and no extra settings.
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        InterstitialAd.load(activity, "ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(final LoadAdError adError) {
                j.h.b.d.d(adError, "adError");
                // adManager is set to null, so code reading it afterwards finds no ad.
                activity.adManager = null;
                final View wait = InterstitialAdLoader.this.activity.findCachedView(R.id.wait);
                j.h.b.d.c(wait, "wait");
                wait.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(final InterstitialAd interstitialAd) {
                j.h.b.d.d(interstitialAd, "interstitialAd");
                activity.adManager = interstitialAd;
                // The callback is attached before any show call, so closing or failing to show the
                // ad always hides the wait view.
                interstitialAd.setFullScreenContentCallback(new AdDismissCallback(InterstitialAdLoader.this));
                // If the flag is false, for example after HideWaitRunnable ran, the ad stays in
                // adManager and is not shown.
                if (MainActivity.isActivityActive) {
                    final InterstitialAd adManager = activity.adManager;
                    if (adManager != null) {
                        adManager.show(InterstitialAdLoader.this.activity);
                    }
                }
            }
        });
    }

    public InterstitialAdLoader(final MainActivity activity) {
        this.activity = activity;
    }
}
