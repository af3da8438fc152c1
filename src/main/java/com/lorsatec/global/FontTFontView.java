/*
 * Shows a vertical, white-backed list of fonts and reports the one the user picks. init builds
 * fontInfoArray from a leading default entry plus FontManager's font list and hands it to the
 * inner FontAdapter. The adapter creates a FontItemView for each row and keeps one selected index.
 * A row click starts a reward ad for a locked font or a download for a network font that is not
 * ready. Otherwise it moves the selection and calls the OnFontSelectedListener set through
 * setCallback.
 */
package com.lorsatec.global;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.basecommonlib.base.EResType;
import com.example.basecommonlib.base.LockState;

import java.util.ArrayList;

import org.wysaid.library.R;

import unnamed.AdRewardManager;
import unnamed.DimenUtil;
import unnamed.DisabledItemAnimator;
import unnamed.BaseInfo;
import unnamed.AdStatusHelper;
import unnamed.FontInfo;
import unnamed.FontManager;

public class FontTFontView extends RecyclerView {
    public static final String TAG = "FontListView";
    public ArrayList<String> fontNameArray = new ArrayList();
    public FontAdapter mAdapter;
    public OnFontSelectedListener listener;
    public ArrayList<FontInfo> fontInfoArray = new ArrayList<>();
    public FontInfo lastSelectedFont;

    public FontTFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    private void init() {
        ArrayList<BaseInfo> fontList = FontManager.getInstance().getFontList();

        // Index 0 is always a synthetic entry named default. Its type is ASSET, so it is shown as
        // text, and its label depends on DimenUtil.isChinese().
        FontInfo first = new FontInfo();
        first.displayName = DimenUtil.isChinese() ? "默认字体" : "System";
        first.name = "default";
        first.resType = EResType.ASSET;
        fontInfoArray.add(first);

        // Every entry from FontManager is cast to FontInfo, so that list must hold only FontInfo
        // objects. fontNameArray receives only these names, one fewer than fontInfoArray.
        for (int i = 0; i < fontList.size(); i++) {
            FontInfo fi = (FontInfo)fontList.get(i);
            fontInfoArray.add(fi);
            fontNameArray.add(fi.name);
        }

        Resources resource = this.getResources();
        int backColor = resource.getColor(R.color.solid_white);
        this.setBackgroundColor(backColor);

        mAdapter = new FontAdapter();
        // The adapter keeps the same fontInfoArray reference, so the click handler's lookups in
        // fontInfoArray match the adapter's fonts list.
        mAdapter.setData(fontNameArray, fontInfoArray);
        this.setAdapter(mAdapter);

        LinearLayoutManager layout = new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false);
        this.setLayoutManager(layout);

        DisabledItemAnimator itemAnimator = new DisabledItemAnimator();
        this.setItemAnimator(itemAnimator);
    }

    public void refreshFontList() {
        mAdapter.refresh();
    }

    public void setCallback(OnFontSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Selects the first entry whose name matches, ignoring case; a null argument or an unknown
     * name selects index 0, the default entry. For example, with [default, Arial, Serif], "serif"
     * selects 2. The listener is not called here.
     */
    public void setFontSelected(FontInfo fontInfo) {
        int curIndex = 0;
        for (int i = 0; i < fontInfoArray.size(); i++) {
            FontInfo candidate = fontInfoArray.get(i);
            if (fontInfo != null && fontInfo.name.equalsIgnoreCase(candidate.name)) {
                curIndex = i;
                break;
            }
        }
        mAdapter.setSelectedPosition(curIndex);
    }

    /**
     * Re-selects the font stored by setLastSelectedFont, and does nothing when none was stored.
     */
    public void setLastFontSelected() {
        if (lastSelectedFont != null) {
            setFontSelected(lastSelectedFont);
        }
    }

    public void setLastSelectedFont(FontInfo lastSelectedFont) {
        this.lastSelectedFont = lastSelectedFont;
    }

    public interface OnFontSelectedListener {
        void onFontSelected(FontInfo fontInfo);
    }

    public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
        public ArrayList<FontInfo> fonts = new ArrayList();
        /**
         * Starts at 0, so the default entry is highlighted before any selection.
         */
        public int selectedIndex = 0;

        public void setData(ArrayList<String> items, ArrayList<FontInfo> data) {
            fonts = data;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public FontViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Passing null attributes still uses the two-argument FontItemView constructor, the
            // one that inflates its layout.
            FontItemView item = new FontItemView(parent.getContext(), null);

            return new FontViewHolder(item);
        }

        @Override
        public void onBindViewHolder(@NonNull FontViewHolder holder, int position) {

            // Each bind resets the content, the highlight and the click handler, since a recycled
            // holder keeps state from earlier rows.
            FontInfo font = fonts.get(position);
            holder.fontItem.setTextWithFont(font);
            holder.fontItem.setIsselected(selectedIndex == position);
            holder.itemView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    FontInfo font = fontInfoArray.get(position);
                    // Locked fonts open a reward ad for that font, which requires the view's
                    // context to be an Activity. Unlocked network fonts that are not ready start a
                    // download. Only usable fonts change the selection and reach the listener.
                    if (font.curLockState != LockState.USE && !AdStatusHelper.isUnlocked(FontTFontView.this.getContext(), font.getTypeListId())) {
                        AdRewardManager.getInstance().showRewardAd((Activity)FontTFontView.this.getContext(), font);
                    } else if (font.resType == EResType.NETWORK && !FontManager.getInstance().isFontReady(font)) {
                        FontManager.getInstance().downloadFont(FontTFontView.this.getContext(), font);
                    } else {
                        mAdapter.setSelectedPosition(position);
                        if (FontTFontView.this.listener != null) {
                            FontTFontView.this.listener.onFontSelected(font);
                        }

                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return fonts.size();
        }

        /**
         * Rebinds every row, so the lock and download icons pick up state changes made elsewhere.
         */
        public void refresh() {
            notifyDataSetChanged();
        }

        /**
         * Rebinds only the old and new rows so the highlight moves, for example from 1 to 3
         * rebinds rows 1 and 3. Indices outside 0..itemCount-1 are stored but not notified.
         */
        public void setSelectedPosition(int position) {
            int oldSelectedIndex = selectedIndex;
            selectedIndex = position;
            if (oldSelectedIndex >= 0 && oldSelectedIndex < getItemCount()) {
                notifyItemChanged(oldSelectedIndex);
            }
            if (selectedIndex >= 0 && selectedIndex < getItemCount()) {
                notifyItemChanged(selectedIndex);
            }
        }


        public class FontViewHolder extends RecyclerView.ViewHolder {
            public FontItemView fontItem;

            public FontViewHolder(FontItemView view) {
                super(view);
                this.fontItem = view;
            }
        }
    }
}
