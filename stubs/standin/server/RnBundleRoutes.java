// Part of the stand-in API server: the React Native bundle update check of
// rnkitnative.RNAssetManager. The app's RN folder is .../2sc/config/Android/v<app version digits>/RN;
// there RNMain.cnf lists the data set's "rnbundles" assets, and <busName>_<ver>.data is that
// bundle packed as the zip the app unpacks: <busName>_<ver>/<name>.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class RnBundleRoutes {
    private RnBundleRoutes() {
    }

    static void register(StandInServer server, StandInData data) {
        JsonObject rn = data.root().getAsJsonObject("rnbundles");
        if (rn == null) {
            return;
        }
        String dir = "/2sc/config/android/v" + rn.get("appversion").getAsString() + "/rn/";
        server.route(dir + "rnmain.cnf", r -> mainConfig(rn));
        for (JsonElement e : rn.getAsJsonArray("assets")) {
            JsonObject asset = e.getAsJsonObject();
            server.route(dir + folder(asset) + ".data", r -> bundleZip(asset));
        }
    }

    /** The bundles the app should hold, newest versions: {"assets": [...]}. */
    static JsonObject mainConfig(JsonObject rn) {
        JsonObject o = new JsonObject();
        o.add("assets", rn.getAsJsonArray("assets").deepCopy());
        return o;
    }

    private static String folder(JsonObject asset) {
        return asset.get("busName").getAsString() + "_" + asset.get("ver").getAsString();
    }

    /** The zip holding the bundle file under its version folder; the bundle names itself and its version. */
    static byte[] bundleZip(JsonObject asset) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(folder(asset) + "/" + asset.get("name").getAsString()));
            zip.write(("// stand-in bundle " + asset.get("busName").getAsString() + " "
                    + asset.get("ver").getAsString() + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
