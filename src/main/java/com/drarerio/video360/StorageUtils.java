/*
 * Stores each list under its own key ("youtube", "social", "myvideos") in one preferences file, as
 * a Gson JSON array that is read back into SampleVideo objects. A later save under a key replaces
 * the earlier one.
 */
package com.drarerio.video360;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Caches the last shown lists (YouTube, social feed, my videos) as JSON in preferences, so a
 * screen can show them at once before its refresh.
 */
public class StorageUtils {
    /**
     * The anonymous TypeToken subclass keeps the ArrayList<SampleVideo> element type that erasure
     * would lose, so Gson builds SampleVideo objects and not maps.
     */
    private static final Type LIST_TYPE = new TypeToken<ArrayList<SampleVideo>>() {}.getType();
    /**
     * The pattern writes Date fields with milliseconds and zone offset, so timestamp and
     * currentTime read back as the same instants.
     */
    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();
    private final SharedPreferences prefs;

    private StorageUtils(Context context) {
        prefs = context.getSharedPreferences("video_lists", Context.MODE_PRIVATE);
    }

    /**
     * Returns a fresh object on each call; instances share state only through the "video_lists"
     * file.
     */
    public static StorageUtils makeInstance(Context context) {
        return new StorageUtils(context);
    }

    public ArrayList<SampleVideo> getYoutubeList() {
        return read("youtube");
    }

    public void saveYoutubeList(ArrayList<SampleVideo> list) {
        save("youtube", list);
    }

    public ArrayList<SampleVideo> getSocialList() {
        return read("social");
    }

    public void saveSocialList(ArrayList<SampleVideo> list) {
        save("social", list);
    }

    public ArrayList<SampleVideo> getMyVideosList() {
        return read("myvideos");
    }

    public void saveMyVideosList(ArrayList<SampleVideo> list) {
        save("myvideos", list);
    }

    /** The cached list, or null when none was saved. */
    private ArrayList<SampleVideo> read(String key) {
        String json = prefs.getString(key, null);
        return json == null ? null : gson.<ArrayList<SampleVideo>>fromJson(json, LIST_TYPE);
    }

    private void save(String key, ArrayList<SampleVideo> list) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after a save already sees the new list.
        prefs.edit().putString(key, gson.toJson(list)).apply();
    }
}
