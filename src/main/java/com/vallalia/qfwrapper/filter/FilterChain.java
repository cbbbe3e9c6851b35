/*
 * Runs a search request through an ordered list of filters and stops at the first one that rejects
 * it. Each doFilter overload turns its input into a TwellSearchParam, whether copied from a
 * FlightSearchParam, built from a SimpleMessage or used as given, then asks the filters in list
 * order. On a rejection it records a general failure counter plus one named after the rejecting
 * filter's simple class name, and returns false. Order in the list therefore decides which filter
 * is charged for a rejected request.
 */
package com.vallalia.qfwrapper.filter;

import com.vallalia.flight.qmonitor.QMonitor;
import com.vallalia.qfwrapper.bean.search.FlightSearchParam;
import com.vallalia.qfwrapper.filter.model.TwellSearchParam;
import com.vallalia.qfwrapper.filter.util.SimpleMessageUtils;
import com.travelco.jms.SimpleMessage;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 过滤器链
 */
public class FilterChain {

    /**
     * Filter集合
     */
    protected List<Filter> filterList;

    /**
     * 构造器
     * @param filterList 传入Filter集合
     */
    public FilterChain(final List<Filter> filterList) {
        // The list is stored by reference, so later changes to it change the chain; an empty list
        // lets every doFilter return true.
        this.filterList = filterList;
    }

    /**
     * 是否全部都是合法的消息
     * @param flightSearchParam 待检索消息
     * @return  true合法   false非法
     */
    public boolean doFilter(final FlightSearchParam flightSearchParam) {
        // Built once before the loop, so every filter checks the same object.
        final TwellSearchParam twellSearchParam = getTwellSearchParam(flightSearchParam);
        for (final Filter filter : filterList) {
            if (!filter.isPass(twellSearchParam)) {
                QMonitor.recordOne("message_fail_to_pass_filter");
                // Taking the last dot-separated piece of the class name, e.g. com.a.DateFilter
                // gives DateFilter, yields the counter DateFilter_message_abandon.
                String[] className = StringUtils.split(filter.getClass().getName(), ".");
                QMonitor.recordOne(className[className.length - 1] + "_message_abandon");
                return false;
            }
        }
        // Reached only when no filter rejected, which includes an empty list.
        return true;
    }

    public boolean doFilter(final SimpleMessage simpleMessage) {
        for (final Filter filter : filterList) {
            // Unlike the FlightSearchParam overload, a fresh TwellSearchParam is built from the
            // message for each filter in turn.
            final TwellSearchParam twellSearchParam = SimpleMessageUtils.generateFlightSearchParam(simpleMessage);
            if (!filter.isPass(twellSearchParam)) {
                QMonitor.recordOne("message_fail_to_pass_filter");
                String[] className = StringUtils.split(filter.getClass().getName(), ".");
                QMonitor.recordOne(className[className.length - 1] + "_message_abandon");
                return false;
            }
        }
        return true;
    }


    public boolean doFilter(final TwellSearchParam twellSearchParam) {
        for (final Filter filter : filterList) {
            if (!filter.isPass(twellSearchParam)) {
                QMonitor.recordOne("message_fail_to_pass_filter");
                String[] className = StringUtils.split(filter.getClass().getName(), ".");
                QMonitor.recordOne(className[className.length - 1] + "_message_abandon");
                return false;
            }
        }
        return true;
    }


    /**
     * Copies the wrapper id into codebase plus departure, arrival and both dates, with RetDate
     * going to ReDate; other fields keep their defaults.
     */
    private TwellSearchParam getTwellSearchParam(final FlightSearchParam flightSearchParam) {
        final TwellSearchParam twellSearchParam = new TwellSearchParam();
        twellSearchParam.setCodebase(flightSearchParam.getWrapperid());
        twellSearchParam.setDep(flightSearchParam.getDep());
        twellSearchParam.setArr(flightSearchParam.getArr());
        twellSearchParam.setDepDate(flightSearchParam.getDepDate());
        twellSearchParam.setReDate(flightSearchParam.getRetDate());
        return twellSearchParam;
    }


}
