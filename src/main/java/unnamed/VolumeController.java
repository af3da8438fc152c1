/*
 * Passes a volume level to all registered players and starts and stops a volume monitor, a state
 * notifier and an update scheduler together. init must run before start and stop, since both call
 * the monitor it creates. Progress callbacks then store the level and set it on each player's
 * scanner.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public class VolumeController implements ProgressListener, StateNotifier.Listener {

    public static VolumeController instance;
    public final MonitorFactory factory;
    public final SettingsProvider settingsProvider;
    public VolumeMonitor monitor;

    public float volume = 0;

    public PlayerRegistry playerRegistry;

    /**
     * Creates the shared controller with a new SettingsProvider and MonitorFactory on the first
     * call only.
     */
    public static VolumeController getInstance() {
        if (instance == null) {
            SettingsProvider settingsProvider = new SettingsProvider();
            MonitorFactory factory = new MonitorFactory();
            instance = new VolumeController(factory, settingsProvider);
        }
        return instance;
    }

    public VolumeController(MonitorFactory factory, SettingsProvider settingsProvider) {
        this.factory = factory;
        this.settingsProvider = settingsProvider;
    }


    @Override
    public void onProgress(float progress) {
        volume = progress;
        // The value is stored first, so getVolume reflects it even when no players are registered.
        for (PlayerWrapper wrapper : getPlayerRegistry().getPlayers()) {
            wrapper.getScanner().setVolume(progress);
        }
    }

    public void init(Context context) {

        VolumeSettings settings = settingsProvider.getSettings();
        // new Handler() binds to the calling thread's Looper, so init throws on a thread that has
        // none.
        monitor = factory.create(new Handler(), context, settings, this);

    }

    public void start() {

        StateNotifier.getInstance().setListener(this);
        StateNotifier.getInstance().start();
        // The scheduler starts only when the notifier reports that it actually started.
        if (StateNotifier.getInstance().isStarted()) {
            UpdateScheduler.getInstance().start();
        }

        monitor.start();

    }

    public void stop() {
        UpdateScheduler.getInstance().stop();
        StateNotifier.getInstance().stop();

        monitor.stop();

    }

    public float getVolume() {
        return volume;
    }

    public final PlayerRegistry getPlayerRegistry() {
        // Fetches the shared registry on first use, then reuses it.
        if (playerRegistry == null) {
            playerRegistry = PlayerRegistry.getInstance();
        }
        return playerRegistry;
    }
}
