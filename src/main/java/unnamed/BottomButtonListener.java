package unnamed;

import com.lanvevo.view.TStickerView;

/**
 * Told by the sticker overlay when its selection changes: the selected sticker (null when none),
 * and whether the user tapped it.
 */
public interface BottomButtonListener {

    void onStickerSelected(TStickerView sticker, boolean tapped);
}
