// Stand-in for MaterialPreferences' row with an arrow on its right (com.yarolegovich:mp, not
// served): a MaterialStandardPreference whose click is left to its OnClickListener.
package com.yarolegovich.mp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MaterialRightIconPreference extends MaterialStandardPreference {
    public MaterialRightIconPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView arrow = new TextView(context);
        arrow.setText("›");
        arrow.setTextSize(20);
        addView(arrow);
    }
}
