package com.cynemex.ai48.net.common.vo;

import java.util.HashMap;
import java.util.Map;

/** The cached backend configs and the login tokens. */
public class LoginDataVo {
    public Map<String, String> configs = new HashMap<>();
    public String token;
    public String encryptedRefreshToken;
    /** When the refresh token expires, in milliseconds. */
    public long refreshTokenExpire;
    /** How often the user has used the AI tool, as the backend last told. */
    public int aiUseCount;

    public String getConfig(String key, String defaultValue) {
        String value = configs == null ? null : configs.get(key);
        return value == null ? defaultValue : value;
    }
}
