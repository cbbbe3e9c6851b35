/*
 * Maps access levels to numeric codes from 10 to 50 and back; both lookups scan values() in order,
 * and a miss returns -1 for names or null for codes.
 */
package com.vallalia.gitlab.model;

import org.apache.commons.lang.StringUtils;

public enum AccessLevelEnum {
    GUEST(10, "GUEST"),
    REPORTER(20, "REPORTER"),
    DEVELOPER(30, "DEVELOPER"),
    MASTER(40, "MASTER"),
    OWNER(50, "OWNER");

    private int code;
    private String name;

    /**
     * Blank input returns -1 without scanning. Matching trims the input and is case-sensitive: "
     * DEVELOPER " gives 30, "developer" gives -1.
     */
    public static int getCodeByName(String name) {
        if (StringUtils.isBlank(name)) {
            return -1;
        }
        for (AccessLevelEnum accessLevelEnum : values()) {
            if (accessLevelEnum.getName().equals(name.trim())) {
                return accessLevelEnum.getCode();
            }
        }
        return -1;
    }

    /**
     * Codes of zero or below return null at once. 40 gives "MASTER"; 25 matches nothing and gives
     * null.
     */
    public static String getNameByCode(int code) {
        if (code <= 0) {
            return null;
        }
        for (AccessLevelEnum accessLevelEnum : values()) {
            if (accessLevelEnum.getCode() == code) {
                return accessLevelEnum.getName();
            }
        }
        return null;
    }

    AccessLevelEnum(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    /**
     * Changes this shared constant, so both lookups see the new value everywhere it is used;
     * setName has the same effect.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
