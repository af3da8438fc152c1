package unnamed;

import java.util.ArrayList;

/** Turns the chosen photos' uris into free-style canvas items, one per photo. */
public class ImageInfoConverter {

    public static ArrayList<ImageStickerInfo> convert(ArrayList<?> uris) {
        ArrayList<ImageStickerInfo> infos = new ArrayList<>();
        for (Object uri : uris) {
            ImageStickerInfo info = new ImageStickerInfo();
            info.path = uri.toString();
            infos.add(info);
        }
        return infos;
    }
}
