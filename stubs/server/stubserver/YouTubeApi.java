/*
 * Stand-in for the YouTube Data API v3 /search: the seed's 360° videos, newest first, filtered by
 * the text of q after "360°", in pages of maxResults with nextPageToken up to the last page.
 * The last q asked for is kept in lastQuery for tests.
 * Also its resumable videos.insert: the POST of the metadata opens an upload session, the PUTs
 * of the bytes (Content-Range "bytes first-last/total") fill it; the last one answers the Video
 * resource with a new id, whose file /media/yt_<id>.mp4 serves and youtube_direct_link.php knows.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class YouTubeApi {

    private static List<Object> videos;
    public static volatile String lastQuery;
    private static final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<>();
    private static int uploads;

    private YouTubeApi() {
    }

    static void load(Map<String, List<Object>> seed) {
        videos = seed.get("youtube");
        sessions.clear();
    }

    static Map<String, Object> search(Map<String, String> q) {
        lastQuery = q.get("q");
        String text = q.getOrDefault("q", "").replaceFirst("^360°?", "").trim().toLowerCase(Locale.ROOT);
        List<Map<?, ?>> found = new ArrayList<>();
        for (Object o : videos) {
            Map<?, ?> v = (Map<?, ?>) o;
            if (((String) v.get("title")).toLowerCase(Locale.ROOT).contains(text)) {
                found.add(v);
            }
        }
        int per = Integer.parseInt(q.getOrDefault("maxResults", "5"));
        String token = q.getOrDefault("pageToken", "");
        int from = token.startsWith("PT") ? Integer.parseInt(token.substring(2)) : 0;
        int to = Math.min(from + per, found.size());
        List<Object> items = new ArrayList<>();
        for (Map<?, ?> v : found.subList(Math.min(from, to), to)) {
            String thumb = StubServer.base + "/img/yt_" + v.get("id") + ".jpg";
            items.add(StubServer.map("kind", "youtube#searchResult",
                    "id", StubServer.map("kind", "youtube#video", "videoId", v.get("id")),
                    "snippet", StubServer.map("publishedAt", v.get("published"), "title", v.get("title"),
                            "description", "", "channelTitle", v.get("channel"),
                            "thumbnails", StubServer.map(
                                    "default", StubServer.map("url", thumb, "width", 120, "height", 90),
                                    "medium", StubServer.map("url", thumb, "width", 320, "height", 180)))));
        }
        Map<String, Object> answer = StubServer.map("kind", "youtube#searchListResponse");
        if (to < found.size()) {
            answer.put("nextPageToken", "PT" + to);
        }
        answer.put("pageInfo", StubServer.map("totalResults", found.size(), "resultsPerPage", per));
        answer.put("items", items);
        return answer;
    }

    /** Opens an upload session for the Video resource's JSON; answers the session's id. */
    static synchronized String startUpload(String metadata) {
        String id = String.format("ytup%07d", ++uploads);
        Map<String, Object> video = StubServer.GSON.fromJson(metadata, Map.class);
        sessions.put(id, StubServer.map("video", video == null ? StubServer.map() : video,
                "bytes", new ByteArrayOutputStream()));
        return id;
    }

    /**
     * Adds a chunk to a session. Answers the Video resource once the total has come, else the
     * count of bytes kept so far (Long), or null for an unknown session.
     */
    static synchronized Object upload(String id, byte[] chunk, String contentRange) {
        Map<String, Object> session = sessions.get(id);
        if (session == null) {
            return null;
        }
        ByteArrayOutputStream bytes = (ByteArrayOutputStream) session.get("bytes");
        bytes.write(chunk, 0, chunk.length);
        String total = contentRange == null ? "*" : contentRange.replaceAll(".*/", "");
        if (!total.equals(String.valueOf(bytes.size()))) {
            return (long) bytes.size();
        }
        sessions.remove(id);
        StubServer.UPLOADED.put("/media/yt_" + id + ".mp4", bytes.toByteArray());
        WebService.addYouTubeVideo(id);
        @SuppressWarnings("unchecked")
        Map<String, Object> video = (Map<String, Object>) session.get("video");
        video.put("kind", "youtube#video");
        video.put("id", id);
        return video;
    }
}
