package support;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** ContextCompat.getColor, under the name the app's Java code calls. */
public final class ColorLookup {
    public static int getColor(Context context, int id) {
        // The id must name a color resource; an unknown id throws Resources.NotFoundException.
        return ContextCompat.getColor(context, id);
    }
}
