/*
 * Enumerates adult, child and infant ticket categories with their Chinese labels and codes 1 to 3;
 * unlike a strict lookup, both lookups fall back to ADULT instead of null.
 */
package com.vallalia.qfwrapper.bean.search;

import org.apache.commons.lang.StringUtils;

public enum TicketType {

    ADULT("成人票", 1),
    CHILD("儿童票", 2),
    BABY("婴儿票", 3);

    private final String text;
    private final int code;
    
    TicketType(String text, int code) {
        this.code = code;
        this.text = text;
    }
    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    public static TicketType codeOf(int code) {
        for (TicketType ticketType : values()) {
            if (ticketType.code == code)
                return ticketType;
        }
        // Any unknown code, for example 0 or 4, resolves to ADULT, so callers cannot tell a bad
        // code from a real adult ticket.
        return ADULT;
    }
    
    public static TicketType textOf(String text) {
        // Null, empty or whitespace-only text returns ADULT before the loop, which also keeps
        // equals from ever receiving null.
        if(StringUtils.isBlank(text)) return ADULT;
        for (TicketType ticketType : values()) {
            if (ticketType.text.equals(text))
                return ticketType;
        }
        return ADULT;
    }
    
}
