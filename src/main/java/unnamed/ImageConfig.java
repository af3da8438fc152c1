/*
 * Carries the application context and a GlideBuilder for ImageLoader.initialize. The Builder puts
 * each setting into its GlideBuilder, and build hands that same builder on.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

/** The image loader's settings (ImageLoader.initialize applies them). */
public class ImageConfig {
    public final Context context;
    public final GlideBuilder glideBuilder;

    ImageConfig(Context context, GlideBuilder glideBuilder) {
        this.context = context;
        this.glideBuilder = glideBuilder;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final GlideBuilder glideBuilder = new GlideBuilder();

        Builder(Context context) {
            // Keeps only the application context, so a config built from an activity does not hold
            // that activity.
            this.context = context.getApplicationContext();
        }

        public Builder setMemoryCache(MemoryCacheSettings cache) {
            glideBuilder.setMemoryCache(cache);
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(context, glideBuilder);
        }
    }
}
