/*
 * Holds only a static helper that picks where downloads go by Android version; callers build their
 * file paths under the absolute path it returns.
 */
package dm.ringtone.bestringtone.wallpaper.view;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

public class ImageSliderFragment {
    /**
     * Root folder for downloads: the external storage root below Q, the app's own external files
     * folder from Q on (a MediaStore copy makes the file public there).
     */
    public static String getRootPath(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return context.getExternalFilesDir(null).getAbsolutePath();
    }
}
