/*
 * Stand-in for the Facebook Android SDK (a sign-in service): the result of a share, the new
 * post's id.
 */
package com.facebook.share;

public interface Sharer {
    class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
