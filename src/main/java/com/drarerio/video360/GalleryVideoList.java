package com.drarerio.video360;

/**
 * The sendvid upload's outcome, set by the upload screens and read by VRService, which then
 * registers the video.
 */
public class GalleryVideoList {
    public static String video_id;
    public static boolean isVideoUploadedtoSendVID = false;
}
