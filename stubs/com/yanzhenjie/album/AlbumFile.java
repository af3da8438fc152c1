// Stand-in for the album library's picked-file model (com.yanzhenjie:album 2.1.3 is served but built
// on android.support, which this androidx build can't run): getPath() is the file's path or uri.
package com.yanzhenjie.album;

public class AlbumFile {
    private final String path;

    public AlbumFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
