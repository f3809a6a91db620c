package com.cynemex.ai48.net.common.vo;

/** The logged-in user; an empty name means nobody is logged in. */
public class UserPasswordVo {
    public String userName = "";
    public boolean oneKey;

    public String getUserName() {
        return userName;
    }
}
