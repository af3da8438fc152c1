/*
 * A FrameLayout panel that unlocks an item named by a string in one of three ways: buying the
 * "alllock" in-app product through the Checkout billing library, watching an ad through the shared
 * InterstitialAdManager, or rating the app in the store. initview inflates the layout, starts
 * billing, starts an inventory query whose callback stores the purchase state and price, wires the
 * three buttons, registers the ad listener and leaves the panel hidden. showAppPurchaseView or
 * showAppPurchaseViewToptoBottom records the item in curunlockstr, fills in the texts and slides
 * the container in from below or above. The hide methods slide it out and set both views GONE when
 * the animation stops. The ad callbacks and the rate button grant the unlock to curunlockstr, so a
 * show call must come first. The context is cast to Activity throughout, and the host must forward
 * onActivityResult and onDestroy to the billing object.
 */
package galdevio.camera.com.adslib.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import angtrim.com.fivestarslibrary.FiveStarDialogHelpr;

import java.util.ArrayList;
import java.util.List;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.EmptyRequestListener;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.Sku;

import unnamed.AdStatusHelper;
import unnamed.AnimatorUtil;
import unnamed.AnimationStopListener;
import unnamed.DimenUtil;
import unnamed.ErrorLogger;
import unnamed.InterstitialAd;
import unnamed.InterstitialAdManager;
import unnamed.LinkOpener;
import unnamed.StringUtil;
import unnamed.ToastHelper;
import unnamed.ViewAnimationBuilder;

import galdevio.camera.com.adslib.R;

public class AppPurchaseView extends FrameLayout {

    /**
     * Billing object bound to the host Activity; started and given its purchase flow in initview,
     * stopped in onDestroy.
     */
    public ActivityCheckout mCheckout = null;

    public TextView purchasepriceTextView;
    public TextView textview_unlockall_price;

    public TextView newRateusdetailView;
    public LinearLayout rateusVideoButton;
    public TextView rateustextview;

    public TextView watchaddetailview;
    public TextView watchadtextview;
    public LinearLayout watchAdVideoButton;
    public ProgressBar adloadingbar;

    public LinearLayout button_unlocall;
    public LinearLayout apppurchasecontainer;

    /**
     * Set when the watch-ad button had to start a load; onAdClosed clears it and calls showAd.
     * Both hide methods reset it, so a request from a closed panel does not later show an ad.
     */
    public boolean needAdwardShowAds = false;
    public boolean gotoShowScreenAds = false;

    /**
     * The item being unlocked; empty until a show call. onAdRewarded ignores rewards while it is
     * empty.
     */
    public String curunlockstr = "";

    public AppPurchaseView(Context context) {
        super(context);
        initview();
    }

