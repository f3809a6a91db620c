/*
 * Ties each constant to the key string under which the backend's config map stores that value.
 */
package com.cynemex.ai48.net.constants;

/** Keys of the backend's configs. */
public enum SysConfigEnum {
    AITOOL_PPT_APPID("aitool_ppt_appid"),
    AITOOL_PPT_SECRET("aitool_ppt_secret");

    private final String keyName;

    SysConfigEnum(String keyName) {
        this.keyName = keyName;
    }

    public String getKeyName() {
        return keyName;
    }
}
