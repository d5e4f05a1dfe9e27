/*
 * Plain stand-in for the social sharing service's platform class, which is not served on Maven
 * Central. Only the members the app calls. share() reaches no app: it takes the picture file named
 * (kept in SHARED) and reports onComplete at once, or onError when there is no such file.
 * isClientValid() answers true so that the app's share path runs.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Platform {

    /** The action code passed to the listener for a share. */
    private static final int ACTION_SHARE = 9;

    /** The picture files shared so far, in order. */
    public static final List<String> SHARED = new ArrayList<String>();

    private final String name;
    private PlatformActionListener listener;

    Platform(Context context, String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isClientValid() {
        return true;
    }

    public void share(ShareParams params) {
        String path = (String) params.values.get("imagePath");
        if (listener == null) {
            return;
        }
        if (path != null && new File(path).isFile()) {
            SHARED.add(path);
            HashMap<String, Object> result = new HashMap<String, Object>();
            result.put("platform", name);
            listener.onComplete(this, ACTION_SHARE, result);
        } else {
            listener.onError(this, ACTION_SHARE, new FileNotFoundException(String.valueOf(path)));
        }
    }

    /** What to share; the stand-in only keeps the values. */
    public static class ShareParams {
        private final HashMap<String, Object> values = new HashMap<String, Object>();

        public ShareParams() {
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }
    }
}
