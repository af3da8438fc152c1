/*
 * Static entry point that forwards activation, name and permission checks to one shared
 * ActivationManager.
 */
package unnamed;

import android.content.Context;

public final class PlayerFacade {

    public static ActivationManager delegate = new ActivationManager();

    public static boolean initialize(String path, Context serviceContext) {
        // Activates with the application context rather than the given one, and returns true
        // whatever activate does.
        delegate.activate(serviceContext.getApplicationContext());
        return true;
    }

    public static String getName() {
        return delegate.getName();
    }

    public static boolean isActive() {
        return delegate.isActive();
    }

    public static boolean isAllowed(String param) {
        return delegate.isAllowed(param);

    }

}
