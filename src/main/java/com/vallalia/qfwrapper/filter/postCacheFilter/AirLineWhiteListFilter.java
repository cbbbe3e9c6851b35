/*
 * Decides whether a search or grab request may go through, using route whitelists loaded from a
 * configuration service over paged HTTP GETs. reloadAll first builds a table from airline to route
 * rules ("dep~arr" to effect days and an optional date range). It then links each codebase to the
 * rules of its airlines and collects the codebases flagged as OTA. New collections are built aside
 * and then swapped into the fields. reloadCodeBaseAirLineMapping rebuilds only the codebase links
 * from the current airline table, so it needs a completed reloadAll. updateAirLine changes one
 * airline's rules in place.
 */
package com.vallalia.qfwrapper.filter.postCacheFilter;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.vallalia.flight.qmonitor.QMonitor;
import com.vallalia.qfwrapper.bean.message.BaseGrabMessage;
import com.vallalia.qfwrapper.bean.qcsysconf.AirLineWrapperMapping;
import com.vallalia.qfwrapper.filter.AbstractFilter;
import com.vallalia.qfwrapper.filter.model.AirLineDetail;
import com.vallalia.qfwrapper.filter.model.AirlineDetailJsonResult;
import com.vallalia.qfwrapper.filter.model.CodebaseAirlineJsonResult;
import com.vallalia.qfwrapper.filter.model.FlightNos;
import com.vallalia.qfwrapper.filter.model.TwellSearchParam;
import com.vallalia.qfwrapper.filter.util.HttpUtils;
import com.vallalia.qfwrapper.util.Properties;

import java.io.IOException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.commons.lang.time.DateUtils;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

