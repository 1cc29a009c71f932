/*
 * Stand-in for sendvid (a video host): POST /api/v1/videos with the multipart part "video" keeps
 * the file and answers {"success":true,"video":{"id":"<id>","title":...}}; /<id>.mp4 (or /<id>)
 * serves it back and /<id>.jpg a thumbnail. Also serves /media/* (the files that the direct links
 * point at, or the uploaded ones) and /img/* (thumbnails and photos).
 * And Facebook's Graph video post, POST /<user id>/videos with the multipart part "source": keeps
 * the file, served as /media/fb_<id>.mp4, and answers {"id":"<id>"}.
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
        int[] video = part(text, contentType, "video");
        if (video == null) {
            return StubServer.map("success", false, "error", "no video");
        }
        int fn = text.indexOf("filename=\"", video[0]);
        String title = fn > 0 && fn < video[1] ? text.substring(fn + 10, text.indexOf('"', fn + 10)) : "video";
        String id = "up" + Integer.toString(50000 + ++uploads, 36);
        FILES.put(id, Arrays.copyOfRange(body, video[1], video[2]));
        title = new String(title.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        return StubServer.map("success", true, "video", StubServer.map("id", id, "title", title));
    }

    /** Keeps the part named "source" as a new Facebook video; null (not found) without one. */
    static synchronized Map<String, Object> graphVideo(byte[] body, String contentType) {
        int[] source = part(new String(body, StandardCharsets.ISO_8859_1), contentType, "source");
        if (source == null) {
            return null;
        }
        String id = String.valueOf(10150000000100000L + ++uploads);
        StubServer.UPLOADED.put("/media/fb_" + id + ".mp4", Arrays.copyOfRange(body, source[1], source[2]));
        return StubServer.map("id", id);
    }

    /** Where the part named name of a multipart/form-data body is: {its header, data start, data end}, or null. */
    private static int[] part(String text, String contentType, String name) {
        String boundary = contentType == null ? "" : contentType.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
        int part = text.indexOf("name=\"" + name + "\"");
        int start = text.indexOf("\r\n\r\n", Math.max(part, 0)) + 4;
        int end = text.indexOf("\r\n--" + boundary, start);
        return part < 0 || boundary.isEmpty() || end < 0 ? null : new int[] {part, start, end};
    }

    /** The bytes served at a path that is not an API call, or null when there is none. */
    static byte[] file(String path) {
        if (path.startsWith("/media/")) {
            return StubServer.UPLOADED.getOrDefault(path, StubServer.MEDIA);
        }
        if (path.startsWith("/img/")) {
            return StubServer.image;
        }
        String name = path.substring(1);
        byte[] f = FILES.get(name.contains(".") ? name.substring(0, name.indexOf('.')) : name);
        return f == null ? null : name.endsWith(".jpg") ? StubServer.image : f;
    }
}
