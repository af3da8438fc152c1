package unnamed;

import android.net.Uri;

/** One photo of the device, by its MediaStore content uri. */
public class MediaPhotoItem extends PhotoItem {
    public final Uri uri;

    public MediaPhotoItem(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
