package host.boot.app.init.core.task.start;

/* Start-up step of SplashActivity. */
public class Bootstrap {
    /** Nothing to set up before the home screen: the Application does the app-wide setup. */
    public static void init() {
    }
}
