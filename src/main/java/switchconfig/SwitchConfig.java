package switchconfig;

/** The log switches the server sends: whether logging is on and whether saved crashes are to be uploaded. */
public class SwitchConfig {
    private final boolean logEnabled;
    private final boolean crashUpload;

    public SwitchConfig(boolean logEnabled, boolean crashUpload) {
        this.logEnabled = logEnabled;
        this.crashUpload = crashUpload;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public boolean isCrashUpload() {
        return crashUpload;
    }
}
