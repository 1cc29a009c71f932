/*
 * Stand-in for the Facebook Android SDK (a sign-in service): a Graph API video upload, posted as
 * multipart (access_token and the file as "source") to graphUrl + graphPath; the answer's JSON
 * body is the response's graph object.
 */
package com.facebook;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.io.File;

@SuppressWarnings("deprecation")
public class GraphRequest {
    public static String graphUrl = "https://graph-video.facebook.com";
    private final AccessToken accessToken;
    private final String graphPath;
    private final File video;

    public GraphRequest(AccessToken accessToken, String graphPath, File video) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.video = video;
    }

    /** Sends the request on the calling thread. */
    public GraphResponse executeAndWait() {
        try {
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("access_token", new StringBody(accessToken.getToken()));
            entity.addPart("source", new FileBody(video));
            HttpPost post = new HttpPost(graphUrl + graphPath);
            post.setEntity(entity);
            HttpResponse response = new DefaultHttpClient().execute(post);
            int code = response.getStatusLine().getStatusCode();
            String body = EntityUtils.toString(response.getEntity());
            if (code != 200) {
                return new GraphResponse(code, null, new FacebookException("HTTP " + code));
            }
            return new GraphResponse(code, new JSONObject(body), null);
        } catch (Exception e) {
            return new GraphResponse(0, null, new FacebookException(e.toString().replace('"', '\'')));
        }
    }
}
