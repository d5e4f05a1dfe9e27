/*
 * Plain stand-in for the social sharing service's platform class, which is not served on Maven
 * Central. Only the members the app calls. share() reaches no app: it reports at once to the
 * listener's onComplete. isClientValid() answers true so that the app's share path runs.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class Platform {

    /** The action code passed to the listener for a share. */
    private static final int ACTION_SHARE = 9;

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
        if (listener != null) {
            HashMap<String, Object> result = new HashMap<String, Object>();
            result.put("platform", name);
            listener.onComplete(this, ACTION_SHARE, result);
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
