package com.cynemex.ai48.entity;

import java.util.ArrayList;
import java.util.List;

/** A deck outline: title, subtitle and chapters, each with its sub-chapters. */
public class OutlineVo {
    public String title;
    public String subTitle;
    public List<Chapter> chapters;

    public OutlineVo() {
    }

    /** Keeps its own copy of the chapter list, so removing entries here leaves the given list alone. */
    public OutlineVo(String title, String subTitle, List<Chapter> chapters) {
        this.title = title;
        this.subTitle = subTitle;
        this.chapters = new ArrayList<>(chapters);
    }

    public static class Chapter {
        public String chapterTitle;
        public List<Chapter> chapterContents;
    }
}
