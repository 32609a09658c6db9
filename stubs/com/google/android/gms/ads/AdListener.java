// Stand-in for the ads SDK's AdListener (not served here): the callbacks ChangeVoiceActivity overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }
}
