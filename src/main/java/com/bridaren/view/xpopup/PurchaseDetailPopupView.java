/*
 * Builds a bottom popup that presents a paid unlock. initPopupContent labels the purchase button
 * with the unlock text and a price, fills two PurchaseDetailItemView cards with filter and
 * background asset image paths, and schedules each strip to slowly scroll to its end. The button
 * starts a purchase on BaseActivity.currentActivity while that activity is alive. shimmerLayout is
 * found in initPopupContent and then started in onShow and stopped in onDismiss, so those two rely
 * on it having been set first.
 */
package com.bridaren.view.xpopup;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.lxj.xpopup.core.BottomPopupView;
import com.zaltevan.activity.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AdStatusHelper;
import unnamed.DimenUtil;

import galdevio.camera.com.commonlib.activity.BaseActivity;

public class PurchaseDetailPopupView extends BottomPopupView
{
    public List mImageFilterAssetstrList =
            Arrays.asList(
                    "file:///android_asset/purchase/" + "FILTER" + "/" + "purchase_3d_5.jpg",
                    "file:///android_asset/purchase/" + "FILTER" + "/" + "purchase_3d_9.jpg",
                    "file:///android_asset/purchase/" + "FILTER" + "/" + "purchase_bw5.jpg",
                    "file:///android_asset/purchase/" + "FILTER" + "/" + "purchase_c3.jpg",
                    "file:///android_asset/purchase/" + "FILTER" + "/" + "purchase_c7.jpg",
                    "file:///android_asset/purchase/" + "FILTER" + "/" + "purchase_c8.jpg",
                    "file:///android_asset/purchase/" + "FILTER" + "/" + "purchase_f5.jpg",
                    "file:///android_asset/purchase/" + "FILTER" + "/" + "purchase_h11.jpg",
                    "file:///android_asset/purchase/" + "FILTER" + "/" + "purchase_h14.jpg",
                    "file:///android_asset/purchase/" + "FILTER" + "/" + "purchase_lightleak_16.jpg",
                    "file:///android_asset/purchase/" + "FILTER" + "/" + "purchase_lightleak_17.jpg",
                    "file:///android_asset/purchase/" + "FILTER" + "/" + "purchase_lightleak_19.jpg",
                    "file:///android_asset/purchase/" + "FILTER" + "/" + "purchase_m13.jpg",
                    "file:///android_asset/purchase/" + "FILTER" + "/" + "purchase_p1.jpg",
                    "file:///android_asset/purchase/" + "FILTER" + "/" + "purchase_p6.jpg"
            );

    /**
     * Thirteen image URIs under the BG asset folder, in the same path format as the filter list.
     */
    public List mCollageBgAssetstrList =
            Arrays.asList(
                    "file:///android_asset/purchase/" + "BG" + "/" + "purchase_yellow_1.jpg",
                    "file:///android_asset/purchase/" + "BG" + "/" + "purchase_yellow_9.jpg",

                    "file:///android_asset/purchase/" + "BG" + "/" + "purchase_loveheart_3.jpg",
                    "file:///android_asset/purchase/" + "BG" + "/" + "purchase_loveheart_6.jpg",
                    "file:///android_asset/purchase/" + "BG" + "/" + "purchase_loveheart_8.jpg",

                    "file:///android_asset/purchase/" + "BG" + "/" + "purchase_whiteblack_1.jpg",
                    "file:///android_asset/purchase/" + "BG" + "/" + "purchase_whiteblack_2.jpg",
                    "file:///android_asset/purchase/" + "BG" + "/" + "purchase_whiteblack_3.jpg",
                    "file:///android_asset/purchase/" + "BG" + "/" + "purchase_whiteblack_4.jpg",


                    "file:///android_asset/purchase/" + "BG" + "/" + "purchase_normal_3.jpg",
                    "file:///android_asset/purchase/" + "BG" + "/" + "purchase_gradient_3.jpg",
                    "file:///android_asset/purchase/" + "BG" + "/" + "purchase_gradient_8.jpg",
                    "file:///android_asset/purchase/" + "BG" + "/" + "purchase_gradient_15.jpg"

            );

    public PurchaseDetailPopupView(Context context)
    {
        super(context);
    }

    @Override
    public int getImplLayoutId()
    {
        return R.layout.xpopup_purchasedetail;
    }

    @Override
    public int getMaxHeight()
    {
        // Caps the popup at 85 percent of screen height, for example 1700 px on a 2000 px screen.
        return (int) (DimenUtil.getScreenHeight(getContext()) * 0.85f);
    }

    @Override
    public void initPopupContent()
    {
        super.initPopupContent();

        Button button = (Button) findViewById(R.id.purchasebutton);
        // Label is the unlock_all string followed by the price text in parentheses, with "-"
        // passed to the price helper.
        button.setText(String.format("%s(%s)", getResources().getString(R.string.unlock_all), AdStatusHelper.getPriceText(getContext(), "-")));
        button.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // A missing or destroyed current activity gets no purchase call, and any
                    // Throwable from the call is only printed so the click does not crash the
                    // popup.
                    if (BaseActivity.currentActivity != null && !BaseActivity.currentActivity.isDestroyed())
                    {
                        BaseActivity.currentActivity.startPurchase();
                    }
                }
                catch (Throwable t)
                {
                    t.printStackTrace();
                }
            }
        });
        PurchaseDetailItemView filterView = (PurchaseDetailItemView) findViewById(R.id.filtercardview);
        PurchaseDetailItemView bgView = (PurchaseDetailItemView) findViewById(R.id.bgcardview);

        ArrayList<String> filterStrList = new ArrayList<>();
        // Copies the fixed lists into ArrayLists because setDataList takes an ArrayList.
        filterStrList.addAll(mImageFilterAssetstrList);
        filterView.setDataList(filterStrList);

        ArrayList<String> bgStrList = new ArrayList<>();
        bgStrList.addAll(mCollageBgAssetstrList);
        bgView.setDataList(bgStrList);

        // Delays are staggered: the filter strip starts scrolling after 500 ms and the background
        // strip after 2000 ms.
        filterView.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                filterView.showFilterListView();
            }
        },500);

        // Posted through filterView but scrolls bgView; both runnables run on the main thread.
        filterView.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                bgView.showFilterListView();
            }
        },2000);

        // Stored in a field so onShow and onDismiss can control the shimmer animation.
        shimmerLayout = findViewById(R.id.shimmer_text);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    public ShimmerLayout shimmerLayout;

    @Override
    public void onDismiss()
    {
        // Stops the shimmer when the popup is dismissed, pairing with the start in onShow.
        shimmerLayout.stopShimmerAnimation();
    }

    @Override
    public void onShow()
    {
        super.onShow();
        shimmerLayout.startShimmerAnimation();
    }
}
