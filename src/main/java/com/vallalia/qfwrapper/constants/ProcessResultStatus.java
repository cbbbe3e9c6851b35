/*
 * Lists processing result statuses, each pairing a value equal to its constant name with a
 * human-readable description.
 */
package com.vallalia.qfwrapper.constants;

public enum ProcessResultStatus {
    CONNECTION_FAIL("CONNECTION_FAIL", "HTTP请求失败"),
    SUCCESS("SUCCESS", "成功取得数据"),
    INVALID_AIRLINE("INVALID_AIRLINE", "该网站没有此航线的飞行计划"),
    INVALID_DATE("INVALID_DATE", "该日期上没有此航线的飞行计划"),
    NO_RESULT("NO_RESULT", "无结果(解析没有异常)"),
    PARSING_FAIL("PARSING_FAIL", "网页解析出现异常"),
    PARAM_ERROR("PARAM_ERROR", "参数输入错误"),
    NO_SERVICE("NO_SERVICE", "对方网站挂掉或者不提供服务"),
    IP_FORBIDDEN("IP_FORBIDDEN", "IP被对方网站的服务器封掉"),
    SOLD_OUT("SOLD_OUT", "无票可售"),
    DATA_INVALID("DATA_INVALID", "数据无效"),
    STATUS_NULL("STATUS_NULL", "状态为空"),
    STATUS_INVALID("STATUS_INVALID", "状态无效"),
    OTHER("OTHER", "其他");

    private String value;
    private String desc;

    private ProcessResultStatus(String value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Scans the statuses for a matching value and returns its description with the value in
     * parentheses, so SOLD_OUT gives its description followed by "( SOLD_OUT )". An unknown or
     * null value gets STATUS_INVALID's description followed by that value, such as "( null )".
     */
    public static String getDesc(String value) {
        for (ProcessResultStatus status : ProcessResultStatus.values()) {
            if (status.getValue().equals(value)) {
                return status.getDesc() + "( "+value+" )";
            }
        }
        return STATUS_INVALID.getDesc() + "( "+value+" )";
    }
}
