/*
 * Gson maps one search page into nested static classes, going from each item to its id and snippet
 * and on to the thumbnails. JSON keys with no matching field are dropped, so only the medium
 * thumbnail and the listed snippet values survive. A caller pages by sending nextPageToken back
 * and stops when it comes back null.
 */
package com.drarerio.video360.RetroModels;

import java.util.List;

/**
 * Reply of the YouTube Data API v3 /search: one page of items and the token of the next page
 * (absent on the last page).
 */
public class Youtubesearch_retro_model {

    private String nextPageToken;
    private List<Item> items;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public List<Item> getItems() {
        return items;
    }

    public static class Item {

        private Id id;
        private Snippet snippet;

        public Id getId() {
            return id;
        }

        public Snippet getSnippet() {
            return snippet;
        }
    }

    public static class Id {

        /**
         * Only videoId is mapped, so a search hit for a channel or playlist yields null here.
         */
        private String videoId;

        public String getVideoId() {
            return videoId;
        }
    }

    public static class Snippet {

        private String publishedAt;
        private String title;
        private String channelTitle;
        private Thumbnails thumbnails;

        public String getPublishedAt() {
            return publishedAt;
        }

        public String getTitle() {
            return title;
        }

        public String getChannelTitle() {
            return channelTitle;
        }

        public Thumbnails getThumbnails() {
            return thumbnails;
        }
    }

    public static class Thumbnails {

        /**
         * Other thumbnail sizes in the reply are ignored; medium is null when the reply omits it.
         */
        private Thumbnail medium;

        public Thumbnail getMedium() {
            return medium;
        }
    }

    public static class Thumbnail {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
