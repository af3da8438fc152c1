package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** The picker's albums, built from the scan's photos: one per folder, in the scan's order. */
public class AlbumRepository {
    private static final AlbumRepository instance = new AlbumRepository();

    private ArrayList<PhotoAlbum> albums = new ArrayList<>();

    public static AlbumRepository getInstance() {
        return instance;
    }

    public ArrayList<PhotoAlbum> getAlbums() {
        return albums;
    }

    /** Rebuilds the albums from what the scan put into SelectorRepository. */
    public void reload() {
        LinkedHashMap<String, PhotoAlbum> byFolder = new LinkedHashMap<>();
        for (PhotoEntry entry : SelectorRepository.getInstance().getItems()) {
            PhotoAlbum album = byFolder.get(entry.collectionId);
            if (album == null) {
                album = new PhotoAlbum(entry.collectionName, entry.collectionId);
                byFolder.put(entry.collectionId, album);
            }
            album.getPhotos().add(new MediaPhotoItem(entry.uri));
        }
        albums = new ArrayList<>(byFolder.values());
    }
}
