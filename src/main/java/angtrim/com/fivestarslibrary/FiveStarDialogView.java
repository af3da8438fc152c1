/*
 * Shows the star-rating popup and changes its layout as the user moves the rating bar. A rating of
 * 1 to 3 switches to a feedback layout whose confirm button opens a mail chooser. A rating of 4 or
 * 5 switches to a layout with a Google Play button, and 0 returns to the intro text and the
 * original layout. The layouts are ConstraintSets cloned from the inflated ConstraintLayout in
 * onCreate and applied with an animated bounds change. The confirm and store buttons set
 * FiveStarDialogHelpr's rated flag, which stops future prompts.
 */
package angtrim.com.fivestarslibrary;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.transition.ChangeBounds;

import com.lxj.xpopup.core.CenterPopupView;

import androidx.constraintlayout.widget.ConstraintSet;
import unnamed.DimenUtil;
import com.lxj.xpopup.animator.PopupAnimator;
import unnamed.LinkOpener;
import androidx.transition.Scene;
import androidx.transition.TransitionManager;

import galdevio.camera.com.commonlib.R;
import galdevio.camera.com.commonlib.activity.BaseActivity;

public class FiveStarDialogView extends CenterPopupView {
    public RatingBar ratingBar;

    public TextView contentTextView;
    public ConstraintLayout constraintLayout;
    //用于表示用户点了多少星
    public int ratingNum = 0;

    /**
     * Typed Object so it can hold either a String or a Spanned; hideFeedbackButton checks which
     * one before setting the text.
     */
    public Object rateText;
    public Object rateGooglePlayText;


    public FiveStarDialogView(Context context) {
        super(context);
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.stars;
    }

    @Override
    public int getMaxWidth() {
        // Reads the screen width through the static current activity rather than this view's
        // context.
        return DimenUtil.getDisplayMetrics(BaseActivity.currentActivity).widthPixels;
    }

    @Override
    public int getPopupHeight() {
        return 0;
    }

    @Override
    public int getPopupWidth() {
        return 0;
    }

    @Override
    public PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    public int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.ratingBar = findViewById(R.id.ratingBar);
        this.contentTextView = findViewById(R.id.text_content);
        this.constraintLayout = findViewById(R.id.constraintLayout);
        rateText = Html.fromHtml("Would you mind taking a moment to rate us? A <font color='#fda428'>5-star rating</font> from you inspires us to serve you better:).");
        rateGooglePlayText = Html.fromHtml("<font color='#128660'>Thank you!</font> <br />Please leave your review on Google Play.");
        rateText = this.getResources().getString(R.string.rate_better_user_exper);
        rateGooglePlayText = this.getResources().getString(R.string.rate_help_other_people);

        // Starts in the zero-star state: intro text at size 14.
        this.setContentText(0);
        this.findViewById(R.id.tv_close).setOnClickListener((view) -> {
            this.dismiss();
        });
        this.findViewById(R.id.tv_cancel).setOnClickListener((view) -> {

            this.dismiss();
        });
        this.findViewById(R.id.tv_confirm).setOnClickListener((view) -> {
            // Sets the rated flag before opening the mail chooser, so choosing feedback also
            // suppresses later prompts; the popup itself is not dismissed here.
            FiveStarDialogHelpr.companion.markGivenFiveStar(BaseActivity.currentActivity);
            FiveStarDialogHelpr.companion.sendFeedbackEmail((Activity) view.getContext());
        });
        this.findViewById(R.id.btn_googleplay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FiveStarDialogHelpr.companion.markGivenFiveStar(BaseActivity.currentActivity);
                LinkOpener.openAppStore(BaseActivity.currentActivity);
            }
        });
        ratingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            // The rating is truncated to an int, so 3.5 stars counts as 3 and shows the feedback
            // layout.
            ratingNum = (int) rating;
            setContentText(rating);
        });
        // Must run after constraintLayout has been looked up above, because each set clones that
        // layout's current constraints.
        this.initConstraintSet();

    }

    public ConstraintSet applyConstraintSet = new ConstraintSet();
    public ConstraintSet originConstraintSet = new ConstraintSet();
    public ConstraintSet fivestarConstraintSet = new ConstraintSet();

    /**
     * All three sets start as copies of the layout. The apply set shows the feedback container
     * and sets text_content's height to 30dp. The
     * five-star set shows the Google Play container.
     */
    private void initConstraintSet() {
        originConstraintSet.clone(constraintLayout);
        applyConstraintSet.clone(constraintLayout);
        fivestarConstraintSet.clone(constraintLayout);
        applyConstraintSet.setVisibility(R.id.bottombtncontainer, View.VISIBLE);
        fivestarConstraintSet.setVisibility(R.id.bottomrategooglecontainer, View.VISIBLE);
        applyConstraintSet.constrainHeight(R.id.text_content, DimenUtil.dpToPx(getContext(), 30));
    }

    private void setContentText(float rating) {
        // Every rating first sets size 24; only the 0 case lowers it back to 14, inside
        // hideFeedbackButton.
        contentTextView.setTextSize(24);
        switch ((int) rating) {
            case 0:
                hideFeedbackButton();
                break;
            case 1:
                this.showFeedbackButton();
                contentTextView.setText(R.string.lib_rate_hate_it);
                break;
            case 2:
                this.showFeedbackButton();
                contentTextView.setText(R.string.rate_dislike_it);
                break;
            case 3:
                showFeedbackButton();
                contentTextView.setText(R.string.lib_rate_it_is_ok);
                break;
            case 4:
                this.showFiveStarButton();
                contentTextView.setText(R.string.lib_rate_like_it);
                break;
            case 5:
                this.showFiveStarButton();
                contentTextView.setText(R.string.lib_rate_love_it);
                break;
        }
    }


    @Override
    public void doAfterShow() {
        super.doAfterShow();
    }

    @Override
    public void doAfterDismiss() {
        super.doAfterDismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    //是否将底部布局应用了style
    public boolean isapplayconstrait = false;

    private void showFeedbackButton() {
        // Applying a whole set replaces the constraints of every child. Moving from 3 to 4 stars
        // therefore also returns the feedback container's visibility to what the five-star clone
        // captured.
        applyConstraintSet.applyTo(constraintLayout);
        isapplayconstrait = true;
        ChangeBounds transition = new ChangeBounds();
        // Runs a ChangeBounds transition on the layout so the change in size is animated.
        TransitionManager.go(new Scene(constraintLayout), transition);
    }

    private void hideFeedbackButton() {
        // Accepts either form of rateText; any other type leaves the previous text in place.
        if ((rateText instanceof String)) {
            contentTextView.setText((String) (rateText));
        } else if ((rateText instanceof Spanned)) {
            contentTextView.setText((Spanned) (rateText));
        }
        contentTextView.setTextSize(14);
        this.isapplayconstrait = false;
        originConstraintSet.applyTo(constraintLayout);
        ChangeBounds transition = new ChangeBounds();
        TransitionManager.go(new Scene(constraintLayout), transition);
    }

    private void showFiveStarButton() {
        // The five-star set differs from the original only in showing the Google Play container.
        fivestarConstraintSet.applyTo(constraintLayout);
        ChangeBounds transition = new ChangeBounds();
        TransitionManager.go(new Scene(constraintLayout), transition);
    }
}
