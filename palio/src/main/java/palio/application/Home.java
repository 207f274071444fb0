package palio.application;

import java.io.File;

public final class Home {
    private Home() {
    }

    /** The folder named by the system property "palio.home", or else ~/.palio; made if missing. */
    public static File getHomeDirectory() {
        String path = System.getProperty("palio.home");
        // A relative palio.home is resolved against the working directory.
        File home = path != null ? new File(path) : new File(System.getProperty("user.home"), ".palio");
        home.mkdirs();
        return home;
    }
}
