package unnamed;

import java.util.ArrayList;

/** One folder (MediaStore bucket) of photos; its folder path is the bucket id. */
public class PhotoAlbum extends PhotoItem {
    public final String name;
    public final String folderPath;
    public final ArrayList<MediaPhotoItem> photos = new ArrayList<>();

    public PhotoAlbum(String name, String folderPath) {
        this.name = name;
        this.folderPath = folderPath;
    }

    public String getName() {
        return name;
    }

    public ArrayList<MediaPhotoItem> getPhotos() {
        return photos;
    }

    public String getFolderPath() {
        return folderPath;
    }
}
