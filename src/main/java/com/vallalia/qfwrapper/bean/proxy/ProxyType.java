/*
 * Enumerates proxy kinds with a numeric code and a Chinese description; value resolves a code back
 * to its constant.
 */
package com.vallalia.qfwrapper.bean.proxy;

public enum ProxyType {
    fix(0,"固定ip"),
    cloud(1,"云主机"),
    adsl(2,"adsl"),
    box(3,"小盒子"),
    cn3(4,"cn3"),
    tbadsl(5,"淘宝adsl");
    public final int code;
    public final String desc;

    private ProxyType(int code,String desc) {
        this.code = code;
        this.desc=desc;
    }

    /**
     * Scans the six constants in order; value(2) returns adsl, while an unlisted code such as 6
     * throws IllegalArgumentException instead of returning null.
     */
    public static ProxyType value(int code) {
        for (ProxyType proxyType : ProxyType.values()) {
            if (code == proxyType.code) {
                return proxyType;
            }
        }
        throw new IllegalArgumentException("没有这个类型");
    }
}
