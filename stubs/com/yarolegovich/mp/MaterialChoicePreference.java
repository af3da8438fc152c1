// Stand-in for MaterialPreferences' single-choice row (com.yarolegovich:mp, not served): a tap
// opens a list of mp_entry_descriptions; the pick's number from mp_entry_values (an integer array)
// is saved under mp_key and its description shown as the summary.
package com.yarolegovich.mp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import android.app.AlertDialog;

import com.zaltevan.activity.R;

public class MaterialChoicePreference extends MaterialStandardPreference {
    private final CharSequence[] descriptions;
    private final int[] values;

    public MaterialChoicePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaterialPreference);
        descriptions = getResources().getTextArray(a.getResourceId(R.styleable.MaterialPreference_mp_entry_descriptions, 0));
        values = getResources().getIntArray(a.getResourceId(R.styleable.MaterialPreference_mp_entry_values, 0));
        a.recycle();
        showChoice();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice list is a plain platform AlertDialog, not the library's user input
                // module, so a module the app sets through MaterialPreferences does not change
                // this dialog.
                new AlertDialog.Builder(getContext())
                        .setTitle(titleView.getText())
                        .setSingleChoiceItems(descriptions, selectedIndex(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                storage().saveInt(key, values[which]);
                                showChoice();
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    private int selectedIndex() {
        int value = storage().getInt(key, defaultValue == null ? 0 : Integer.parseInt(defaultValue));
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) return i;
        }
        return -1;
    }

    private void showChoice() {
        int i = selectedIndex();
        setSummary(i < 0 ? null : descriptions[i].toString());
    }
}
