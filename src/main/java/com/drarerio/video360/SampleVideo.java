/*
 * Holds the union of the values the video lists show. Six constructors, one per list, each fill
 * only their own subset and leave the rest unset. Several of them chain: the bookmark constructor
 * reuses the catalogue one, and the device and social-feed ones reuse the upload one before adding
 * their extras. Setters exist only for the type, approval, like, privacy and download-animation
 * values.
 */
package com.drarerio.video360;

import java.util.Date;

/**
 * One row of the app's video lists. Each list fills it through its own constructor; StorageUtils
 * keeps lists of them as JSON. Values no caller reads back (the 480/1440 URLs, which the callers
 * keep in their own lists, the bookmark flag, dateModified) are not kept.
 */
public class SampleVideo {
    private String video_id, name, url, thumb, duration, video_source;
    /**
     * Starts as "", so the YouTube, upload and device constructors, which never set it, report an
     * empty type rather than null; the catalogue and feed constructors overwrite it, possibly with
     * null.
     */
    private String video_type = "";
    /**
     * video_desc comes from the catalogue and feed constructors; url_720 comes only from the
     * catalogue one, which the bookmark constructor reaches through delegation.
     */
    private String video_desc, url_720;
    /**
     * Set only by the YouTube constructor.
     */
    private String channelTitle, postTime;
    /**
     * These seven come only from the social-feed constructor and stay null in every other list.
     */
    private String user_id, user_name, user_pic_url, isApproved, isLike, video_url_full, video_privacy;
    /**
     * Left false by every constructor except the social-feed one.
     */
    private boolean showDownloadAnim;
    /**
     * Set only by the upload, device and social constructors; the others leave both null.
     */
    private Date timestamp, currentTime;

    /** A video of the app's catalogue (SampleVideosList). */
    public SampleVideo(String video_id, String name, String video_desc, String thumb, String duration,
                       String url_480, String url_720, String url_1440, String video_type) {
        this.video_id = video_id;
        this.name = name;
        this.video_desc = video_desc;
        this.thumb = thumb;
        this.duration = duration;
        this.url_720 = url_720;
        this.video_type = video_type;
    }

    /** A bookmarked catalogue video (MyVideos' videoslist_table). */
    public SampleVideo(int video_id, String name, String url, String duration, String thumb, String video_type,
                       String video_bookmark, String url_480, String url_720, String url_1440) {
        // The int id becomes its decimal string, so 42 gives "42". The description is passed as
        // null, and url is set afterwards because the catalogue constructor takes no url.
        this(String.valueOf(video_id), name, null, thumb, duration, url_480, url_720, url_1440, video_type);
        this.url = url;
    }

    /** A YouTube search result. */
    public SampleVideo(String video_id, String url, String thumb, String name, String channelTitle, String postTime) {
        this.video_id = video_id;
        this.url = url;
        this.thumb = thumb;
        this.name = name;
        this.channelTitle = channelTitle;
        this.postTime = postTime;
    }

    /** One of the user's uploads; currentTime is the server's "now", timestamp the upload's time. */
    public SampleVideo(String video_id, String name, String url, String thumb, String duration, String video_source,
                       Date currentTime, Date timestamp) {
        this.video_id = video_id;
        this.name = name;
        this.url = url;
        this.thumb = thumb;
        this.duration = duration;
        this.video_source = video_source;
        this.currentTime = currentTime;
        this.timestamp = timestamp;
    }

    /** A video of the device (dateModified, in ms, is only the source of timestamp). */
    public SampleVideo(String name, String url, String thumb, String duration, String dateModified,
                       Date timestamp, Date currentTime) {
        // This constructor takes timestamp before currentTime, while the upload constructor takes
        // currentTime first; the call passes them in the upload constructor's order. video_id and
        // video_source stay null.
        this(null, name, url, thumb, duration, null, currentTime, timestamp);
    }

    /** A video of the social feed. */
    public SampleVideo(String user_id, String video_id, String name, String url, String thumb, String duration,
                       String video_source, String user_name, String video_type, String video_desc,
                       String isApproved, String isLike, Date currentTime, Date timestamp, String user_pic_url,
                       String video_url_full, boolean showDownloadAnim, String video_privacy) {
        // Reuses the upload constructor for the shared values, then overwrites video_type,
        // replacing its "" default.
        this(video_id, name, url, thumb, duration, video_source, currentTime, timestamp);
        this.user_id = user_id;
        this.user_name = user_name;
        this.video_type = video_type;
        this.video_desc = video_desc;
        this.isApproved = isApproved;
        this.isLike = isLike;
        this.user_pic_url = user_pic_url;
        this.video_url_full = video_url_full;
        this.showDownloadAnim = showDownloadAnim;
        this.video_privacy = video_privacy;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getThumb() {
        return thumb;
    }

    /**
     * Returns the same thumb as getThumb, so either accessor can be used.
     */
    public String getThumbnail() {
        return thumb;
    }

    public String getDuration() {
        return duration;
    }

    public String getVideo_source() {
        return video_source;
    }

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    /** The catalogue's type: "0" is real footage, anything else simulated. */
    public String getType() {
        return video_type;
    }

    public String getVideo_desc() {
        return video_desc;
    }

    public String getUrl_720() {
        return url_720;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public String getPostTime() {
        return postTime;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public Date getCurrentTime() {
        return currentTime;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_pic_url() {
        return user_pic_url;
    }

    public String getIsApproved() {
        return isApproved;
    }

    public void setIsApproved(String isApproved) {
        this.isApproved = isApproved;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getVideo_privacy() {
        return video_privacy;
    }

    public void setVideo_privacy(String video_privacy) {
        this.video_privacy = video_privacy;
    }

    public String getVideo_url_full() {
        return video_url_full;
    }

    public boolean isShowDownloadAnim() {
        return showDownloadAnim;
    }

    public void setShowDownloadAnim(boolean showDownloadAnim) {
        this.showDownloadAnim = showDownloadAnim;
    }
}
