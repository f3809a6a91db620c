/*
 * Account operations against the backend: loading configs, password and one-key login, and account
 * cancellation. Each runs on the AppExecutors network pool and writes its result into CacheUtils
 * before announcing it on the default EventBus, so a subscriber that reads the cache after the
 * event sees the new state. Logins end in AutoLoginEvent and cancellation in DeleteUserEvent;
 * loadConfigs posts nothing.
 */
package com.cynemex.ai48.net;

import com.cynemex.ai48.net.common.vo.LoginDataVo;
import com.cynemex.ai48.net.common.vo.UserPasswordVo;
import com.cynemex.ai48.net.event.AutoLoginEvent;
import com.cynemex.ai48.net.event.DeleteUserEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.Iterator;

/** The backend's account calls; each runs off the main thread and answers on EventBus. */
public class InterfaceManager {

    public static class LoginNet {
        /** Loads the backend's configs into the cache. */
        public static void loadConfigs() {
            AppExecutors.runNetworkIO(() -> {
                JSONObject result = HttpManager.post("/config", new JSONObject());
                JSONObject configs = result.optJSONObject("data");
                // A failed call or a missing data object leaves the cached configs as they are,
                // and no event reports it.
                if (result.optInt("code", -1) != 0 || configs == null) return;
                LoginDataVo data = CacheUtils.getLoginData();
                // Keys are merged into the cached map, so a key the backend stops sending keeps
                // its old value; each value is stored as a string.
                for (Iterator<String> keys = configs.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    data.configs.put(key, configs.optString(key));
                }
                CacheUtils.saveLoginData(data);
            });
        }

        /** Logs in with account and password; the backend registers an unknown account. */
        public static void login(String account, String password) {
            AppExecutors.runNetworkIO(() -> {
                try {
                    // The false flag records a password login in the cached user.
                    cacheLogin(HttpManager.post("/login", new JSONObject()
                            .put("userName", account).put("password", password)), false);
                } catch (Exception e) {
                    EventBus.getDefault().post(new AutoLoginEvent(false, "登录失败"));
                }
            });
        }

        /** Logs in with the phone number that one-key login found. */
        public static void oneKeyLogin(String phone) {
            AppExecutors.runNetworkIO(() -> {
                try {
                    cacheLogin(HttpManager.post("/login", new JSONObject()
                            .put("userName", phone).put("oneKey", true)), true);
                } catch (Exception e) {
                    EventBus.getDefault().post(new AutoLoginEvent(false, "登录失败"));
                }
            });
        }

        /** Caches the user and the tokens of a login answer, then posts AutoLoginEvent. */
        static void cacheLogin(JSONObject result, boolean oneKey) {
            // Package-visible so NetManager's token login uses the same path; it runs on the
            // caller's thread.
            JSONObject user = result.optJSONObject("data");
            if (result.optInt("code", -1) != 0 || user == null) {
                EventBus.getDefault().post(new AutoLoginEvent(false, result.optString("msg", "登录失败")));
                return;
            }
            // Starting from the cached object keeps configs and aiUseCount; only the three token
            // fields change, and missing fields become empty strings or 0.
            LoginDataVo data = CacheUtils.getLoginData();
            data.token = user.optString("token");
            data.encryptedRefreshToken = user.optString("refreshToken");
            data.refreshTokenExpire = user.optLong("refreshExpire");
            CacheUtils.saveLoginData(data);
            // A fresh UserPasswordVo replaces the cached user, so nothing of the previous user
            // carries over.
            UserPasswordVo vo = new UserPasswordVo();
            vo.userName = user.optString("userName");
            vo.oneKey = oneKey;
            CacheUtils.saveUserPassword(vo);
            // Posted only after both saves, so listeners find the new login in the cache.
            EventBus.getDefault().post(new AutoLoginEvent(true, ""));
        }

        /** Cancels the account, proven by its password. */
        public static void logoutAccount(String password) {
            cancel(password);
        }

        /** Cancels a one-key account, which has no password. */
        public static void logoutOneKeyAccount() {
            cancel(null);
        }

        /**
         * With a null password org.json drops the key, so a one-key cancel sends only userName.
         */
        private static void cancel(String password) {
            AppExecutors.runNetworkIO(() -> {
                JSONObject body = new JSONObject();
                try {
                    // The try covers only JSONException from put; the request is still sent with
                    // whatever the body holds.
                    body.put("userName", CacheUtils.getUserPassword().userName).put("password", password);
                } catch (Exception ignored) {
                }
                JSONObject result = HttpManager.post("/account/cancel", body);
                boolean success = result.optInt("code", -1) == 0;
                // On success tokens and user are cleared before the event is posted; the configs
                // stay.
                if (success) CacheUtils.exitLogin();
                // On failure msg is the backend's msg, empty when the reply has none.
                EventBus.getDefault().post(new DeleteUserEvent(success, success ? "" : result.optString("msg")));
            });
        }
    }
}
