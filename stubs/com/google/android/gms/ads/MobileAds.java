// Stand-in for Google's Mobile Ads SDK (not served here): initialization has nothing to set up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
