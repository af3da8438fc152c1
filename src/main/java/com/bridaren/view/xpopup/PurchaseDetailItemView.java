/*
 * Shows a card with an image, a title and an optional horizontal strip of images loaded with Glide
 * from string paths. init inflates the card, wires the adapter and a slow horizontal layout
 * manager, and hides the strip; the attribute constructors then run handleAttri to apply the XML
 * image, title, color and strip visibility. setDataList gives the strip its paths and
 * showFilterListView slowly scrolls it to the last image.
 */
package com.bridaren.view.xpopup;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltevan.activity.R;

import java.util.ArrayList;

import unnamed.SlowSmoothScroller;
import com.bumptech.glide.Glide;

public class PurchaseDetailItemView extends FrameLayout
{

    public ImageView purchaseImageView;
    public TextView purchaseTextView;
    public CardView purchasecardview;

    public RecyclerView filterdetaillistview;
    public LinearLayoutManager layoutmanager;
    /**
     * Inner adapter that holds the path list for the strip.
     */
    public FilterAdapter filterRecylerAdapter;

    /**
     * The adapter keeps this same list object, not a copy, so later changes to it show up in the
     * strip's item count.
     */
    public void setDataList(ArrayList<String> dataList)
    {
        filterRecylerAdapter.setItems(dataList);
    }

    public void showFilterListView() {
        // Skips an empty list, where the target would be -1; with 15 items it scrolls to position
        // 14.
        if (filterRecylerAdapter.getItemCount() > 0) {
            filterdetaillistview.smoothScrollToPosition(filterRecylerAdapter.getItemCount() - 1);
        }

    }

    /**
     * Non-static so that it can call the outer view's getContext for inflation and Glide.
     */
    public class FilterAdapter extends RecyclerView.Adapter<ImageViewHolder> {

        public ArrayList<String> items = new ArrayList<>();
        public FilterAdapter()
        {
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Not attached to the parent here because RecyclerView adds the item view itself.
            return new ImageViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.view_purchasedetail_filter_item, parent, false));
        }

        public void setItems(ArrayList<String> _items) {
            this.items = _items;
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position)
        {
            Glide.with(getContext()).load(items.get(position)).into(holder.imageView);


        }

        @Override
        public int getItemCount()
        {
            return items.size();
        }
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageview);
        }
    }

    public PurchaseDetailItemView(Context context)
    {
        super(context);
        // Without attributes handleAttri is skipped, so the strip stays hidden and the image and
        // title keep what the layout gives them.
        init();
    }

    public PurchaseDetailItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
        // Runs after init because it writes into the views that init looks up.
        handleAttri(attrs);
    }

    public PurchaseDetailItemView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
        handleAttri(attrs);
    }

    private void handleAttri(AttributeSet attri)
    {
        TypedArray typedArray;
        int resId;
        String shortName;
        int shortNameId;
        int textColor;
        boolean isShowRecylerView = false;

        typedArray = getContext().obtainStyledAttributes(attri, R.styleable.PurchaseDetailItemView);
        // Text color defaults to opaque black.
        resId = typedArray.getResourceId(R.styleable.PurchaseDetailItemView_pd_image, 0);
        shortName = typedArray.getString(R.styleable.PurchaseDetailItemView_pd_title);
        shortNameId = typedArray.getResourceId(R.styleable.PurchaseDetailItemView_pd_titleres, 0);
        textColor = typedArray.getColor(R.styleable.PurchaseDetailItemView_pd_titlecolor, 0xff000000);
        isShowRecylerView = typedArray.getBoolean(R.styleable.PurchaseDetailItemView_pd_showlist, false);
        // Releases the TypedArray only after every attribute has been read.
        typedArray.recycle();

        if (resId > 0)
        {
            purchaseImageView.setImageResource(resId);
        }

        //shortNameId有效时优先于shortName
        if (shortNameId > 0) {
            purchaseTextView.setText(shortNameId);
        } else if (shortName != null) {
            purchaseTextView.setText(shortName);
        }

        // Always applied, so an unset color turns the title opaque black.
        purchaseTextView.setTextColor(textColor);
        // The pd_showlist attribute is the only switch that makes the strip visible; init leaves
        // it hidden.
        if (isShowRecylerView) {
            filterdetaillistview.setVisibility(VISIBLE);
        } else {
            filterdetaillistview.setVisibility(GONE);
        }

    }

    private void init()
    {
        LayoutInflater layoutinflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutinflater.inflate(R.layout.view_purchasedetail_item, this, true);
        purchaseImageView = this.findViewById(R.id.purchaseimageview);
        purchaseTextView = this.findViewById(R.id.purchasetextview);
        purchasecardview = this.findViewById(R.id.purchasecardview);

        filterdetaillistview = this.findViewById(R.id.filterdetaillistview);

        filterRecylerAdapter = new FilterAdapter();
        filterdetaillistview.setAdapter(filterRecylerAdapter);

        // Overrides smoothScrollToPosition so a RecyclerView.smoothScrollToPosition call, as in
        // showFilterListView, uses a SlowSmoothScroller instead of the default scroller.
        layoutmanager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                SlowSmoothScroller smoothScroller = new SlowSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Time per pixel is 150 divided by the screen dpi: at 480 dpi that is
                        // 0.3125 ms, so a 1000 px scroll takes about 312 ms.
                        return 150f / displayMetrics.densityDpi;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };

        filterdetaillistview.setLayoutManager(layoutmanager);

        // The strip starts hidden; handleAttri may show it afterwards.
        filterdetaillistview.setVisibility(GONE);
    }
}
