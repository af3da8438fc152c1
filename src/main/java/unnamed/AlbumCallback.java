package unnamed;

/** Receives what the album picker hands back: the picked files, or the cancel notice. */
public interface AlbumCallback<T> {
    void onResult(T value);
}
