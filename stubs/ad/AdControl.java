/*
 * Plain stand-in for the ad SDK, which is not rebuilt here: it shows no ads and only keeps the
 * calls the screens make working.
 */
package ad;

import android.app.Activity;
import android.view.ViewGroup;

public class AdControl {
    public void showAd(ViewGroup container, Activity activity) {
    }

    public void showBannerAd(ViewGroup container, Activity activity) {
    }

    public void destroy() {
    }
}
