/*
 * Stand-in for the YouTube Data API v3 /search: the seed's 360° videos, newest first, filtered by
 * the text of q after "360°", in pages of maxResults with nextPageToken up to the last page.
 * The last q asked for is kept in lastQuery for tests.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class YouTubeApi {

    private static List<Object> videos;
    public static volatile String lastQuery;

    private YouTubeApi() {
    }

    static void load(Map<String, List<Object>> seed) {
        videos = seed.get("youtube");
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
}
