package com.cynemex.ai48.net;

import android.app.Activity;

import com.cynemex.ai48.net.common.dto.TokenDto;
import com.cynemex.ai48.net.event.AutoLoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/** Token refresh and the login that follows it. */
public class NetManager {
    /** Trades the refresh token for a new access token, posted as TokenDto; a refused one logs the user out. */
    public static void refreshToken(String encryptedRefreshToken) {
        AppExecutors.runNetworkIO(() -> {
            try {
                JSONObject result = HttpManager.post("/token/refresh", new JSONObject().put("refreshToken", encryptedRefreshToken));
                JSONObject data = result.optJSONObject("data");
                if (result.optInt("code", -1) == 0 && data != null) {
                    EventBus.getDefault().post(new TokenDto(data.optString("token")));
                } else {
                    CacheUtils.exitLogin();
                    EventBus.getDefault().post(new AutoLoginEvent(false, result.optString("msg", "登录已过期")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /** Logs in again with the access token, refreshing the cached user. */
    public static void logNetSingle(String token, Activity activity) {
        AppExecutors.runNetworkIO(() -> {
            try {
                InterfaceManager.LoginNet.cacheLogin(HttpManager.post("/token/login", new JSONObject().put("accessToken", token)),
                        CacheUtils.getUserPassword().oneKey);
            } catch (Exception e) {
                EventBus.getDefault().post(new AutoLoginEvent(false, "登录失败"));
            }
        });
    }
}
