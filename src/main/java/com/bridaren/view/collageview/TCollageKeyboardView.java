/*
 * Bottom popup with a single text field that passes the entered text to a listener when its OK
 * button is pressed, then closes. Text given to setCurrentText before the popup shows is kept in a
 * field and written into the text field on every show.
 */
package com.bridaren.view.collageview;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.zaltevan.activity.R;
import com.lxj.xpopup.core.BottomPopupView;

public class TCollageKeyboardView extends BottomPopupView {
    public EditText editText;
    public String edittextstr = "";
    public TCollageKeyboardView(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.view_collage_compose_keyboard;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public KeyboardTextListener listener;
    @Override
    public void onShow() {
        super.onShow();

        editText = findViewById(R.id.edittext);
        editText.setText(edittextstr);
        findViewById(R.id.btn_ok_frame).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                textEditFinished();
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
    }

    public void setCurrentText(String str){
        edittextstr = str;
        if(editText != null){
            editText.setText(str);
        }
    }

    /**
     * Reached only from the OK handler bound in onShow, so editText is already set; the listener
     * is called before the popup is dismissed.
     */
    private void textEditFinished() {
        String text = editText.getText().toString();
        if(listener != null){
            listener.onTextConfirmed(text);
        }
    }

    public void setListener(KeyboardTextListener listener) {
        this.listener = listener;
    }

    public interface KeyboardTextListener {
        void onTextConfirmed(String text);
    }
}
