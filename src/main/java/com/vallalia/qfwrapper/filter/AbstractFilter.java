package com.vallalia.qfwrapper.filter;

/**
 * Filter抽象类
 */
public abstract class AbstractFilter implements Filter {
    /**
     * 是否放过Filter
     */
    private boolean isNeedPass = true;

    /**
     * 是否放过Filter
     *
     * @return boolean        true放过  false错误消息
     */
    @Override
    public boolean isNeedPass() {
        // Starts as true and stays so until setNeedPass changes it; subclasses supply isPass.
        return isNeedPass;
    }

    /**
     * 设置是否放过Filter
     *
     * @param needPass        true放过  false错误消息
     */
    @Override
    public void setNeedPass(boolean needPass) {
        isNeedPass = needPass;
    }

}
