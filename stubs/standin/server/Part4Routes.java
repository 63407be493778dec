// Part of the stand-in API server (issue 4 and the base library part, issue 3): the DNS-over-HTTP
// lookup of the kit's HttpDNS (/d?dn=host, DNSPod's plain answer "ip;ip,ttl"). The app's hosts
// (*.example) are all served by this server on loopback, so they resolve to the loopback address;
// any other name gets the empty answer DNSPod gives for a name it cannot resolve.
package standin.server;

import java.util.Locale;

final class Part4Routes {
    /** Seconds a client may keep an answer. */
    static final int TTL = 60;

    private Part4Routes() {
    }

    static void register(StandInServer server, StandInData data) {
        server.route("/d", r -> resolve(r.get("dn")));
    }

    static String resolve(String host) {
        if (host == null || !host.toLowerCase(Locale.ROOT).endsWith(".example")) {
            return "";
        }
        return "127.0.0.1," + TTL;
    }
}
