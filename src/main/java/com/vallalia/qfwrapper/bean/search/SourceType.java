/*
 * Enumerates booking sources, each with a numeric code, a text key and a display description. Both
 * lookups scan every constant and return null when nothing matches.
 */
package com.vallalia.qfwrapper.bean.search;

public enum SourceType {
    TEHUI_BOOKING(1,"tehui_booking","特惠booking");
    public final Integer code;
    public final String text;
    public final String desc;
    SourceType(Integer code, String text, String desc){
        this.code = code;
        this.text = text;
        this.desc = desc;
    }
    public Integer getCode() {
        return code;
    }
    public String getText() {
        return text;
    }
    public String getDesc(){
        return desc;
    }
    public static SourceType codeOf(int code) {
        for (SourceType sourceType : values()) {
            // The Integer field is unboxed for this comparison, so codes match by value rather
            // than by object identity.
            if (sourceType.code == code)
                return sourceType;
        }
        return null;
    }
    public static SourceType textOf(String text) {
        for (SourceType sourceType : values()) {
            // Matching is exact and case-sensitive; a null argument matches nothing and yields
            // null.
            if (sourceType.text.equals(text))
                return sourceType;
        }
        return null;
    }

}
