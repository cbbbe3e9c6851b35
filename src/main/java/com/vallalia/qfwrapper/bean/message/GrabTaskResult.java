/*
 * Lists the agreed outcomes of a grab task on the message queue. Each constant pairs the numeric
 * status with its status-message text and a Chinese description. codeOf maps a received number
 * back to its constant.
 */
package com.vallalia.qfwrapper.bean.message;

//下面是消息队列中status和statusmessage两个字段约定的值
public enum GrabTaskResult {
    success(1, "wschedule_success", "成功"),
    failed(2, "wschedule_failed", "失败"),
    abandon_queuefull(3, "wschedule_abandon_queuefull", "丢弃，队列已满"),
    abandon_repetition(4, "wschedule_abandon_repetition", "丢弃，任务重复"),
    abandon_illegaltask(5, "wschedule_abandon_illegaltask", "丢弃，非法任务"),
    no_result(6, "wschedule_no_result", "成功，无报价"),
    invalid_date(7, "wschedule_invalid_date", "无效日期"),//wrapper内部可以识别为无效日期的消息
    invalid_airline(8, "wschedule_invalid_airline", "无效航线"),//wrapper内部可以识别为无效航线的消息
    ip_forbidden(9, "ip_forbidden", "ip被限制"),
    sold_out(10, "sold_out", "票卖光了"),
    no_service(11, "no_service", "目标网站无法正常使用"),
    un_know(99, "wschedule_unknow", "无法识别");

    public final Integer code;//对应消息队列中status字段
    public final String text;//对应消息队列中statusmessage字段，但是赋值为string更方便扩展
    public final String desc;//中文描述

    private GrabTaskResult(Integer code, String text, String desc) {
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

    public String getDesc() {
        return desc;
    }

    /**
     * Scans values() in order, unboxing each Integer code for the comparison. For example,
     * codeOf(3) gives abandon_queuefull, while any unlisted number such as 42 falls back to
     * un_know, the same constant that codeOf(99) returns.
     */
    public static GrabTaskResult codeOf(int code) {
        for (GrabTaskResult status : GrabTaskResult.values()) {
            if (status.code == code) {
                return status;
            }
        }
        return un_know;
    }
}
