/*
 * Holds the values read for one MediaStore row, filled in field by field through its setters. It
 * has no logic of its own: it stores ids, names, uris and paths as given, and nothing here relates
 * one field to another.
 */
package unnamed;

import android.net.Uri;

/** One media row found by the MediaStore scan. */
public class PhotoEntry {
    /**
     * Every field is public and has a setter, and nothing is checked. A field the scan never sets
     * stays null, or 0 for kind and status.
     */
    public String collectionId;
    public String collectionName;
    public String id;
    public Uri uri;
    public int kind;
    public String dateTaken;
    public String data;
    public int status;
    public String thumbnailPath;
    public Uri thumbnailUri;
    public Uri imageThumbnailUri;

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setDateTaken(String dateTaken) {
        this.dateTaken = dateTaken;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setThumbnailUri(Uri thumbnailUri) {
        this.thumbnailUri = thumbnailUri;
    }

    public void setImageThumbnailUri(Uri imageThumbnailUri) {
        this.imageThumbnailUri = imageThumbnailUri;
    }
}
