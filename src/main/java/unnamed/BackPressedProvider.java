package unnamed;

import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.LifecycleOwner;

/**
 * Lifecycle provider that also exposes its back-press dispatcher, so callbacks can be registered
 * against it.
 */
public interface BackPressedProvider extends LifecycleOwner {
    /**
     * Returns the {@link OnBackPressedDispatcher} used to register back-press callbacks.
     */
    OnBackPressedDispatcher getBackPressedDispatcher();
}
