/*
 * Stand-in for the Google ads SDK, an ad service that is not rebuilt: a view that shows no ad.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing, unlike the ads SDK, which loads and shows an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
