package unnamed;

import com.lanvevo.model.res.collage.TTieZhiInfo;

/** The editor that receives a picked sticker; null asks it to drop the selected sticker and close. */
public interface EditStateProvider {
    void onTieZhiSelected(TTieZhiInfo info, int position);
}
