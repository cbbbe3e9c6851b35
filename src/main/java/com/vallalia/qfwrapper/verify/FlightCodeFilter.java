/*
 * Checks flight numbers against a list of allowed prefixes read once from myqfwrapper.properties.
 * A flight number passes when it is made only of digits and ASCII letters and starts with any
 * listed prefix. Each flight's segment numbers and its detail's flight number list are both
 * checked, and round trips add the return segments and return flight numbers. The first failing
 * number appends a message naming the flight's 1-based position and returns false.
 */
package com.vallalia.qfwrapper.verify;

import com.vallalia.qfwrapper.bean.search.BaseFlightInfo;
import com.vallalia.qfwrapper.bean.search.FlightSegement;
import com.vallalia.qfwrapper.bean.search.RoundTripFlightInfo;
import com.vallalia.qfwrapper.util.Properties;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FlightCodeFilter implements Filter {
    private static Logger logger = LoggerFactory.getLogger(FlightCodeFilter.class);
    private static Set<String> flightno; 
    static {
        Properties pro = new Properties("myqfwrapper.properties");
        String flightsStr=pro.getProperty("flightCode","");
        String[] flightcode=flightsStr.split(",");
        flightno = new HashSet<String>();
        for(String s: flightcode){
            flightno.add(s);
        }
    }
    /**
     * Stops at the first failing segment, and index is only used in the message. An empty list
     * passes.
     */
    private boolean checkSegement(List<FlightSegement> info, StringBuffer result, int index) {
        boolean isPass = false;
        for (FlightSegement segement : info) {
            isPass = false;
            String flight = segement.getFlightno();
            // Example: with prefix CA, CA1234 passes, while CA-1234 and a null number fail before
            // any prefix is tried.
            if(null != flight && flight.matches("^[\\da-zA-Z]*$")) {
                for(String s:flightno) {
                    if(flight.startsWith(s)){
                        isPass = true;
                        break;
                    }
                }
            }
            if(!isPass) {
                result.append("第").append(index).append("个航线： ").append(flight).append("航班匹配错误 FlightSegement.flightno<br/>");
                logger.info(flight+"航班匹配错误");
                return isPass;
            }
        }
        return true;
    }
    /**
     * A null list fails with its own message, while an empty list passes. Each entry is tested
     * like a segment number.
     */
    private boolean checkDetailFlights(List<String> info, StringBuffer result, int index) {
        boolean isPass = false;
        if(info==null) {
            result.append("航班号设置为空 FlightDetail.flightno<br/>");
            logger.info("航班号设置为空 FlightDetail.flightno");
            return isPass;
        }
        for (String flight : info) {
            isPass = false;
            if(null != flight && flight.matches("^[\\da-zA-Z]*$")) {
                for(String s:flightno) {
                    if(flight.startsWith(s)){
                        isPass = true;
                        break;
                    }
                }
            }
            if(!isPass) {
                result.append("第").append(index).append("个航线： ").append(flight).append("航班匹配错误 FlightSegement.flightno<br/>");
                logger.info(flight+"航班匹配错误");
                return isPass;
            }
        }
        return true;
    }
    public boolean checkOneWay(List oneWay, StringBuffer result) {
        boolean isPass = true;
        int i=1;
        for(Object one:oneWay) {
            List<FlightSegement> info = ((BaseFlightInfo)one).getInfo();
            // Both checks run before the result is tested, so one flight can append two messages.
            isPass = checkSegement(info, result, i);
            boolean isPass2 = checkDetailFlights(((BaseFlightInfo)one).getDetail().getFlightno(), result, i);
            if(isPass&&isPass2) {
                // i advances only after a flight passes, keeping it equal to the current flight's
                // 1-based position.
                i++;
                continue;
            } else {
                return false;
            }
        }
        return true;
    }
    
    public boolean checkRoundTrip(List roundTrip, StringBuffer result) {
        boolean isPass = true;
        boolean isPass2=true;
        int i=1;
        for(Object one:roundTrip) {
            List<FlightSegement> info = ((RoundTripFlightInfo)one).getInfo();
            isPass = checkSegement(info, result, i);
            isPass2 = checkDetailFlights(((RoundTripFlightInfo)one).getDetail().getFlightno(), result, i);
            if(isPass&& isPass2) {
                List<FlightSegement> info2 = ((RoundTripFlightInfo)one).getRetinfo();
               // Return-leg checks reuse the outbound index i, so messages for either leg of a
               // flight carry the same number.
               isPass = checkSegement(info2, result, i);
               isPass2 = checkDetailFlights(((RoundTripFlightInfo)one).getRetflightno(), result, i);
               if(isPass&& isPass2) {
                   i++;
                   continue;
               } else {
                   return false;
               }
                
            }else{
                return false;
            }
        }
        return true;
    }
    public static void main(String[] args) {
    }


}
