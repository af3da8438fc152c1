/*
 * Narrows the request-building methods of RequestManagerBase so they return GlideRequestBuilder.
 * asType builds that type directly, and the other overrides downcast what the base returns, so
 * they expect the base methods to produce such builders. Every option set reaching the base is an
 * ImageRequestOptions.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class ImageRequestManager extends RequestManagerBase {

    public ImageRequestManager(
            GlideRequests glideRequests,
            RequestTracker requestTracker,
            RequestLifecycle requestLifecycle,
            Context context) {
        super(glideRequests, requestTracker, requestLifecycle, context);
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
        // The builder receives the shared glideRequests, this manager and the context, so requests
        // it builds are tied to this manager.
        return new GlideRequestBuilder<ResourceType>(glideRequests, this, resourceClass, context);
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public GlideRequestBuilder<GifDrawable> asGif() {
        return (GlideRequestBuilder<GifDrawable>) super.asGif();
    }

    @Override
    public GlideRequestBuilder<Drawable> loadResourceId(Integer value) {
        return (GlideRequestBuilder<Drawable>) super.loadResourceId(value);
    }

    @Override
    public GlideRequestBuilder<Drawable> loadObject(Object object) {
        return (GlideRequestBuilder<Drawable>) super.loadObject(object);
    }

    @Override
    public GlideRequestBuilder<Drawable> loadString(String string) {
        return (GlideRequestBuilder<Drawable>) super.loadString(string);
    }

    @Override
    public void applyRequestOptions(BaseRequestOptions options) {
        // Options of another type are applied onto a fresh ImageRequestOptions, and that new
        // object is passed on instead of the caller's object.
        if (options instanceof ImageRequestOptions) {
            super.applyRequestOptions(options);
        } else {
            super.applyRequestOptions(new ImageRequestOptions().apply(options));
        }
    }
}
