package unnamed;

import android.content.Context;

/** Entry point of the album picker: with(context).create() gives a builder to configure and start. */
public class AlbumFactory {
    public final Context context;

    public AlbumFactory(Context context) {
        this.context = context;
    }

    public static AlbumFactory with(Context context) {
        return new AlbumFactory(context);
    }

    public AlbumBuilderImpl create() {
        return new AlbumBuilderImpl(context);
    }
}
