package util;

import android.net.Uri;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.util.Locale;

/** Helpers the app's data and update code call: JSON parsing and the update's download file name. */
public final class AppUtils {
    public static JsonElement parseJson(String text) {
        // Malformed text throws JsonSyntaxException instead of returning a value.
        return JsonParser.parseString(text);
    }

    /** The URL's file name when it is an .apk, else one made from the version name; only safe characters. */
    public static String buildFileName(String versionName, Uri uri) {
        String last = uri.getLastPathSegment();
        // The .apk check ignores case; without one, version 2.8.0 gives app_2.8.0.apk.
        String name = last != null && last.toLowerCase(Locale.ROOT).endsWith(".apk") ? last : "app_" + versionName + ".apk";
        // Any other character becomes _, e.g. "my app.apk" gives "my_app.apk".
        return name.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
