/*
 * Carries the title, contact and content that HttpManager.sendCallback posts as user feedback.
 */
package com.cynemex.ai48.net.common.dto;

public class FeedbackDto {
    public String title;
    public String contact;
    public String content;

    public FeedbackDto(String title, String contact, String content) {
        this.title = title;
        this.contact = contact;
        this.content = content;
    }
}
