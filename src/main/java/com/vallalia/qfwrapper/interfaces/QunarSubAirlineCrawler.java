package com.vallalia.qfwrapper.interfaces;

import com.vallalia.qfwrapper.bean.search.SubAirlineResultInfo;

/**
 * 航司实现价格探测的接口
 */
public interface QunarSubAirlineCrawler {

    /**
     * 获取航司价格探测的接口实现，完成对子航司的价格探测工作。
     * @return 统一数据格式的对象 SubAirlineResultInfo
     */
    public SubAirlineResultInfo getSubAirlineResultInfo();
}
