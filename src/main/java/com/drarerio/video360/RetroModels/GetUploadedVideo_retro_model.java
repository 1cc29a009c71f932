/*
 * Gson fills these classes from the JSON reply. A field without SerializedName takes its key from
 * the field name, so renaming such a field changes the key that is read. The reply holds the
 * status flags, the time stamp and the list of Video entries.
 */
package com.drarerio.video360.RetroModels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getsocialvideos.php and getupload_videolist.php: users' uploaded videos and the
 * server's time, "yyyy-MM-dd HH:mm:ss".
 */
public class GetUploadedVideo_retro_model {

    private String status;
    private String session_status;
    private String time_stamp;
    /**
     * Read from the singular key "video"; null when the reply has no such key.
     */
    private List<Video> video;

    public String getStatus() {
        return status;
    }

    public String getSession_status() {
        return session_status;
    }

    public String getTime_stamp() {
        return time_stamp;
    }

    public List<Video> getVideo() {
        return video;
    }

    public static class Video {

        /**
         * Like every field here, kept as a String even when the value looks like a number, so
         * callers parse ids, durations and times themselves.
         */
        private String user_video_id;
        @SerializedName("user_id")
        private String userId;
        private String user_name;
        private String user_pic_url;
        /** "sendvid", "youtube" or "facebook". */
        private String video_source;
        @SerializedName("video_url")
        private String videoUrl;
        private String video_url_full;
        @SerializedName("video_image")
        private String videoImage;
        @SerializedName("video_title")
        private String videoTitle;
        @SerializedName("video_duration")
        private String videoDuration;
        /** "spherical" or "plain". */
        private String video_type;
        /** "public" or "private". */
        private String video_privacy;
        /**
         * is_approved and is_like hold the text the server sent, not booleans, and are null when a
         * key is absent.
         */
        private String is_approved;
        private String is_like;
        /**
         * Per-video time, kept apart from the reply-level time_stamp.
         */
        private String timestamp;
        /**
         * Read from the JSON key "videolocalpath" only; nothing in this class sets it.
         */
        private String videolocalpath;

        public String getUser_video_id() {
            return user_video_id;
        }

        public String getUserId() {
            return userId;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_pic_url() {
            return user_pic_url;
        }

        public String getVideo_source() {
            return video_source;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getVideo_url_full() {
            return video_url_full;
        }

        public String getVideoImage() {
            return videoImage;
        }

        public String getVideoTitle() {
            return videoTitle;
        }

        public String getVideoDuration() {
            return videoDuration;
        }

        public String getVideo_type() {
            return video_type;
        }

        public String getVideo_privacy() {
            return video_privacy;
        }

        public String getIs_approved() {
            return is_approved;
        }

        public String getIs_like() {
            return is_like;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getVideolocalpath() {
            return videolocalpath;
        }
    }
}
