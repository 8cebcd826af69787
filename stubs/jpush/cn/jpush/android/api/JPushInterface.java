/*
 * Stand-in for the JPush push service's JPushInterface, which cannot be had here. It is compiled into
 * the app and keeps what the app hands it on the device: a stable registration id made once for this
 * install, and the tags last set (SharedPreferences "jpush"). No push ever arrives.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;
import java.util.UUID;

public class JPushInterface {

    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
        String id = prefs.getString("registrationId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registrationId", id).commit();
        }
        return id;
    }

    /**
     * Keeps the tags and answers success (code 0) through the callback.
     */
    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putStringSet("tags", tags).commit();
        callback.gotResult(0, null, tags);
    }
}
