// Stand-in for the mobile ads SDK: native ad options wrapper.
package com.google.android.gms.internal.ads;

import unnamed.NativeAdSettings;

public class zzadz {

    public NativeAdSettings settings;

    public zzadz(NativeAdSettings settings) {
        this.settings = settings;
    }
}