    public AppPurchaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initview();
    }

    /**
     * If a restore succeeded, shows the restore text and clears the price. Otherwise it shows the
     * price from AdStatusHelper, passing the literal as the second argument. Runs once in initview
     * and again after the inventory callback may have stored a new price.
     */
    private void handleTextViewText() {
        if (textview_unlockall_price != null) {
            if (AdStatusHelper.isRestoreSuccess(getContext())) {
                textview_unlockall_price.setText(R.string.restore_success);
                purchasepriceTextView.setText("");
            } else {
                String displayPrice = AdStatusHelper.getPriceText(getContext(), "$1.49");
                purchasepriceTextView.setText(displayPrice);
            }
        }
    }

    /**
     * Swaps the label and detail text for the progress bar and disables the button while an ad is
     * loading, so the button cannot be tapped again until a callback or show call re-enables it.
     */
    private void showAdLoadingView(boolean isshow) {
        if (isshow) {
            adloadingbar.setVisibility(VISIBLE);
            watchadtextview.setVisibility(GONE);
            watchaddetailview.setVisibility(GONE);
            watchAdVideoButton.setEnabled(false);
        } else {
            watchAdVideoButton.setEnabled(true);
            adloadingbar.setVisibility(GONE);
            watchadtextview.setVisibility(VISIBLE);
            watchaddetailview.setVisibility(VISIBLE);
        }
    }

    /**
     * The manager holds the listener set here; onDetachedFromWindow and removeAdListener pass
     * null, after which this panel gets no ad events.
     */
    public void addAdListener() {
        InterstitialAdManager.getInstance().setListener(new InterstitialAd.Listener() {
            @Override
            public void onAdRewarded(InterstitialAd ad) {
                // A reward counts only when an item is set and the panel is visible. It then sets
                // unlock level 3 for the item, clears its pending flag, and closes the panel
                // upward once getUnlockedItems returns an empty string.
                if (!StringUtil.isEmpty(curunlockstr)) {
                    if (getVisibility() == VISIBLE) {
                        ToastHelper.instance.showToast((Activity) getContext(), R.string.unlock_success_new);
                        AdStatusHelper.setUnlockLevel(getContext(), curunlockstr, 3);
                        showAdLoadingView(false);
                        AdStatusHelper.setUnlockPending(curunlockstr, false);

                        if (AdStatusHelper.getUnlockedItems().equalsIgnoreCase("")) {
                            hideAppPurchaseViewToptoBottom();
                        }
                    }
                }
            }

            @Override
            public void onAdUnlocked(InterstitialAd ad) {
                ToastHelper.instance.showToast((Activity) getContext(), R.string.unlock_success_new);
                AdStatusHelper.setUnlockLevel(getContext(), curunlockstr, 3);
                showAdLoadingView(false);
                AdStatusHelper.setUnlockPending(curunlockstr, false);

                if (AdStatusHelper.getUnlockedItems().equalsIgnoreCase("")) {
                    hideAppPurchaseViewToptoBottom();
                }
            }

            @Override
            public void onAdClosed(InterstitialAd ad) {
                if (needAdwardShowAds) {
                    needAdwardShowAds = false;
                    InterstitialAdManager.getInstance().showAd((Activity) getContext());
                }
            }

            @Override
            public void onAdFailed(InterstitialAd ad) {
                // While the panel is hidden, a failure changes nothing, and the button state is
                // left as it was.
                if (getVisibility() == VISIBLE) {
                    ToastHelper.instance.showToast((Activity) getContext(), R.string.watchadforfree_failed_new);
                    showAdLoadingView(false);
                }
            }
        });
    }

    /**
     * Slides the container down by the 80 offset from DimenUtil over 300 ms with acceleration.
     * Both views go GONE only in the stop listener, so the panel stays visible while it moves. An
     * already hidden container is left alone, though the flags are still reset.
     */
    public void hideAppPurchaseView() {
        needAdwardShowAds = false;
        gotoShowScreenAds = false;

        if (apppurchasecontainer.getVisibility() == VISIBLE) {
            int offset = DimenUtil.dpToPx(getContext(), 80.0F);
            ViewAnimationBuilder builder = AnimatorUtil.animate(apppurchasecontainer);
            builder.setDuration(300L);
            builder.setInterpolator(new AccelerateInterpolator());
            builder.translationY(0, offset);
            builder.setStopListener(new AnimationStopListener() {
                @Override
                public void onStop() {
                    apppurchasecontainer.setVisibility(GONE);
                    AppPurchaseView.this.setVisibility(GONE);
                }
            });
            builder.start();
        }
    }

    /**
     * Same as hideAppPurchaseView, but the negative offset moves the container upward.
     */
    public void hideAppPurchaseViewToptoBottom() {
        needAdwardShowAds = false;
        gotoShowScreenAds = false;

        if (apppurchasecontainer.getVisibility() == VISIBLE) {
            int offset = -DimenUtil.dpToPx(getContext(), 80.0F);
            ViewAnimationBuilder builder = AnimatorUtil.animate(apppurchasecontainer);
            builder.setDuration(300L);
            builder.setInterpolator(new AccelerateInterpolator());
            builder.translationY(0, offset);
            builder.setStopListener(new AnimationStopListener() {
                @Override
                public void onStop() {
                    apppurchasecontainer.setVisibility(GONE);
                    AppPurchaseView.this.setVisibility(GONE);
                }
            });
            builder.start();
        }
    }

    public void initview() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated layout directly to this FrameLayout.
        View v = inflater.inflate(R.layout.view_apppurchase, this, true);

        purchasepriceTextView = v.findViewById(R.id.purchaseprice);
        newRateusdetailView = v.findViewById(R.id.rateusdetailview);
        rateustextview = v.findViewById(R.id.rateustextview);
        rateusVideoButton = v.findViewById(R.id.button_unlockfilter_rateforus);

        watchaddetailview = v.findViewById(R.id.watchaddetailview);
        watchadtextview = v.findViewById(R.id.watchadtextview);
        adloadingbar = v.findViewById(R.id.adloadingbar);
        apppurchasecontainer = v.findViewById(R.id.apppurchasecontainer);
        watchAdVideoButton = v.findViewById(R.id.button_unlockfilter_withwatchvideo);

        textview_unlockall_price = v.findViewById(R.id.textview_unlockall_price);
        button_unlocall = v.findViewById(R.id.button_unlocall);

        mCheckout = Checkout.forActivity((Activity) getContext(),
                AdStatusHelper.getPublicKey());
        mCheckout.start();

        // The flow is created here, before any startPurchase call, because startPurchase hands
        // mCheckout.getPurchaseFlow() to the purchase request.
        mCheckout.createPurchaseFlow(new PurchaseRequestListener());

        final Inventory inventory = mCheckout.makeInventory();
        List<String> skus = new ArrayList<>();
        skus.add("alllock");
        // Asks for all existing purchases plus the IN_APP details of "alllock";
        // InventoryLoadCallback receives the result.
        final Inventory.Request request = Inventory.Request.create().loadAllPurchases()
                .loadSkus(ProductTypes.IN_APP, skus);
        inventory.load(request, new InventoryLoadCallback());

        watchAdVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showAdLoadingView(true);

                // A loaded ad is shown after a 100 ms delay. Otherwise the flag is set and a load
                // is requested; onAdClosed checks that flag.
                if (InterstitialAdManager.getInstance().isAdLoaded()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            InterstitialAdManager.getInstance().showAd((Activity) getContext());
                        }
                    }, 100);
                } else {
                    needAdwardShowAds = true;
                    InterstitialAdManager.getInstance().loadAd(AppPurchaseView.this.getContext());
                }
            }
        });

        rateusVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Grants level 3 for curunlockstr at once, marks the rating as given and opens the
                // store; the success toast appears 5000 ms later.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(),
                                R.string.unlock_success_new, Toast.LENGTH_SHORT)
                                .show();
                    }
                }, 5000);

                AdStatusHelper.setUnlockLevel(getContext(), curunlockstr, 3);

                FiveStarDialogHelpr.companion.markGivenFiveStar(getContext());
                LinkOpener.openAppStore((Activity) getContext());
            }
        });

        button_unlocall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPurchaseView.this.startPurchase("alllock");
            }
        });
        // Ends with the watch-ad controls ready, the price text filled in, and both the panel and
        // its container hidden until a show call.
        addAdListener();
        updateAdwardView();

        showAdLoadingView(false);
        handleTextViewText();

        AppPurchaseView.this.setVisibility(GONE);
        apppurchasecontainer.setVisibility(GONE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checkout can finish a purchase flow only if the host Activity forwards its results here.
        mCheckout.onActivityResult(requestCode, resultCode, data);
    }

    public void onDestroy() {
        mCheckout.stop();
    }

    @Override
    public void onDetachedFromWindow() {
        // Clears the manager's listener so ad events stop reaching a panel that is no longer on
        // screen.
        InterstitialAdManager.getInstance().setListener(null);
        super.onDetachedFromWindow();
    }

    public void removeAdListener() {
        InterstitialAdManager.getInstance().setListener(null);
    }

    public void setAppPurchaseBg(int colorint) {
        apppurchasecontainer.setBackgroundColor(colorint);
    }

    /**
     * The detail strings are formatted with the item name, and "72" fills the second slot of the
     * ad text. If the container is already visible, only the texts change and no animation runs.
     * Otherwise it slides up from the 80 offset below to 0 over 300 ms with deceleration.
     */
    public void showAppPurchaseView(String unlockstr) {
        try {
            curunlockstr = unlockstr;
            updateAdwardView();
            watchaddetailview.setText(String.format(getContext().getResources().getString(R.string.unlock_24hours), curunlockstr, "72"));

            newRateusdetailView.setText(String.format(getContext().getResources().getString(R.string.unlock_forever), curunlockstr));
            showAdLoadingView(false);

            AppPurchaseView.this.setVisibility(VISIBLE);
            AppPurchaseView.this.bringToFront();

            if (apppurchasecontainer.getVisibility() != VISIBLE) {
                // 显示
                apppurchasecontainer.setVisibility(VISIBLE);
                apppurchasecontainer.bringToFront();

                ViewAnimationBuilder builder = AnimatorUtil.animate(apppurchasecontainer);
                builder.setDuration(300L);
                builder.setInterpolator(new DecelerateInterpolator());

                builder.translationY(DimenUtil.dpToPx(getContext(), 80.0F), 0);
                builder.start();
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Unlike showAppPurchaseView, this returns after updating the texts when the whole panel is
     * already visible. Otherwise it slides the container down from the offset above to 0.
     */
    public void showAppPurchaseViewToptoBottom(String unlockstr) {
        try {
            curunlockstr = unlockstr;
            updateAdwardView();
            watchaddetailview.setText(String.format(getContext().getResources().getString(R.string.unlock_24hours), curunlockstr, "72"));
            newRateusdetailView.setText(String.format(getContext().getResources().getString(R.string.unlock_forever), curunlockstr));
            if (AppPurchaseView.this.getVisibility() == VISIBLE) {
                return;
            } else {
                showAdLoadingView(false);
                AppPurchaseView.this.setVisibility(VISIBLE);
                AppPurchaseView.this.bringToFront();
            }

            // 显示
            apppurchasecontainer.setVisibility(VISIBLE);
            apppurchasecontainer.bringToFront();

            ViewAnimationBuilder builder = AnimatorUtil.animate(apppurchasecontainer);
            builder.setDuration(300L);
            builder.setInterpolator(new DecelerateInterpolator());

            int offset = DimenUtil.dpToPx(getContext(), 80.0F);
            builder.translationY(-offset, 0);
            builder.start();
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * whenReady postpones the request until billing is connected. The purchase goes through the
     * flow created in initview, with no developer payload, and PurchaseRequestListener receives
     * the result.
     */
    public void startPurchase(String sku) {
        mCheckout.whenReady(new Checkout.EmptyListener() {
            @Override
            public void onReady(BillingRequests requests) {
                requests.purchase(ProductTypes.IN_APP, sku, null, mCheckout.getPurchaseFlow());
            }
        });
    }

    /**
     * Leaves the rate button hidden and the watch-ad button visible.
     */
    public void updateAdwardView() {
        rateusVideoButton.setVisibility(GONE);
        watchAdVideoButton.setVisibility(GONE);
        watchAdVideoButton.setVisibility(VISIBLE);
    }

    public class PurchaseRequestListener extends EmptyRequestListener<Purchase> {
        @Override
        public void onSuccess(Purchase purchase) {
            // Only the "alllock" product, compared ignoring case, marks the app as purchased.
            if (purchase.sku.equalsIgnoreCase("alllock")) {
                AdStatusHelper.setPurchased(getContext(), true);
            }
        }

        @Override
        public void onError(int response, Exception e) {
        }
    }

    public class InventoryLoadCallback implements Inventory.Callback {

        @Override
        public void onLoaded(final Inventory.Products inventoryProducts) {

            // The Runnable is posted to the main looper because it updates TextViews.
            android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // With no products, stored state is untouched. With products, the IN_APP entry
                    // sets the purchased flag and, if the "alllock" SKU is present, its price. The
                    // text is refreshed in both cases.
                    if (inventoryProducts != null && inventoryProducts.size() > 0) {
                        final Inventory.Product product = inventoryProducts.get(ProductTypes.IN_APP);
                        AdStatusHelper.setPurchased(getContext(), product.isPurchased("alllock"));

                        //Obtain the original price
                        Sku inAppSku = product.getSku("alllock");
                        if (inAppSku != null) {
                            AdStatusHelper.setPrice(getContext(), inAppSku.price);
                        }
                    }

                    handleTextViewText();
                }
            });
        }
    }
}
