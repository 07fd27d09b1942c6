// Stand-in for the mobile ads SDK: native ad template view.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import unnamed.NativeAdContent;

public class TemplateView extends TextView {

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Shows the placeholder ad as a solid panel saying "Ad"
    public void setNativeAd(NativeAdContent nativeAd) {
        // Unlike the SDK's TemplateView, which fills its views from the ad, this stub ignores the
        // ad and only shows "Ad".
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
    }
}
