package unnamed;

import androidx.activity.OnBackPressedDispatcher;

/**
 * Lifecycle provider that also exposes its back-press dispatcher, so callbacks can be registered
 * against it.
 */
public interface BackPressedProvider extends LifecycleProvider {
    /**
     * Returns the {@link OnBackPressedDispatcher} used to register back-press callbacks.
     */
    OnBackPressedDispatcher getBackPressedDispatcher();
}
