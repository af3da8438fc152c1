package unnamed;

/**
 * State of this run of the app, recorded with the share events.
 */
public class AppSession {
    private static final AppSession instance = new AppSession();

    public String data;

    public static AppSession getInstance() {
        return instance;
    }
}
