package unnamed;

import com.bumptech.glide.request.RequestOptions;

/** The Glide options shared by the resource icons. */
public class ImageOptions {

    private static final RequestOptions OPTIONS = new RequestOptions();

    public static RequestOptions getOptions() {
        return OPTIONS;
    }
}
