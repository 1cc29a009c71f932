package com.drarerio.video360.youtube_util;

import com.google.api.services.youtube.YouTubeScopes;

public class Auth {
    /** OAuth scopes of the YouTube upload: upload, then read the video's processing state. */
    public static final String[] SCOPES = {YouTubeScopes.YOUTUBE_UPLOAD, YouTubeScopes.YOUTUBE_READONLY};
}
