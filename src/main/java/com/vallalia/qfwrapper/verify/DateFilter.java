/*
 * Checks flight dates for one-way and round-trip results. For each flight the segment list must be
 * non-empty and the detail's departure date must be set. That date must match the first segment's
 * departure date by year, month and day. Every segment's departure and arrival dates must parse
 * and fall no earlier than today. Round trips repeat these steps for the return segments against
 * the return departure date. The first failing rule appends its message to the result buffer and
 * returns false, and later flights are not examined.
 */
package com.vallalia.qfwrapper.verify;

import com.vallalia.qfwrapper.bean.search.BaseFlightInfo;
import com.vallalia.qfwrapper.bean.search.FlightSegement;
import com.vallalia.qfwrapper.bean.search.RoundTripFlightInfo;
import com.vallalia.qfwrapper.util.TimeUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DateFilter implements Filter {
    private static Logger logger = LoggerFactory.getLogger(DateFilter.class);
    
    public boolean checkOneWay(List oneWay, StringBuffer result) {
		for (Object one : oneWay) {
	        List<FlightSegement> info = ((BaseFlightInfo)one).getInfo();
	        // Checked before info.get(0) below, which would otherwise fail on an empty list.
	        if(info==null||info.size()==0) {
	            result.append("航段信息没有数据 OneWayFlightInfo.info <br/>");
	            logger.info("航段信息没有数据 OneWayFlightInfo.info");
				return false;
	        }
	        Date dDate = ((BaseFlightInfo)one).getDetail().getDepdate();
	        if (dDate == null) {
	            result.append("航班出发日期不能为空 FlightDetail.depdate<br/>");
	            logger.info("航班出发日期不能为空");
				return false;
			}
	        // checkDateEqual splits on hyphens, so this string and the segment date only match
	        // when both are written as year-month-day.
	        String depdate = TimeUtil.getStringByDate(dDate);
	        if(!checkDateEqual(depdate, info.get(0).getDepDate())) 
	        {
	            result.append("航班出发日期与第一个航段的出发日期不匹配<br/>");
	            logger.info("航班出发日期与第一个航段的出发日期不匹配");
	            return false;
	        }
			// Each segment must pass checkDate on its departure date first, then on its arrival
			// date.
			for (FlightSegement segement : info) {
				String depDate = segement.getDepDate();
				String arrDate = segement.getArrDate();
				if (checkDate(depDate)) {
					if(checkDate(arrDate)) {
						continue;
					} else {
					    result.append("去程到达日期错误 FlightSegement.arrDate<br/>");
					    logger.info("去程到达日期错误");
						return false;
					}
				} else {
				    result.append("到达日期错误 FlightSegement.depDate<br/>");
				    logger.info("到达日期错误");
					return false;
				}
			}
		}
        return true;
    }
    
    /**
     * Repeats the one-way checks for the outbound leg, then applies them to the return leg using
     * retinfo and retdepdate instead of the detail.
     */
    public boolean checkRoundTrip(List<RoundTripFlightInfo> roundTrip, StringBuffer result) {
		for (RoundTripFlightInfo one : roundTrip) {
	        List<FlightSegement> info = one.getInfo();
	        if(info==null||info.size()==0) {
	            result.append("去程航段信息没有数据 RoundTripFlightInfo.info <br/>");
	            logger.info("去程航段信息没有数据 RoundTripFlightInfo.info");
				return false;
	        }
	        Date dDate = one.getDetail().getDepdate();
	        if (dDate == null) {
	            result.append("航班出发日期不能为空 FlightDetail.depdate<br/>");
	            logger.info("航班出发日期不能为空");
				return false;
			}
	        String depdate = TimeUtil.getStringByDate(dDate);
	        if (!checkDateEqual(depdate, info.get(0).getDepDate())) {
	            result.append("去程航班出发日期(RoundTripFlightInfo.detail.depdate)与第一个航段的出发日期(RoundTripFlightInfo.info.get(0))不匹配 <br/>");
	            logger.info("去程航班出发日期与第一个航段的出发日期不匹配");
	            return false;
			}
		
			for (FlightSegement segement : info) {
				String depDate = segement.getDepDate();
				String arrDate = segement.getArrDate();
				if (checkDate(depDate)) {
					if(checkDate(arrDate)) {
						continue;
					} else {
					    result.append("去程到达日期错误 FlightSegement.arrDate<br/>");
					    logger.info("去程到达日期错误");
						return false;
					}
				} else {
				    result.append("去程出发日期错误 FlightSegement.depDate<br/>");
				    logger.info("去程出发日期错误");
					return false;
				}
			}
			// The return leg is only reached once every outbound segment has passed.
			List<FlightSegement> info2 = one.getRetinfo();
			if(info2==null||info2.size()==0) {
			    result.append("返程程航段信息为空 RoundTripFlightInfo.retinfo <br/>");
			    logger.info("返程航段信息为空 RoundTripFlightInfo.retinfo");
				return false;
			}
	        Date rDate = one.getRetdepdate();
	        if (rDate == null) {
	            result.append("航班返程日期不能为空 RoundTripFlightInfo.retdepdate<br/>");
	            logger.info("航班返程日期不能为空");
				return false;
			}
	        String rDepdate = TimeUtil.getStringByDate(rDate);
	        if(!checkDateEqual(rDepdate, info2.get(0).getDepDate())) {
	            result.append("返程航班日期(RoundTripFlightInfo.retdepdate)与第一个航段的出发日期(RoundTripFlightInfo.retinfo.get(0).depDate)不匹配 <br/>");
	            logger.info("返程航班日期与第一个航段的出发日期不匹配");
	            return false;
			}
		
			for (FlightSegement segement : info2) {
				String depDate = segement.getDepDate();
				String arrDate = segement.getArrDate();
				if (checkDate(depDate)) {
					if(checkDate(arrDate)) {
						continue;
					} else {
					    result.append("返程到达日期错误 RoundTripFlightInfo.retinfo[i].arrDate<br/>");
					    logger.info("返程到达日期错误");
						return false;
					}
				} else {
				    result.append("返程出发日期错误 RoundTripFlightInfo.retinfo[i].depDate<br/>");
				    logger.info("返程出发日期错误");
					return false;
				}
			}
		}
        return true;
    }

    /**
     * Year, month and day compare as integers: a month of "2" equals "02". A null date, fewer
     * than three parts or a non-number returns false.
     */
    private boolean checkDateEqual(String date1, String date2) {
        try {
            String[] dates1 = date1.split("-");
            String[] dates2 = date2.split("-");
            return Integer.parseInt(dates1[0]) == Integer.parseInt(dates2[0])
                    && Integer.parseInt(dates1[1]) == Integer.parseInt(dates2[1])
                    && Integer.parseInt(dates1[2]) == Integer.parseInt(dates2[2]);
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Returns true only if the string survives both the lenient Date parse and the strict
     * java.sql.Date parse of TimeUtil's reformatted value, and that day is today or later.
     */
    private boolean checkDate(String date) {
        try {
            // A null input fails here through replaceAll, as does text the Date(String)
            // constructor cannot parse.
            Date d = new Date(date.replaceAll("-", "/"));
        } catch (Exception e) {
            return false;
        }
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTimeInMillis(System.currentTimeMillis());
        rightNow.set(Calendar.HOUR_OF_DAY, 0); // 初始化时间
        rightNow.set(Calendar.MINUTE, 0);
        rightNow.set(Calendar.SECOND, 0);
        
        rightNow.add(Calendar.DAY_OF_YEAR, new Date().getDay());
        // da is this moment minus one day, keeping the current time of day.
        Date da = new Date();
        da.setDate(da.getDate() - 1);
        try {
            // java.sql.Date.valueOf gives local midnight of the date, so comparing it to yesterday
            // at this time accepts today and later. Example: at 14:00 on the 10th, da is 14:00 on
            // the 9th. The 10th at 00:00 is after it and passes, while the 9th at 00:00 is before
            // it and fails.
            return java.sql.Date.valueOf(TimeUtil.formDateWithFull(date)).after(da);
        } catch (Exception e) {
        }
        return false;
    }
    /**
     * Prints false: 2014-2-02 and 2014-05-02 share year and day, but month 2 differs from 5.
     */
    public static void main(String[] args) {
        String date1="2014-2-02";
        String date2="2014-05-02";
        DateFilter df=new DateFilter();
        System.out.println(df.checkDateEqual(date1, date2));
    }
}
