package com.cynemex.ai48.net.common.dto;

/** A refreshed access token, posted on EventBus. */
public class TokenDto {
    public String token;

    public TokenDto(String token) {
        this.token = token;
    }
}
