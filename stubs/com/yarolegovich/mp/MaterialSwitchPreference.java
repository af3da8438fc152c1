// Stand-in for MaterialPreferences' switch row (com.yarolegovich:mp, not served): a tap on the row
// flips the switch and saves the new state under mp_key (mp_default_value until first saved).
package com.yarolegovich.mp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Switch;

public class MaterialSwitchPreference extends MaterialStandardPreference {
    private final Switch switchView;

    public MaterialSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        switchView = new Switch(context);
        switchView.setClickable(false);
        switchView.setFocusable(false);
        switchView.setChecked(storage().getBoolean(key, Boolean.parseBoolean(defaultValue)));
        addView(switchView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchView.setChecked(!switchView.isChecked());
                storage().saveBoolean(key, switchView.isChecked());
            }
        });
    }
}
