/*
 * Plain stand-in for the carrier's one-key login SDK, which is not rebuilt here: instead of the
 * carrier's consent page and token it takes the device's phone number and logs in with it.
 */
package login;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.cynemex.ai48.net.InterfaceManager;

public class OneKeyLoginHelper {
    public void login(Activity activity) {
        String phone = null;
        try {
            phone = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        } catch (SecurityException ignored) {
        }
        if (phone == null || phone.isEmpty()) {
            Toast.makeText(activity, "一键登录不可用", Toast.LENGTH_SHORT).show();
            return;
        }
        InterfaceManager.LoginNet.oneKeyLogin(phone);
    }
}
