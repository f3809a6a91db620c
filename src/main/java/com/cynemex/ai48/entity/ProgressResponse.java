package com.cynemex.ai48.entity;

/** The AI PPT service's progress of a deck build; pptStatus is "building" until "done". */
public class ProgressResponse {
    public int code;
    public Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        public String pptStatus;
        public int donePages;
        public int totalPages;
        public String pptUrl;
    }
}
