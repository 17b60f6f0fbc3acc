package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ads service's entry point: there is no ads service here, so nothing starts. */
public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
