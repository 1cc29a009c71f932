package com.drarerio.video360.FrameUtils;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;

import java.io.File;
import java.util.Arrays;

/**
 * A screen that signs in with Facebook and posts a video to the user's timeline. The outcomes
 * arrive through the abstract callbacks.
 */
public abstract class MyFacebookActivity extends MyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginManager.getInstance().registerCallback(new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                onFBLoginSuccessfully(result, result.getAccessToken());
            }

            @Override
            public void onCancel() {
                onFBLoginCancelled();
            }

            @Override
            public void onError(FacebookException error) {
                onFBLoginError(error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void doLogin(String[] permissions) {
        LoginManager.getInstance().logInWithPublishPermissions(this, Arrays.asList(permissions));
    }

    /** Stores the signed-in user's id as pref "fbId" and hands it to onFbId. */
    public void getNewFBId() {
        String fbId = AccessToken.getCurrentAccessToken().getUserId();
        writeString("fbId", fbId);
        onFbId(fbId);
    }

    protected abstract void onFBLoginError(FacebookException error);

    protected abstract void onFBLoginCancelled();

    protected abstract void onFBLoginSuccessfully(LoginResult loginResult, AccessToken accessToken);

    protected abstract void onPostSharedError(FacebookException e);

    protected abstract void onPostSharedCancelled();

    protected abstract void onPostSharedSuccessfully(Sharer.Result result);

    public abstract void onFbId(String fbId);

    /** Gets the Graph answer of a finished video post, whether it succeeded or not. */
    protected abstract void onFBShareVideoCompleted(GraphResponse graphResponse);

    /**
     * Posts the video file given to execute to /{fbId}/videos while pd shows. On failure pd is
     * dismissed here; on success the screen dismisses it.
     */
    public class ShareVideoAsync extends AsyncTask<String, Void, GraphResponse> {
        private String fbId;
        private ProgressDialog pd;

        public void setFbId(String fbId) {
            this.fbId = fbId;
        }

        public void setPd(ProgressDialog pd) {
            this.pd = pd;
        }

        @Override
        protected void onPreExecute() {
            pd.show();
        }

        @Override
        protected GraphResponse doInBackground(String... paths) {
            return new GraphRequest(AccessToken.getCurrentAccessToken(), "/" + fbId + "/videos",
                    new File(paths[0])).executeAndWait();
        }

        @Override
        protected void onPostExecute(GraphResponse response) {
            if (response.getError() != null) {
                pd.dismiss();
                onPostSharedError(response.getError());
            } else {
                onPostSharedSuccessfully(new Sharer.Result());
            }
            onFBShareVideoCompleted(response);
        }

        @Override
        protected void onCancelled() {
            pd.dismiss();
            onPostSharedCancelled();
        }
    }
}
