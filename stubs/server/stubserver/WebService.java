/*
 * Stand-in for the app's web service (the *.php paths of gitapi that the app calls): users and
 * sessions from signin.php, the sample catalogue, direct links, bookmarks, the social feed with
 * likes, reports and moderation, users' uploads and headset orders, all kept in memory. Every
 * call that carries google_id, user_id and sessionid checks them against the session that the
 * latest signin.php opened, and answers status and session_status "false" when they do not
 * match. Answers use the strings "true"/"false" and times as "yyyy-MM-dd HH:mm:ss".
 */
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class WebService {

    private static final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private static final List<Map<String, Object>> samples = new ArrayList<>();
    private static final List<Map<String, Object>> social = new ArrayList<>();
    private static final Set<String> youtubeIds = new HashSet<>();
    private static final Map<String, Set<String>> likes = new HashMap<>();
    private static final Map<String, Set<String>> bookmarks = new HashMap<>();
    private static final List<Map<String, String>> reports = new ArrayList<>();
    private static final List<Map<String, String>> orders = new ArrayList<>();
    private static final String CALLS = " getsocialvideos.php getupload_videolist.php video_upload.php set_like.php"
            + " set_reported.php set_type.php set_privacy.php set_approved.php set_deleted.php setbookmark.php"
            + " getbookmark.php buy.php ";
    private static int nextUser;
    private static int nextVideo;

    private WebService() {
    }

    static synchronized void load(Map<String, List<Object>> seed) {
        users.clear();
        samples.clear();
        social.clear();
        likes.clear();
        bookmarks.clear();
        reports.clear();
        orders.clear();
        youtubeIds.clear();
        for (Object o : seed.get("users")) {
            Map<String, Object> u = copy(o);
            u.put("user_pic_url", StubServer.base + "/img/user" + u.get("user_id") + ".jpg");
            users.put((String) u.get("user_id"), u);
        }
        for (Object o : seed.get("samples")) {
            samples.add(copy(o));
            youtubeIds.add(((String) ((Map<?, ?>) o).get("video_desc")).replaceAll(".*v=", ""));
        }
        for (Object o : seed.get("social")) {
            Map<String, Object> v = copy(o);
            social.add(v);
            if ("youtube".equals(v.get("video_source"))) {
                youtubeIds.add((String) v.get("video_url"));
            }
        }
        for (Object o : seed.get("youtube")) {
            youtubeIds.add((String) ((Map<?, ?>) o).get("id"));
        }
        youtubeIds.removeAll(seed.get("youtube_unavailable"));
        nextUser = users.size() + 1;
        nextVideo = social.size() + 1;
    }

    static synchronized void addYouTubeVideo(String id) {
        youtubeIds.add(id);
    }

    static synchronized void setSampleDeleted(String videoId, boolean deleted) {
        Map<String, Object> s = find(samples, "video_id", videoId);
        s.put("isdeleted", deleted ? "1" : "0");
        s.put("modified", StubServer.now());
    }

    /** The answer to one call, or null for a path this server does not know. */
    static synchronized Map<String, Object> handle(String name, Map<String, String> q) {
        switch (name) {
            case "signin.php":
                return signin(q);
            case "getVideoList.php":
                return videoList(q);
            case "youtube_direct_link.php": {
                String id = arg(q, "inputurl").replaceAll(".*(v=|youtu\\.be/)", "").replaceAll("[&?#].*", "");
                return link(youtubeIds.contains(id), StubServer.base + "/media/yt_" + id + ".mp4");
            }
            case "sendvid_direct_link.php": {
                String id = arg(q, "inputurl").replaceAll(".*/", "").replaceAll("\\..*", "");
                // Without the scheme: the app prepends "http://".
                return link(Sendvid.has(id), StubServer.base.substring(7) + "/" + id + ".mp4");
            }
            case "facebook_direct_link.php": {
                String id = arg(q, "inputurl").replaceAll(".*(video_id=|/)", "");
                Map<String, Object> v = find(social, "video_url", id);
                return link(v != null && "facebook".equals(v.get("video_source")),
                        StubServer.base + "/media/fb_" + id + ".mp4");
            }
            default:
                if (!CALLS.contains(" " + name + " ")) {
                    return null;
                }
        }
        Map<String, Object> user = users.get(arg(q, "user_id"));
        boolean signedIn = user != null && arg(q, "google_id").equals(user.get("google_id"))
                && arg(q, "sessionid").equals(user.get("session"));
        // The feed and the own-uploads list are also read signed out (no user_id; a logout keeps
        // the old session id): the public feed, no uploads.
        boolean anonymous = arg(q, "user_id").isEmpty();
        boolean reads = name.equals("getsocialvideos.php") || name.equals("getupload_videolist.php");
        if (!signedIn && !(anonymous && reads)) {
            return StubServer.map("status", "false", "success", "false", "session_status", "false",
                    "message", "Your session expired");
        }
        String uid = signedIn ? (String) user.get("user_id") : "";
        boolean admin = signedIn && "1".equals(user.get("is_admin"));
        Map<String, Object> video = find(social, "user_video_id",
                q.containsKey("user_video_id") ? arg(q, "user_video_id") : arg(q, "video_id"));
        boolean mayEdit = video != null && (admin || uid.equals(video.get("user_id")));
        switch (name) {
            case "getsocialvideos.php":
            case "getupload_videolist.php":
                return uploads(q, uid, admin, name.equals("getupload_videolist.php"));
            case "video_upload.php":
                return upload(q, uid);
            case "set_like.php":
                if (video == null) {
                    return fail("This video is not available");
                }
                Set<String> liked = likes.computeIfAbsent((String) video.get("user_video_id"), k -> new HashSet<>());
                if ("1".equals(arg(q, "video_like"))) {
                    liked.add(uid);
                    return ok("Video liked");
                }
                liked.remove(uid);
                return ok("Video unliked");
            case "set_reported.php":
                if (video == null || arg(q, "description").isEmpty()) {
                    return fail(video == null ? "This video is not available" : "Enter description");
                }
                reports.add(Map.of("user_video_id", (String) video.get("user_video_id"), "user_id", uid,
                        "report_type", arg(q, "report_type"), "description", arg(q, "description")));
                return ok("Video has been reported");
            case "set_type.php":
                return change(admin && video != null, video, "video_type", arg(q, "video_type"), "Video type changed");
            case "set_privacy.php":
                return change(mayEdit, video, "video_privacy", arg(q, "video_privacy").toLowerCase(Locale.ROOT),
                        "Video privacy changed");
            case "set_approved.php":
                return change(admin && video != null, video, "is_approved", "1", "Video has been approved");
            case "set_deleted.php":
                if (!mayEdit) {
                    return fail("Video can not be deleted");
                }
                social.remove(video);
                return ok("Video has been deleted");
            case "setbookmark.php": {
                Map<String, Object> s = find(samples, "video_id", arg(q, "video_id"));
                if (s == null || "1".equals(s.get("isdeleted"))) {
                    return fail("This video is not available");
                }
                boolean added = bookmarks.computeIfAbsent(uid, k -> new LinkedHashSet<>()).add(arg(q, "video_id"));
                return added ? ok("This video has been bookmarked") : fail("This video was already bookmarked");
            }
            case "getbookmark.php": {
                List<Object> list = new ArrayList<>();
                for (String id : bookmarks.getOrDefault(uid, new LinkedHashSet<>())) {
                    Map<String, Object> s = find(samples, "video_id", id);
                    if ("0".equals(s.get("isdeleted"))) {
                        list.add(sample(s));
                    }
                }
                return StubServer.map("status", "true", "session_status", "true", "server_time", StubServer.now(),
                        "videos", list);
            }
            case "buy.php":
                for (String field : new String[]{"f_name", "l_name", "country", "street1", "city", "zip_postal", "phone"}) {
                    if (arg(q, field).isEmpty()) {
                        return fail("Please fill in " + field);
                    }
                }
                Map<String, String> order = new HashMap<>(q);
                order.put("user_id", uid);
                orders.add(order);
                return ok("Your order has been placed");
            default:
                return null;
        }
    }

    private static Map<String, Object> signin(Map<String, String> q) {
        String googleId = arg(q, "google_id");
        if (googleId.isEmpty()) {
            return StubServer.map("success", "false", "status", "false", "message", "Can not sign in!");
        }
        Map<String, Object> user = find(new ArrayList<>(users.values()), "google_id", googleId);
        if (user == null) {
            String id = String.valueOf(nextUser++);
            user = StubServer.map("user_id", id, "google_id", googleId, "user_name", arg(q, "user_name"),
                    "email", arg(q, "email"), "is_admin", "0", "user_pic_url", arg(q, "user_pic_url"));
            users.put(id, user);
        }
        user.put("session", UUID.randomUUID().toString().replace("-", ""));
        return StubServer.map("success", "true", "status", "true", "session_status", "true",
                "message", "You are logged in", "user_id", user.get("user_id"), "is_admin", user.get("is_admin"),
                "session_id", user.get("session"), "user_name", user.get("user_name"), "email", user.get("email"));
    }

    /** getVideoList.php: the samples changed at or after last_date, deleted ones flagged. */
    private static Map<String, Object> videoList(Map<String, String> q) {
        String since = q.getOrDefault("last_date", "2016-01-01 00:00:00");
        List<Map<String, Object>> changed = new ArrayList<>();
        for (Map<String, Object> s : samples) {
            if (((String) s.get("modified")).compareTo(since) >= 0) {
                changed.add(s);
            }
        }
        Comparator<Map<String, Object>> byTitle = Comparator.comparing(s -> (String) s.get("video_title"));
        changed.sort("desc".equalsIgnoreCase(arg(q, "sort_order")) ? byTitle.reversed() : byTitle);
        List<Object> videos = new ArrayList<>();
        for (Map<String, Object> s : changed) {
            videos.add(sample(s));
        }
        return StubServer.map("status", "true", "server_time", StubServer.now(), "videos", videos);
    }

    private static Map<String, Object> sample(Map<String, Object> s) {
        String id = (String) s.get("video_id");
        List<Object> urls = new ArrayList<>();
        for (Object res : (List<?>) s.get("resolutions")) {
            urls.add(Map.of("resolution_type_" + res, StubServer.base + "/media/sample" + id + "_" + res));
        }
        return StubServer.map("video_id", id, "video_title", s.get("video_title"), "video_desc", s.get("video_desc"),
                "video_thumbnail", StubServer.base + "/img/sample" + id + ".jpg",
                "video_duration", s.get("video_duration"), "video_type", s.get("video_type"),
                "isdeleted", s.get("isdeleted"), "video_urls", urls);
    }

    /**
     * getsocialvideos.php (from, to, search, video_type all/spherical/plain; approved public
     * videos, plus the user's own, and all for an admin) or getupload_videolist.php (the user's
     * own); newest first.
     */
    private static Map<String, Object> uploads(Map<String, String> q, String uid, boolean admin, boolean own) {
        String type = q.getOrDefault("video_type", "all");
        String search = arg(q, "search").toLowerCase(Locale.ROOT);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> v : social) {
            boolean mine = uid.equals(v.get("user_id"));
            boolean visible = own ? mine : admin || mine
                    || ("1".equals(v.get("is_approved")) && "public".equals(v.get("video_privacy")));
            if (visible && (type.equals("all") || type.isEmpty() || type.equals(v.get("video_type")))
                    && ((String) v.get("video_title")).toLowerCase(Locale.ROOT).contains(search)) {
                Map<String, Object> row = new LinkedHashMap<>(v);
                Map<String, Object> owner = users.get((String) v.get("user_id"));
                row.put("user_name", owner == null ? "" : owner.get("user_name"));
                row.put("user_pic_url", owner == null ? "" : owner.get("user_pic_url"));
                row.put("is_like", likes.getOrDefault((String) v.get("user_video_id"), Set.of()).contains(uid) ? "1" : "0");
                rows.add(row);
            }
        }
        int from = Math.min(number(q.get("from"), 0), rows.size());
        int to = Math.max(from, Math.min(number(q.get("to"), own ? rows.size() : 20), rows.size()));
        return StubServer.map("status", "true", "session_status", "true", "time_stamp", StubServer.now(),
                "video", rows.subList(from, to));
    }

    /** video_upload.php: registers the user's video; it heads the feed and the user's list. */
    private static Map<String, Object> upload(Map<String, String> q, String uid) {
        String id = String.valueOf(nextVideo++);
        social.add(0, StubServer.map("user_video_id", id, "user_id", uid, "video_source", arg(q, "video_source"),
                "video_url", arg(q, "video_url"), "video_url_full", "", "video_image", arg(q, "video_image"),
                "video_title", arg(q, "video_title"), "video_duration", arg(q, "video_duration"),
                "video_type", q.getOrDefault("video_type", "spherical"),
                "video_privacy", q.getOrDefault("video_privacy", "public").toLowerCase(Locale.ROOT),
                "is_approved", "0", "videolocalpath", arg(q, "videolocalpath"), "user_fb_id", arg(q, "user_fb_id"),
                "timestamp", StubServer.now()));
        Map<String, Object> answer = ok("Video has been uploaded");
        answer.put("user_video_id", id);
        return answer;
    }

    private static Map<String, Object> change(boolean allowed, Map<String, Object> video, String key, String value,
                                              String message) {
        if (!allowed) {
            return fail("You are not allowed to change this video");
        }
        video.put(key, value);
        return ok(message);
    }

    private static Map<String, Object> link(boolean known, String directLink) {
        return known ? StubServer.map("status", "true", "direct_link", directLink)
                : StubServer.map("status", "false", "direct_link", "", "message", "This video is not available");
    }

    private static Map<String, Object> ok(String message) {
        return StubServer.map("status", "true", "success", "true", "session_status", "true", "message", message);
    }

    private static Map<String, Object> fail(String message) {
        return StubServer.map("status", "false", "success", "false", "session_status", "true", "message", message);
    }

    private static Map<String, Object> find(List<Map<String, Object>> rows, String key, String value) {
        for (Map<String, Object> row : rows) {
            if (value.equals(row.get(key))) {
                return row;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> copy(Object seedRow) {
        return new LinkedHashMap<>((Map<String, Object>) seedRow);
    }

    private static String arg(Map<String, String> q, String key) {
        return q.getOrDefault(key, "");
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
