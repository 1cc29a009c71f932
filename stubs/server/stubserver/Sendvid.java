/*
 * Stand-in for sendvid (a video host): POST /api/v1/videos with the multipart part "video" keeps
 * the file and answers {"success":true,"video":{"id":"<id>","title":...}}; /<id>.mp4 (or /<id>)
 * serves it back and /<id>.jpg a thumbnail. Also serves /media/* (the files that the direct links
 * point at) and /img/* (thumbnails and photos).
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Sendvid {

    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static int uploads;

    private Sendvid() {
    }

    static void load(Map<String, List<Object>> seed) {
        FILES.clear();
        for (Object o : seed.get("social")) {
            Map<?, ?> row = (Map<?, ?>) o;
            if ("sendvid".equals(row.get("video_source"))) {
                FILES.put((String) row.get("video_url"), StubServer.MEDIA);
            }
        }
    }

    static boolean has(String id) {
        return FILES.containsKey(id);
    }

    /** Keeps the part named "video" of a multipart/form-data body under a new id. */
    static synchronized Map<String, Object> upload(byte[] body, String contentType) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = contentType == null ? "" : contentType.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
        int part = text.indexOf("name=\"video\"");
        int start = text.indexOf("\r\n\r\n", Math.max(part, 0)) + 4;
        int end = text.indexOf("\r\n--" + boundary, start);
        if (part < 0 || boundary.isEmpty() || end < 0) {
            return StubServer.map("success", false, "error", "no video");
        }
        int fn = text.indexOf("filename=\"", part);
        String title = fn > 0 && fn < start ? text.substring(fn + 10, text.indexOf('"', fn + 10)) : "video";
        String id = "up" + Integer.toString(50000 + ++uploads, 36);
        FILES.put(id, Arrays.copyOfRange(body, start, end));
        title = new String(title.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        return StubServer.map("success", true, "video", StubServer.map("id", id, "title", title));
    }

    /** The bytes served at a path that is not an API call, or null when there is none. */
    static byte[] file(String path) {
        if (path.startsWith("/media/")) {
            return StubServer.MEDIA;
        }
        if (path.startsWith("/img/")) {
            return StubServer.image;
        }
        String name = path.substring(1);
        byte[] f = FILES.get(name.contains(".") ? name.substring(0, name.indexOf('.')) : name);
        return f == null ? null : name.endsWith(".jpg") ? StubServer.image : f;
    }
}
