package com.cynemex.ai48.net.common.dto;

/** A deck template of the AI PPT service. */
public class ThemeDto {
    public String templateIndexId;
    public String name;
    public String style;
    public String color;
    public String industry;
    public String coverUrl;
}
