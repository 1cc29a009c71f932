package com.drarerio.video360.RetroModels;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Reply of getVideoList.php (the sample videos changed since last_date) and getbookmark.php (the
 * user's bookmarks; session_status "false" when the session is no longer known), with the
 * server's time, "yyyy-MM-dd HH:mm:ss".
 */
public class GetOnlineVideoList_retro_model {

    private String status;
    private String session_status;
    private String server_time;
    private List<Video> videos;

    public String getStatus() {
        return status;
    }

    public String getSession_status() {
        return session_status;
    }

    public String getServer_time() {
        return server_time;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public static class Video {

        @SerializedName("video_id")
        private String videoId;
        @SerializedName("video_title")
        private String videoTitle;
        @SerializedName("video_desc")
        private String videoDesc;
        @SerializedName("video_thumbnail")
        private String videoThumbnail;
        private String video_duration;
        private String video_type;
        private String isdeleted;
        /**
         * Single-key objects such as {"resolution_type_480": url}; the caller reads each entry's
         * toString(), "{resolution_type_480=url}".
         */
        @SerializedName("video_urls")
        private List<Map<String, String>> videoUrls;

        public String getVideoId() {
            return videoId;
        }

        public String getVideoTitle() {
            return videoTitle;
        }

        public String getVideoDesc() {
            return videoDesc;
        }

        public String getVideoThumbnail() {
            return videoThumbnail;
        }

        public String getVideo_duration() {
            return video_duration;
        }

        public String getVideo_type() {
            return video_type;
        }

        public String getIsdeleted() {
            return isdeleted;
        }

        public List<Map<String, String>> getVideoUrls() {
            return videoUrls;
        }
    }
}
