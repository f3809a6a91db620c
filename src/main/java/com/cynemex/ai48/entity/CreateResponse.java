/*
 * Holds the AI PPT service's reply to an outline or deck request: a numeric code, a description,
 * and a Data part with the session id, the cover image address and the parsed outline.
 */
package com.cynemex.ai48.entity;

/** The AI PPT service's answer to an outline or deck request. */
public class CreateResponse {
    public int code;
    public String desc;
    public Data data;

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        public String sid;
        public String coverImgSrc;
        public OutlineVo outline;

        public String getSid() {
            return sid;
        }

        public String getCoverImgSrc() {
            return coverImgSrc;
        }

        /**
         * Named unlike its field, this getter returns the outline field.
         */
        public OutlineVo getOutlineFormat() {
            return outline;
        }
    }
}
