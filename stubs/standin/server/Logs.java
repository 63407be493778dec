// Part of the stand-in API server: records the log and report posts the app sends,
// as the text they carry (a multipart file part, gunzipped when compressed, or the form fields).
package standin.server;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

final class Logs {
    private Logs() {
    }

    /** Records the post; false when it carried nothing. */
    static boolean record(StandInData data, StandInServer.Request r) {
        String text;
        if (r.contentType != null && r.contentType.startsWith("multipart/")) {
            text = multipartText(r.contentType, r.body);
        } else if (!r.params.isEmpty()) {
            text = r.params.toString();
        } else {
            text = new String(unzip(r.body), StandardCharsets.UTF_8);
        }
        if (text == null || text.isEmpty()) {
            return false;
        }
        data.logs.add(new String[]{r.path, text});
        return true;
    }

    /** The contents of every part, one after the other (file parts gunzipped). */
    private static String multipartText(String contentType, byte[] body) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] boundary = ("--" + contentType.substring(at + 9).replace("\"", "").trim())
                .getBytes(StandardCharsets.ISO_8859_1);
        StringBuilder out = new StringBuilder();
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length;
            int next = indexOf(body, boundary, start);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd >= 0 && headersEnd < next) {
                int from = headersEnd + 4;
                int to = Math.max(from, next - 2); // the CRLF before the boundary
                byte[] part = new byte[to - from];
                System.arraycopy(body, from, part, 0, part.length);
                if (out.length() > 0) {
                    out.append('\n');
                }
                out.append(new String(unzip(part), StandardCharsets.UTF_8));
            }
            pos = next;
        }
        return out.toString();
    }

    private static byte[] unzip(byte[] bytes) {
        if (bytes.length < 2 || (bytes[0] & 0xff) != 0x1f || (bytes[1] & 0xff) != 0x8b) {
            return bytes;
        }
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
            return in.readAllBytes();
        } catch (IOException e) {
            return bytes;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
