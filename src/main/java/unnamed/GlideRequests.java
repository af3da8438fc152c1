/*
 * One application-wide Glide RequestManager, created on the first with call from the application
 * context. Its lifecycle starts each listener as it is added and never stops it, and its tree node
 * reports no child managers. as is overridden so that every load through it returns a
 * GlideRequestBuilder.
 */
package unnamed;

import android.content.Context;


import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

/**
 * Glide's request manager for the application, whose requests are GlideRequestBuilders. It lives
 * as long as the application, so its requests are never paused.
 */
public class GlideRequests extends RequestManager {

    private static GlideRequests shared;

    private static final Lifecycle APP_LIFECYCLE = new Lifecycle() {
        @Override
        public void addListener(LifecycleListener listener) {
            // Each listener is started as soon as it is added, so requests run at once and no
            // onStop ever pauses them.
            listener.onStart();
        }

        @Override
        public void removeListener(LifecycleListener listener) {
        }
    };

    private static final RequestManagerTreeNode NO_CHILDREN = new RequestManagerTreeNode() {
        @Override
        public Set<RequestManager> getDescendants() {
            return Collections.emptySet();
        }
    };

    private GlideRequests(Glide glide, Context context) {
        super(glide, APP_LIFECYCLE, NO_CHILDREN, context);
    }

    public static synchronized GlideRequests with(Context context) {
        if (shared == null) {
            // The application context is used so that the shared manager holds no activity.
            Context app = context.getApplicationContext();
            shared = new GlideRequests(Glide.get(app), app);
        }
        return shared;
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }
}
