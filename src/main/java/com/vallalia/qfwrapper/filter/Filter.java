package com.vallalia.qfwrapper.filter;

import com.vallalia.qfwrapper.filter.model.TwellSearchParam;

/**
 * 过滤器接口
 */
public interface Filter {

    /**
     * 是否允许过Filter
     * @return  true允许  false不允许
     */
    public boolean isNeedPass();

    /**
     * 设置是否允许过Filter
     *
     * @param isNeedPass  true允许  false不允许
     */
    public void setNeedPass(boolean isNeedPass);

    /**
     * 是否是合法的消息
     * @param twellSearchParam 待检索消息
     * @return  true合法   false非法
     */
    public boolean isPass(final TwellSearchParam twellSearchParam);

}
