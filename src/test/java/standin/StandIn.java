package standin;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.calbedor.ahnetwork.AppHolder;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * Test support for the stand-in API server: starts it (once per class loader) on a free
 * loopback port and points the app's hosts at it by settings, without touching the hosts the code
 * names:
 * <ul>
 * <li>the JVM resolves every host the code names to 127.0.0.1 through {@code jdk.net.hosts.file}
 * (stubs/standin/hosts, set in pom.xml's surefire argLine, as it must be set at JVM start);</li>
 * <li>the JVM's http proxy setting ({@code http.proxyHost}/{@code http.proxyPort}) takes every
 * plain-http request of HttpURLConnection (Volley) and OkHttp to the server's port;</li>
 * <li>https URLs become http through the app's own URL hook: the https config the app keeps in
 * AppPreferences ("httpsconfig", the same the server's httpsconfig endpoint answers) maps each
 * "https://host" to "http://host"; AppInitializer's HostListener applies it, and while
 * AppInitializer has not run, this rule installs a HostListener applying the same config (in a
 * debug build the hook takes the app's http switch, "isWitchWebHttp", which this rule turns on).</li>
 * </ul>
 * Use as {@code @Rule public StandIn standIn = new StandIn();} (inside Robolectric the app settings
 * are applied too).
 */
public class StandIn extends ExternalResource {
    private StandInServer server;

    @Override
    protected void before() {
        if (System.getProperty("jdk.net.hosts.file") == null) {
            throw new IllegalStateException("run with -Djdk.net.hosts.file=stubs/standin/hosts (pom.xml's surefire argLine)");
        }
        server = StandInServer.shared();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        applyAppSettings();
        // a device runs one application per process; the home plugin's network keeps a weak
        // reference to the first application it was given, which here is an earlier test's
        org.robolectric.util.ReflectionHelpers.setStaticField(com.calbedor.plugin.usedcarhome.ahnetwork.AHNetWork.class, "mReference", null);
    }

    /**
     * The server is shared by the tests of this JVM: answers still on their way when a test ends
     * would reach the app in the next test's main looper, so they are let in while this one runs.
     */
    @Override
    protected void after() {
        if (RuntimeEnvironment.getApplication() == null) {
            return;
        }
        // task by task and for 2 s at most: a view that lays itself out again on every frame keeps
        // the looper busy for ever
        org.robolectric.shadows.ShadowLooper main = org.robolectric.Shadows.shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end && !(server.quiet(100) && main.isIdle())) {
            if (main.isIdle()) {
                Thread.yield();
            } else {
                main.runOneTask();
            }
        }
    }

    /**
     * Idles the main looper until {@code done} holds (at most 10 s), then asserts it. The looper
     * is idled task by task for 200 ms at most between checks, as {@link #after} does, for a view
     * that lays itself out again on every frame (which idle() would run for ever). Once it holds,
     * {@code done} is asked no more (it may take what it finds).
     */
    public static void await(BooleanSupplier done) {
        org.robolectric.shadows.ShadowLooper main = org.robolectric.Shadows.shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        boolean held;
        while (!(held = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            long slice = System.currentTimeMillis() + 200;
            while (!main.isIdle() && System.currentTimeMillis() < slice) {
                main.runOneTask();
            }
            Thread.yield();
        }
        org.junit.Assert.assertTrue(held || done.getAsBoolean());
    }
    /** The stand-in server is shared by the tests of this JVM: drop the cars earlier tests collected. */
    public static void uncollectAll() {
        List<com.calbedor.usedcar.uccarlist.bean.CarInfoBean> held = new ArrayList<>();
        boolean[] listed = {false};
        com.calbedor.usedcar.uccarlist.collect.CollectApi.getCollectList(RuntimeEnvironment.getApplication(), 1, 100, new com.calbedor.ahkit.BaseRequest.ResponseCallback<com.calbedor.usedcar.bean.PersonCollectGetListBean>() {
            @Override
            public void onSuccess(com.calbedor.ahnetwork.HttpRequest request, com.calbedor.ahkit.bean.ResponseBean<com.calbedor.usedcar.bean.PersonCollectGetListBean> response) {
                held.addAll(response.result.getCarList());
                listed[0] = true;
            }

            @Override
            public void onFailure(com.calbedor.ahnetwork.HttpRequest request, com.calbedor.ahnetwork.HttpRequest.HttpError error) {
                throw new AssertionError(error);
            }
        });
        await(() -> listed[0]);
        int[] dropped = {0};
        for (com.calbedor.usedcar.uccarlist.bean.CarInfoBean car : held) {
            com.calbedor.usedcar.uccarlist.collect.CollectApi.deleteCollect(RuntimeEnvironment.getApplication(), car.getCarid(), new com.calbedor.ahkit.BaseRequest.ResponseCallback<com.calbedor.ahkit.bean.ResponseBean>() {
                @Override
                public void onSuccess(com.calbedor.ahnetwork.HttpRequest request, com.calbedor.ahkit.bean.ResponseBean<com.calbedor.ahkit.bean.ResponseBean> response) {
                    dropped[0]++;
                }

                @Override
                public void onFailure(com.calbedor.ahnetwork.HttpRequest request, com.calbedor.ahnetwork.HttpRequest.HttpError error) {
                    throw new AssertionError(error);
                }
            });
        }
        await(() -> dropped[0] == held.size());
    }

    public StandInServer server() {
        return server;
    }

    /** The last request whose path holds this part, case aside: a late request of an earlier test may come after a test's own. */
    public StandInServer.Request last(String pathPart) {
        StandInServer.Request found = null;
        for (StandInServer.Request r : server.received()) {
            if (r.path.toLowerCase().contains(pathPart.toLowerCase())) {
                found = r;
            }
        }
        return found;
    }

    /**
     * Runs {@code during} with the {@code from} part of each URL turned to {@code to} (a path with
     * no route answers 404), then puts the URL hook back.
     */
    public static void rerouted(String from, String to, Runnable during) {
        AppHolder.HostListener before = AppHolder.getListener();
        try {
            AppHolder.setListener(new AppHolder.HostListener() {
                @Override
                public void onHostUsed(String host) {
                    before.onHostUsed(host);
                }

                @Override
                public String resolveUrl(String url) {
                    String resolved = before.resolveUrl(url);
                    return (resolved == null ? url : resolved).replace(from, to);
                }
            });
            during.run();
        } finally {
            AppHolder.setListener(before);
        }
    }

    /** The https config and the URL hook, when an application is running (Robolectric). */
    private static void applyAppSettings() {
        Application app = RuntimeEnvironment.getApplication();
        if (app == null) {
            return;
        }
        app.getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE).edit()
                .putString("httpsconfig", StandInServer.httpsConfig())
                // the app's http switch, which AppInitializer's hook applies in debug builds
                .putBoolean("isWitchWebHttp", true).commit();
        // the same in the app's static store, which keeps the preferences of the first application
        // it served (AppPreferences) and is what AppInitializer's hook reads
        if (com.calbedor.usedcar.UsedCarApplication.getContext() != null) {
            com.calbedor.usedcar.config.AppPreferences.getPreferences().edit()
                    .putString("httpsconfig", StandInServer.httpsConfig())
                    .putBoolean("isWitchWebHttp", true).commit();
        }
        if (AppHolder.getListener() == null) {
            AppHolder.setListener(new HttpsConfigListener(app));
        }
    }

    /** Applies the app's https config ("default" entries) to a URL, as AppInitializer's hook does. */
    static final class HttpsConfigListener implements AppHolder.HostListener {
        private final Application app;
        final List<String> hostsUsed = new ArrayList<>();

        HttpsConfigListener(Application app) {
            this.app = app;
        }

        @Override
        public void onHostUsed(String host) {
            hostsUsed.add(host);
        }

        @Override
        public String resolveUrl(String url) {
            try {
                java.net.URI uri = new java.net.URI(url);
                String key = (uri.getScheme() + "://" + uri.getHost()).toLowerCase();
                String config = app.getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE).getString("httpsconfig", "");
                JSONObject defaults = new JSONObject(config).optJSONObject("default");
                String to = defaults == null ? "" : defaults.optString(key);
                return to.isEmpty() ? null : url.replace(key, to);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
