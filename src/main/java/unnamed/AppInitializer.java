package unnamed;

/**
 * Starts the analytics and crash-report SDKs at launch. Those services are not part of this
 * build (Analytics logs locally), so there is nothing to start.
 */
public class AppInitializer {

    public static void init() {
    }
}
