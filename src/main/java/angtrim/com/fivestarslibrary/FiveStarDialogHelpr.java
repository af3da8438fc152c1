/*
 * Decides when to show an in-app rating prompt, using counters and thresholds kept in
 * MaterialPreferences storage so they survive restarts. Callers go through the single companion
 * instance. showDialogForUi and showFilterDialog pick a counter by screen type, then
 * showFiveStarDialogIfNeeded or showLockDialog advances or resets that counter. A popup appears
 * only when the counter has reached its threshold and the rated flag is still unset. The popups
 * call back into markGivenFiveStar, which stops later prompts, and sendFeedbackEmail.
 */
package angtrim.com.fivestarslibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lxj.xpopup.core.BasePopupView;
import com.yarolegovich.mp.io.MaterialPreferences;

import org.jetbrains.annotations.NotNull;

import unnamed.AdConfigManager;
import unnamed.DimenUtil;
import com.lxj.xpopup.XPopup;

public final class FiveStarDialogHelpr {
    /**
     * Preference keys. Stored values are read back under these exact strings, so changing one
     * restarts that counter or flag from its default.
     */
    private static final String HasGivenFiveStarKey = "hasGiveUsFiveStar";
    private static final String MaxShareCountForGiveFiveStar = "MaxSharePictureNum";
    private static final String MaxOpenAppCountForGiveFiveStar = "MaxOpenAppNum";
    private static final String OpenAppCountKey = "OpenAppNum";
    private static final String SharePictureCountKey = "sharePicNum";
    private static final String MaxClickFilterCountForGiveFiveStar = "MaxClickFilterNum";
    private static final String ClickFilterCountKey = "ClickFilterNum";

    /**
     * Selects which counter and threshold pair showFiveStarDialogIfNeeded uses: the share count,
     * the filter click count or the app open count.
     */
    public static enum FiveStateType {
        ShareUI,
        FilterUI,
        RootUI
    }

    @NotNull
    public static final Companion companion = new Companion();

    /**
     * Has no fields of its own, so every value it reports lives in preference storage and is
     * shared by all callers.
     */
    public final static class Companion {

        public void incrementClickFilterNum(@NotNull Context context) {
            int current = this.getClickFilterNum(context);
            MaterialPreferences.getStorageModule(context).saveInt(ClickFilterCountKey, current + 1);
        }

        /**
         * Raises the open threshold by 50 instead of resetting the open count. With the default of
         * 5, the prompt is due at the 5th, 55th and 105th recorded open.
         */
        public void raiseMaxOpenAppNum(@NotNull Context context) {
            int max = this.getMaxOpenAppNum(context);
            MaterialPreferences.getStorageModule(context).saveInt(MaxOpenAppCountForGiveFiveStar, max + 50);
        }

        /**
         * Adds 10 each time the share gate passes. Because the share count is also reset to 0,
         * each gap between share prompts is longer than the one before.
         */
        public void raiseMaxSharePictureNum(@NotNull Context context) {
            int max = this.getMaxSharePictureNum(context);
            MaterialPreferences.getStorageModule(context).saveInt(MaxShareCountForGiveFiveStar, max + 10);
        }

        public void incrementOpenAppNum(@NotNull Context context) {
            int current = this.getOpenAppNum(context);
            MaterialPreferences.getStorageModule(context).saveInt(OpenAppCountKey, current + 1);
        }

        public void incrementSharePicNum(@NotNull Context context) {
            int current = this.getSharePicNum(context);
            MaterialPreferences.getStorageModule(context).saveInt(SharePictureCountKey, current + 1);
        }

        public void resetClickFilterNum(@NotNull Context context) {
            MaterialPreferences.getStorageModule(context).saveInt(ClickFilterCountKey, 0);
        }

        public void resetSharePicNum(@NotNull Context context) {
            MaterialPreferences.getStorageModule(context).saveInt(SharePictureCountKey, 0);
        }

        /**
         * Defaults to 1, while a reset stores 0, so the first round starts one step ahead of later
         * rounds.
         */
        public int getClickFilterNum(@NotNull Context context) {
            return MaterialPreferences.getStorageModule(context).getInt(ClickFilterCountKey, 1);
        }

        /**
         * Defaults to 0, so the filter gate passes on every call, since any count is at least 0,
         * unless a larger threshold has been stored under this key.
         */
        public int getMaxClickFilterNum(@NotNull Context context) {
            return MaterialPreferences.getStorageModule(context).getInt(MaxClickFilterCountForGiveFiveStar, 0);
        }

        public int getMaxOpenAppNum(@NotNull Context context) {
            return MaterialPreferences.getStorageModule(context).getInt(MaxOpenAppCountForGiveFiveStar, 5);
        }

        public int getMaxSharePictureNum(@NotNull Context context) {
            return MaterialPreferences.getStorageModule(context).getInt(MaxShareCountForGiveFiveStar, 5);
        }

        public int getOpenAppNum(@NotNull Context context) {
            return MaterialPreferences.getStorageModule(context).getInt(OpenAppCountKey, 0);
        }

