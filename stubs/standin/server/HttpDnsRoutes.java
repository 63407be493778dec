// Part of the stand-in API server (the base library): the DNS-over-HTTP
// lookup of the kit's HttpDNS (/d?dn=host, DNSPod's plain answer "ip;ip,ttl"). The app's hosts
// (*.example) are all served by this server on loopback, so they resolve to the loopback address;
// any other name gets the empty answer DNSPod gives for a name it cannot resolve. Also the old
// image upload (conn.ConnUploadImage): a multipart post whose "imagefile" part is kept, answered
// with the address the stored image gets.
package standin.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

final class HttpDnsRoutes {
    /** Seconds a client may keep an answer. */
    static final int TTL = 60;

    /** Images received by the old upload, in order; an image's address ends with its number. */
    static final List<byte[]> uploads = new CopyOnWriteArrayList<>();

    private HttpDnsRoutes() {
    }

    static void register(StandInServer server, StandInData data) {
        server.route("/d", r -> resolve(r.get("dn")));
        server.route("/phone/v35/uploadimage.ashx", HttpDnsRoutes::uploadImage);
    }

    private static Object uploadImage(StandInServer.Request r) {
        byte[] image = filePart(r, "imagefile");
        if (image == null || image.length == 0) {
            return StandInServer.error(2049001, "no image");
        }
        uploads.add(image);
        JsonObject result = new JsonObject();
        result.addProperty("img", "http://img.carlogo.example/standin/upload/" + uploads.size() + ".jpg");
        return StandInServer.ok(result);
    }

    /** The bytes of the multipart part with the given name, or null when there is none. */
    static byte[] filePart(StandInServer.Request r, String name) {
        if (r.contentType == null || r.body == null || !r.contentType.contains("boundary=")) {
            return null;
        }
        String boundary = "--" + r.contentType.substring(r.contentType.indexOf("boundary=") + 9).replace("\"", "").trim();
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        int at = body.indexOf("name=\"" + name + "\"");
        int from = at < 0 ? -1 : body.indexOf("\r\n\r\n", at);
        int to = from < 0 ? -1 : body.indexOf("\r\n" + boundary, from + 4);
        return to < 0 ? null : body.substring(from + 4, to).getBytes(StandardCharsets.ISO_8859_1);
    }

    static String resolve(String host) {
        if (host == null || !host.toLowerCase(Locale.ROOT).endsWith(".example")) {
            return "";
        }
        return "127.0.0.1," + TTL;
    }
}
