package com.cynemex.ai48.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cynemex.ai48.net.common.vo.LoginDataVo;
import com.cynemex.ai48.net.common.vo.UserPasswordVo;
import com.cynemex.ai48.net.constants.FeatureEnum;

import tools.SpUtils;
import vip.VipChecker;

/** The cached configs, login tokens and user, and the pay rules that rest on them. */
public class CacheUtils {
    private static final String LOGIN_DATA = "login_data";
    private static final String USER = "user_password";

    public static LoginDataVo getLoginData() {
        String json = (String) SpUtils.get(LOGIN_DATA, "");
        LoginDataVo data = TextUtils.isEmpty(json) ? null : JSON.parseObject(json, LoginDataVo.class);
        return data == null ? new LoginDataVo() : data;
    }

    public static void saveLoginData(LoginDataVo data) {
        SpUtils.put(LOGIN_DATA, JSON.toJSONString(data));
    }

    public static String getConfig(String key, String defaultValue) {
        return getLoginData().getConfig(key, defaultValue);
    }

    public static UserPasswordVo getUserPassword() {
        String json = (String) SpUtils.get(USER, "");
        UserPasswordVo user = TextUtils.isEmpty(json) ? null : JSON.parseObject(json, UserPasswordVo.class);
        return user == null ? new UserPasswordVo() : user;
    }

    public static void saveUserPassword(UserPasswordVo user) {
        SpUtils.put(USER, JSON.toJSONString(user));
    }

    /** Whether paying is needed; it is unless the backend's configs say "false". */
    public static boolean isNeedPay() {
        return !"false".equals(getConfig("need_pay", "true"));
    }

    /** A paid feature is usable by a VIP, or by everybody when paying is not needed. */
    public static boolean canUse(FeatureEnum feature) {
        return VipChecker.isVip() || !isNeedPay();
    }

    public static boolean isRefreshTokenValid() {
        LoginDataVo data = getLoginData();
        return !TextUtils.isEmpty(data.encryptedRefreshToken) && data.refreshTokenExpire > System.currentTimeMillis();
    }

    /** Forgets the user and the tokens; the configs stay. */
    public static void exitLogin() {
        LoginDataVo data = getLoginData();
        data.token = null;
        data.encryptedRefreshToken = null;
        data.refreshTokenExpire = 0;
        saveLoginData(data);
        saveUserPassword(new UserPasswordVo());
    }
}