        /**
         * Defaults to 1 against a threshold of 5: the first four share calls only increment the
         * count (1 to 5), and the fifth call passes the gate.
         */
        public int getSharePicNum(@NotNull Context context) {
            return MaterialPreferences.getStorageModule(context).getInt(SharePictureCountKey, 1);
        }

        public boolean hasGivenFiveStar(@NotNull Context context) {
            return MaterialPreferences.getStorageModule(context).getBoolean(HasGivenFiveStarKey, false);
        }

        /**
         * Sends to a fixed feedback address with the package name in the subject and an empty
         * body, and lets the user pick a mail app through a chooser.
         */
        public void sendFeedbackEmail(@NotNull Activity activity) {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/email");
            String[] recipients = new String[]{"feedback@app.example"};
            emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "App Report (" + activity.getPackageName() + ")");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            String title = "Send mail...";
            Intent intent = Intent.createChooser(emailIntent, title);
            activity.startActivity(intent);
        }

        public void markGivenFiveStar(@NotNull Context context) {
            MaterialPreferences.getStorageModule(context).saveBoolean(HasGivenFiveStarKey, true);
        }

        /**
         * Returns true only when a popup was shown. Once the activity is valid, the counter for
         * the given type is updated before the rated flag is checked, so counters keep moving even
         * after the user has rated.
         */
        public boolean showFiveStarDialogIfNeeded(@NotNull Activity activity, @NotNull FiveStateType type) {
            if (!DimenUtil.isActivityValid(activity)) {
                return false;
            }
            if (type == FiveStarDialogHelpr.FiveStateType.ShareUI) {
                // Compares first and increments only on a miss. On a pass, the threshold rises and
                // the count restarts at 0.
                int count = getSharePicNum(activity);
                if (count < getMaxSharePictureNum(activity)) {
                    incrementSharePicNum(activity);
                    return false;
                }
                raiseMaxSharePictureNum(activity);
                resetSharePicNum(activity);
            } else {
                if (type == FiveStarDialogHelpr.FiveStateType.RootUI) {
                    // Increments before reading, unlike the other branches, so this call counts
                    // toward the threshold; the open count is never reset.
                    incrementOpenAppNum(activity);
                    int count = getOpenAppNum(activity);
                    if (count < getMaxOpenAppNum(activity)) {
                        return false;
                    }
                    raiseMaxOpenAppNum(activity);
                } else if (type == FiveStarDialogHelpr.FiveStateType.FilterUI) {
                    int count = getClickFilterNum(activity);
                    if (count < getMaxClickFilterNum(activity)) {
                        incrementClickFilterNum(activity);
                        return false;
                    }
                    // A pass resets the filter count to 0 and leaves the threshold as it is.
                    resetClickFilterNum(activity);
                }
            }

            if (hasGivenFiveStar(activity)) {
                return false;
            }
            XPopup.Builder dialogBuilder = new XPopup.Builder(activity);
            // Outside taps and the back key do not close the popup; only its own buttons can.
            dialogBuilder.dismissOnTouchOutside(false);
            dialogBuilder.dismissOnBackPressed(false);
            BasePopupView dialog = new FiveStarDialogView(activity);
            dialogBuilder.asCustom(dialog);
            dialog.show();
            return true;
        }

        /**
         * Maps the boolean to ShareUI or RootUI. FilterUI is reached only through
         * showFilterDialog.
         */
        public boolean showDialogForUi(@NotNull Activity activity, boolean isShareUi) {
            if (isShareUi) {
                return this.showFiveStarDialogIfNeeded(activity, FiveStarDialogHelpr.FiveStateType.ShareUI);
            }
            return showFiveStarDialogIfNeeded(activity, FiveStarDialogHelpr.FiveStateType.RootUI);
        }

        public boolean showFilterDialog(@NotNull Activity activity) {
            // When AdConfigManager's unlockFilterByRating is set, the lock popup replaces the
            // rating popup. Both read and reset the same filter click counter.
            if (AdConfigManager.getInstance().unlockFilterByRating) {
                return this.showLockDialog(activity);
            }
            return this.showFiveStarDialogIfNeeded(activity, FiveStarDialogHelpr.FiveStateType.FilterUI);
        }

        /**
         * Uses the same counter gate as the FilterUI branch, but checks the rated flag first, so
         * the filter count stops changing once the user has rated. Shows the unlock view instead
         * of the star view.
         */
        public boolean showLockDialog(@NotNull Activity activity) {
            if (!DimenUtil.isActivityValid(activity)) {
                return false;
            }
            if (this.hasGivenFiveStar(activity)) {
                return false;
            }
            int count = this.getClickFilterNum(activity);
            if (count < this.getMaxClickFilterNum(activity)) {
                this.incrementClickFilterNum(activity);
                return false;
            }
            this.resetClickFilterNum(activity);
            XPopup.Builder dialogBuilder = new XPopup.Builder(activity);
            dialogBuilder.dismissOnTouchOutside(false);
            dialogBuilder.dismissOnBackPressed(false);
            BasePopupView dialog = new FiveStarDialogLockView(activity);
            dialogBuilder.asCustom(dialog);
            dialog.show();
            return true;
        }
    }
}
