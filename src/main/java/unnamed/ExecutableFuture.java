package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * A {@link Future} that accepts listeners through {@link #addListener(Runnable, Executor)}.
 *
 * @param <V> The result type returned by this Future's {@code get} method
 */
public interface ExecutableFuture<V> extends Future<V> {
    /**
     * Registers a listener to be run on the given executor.
     *
     * @param listener the listener to run
     * @param exec the executor to run the listener in
     */
    void addListener(Runnable listener, Executor exec);
}
