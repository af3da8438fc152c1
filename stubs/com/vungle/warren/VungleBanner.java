// Stand-in for the Vungle SDK 6.x (com.vungle:publisher-sdk-android, not served). A banner is a grey panel with
// the word "Ad".
package com.vungle.warren;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class VungleBanner extends TextView {
    VungleBanner(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
    }
}
