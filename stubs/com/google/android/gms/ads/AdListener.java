package com.google.android.gms.ads;

/** Stand-in for the ads service's listener: told when a stand-in ad has loaded. */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
