/*
 * Holds app-wide settings and shared state as public static fields: web service base URLs,
 * user-facing message texts, folder and cache names, the 4K sample video, a list of video file
 * extensions and two Boolean flags. None of the fields is final, so any class can read or reassign
 * them. Because they are static on one class, every reader sees the most recent assignment.
 */
package com.drarerio.video360;

public class StringUTIL {
    /**
     * Base URL of the app's own web service. It has no trailing slash, so callers must add one
     * before any endpoint path.
     */
    public static String Webservice_BASEURL = "http://api.example/LiveApplications/vr360_latest";

    /**
     * Base URL of the YouTube Data API v3. It also has no trailing slash.
     */
    public static String Webservice_YOUTUBEBASEURL = "https://www.googleapis.com/youtube/v3";
    /**
     * Ends in "v=", so appending a bare video id yields a full watch link.
     */
    public static String YOUTUBE_VIDEO_BASEURL = "https://www.youtube.com/watch?v=";
    public static String video_BASEURL = "http://sendvid.com/";
    /**
     * Ends in "?", so query parameters can be appended directly after it.
     */
    public static String SENDVID_UPLOAD_URL = "https://sendvid.com/api/v1/videos?";

    /**
     * Boxed Boolean flags that start false and act as process-wide state shared by all callers.
     * Being boxed, they could also be set to null, and reading such a value as a plain boolean
     * would throw.
     */
    public static Boolean isvideoAlreayUploading = false;
    public static Boolean isFilterChanged = false;

    /**
     * Holds the literal text "lastdateupdate", not a date. The value equals the field name.
     */
    public static  String  lastdateupdate="lastdateupdate";
    public static String cacheDir = "VR360Cache";

    /**
     * Holds the literal text "downloadedfilesize", not a size.
     */
    public static String DOWNLOADED_4KVIDEO_SIZE="downloadedfilesize";
    /**
     * User-facing messages follow as plain English string literals.
     */
    public static String ERRORINCONNECTION = "Error in connection";
    public static String NOVIDEOFOUND = "There is no video";
    public static String VIDEOTITLE = "Please, enter title of video";
    public static String VIDEODELETED = "Video has been deleted";
    public static String VIDEOUNABLETODELETE = "Video can not be deleted";
    public static String SUCCESSFULLYLOGGEDIN = "You are logged in";
    public static String ERRORSIGNIN = "Can not sign in!";
    public static String VIDEOUPLOADING = "Video is uploading";
    public static String VIDEOALREADYUPLOADING = "Video uploading is in progress";
    public static String NOINTERNET = "No Internet Access";
    public static String VIDEOUNABLETOPLAY = "This video can not play";
    public static String VIDEOISONOLONGER = "This video is not available";
    public static String BOOKMARKSAVED = "This video has been bookmarked";
    public static String ALREADYBOOKMARKED = "This video was already bookmarked";
    public static String VIDEOFORMATNOTSUPPORTED = "Please use MP4 videos. This video format is not valid. ";
    public static String NOVIDEOUPLOADED = "No video is uploaded by you";
    public static String VIDEOLISTENDED = "No more videos";
    public static String PERMISSIONNOTGRANTED = "Permission not granted";
    public static String VIDEONOTUPLOADED = "Video was not uploaded";
    public static String NOORDERPLACED = "No order placed yet";
    public static String NOPRODUCTFOUND = "No product found";
    public static String SUCCESSFULLYLOGGEDOUT = "You are logged out";
    public static String SESSIONEXPIRE = "Your session expired";
    public static String WRONGURL = "This is not a valid URL";
    public static String LINKNOTPLAYABLE = "This is not a valid link";
    public static String VIDEOSUPDATED = "VR Videos Updated";
    public static String CHECKINGLICENSE = "Checking Application License...";
    public static String ALREADYLIKED = "Already liked";
    public static String LICENSED = "You have license to use app";
    public static String ALREADYDOWNLOADED = "Already downloaded";
    public static String PATHNULL="Path is null";
    public static String VIDEOFOLDER="360 Vr Videos";
    public static String PICTUREFOLDER="360 Photos";
    public static String VIDEOUPLOADED = "Video has been uploaded";
    public static String DOWNLOADINGPROGRESS = "Downloading Progress... ";
    /**
     * Ends with an opening single quote, so callers append the background name and a closing
     * quote.
     */
    public static String GALLERYBACKGROUNDSETTO = "Gallery background set to '";
    public static String UNABLETORENAME = "Unable to rename video";
    public static String VIDEONAMEUPDATED = "Video name updated succesfully";
    public static String DRAGTOMOVE="Drag to move 360\u00b0 view";
    public static String LACKOFGYROSENSOR="Your phone lacks Gyro Sensor. You can only swipe finger to explore 360 video. Do you want to continue?";

    /**
     * File name for the 4K sample video, paired with VIDEO4KURL on the next line.
     */
    public static String VIDEO4K="video4k.mp4";
    public static String VIDEO4KURL="http://media.example/projects/demo/videos/video_4k.mp4";
    /**
     * Extensions are stored in lower case without a leading dot. A caller matching a file name
     * must strip the dot and normalise case itself.
     */
    public static String videoFormats[] = {"3gp", "3g2", "asf", "amv", "avi", "drc", "flv","flv","flv","f4v","f4p","f4a","f4b" ,"gif", "m4v", "mxf", "mkv", "mpg", "mp2", "mpeg", "mpe", "mpv", "mpg", "mpeg"
            , "m2v", "mp4", "m4p", "m4v", "mng", "nsv", "ogv", "ogg", "mov", "qt", "yuv", "rm", "rmvb","roq", "svi", "gifv", "vob", "webm", "wmv", "3gpp"};

    /**
     * Client identifier in Google's OAuth client-ID form.
     */
    public static String CLIENT_ID="YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com";
}
