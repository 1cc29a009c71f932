package com.drarerio.video360;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.drarerio.video360.FrameUtils.StringUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared set-up: stubs/server, the app's settings, permissions, and idling until callbacks ran. */
public final class TestEnv {

    private TestEnv() {
    }

    /** Starts stubs/server on its seed, points the app at it and grants what a user would accept. */
    public static String setUp() {
        String base = StubServer.pointAppAt();
        StubServer.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return base;
    }

    /** Runs the main looper until the condition holds: Retrofit calls back on it from its own threads. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs in at signin.php as the given Google account and stores the session as the app does. */
    public static void signIn(String googleId) throws Exception {
        URL url = new URL(StringUTIL.Webservice_BASEURL + "/signin.php?google_id=" + googleId
                + "&token_id=t&email=" + googleId + "@example.com&user_name=User&user_pic_url=nopic"
                + "&app_name=Video360&user_lang=en&user_country=US&device_type=android");
        JsonObject answer = new JsonParser().parse(new InputStreamReader(url.openStream())).getAsJsonObject();
        prefs().edit().putString("user_id", answer.get("user_id").getAsString())
                .putString("is_admin", answer.get("is_admin").getAsString())
                .putString("session_id", answer.get("session_id").getAsString()).commit();
        prefs("OPEN_VIA").edit().putString("googleID", googleId).commit();
    }

    /** The app's preference store (MyActivity's), or another preferences file by name. */
    public static SharedPreferences prefs(String... name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(
                name.length > 0 ? name[0] : StringUtils.PREFS_NAME, Context.MODE_PRIVATE);
    }
}
