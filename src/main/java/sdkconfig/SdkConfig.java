package sdkconfig;

/** Settings the log SDK shares with its helpers: the visit path (where in the app the user is) filed with each report. */
public class SdkConfig {
    public static volatile String visitPath;
}
