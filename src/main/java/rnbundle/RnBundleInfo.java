package rnbundle;

/**
 * One RN bundle on disk: its business name (name), the JS module it registers (bundleName) and
 * the path of its bundle file.
 */
public class RnBundleInfo {
    public String name;
    public String bundleName;
    public String bundlePath;
    public String version;

    @Override
    public String toString() {
        return "[name:" + name + ", bundleName:" + bundleName + ", bundlePath:" + bundlePath + ", version:" + version + "]";
    }
}
