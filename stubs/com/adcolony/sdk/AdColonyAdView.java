// Stand-in for the AdColony SDK (com.adcolony:sdk, not served). A banner is a grey panel
// with the word "Ad".
package com.adcolony.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdColonyAdView extends TextView {
    public AdColonyAdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
    }

    /** The placeholder holds nothing to release. */
    public void destroy() {
    }
}
