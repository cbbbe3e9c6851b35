/*
 * Checks parsed flight results against the search that produced them. Each check returns false on
 * the first missing or inconsistent field rather than throwing, except that a malformed search
 * date reaches the caller as ParseException from the detail check. The one-way and round-trip
 * checks are instance methods that compare dates as strings, while the detail check compares
 * parsed Dates.
 */
package com.vallalia.qfwrapper.util;

import com.vallalia.qfwrapper.bean.search.FlightDetail;
import com.vallalia.qfwrapper.bean.search.FlightSearchParam;
import com.vallalia.qfwrapper.bean.search.FlightSegement;
import com.vallalia.qfwrapper.bean.search.OneWayFlightInfo;
import com.vallalia.qfwrapper.bean.search.RoundTripFlightInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.apache.commons.lang.StringUtils;

/**
 * 结果验证校对类
 */
public class ResultCheckUtil {

    /**
     * 对FlightSegement对象进行验证.
     *
     * @param flightSegement 待验证的FlightSegement对象.
     * @return 是否验证通过,true 通过.
     */
    public static boolean validateFlightSegement(FlightSegement flightSegement) {
        // A segment passes only when the object is non-null and both its flight number and
        // departure airport have visible text.
        if (flightSegement == null || StringUtils.isBlank(flightSegement.getFlightno())
                || StringUtils.isBlank(flightSegement.getDepairport())) {
            return false;
        }
        return true;
    }

    /**
     * 对FlightDetail对象进行验证.
     *
     * @param flightDetail 待验证的FlightDetail对象.
     * @param param 入参信息
     * @return 是否验证通过,true 通过.
     * @throws java.text.ParseException
     */
    public static boolean validateFlightDetail(FlightDetail flightDetail,
                                               FlightSearchParam param) throws ParseException {
    	// A new formatter per call keeps this static method from sharing a SimpleDateFormat across
    	// threads.
    	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Price must be positive and tax non-negative; cities must equal the search's exactly,
        // case included; the detail's date must equal the search date parsed at midnight, and
        // getDepdate must not be null since equals is called on it.
        if (flightDetail == null || !(flightDetail.getPrice() > 0)
                || flightDetail.getFlightno() == null || flightDetail.getFlightno().size() <= 0
                || StringUtils.isBlank(flightDetail.getMonetaryunit()) || !(flightDetail.getTax() >= 0)
                || !StringUtils.equals(flightDetail.getDepcity(), param.getDep())
                || !StringUtils.equals(flightDetail.getArrcity(), param.getArr())
                || !flightDetail.getDepdate().equals(df.parse(param.getDepDate()))) {
            return false;
        }
        return true;
    }

    /**
     * 对oneWayFlightInfo对象进行验证.
     *
     * @param oneWayFlightInfo 待验证的oneWayFlightInfo对象.
     * @param param 入参信息
     * @return 是否验证通过,true 通过.
     */

    private boolean validateOneWayFlightInfo(OneWayFlightInfo oneWayFlightInfo,
                                    FlightSearchParam param) {
        // Only the first segment's departure date text is compared with the search, so an equal
        // date written in another format fails.
        if (oneWayFlightInfo == null || oneWayFlightInfo.getDetail() == null
                || oneWayFlightInfo.getInfo() == null || oneWayFlightInfo.getInfo().size() <= 0
                || !StringUtils.equals(oneWayFlightInfo.getInfo().get(0).getDepDate(),
                param.getDepDate())) {
            return false;
        }
        return true;
    }


    /**
     * 对roundTripFlightInfo对象进行验证.
     *
     * @param roundTripFlightInfo 待验证的roundTripFlightInfo对象.
     * @param param 入参信息
     * @return 是否验证通过,true 通过.
     */

    private boolean validateRoundTripFlightInfo(RoundTripFlightInfo roundTripFlightInfo,
                                    FlightSearchParam param) {
        // Besides non-empty outbound and return segment lists, the return date and return flight
        // number must be non-null, and the first return segment must leave on the search's return
        // date.
        if (roundTripFlightInfo == null || roundTripFlightInfo.getDetail() == null
                || roundTripFlightInfo.getInfo() == null || roundTripFlightInfo.getRetinfo() == null
                || roundTripFlightInfo.getRetdepdate() == null
                || roundTripFlightInfo.getRetflightno() == null
                || roundTripFlightInfo.getInfo().size() <= 0
                || roundTripFlightInfo.getRetinfo().size() <= 0
                || !StringUtils.equals(roundTripFlightInfo.getRetinfo().get(0).getDepDate(),
                param.getRetDate())
                || !StringUtils.equals(roundTripFlightInfo.getInfo().get(0).getDepDate(),
                param.getDepDate())) {
            return false;
        }
        return true;
    }
}
