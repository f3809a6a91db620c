package com.cynemex.ai48.net.common.vo;

/** The account whose password was reset. */
public class FindUserPasswordByOrderVO {
    public String userName;
}