public class AirLineWhiteListFilter extends AbstractFilter {
    private static Logger logger = LoggerFactory.getLogger(AirLineWhiteListFilter.class);
    /**
     * Airline code to its FlightNos, whose map keys are "dep~arr". The same FlightNos objects are
     * referenced from the codebase map, so replacing one's route map is seen through both.
     */
    Map<String, FlightNos> flightNosMap = Maps.newConcurrentMap();
    /**
     * Codebase to (airline code to FlightNos). A codebase can appear here with an empty inner map
     * when none of its airlines has route details.
     */
    Map<String, Map<String, FlightNos>> map = Maps.newConcurrentMap();
    /**
     * Codebases that pass the filter without any route check.
     */
    Set<String> otaSet = Sets.newConcurrentHashSet();
    private static String codebaseAirlineMappingUrl;
    private static String airlineDetailUrl;
    private static String airlineDetailByAirlinrUrl;
    private static ObjectMapper mapper = null;
    static {
        // Each URL comes from filter.properties and falls back to the given default when the key
        // is absent.
        Properties pro = new Properties("filter.properties");
        codebaseAirlineMappingUrl = pro.getProperty("codebaseAirlineMappingUrl", "http://sysconf.example/qcsysconf/codeBaseAirLine/getOnePage");
        airlineDetailUrl = pro.getProperty("airlineDetailUrl", "http://sysconf.example/qcsysconf/airLineDetail/getOnePage");
        airlineDetailByAirlinrUrl = pro.getProperty("airlineDetailByAirlinrUrl", "http://sysconf.example/qcsysconf/airLineDetail/getByAirLine");
        mapper = new ObjectMapper();
        // Field visibility lets JSON keys such as "data" bind to private fields whose accessors
        // use other names. Ignoring unknown properties keeps extra response keys from failing the
        // parse.
        mapper.setVisibility(JsonMethod.FIELD, JsonAutoDetect.Visibility.ANY);
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    /**
     * Performs the full network load, so all lookups return empty results until this has been
     * called.
     */
    public void init() throws Exception {
        reloadAll();
    }

    /**
     * Fetches one page starting after startId, with a timeout argument of 5000, and returns the
     * rows under the response's data key. Parse problems surface as IOException.
     */
    private List<AirLineWrapperMapping> getCodeBaseList(long startId, long pageSize) throws IOException {
        Map<String, String> map = Maps.newHashMap();
        map.put("start", String.valueOf(startId));
        map.put("pageSize", String.valueOf(pageSize));
        String json = HttpUtils.doGet(codebaseAirlineMappingUrl, map, 5000);
        CodebaseAirlineJsonResult result = mapper.readValue(json, CodebaseAirlineJsonResult.class);
        return result.getCodebaseAirlineList().getList();
    }

    private List<AirLineDetail> getAirlineList(long startId, long pageSize) throws IOException {
        Map<String, String> map = Maps.newHashMap();
        map.put("start", String.valueOf(startId));
        map.put("pageSize", String.valueOf(pageSize));
        String json = HttpUtils.doGet(airlineDetailUrl, map, 5000);
        AirlineDetailJsonResult result = mapper.readValue(json, AirlineDetailJsonResult.class);
        return result.getAirlineDetailList().getList();
    }

    /**
     * Fetches every detail row for a single airline in one request, with no paging.
     */
    private List<AirLineDetail> getCodeBaseByAirlineList(String airline) throws IOException {
        Map<String, String> map = Maps.newHashMap();
        map.put("airline", airline);
        String json = HttpUtils.doGet(airlineDetailByAirlinrUrl, map, 5000);
        AirlineDetailJsonResult result = mapper.readValue(json, AirlineDetailJsonResult.class);
        return result.getAirlineDetailList().getList();
    }

    /**
     * Both loops page by id: each request starts from the last id of the previous page, and an
     * empty page ends the loop. Airline details are loaded first because genMap looks airlines up
     * in the new detail table.
     */
    public void reloadAll() throws Exception {
        logger.info("重建 航线白名单 开始");
        long startId = 0L;
        Map<String, FlightNos> newFlightNosMap = Maps.newConcurrentMap();
        Map<String, Map<String, FlightNos>> newMap = Maps.newConcurrentMap();
        Set<String> newOtaSet = Sets.newConcurrentHashSet();
        List<AirLineDetail> list = null;
        while (true) {
            list = getAirlineList(startId, 2000);
            genFlightNos(newFlightNosMap, list);
            if (CollectionUtils.isEmpty(list)) {
                break;
            }
            startId = list.get(list.size() - 1).getId();
        }

        startId = 0;
        List<AirLineWrapperMapping> list1 = null;
        while (true) {
            list1 = getCodeBaseList(startId, 2000);
            genMap(newFlightNosMap, newMap, newOtaSet, list1);
            if (CollectionUtils.isEmpty(list1)) {
                break;
            }
            startId = list1.get(list1.size() - 1).getId();
        }

        // The three fields are reassigned one after another. A reader in between may briefly see
        // the new airline table with the old codebase map.
        flightNosMap = newFlightNosMap;
        map = newMap;
        otaSet = newOtaSet;
        logger.info("reload all 完成");
    }

    /**
     * For each mapping row whose status is not 0, it adds the codebase to the OTA set when isOta
     * is 1. It makes sure the codebase has an inner map, then links the airline's FlightNos when
     * the airline has details.
     */
    public void genMap(Map<String, FlightNos> newFlightNosMap, Map<String, Map<String, FlightNos>> newMap, Set<String> newOtaSet, List<AirLineWrapperMapping> list) {
        for (AirLineWrapperMapping detail : list) {
            if(detail.getStatus() == 0) continue;
            if (detail.getIsOta() == 1)
                newOtaSet.add(detail.getCodeBase());

            Map<String, FlightNos> flightMap = newMap.get(detail.getCodeBase());
            // isEmpty is also true for an inner map that exists but is still empty; such a map is
            // replaced by a fresh one.
            if (CollectionUtils.isEmpty(flightMap)) {
                flightMap = Maps.newConcurrentMap();
                newMap.put(detail.getCodeBase(), flightMap);
            }
            FlightNos flightNos = newFlightNosMap.get(detail.getAirline());
            if (flightNos != null)
                flightMap.put(detail.getAirline(), flightNos);
        }
    }

    /**
     * Groups detail rows by airline code and skips any row whose status is 0. Each airline's
     * FlightNos is created once and then shared across rows.
     */
    public void genFlightNos(Map<String, FlightNos> newFlightNosMap, List<AirLineDetail> list ) {
        for (AirLineDetail detail : list) {
            if(detail.getStatus() == 0) continue;
            FlightNos flightNos = newFlightNosMap.get(detail.getAirLineCode());
            if (flightNos == null) {
                flightNos = new FlightNos();
                flightNos.setFlightNo(detail.getAirLineCode());
                flightNos.setMap(new ConcurrentHashMap<String, String>());
                newFlightNosMap.put(detail.getAirLineCode(), flightNos);
            }
            // value is "effectDays" or "effectDays~beginDate~endDate", keyed by "dep~arr"
            StringBuilder builder = new StringBuilder(detail.getEffectDayOfWeek());
            if (StringUtils.isNotBlank(detail.getBeginDate()) && StringUtils.isNotBlank(detail.getEndDate())) {
                builder.append("~").append(detail.getBeginDate()).append("~").append(detail.getEndDate());
            }
            // A later row for the same airline and route overwrites an earlier one. Example: dep
            // PEK, arr SHA, days 1357, dates 2015-08-01 and 2015-08-31 give the key "PEK~SHA" and
            // the value "1357~2015-08-01~2015-08-31". If either date is blank, the value is just
            // "1357".
            flightNos.getMap().put(detail.getDep() + "~" + detail.getArr(), builder.toString());
        }
    }

    /**
     * Repeats genMap's logic inline but against the live flightNosMap, and leaves flightNosMap
     * itself unchanged.
     */
    public void reloadCodeBaseAirLineMapping() throws Exception {
        logger.info("build new map!");
        long startId = 0;
        Random random = new Random();
        // Waits a random 0 to 19999 milliseconds before any request is made.
        Thread.sleep(random.nextInt(20000));
        List<AirLineWrapperMapping> list = null;
        Map<String, Map<String, FlightNos>> newMap = Maps.newConcurrentMap();
        Set<String> newOtaSet = Sets.newConcurrentHashSet();
        while (true) {
            list = getCodeBaseList(startId, 2000);
            for (AirLineWrapperMapping detail : list) {
                if(detail.getStatus() == 0) continue;
                if (detail.getIsOta() == 1)
                    newOtaSet.add(detail.getCodeBase());

                Map<String, FlightNos> flightMap = newMap.get(detail.getCodeBase());
                if (CollectionUtils.isEmpty(flightMap)) {
                    flightMap = Maps.newConcurrentMap();
                    newMap.put(detail.getCodeBase(), flightMap);
                }
                FlightNos flightNos = flightNosMap.get(detail.getAirline());
                if (flightNos != null)
                    flightMap.put(detail.getAirline(), flightNos);
            }
            if (CollectionUtils.isEmpty(list)) {
                break;
            }
            startId = list.get(list.size() - 1).getId();
        }

        // Only the codebase map and the OTA set are swapped here.
        map = newMap;
        otaSet = newOtaSet;
        logger.info("reload codebase AirLine mapping 完成");
    }

    /**
     * Calendar numbers days Sunday=1 to Saturday=7, and the decrement maps this to "0" for Sunday
     * through "6" for Saturday. For example, 2015-08-20 is a Thursday, so Calendar gives 5 and
     * this returns "4".
     */
    private String getDayOfWeek(String departureDate) {
        Date date;
        try {
            date = DateUtils.parseDate(departureDate, new String[]{"yyyy-MM-dd"});
            Calendar calendar = DateUtils.toCalendar(date);
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            --dayOfWeek;
            return String.valueOf(dayOfWeek);
        } catch (ParseException e) {
            QMonitor.recordOne("filter_parse_date_error");
            logger.error("fliter 解析日期格式错误 departureDate:{}", departureDate);
            // On a parse error it returns "NULL", so a day check against that text fails for any
            // effect-day string that lacks it.
            return "NULL";
        }
    }


    @Override
    public boolean isPass(TwellSearchParam param){
        // Everything passes whenever isNeedPass() is false.
        if (!isNeedPass())
            return true;
        return isPassWhiteFilter(param.getCodebase(), param.getDep(), param.getArr(), param.getDepDate(), param.getReDate());
    }

    /**
     * Checks in order: OTA codebases pass; a codebase with no linked airlines fails unless its
     * name contains "wap"; then every leg must match.
     */
    private boolean isPassWhiteFilter(String codeBase,String departureAirport, String arrivalAirport, String departureDate,String reDepartureDate) {
        Map<String, FlightNos> airLineMap = getMapByCodeBase(codeBase);
        if (otaSet.contains(codeBase)) {
            QMonitor.recordOne("ota_do_filter");
            return true;
        }
        // A "wap" codebase with an empty map skips the monitor count and the log here, but it
        // still returns false, because the walk over an empty map finds nothing.
        if (CollectionUtils.isEmpty(airLineMap) && !codeBase.contains("wap")) {
            QMonitor.recordOne("code_base_is_not_in_white_list");
            logger.info("codeBase:{} 没有在白名单中或者没有对应的航空公司", codeBase);
            return false;
        }
        boolean flag ;
        if (StringUtils.isNotBlank(reDepartureDate)) {
            flag = isContainInWhiteList(departureAirport, arrivalAirport, departureDate, airLineMap);
            // The return leg is checked with the airports swapped, on the return date. The &&
            // skips it once the outbound leg has failed.
            flag = flag && isContainInWhiteList(arrivalAirport, departureAirport, reDepartureDate, airLineMap);
        } else
            flag = isContainInWhiteList(departureAirport, arrivalAirport, departureDate, airLineMap);

        return flag;
    }

    /**
     * Formats the message's Date values as yyyy-MM-dd so that they take the same path as the
     * string-based isPass. A null return date makes the check one-way.
     */
    public boolean isPass(BaseGrabMessage baseGrabMessage) {
        if (!isNeedPass())
            return true;
        String codeBase = baseGrabMessage.getCodeBase();
        String departureAirport = baseGrabMessage.getDepAirport();
        String arrivalAirport = baseGrabMessage.getArrAirport();
        String departureDate = DateFormatUtils.format(baseGrabMessage.getDepDate(), "yyyy-MM-dd");
        String reDepartureDate = null;
        if (baseGrabMessage.getRetDepDate() != null) {
            reDepartureDate = DateFormatUtils.format(baseGrabMessage.getRetDepDate(), "yyyy-MM-dd");
        }
        return isPassWhiteFilter(codeBase, departureAirport, arrivalAirport, departureDate, reDepartureDate);

    }

    /**
     * Walks the codebase's airlines. An airline with no entry for the route, or whose range does
     * not hold the date, is skipped. It returns true at the first airline whose effect days
     * contain the weekday. An empty map gives false.
     */
    private boolean isContainInWhiteList(String departureAirport, String arrivalAirport, String date, Map<String, FlightNos> airLineMap) {
        // Example: with the value "12345~2015-08-01~2015-08-31" and the date 2015-08-20 (weekday
        // "4"), the range holds and "12345" contains "4", so the result is true.
        String dayOfWeek = getDayOfWeek(date);
        for (String key : airLineMap.keySet()) {
            FlightNos flightNos = airLineMap.get(key);
            String effectDay = flightNos.getMap().get(departureAirport + "~" + arrivalAirport);
            if(StringUtils.isBlank(effectDay)){
                continue;
            }
            if(effectDay.contains("~")){
                String[] keys = effectDay.split("~");
                effectDay = keys[0];

                // A plain string comparison, which orders yyyy-MM-dd dates correctly. Both begin
                // and end dates are inclusive.
                if(keys[1].compareTo(date) > 0 || keys[2].compareTo(date) < 0)
                    continue;
            }
            // This is a substring test, so every single character in the effect-day string counts
            // as an allowed weekday.
            if (effectDay.contains(dayOfWeek)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the airline's whole route map with the rows now returned, so routes missing from
     * the response are dropped. An empty response leaves the airline with an empty map.
     */
    public void updateAirLine(String airLine) throws IOException {
        List<AirLineDetail> airLineDetails = getCodeBaseByAirlineList(airLine);
        Map<String, String> maps = Maps.newConcurrentMap();
        // A newly created FlightNos is not linked to any codebase until the codebase mapping is
        // rebuilt.
        if(flightNosMap.get(airLine) == null)
            flightNosMap.put(airLine, new FlightNos(airLine, maps));

        StringBuilder builder = new StringBuilder();
        if (!CollectionUtils.isEmpty(airLineDetails)) {
            for (AirLineDetail detail : airLineDetails) {
                builder.append(detail.getDep()).append("~").append(detail.getArr());
                StringBuilder ber = new StringBuilder(detail.getEffectDayOfWeek());
                if(StringUtils.isNotBlank(detail.getBeginDate()) && StringUtils.isNotBlank(detail.getEndDate())){
                    ber.append("~").append(detail.getBeginDate()).append("~").append(detail.getEndDate());
                }


                maps.put(builder.toString(), ber.toString());
                builder.setLength(0);
            }
        }
        // For an airline that already exists, this swaps the map inside the shared FlightNos, so
        // the codebase map sees the new routes at once.
        flightNosMap.get(airLine).setMap(maps);
    }

    /**
     * A missing airline yields a fresh empty FlightNos that is not stored in the table.
     */
    public FlightNos getMapByAirLine(String airLine) {
        FlightNos flightNos = flightNosMap.get(airLine);
        return flightNos == null ? new FlightNos() : flightNos;
    }

    /**
     * A missing codebase yields a fresh empty map that is not stored, so writes to it are lost.
     */
    public Map<String, FlightNos> getMapByCodeBase(String codeBase) {
        Map<String, FlightNos> valueMap = map.get(codeBase);
        return valueMap == null ? new ConcurrentHashMap<String, FlightNos>() : valueMap;
    }

    public Set<String> getOtaSet() {
        return otaSet == null ? new HashSet<String>() : otaSet;
    }

    public Map<String, Map<String, FlightNos>> getMap() {
        return map;
    }

    /**
     * Runs a full network load through init, then two round-trip checks whose results are thrown
     * away.
     */
    public static void main(String[] args) throws Exception {
        AirLineWhiteListFilter whiteListFilter = new AirLineWhiteListFilter();
        whiteListFilter.init();
        whiteListFilter.getMapByAirLine("OX");
        whiteListFilter.isPassWhiteFilter("gjdairox001", "AAA", "BBB", "2015-08-20", "2015-08-21");
        whiteListFilter.isPassWhiteFilter("gjdairox001", "AWS", "BBB", "2015-08-20", "2015-08-21");
    }

}
