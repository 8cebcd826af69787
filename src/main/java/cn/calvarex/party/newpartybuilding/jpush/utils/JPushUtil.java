/*
 * Two static helpers: one reads the JPUSH_APPKEY meta-data from the app's manifest, the other
 * checks whether an active network is connected.
 */
package cn.calvarex.party.newpartybuilding.jpush.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class JPushUtil {

    /**
     * 清单中 meta-data JPUSH_APPKEY 的值
     */
    public static String getAppKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Returns null when the application has no meta-data bundle, when the key is absent,
            // or when the package is not found.
            return info.metaData == null ? null : info.metaData.getString("JPUSH_APPKEY");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network, NetworkInfo is null, which counts as not connected.
        return info != null && info.isConnected();
    }
}
