/*
 * Keeps per-codebase blacklists fetched page by page from an HTTP config endpoint and rejects
 * searches that hit any of them. reload parses each JSON page with the shared ObjectMapper and
 * hands every entry to genBlackInfo, which sorts active entries into route, airport and
 * departure-airport maps. Only after the last page does reload assign the three finished maps to
 * the fields, so a load that throws leaves the previous lists in use. isPass reads these fields;
 * until init or reload has run they are empty and every search passes.
 */
package com.vallalia.qfwrapper.filter.postCacheFilter;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.vallalia.qfwrapper.filter.AbstractFilter;
import com.vallalia.qfwrapper.filter.model.BlackAirportInfoResult;
import com.vallalia.qfwrapper.filter.model.BlackList;
import com.vallalia.qfwrapper.filter.model.TwellSearchParam;
import com.vallalia.qfwrapper.filter.util.HttpUtils;
import com.vallalia.qfwrapper.util.Properties;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

public class AirportBlackListFilter extends AbstractFilter {

    private static Logger logger = LoggerFactory.getLogger(AirLineWhiteListFilter.class);

    /**
     * Route blacklist per codebase; each value holds keys built as dep + "-" + arr.
     */
    Map<String, Set<String>> blackListMap = Maps.newConcurrentMap();
    /**
     * Airports that may not be the departure of a search, per codebase, stored without their
     * trailing "~".
     */
    Map<String/*codebase*/, Set<String>> depAirportBlackListMap = Maps.newConcurrentMap();
    /**
     * Airports blocked at either end of a search, per codebase.
     */
    Map<String, Set<String>> airportBlackListMap = Maps.newConcurrentMap();

    private static String airportBlackListUrl;
    private static ObjectMapper mapper = null;

    static {
        Properties pro = new Properties("filter.properties");
        airportBlackListUrl = pro.getProperty("airportBlackListUrl", "http://config.example/qcsysconf/blackList/getByPage?startId=%s&pageSize=%s");
        mapper = new ObjectMapper();
        // Field visibility lets Jackson fill model fields directly, and unknown JSON properties
        // are ignored rather than failing the parse.
        mapper.setVisibility(JsonMethod.FIELD, JsonAutoDetect.Visibility.ANY);
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }


    public void init() throws Exception {
        Long now = System.currentTimeMillis();
        reload();
        logger.info("机场黑名单加载完成，共用时 {} 毫秒", System.currentTimeMillis() - now);
    }

    public void reload() throws Exception {
        logger.info("重建 机场黑名单 开始");
        int startId = 0;
        // Builds into fresh maps so readers keep using the current lists until the whole load
        // finishes.
        Map<String, Set<String>> tempMap = Maps.newConcurrentMap();
        Map<String, Set<String>> tempAirportMap = Maps.newConcurrentMap();
        Map<String, Set<String>> tempDepAirportMap = Maps.newConcurrentMap();


        while (true) {
            String jsonResult = getBlackListJson(startId);
            BlackAirportInfoResult result = mapper.readValue(jsonResult, BlackAirportInfoResult.class);

            List<BlackList> infos = result.getData();
            // An empty or missing data list marks the end of paging.
            if (CollectionUtils.isEmpty(infos)) {
                break;
            }
            for (BlackList info : infos) {
               genBlackInfo(tempMap, tempAirportMap, tempDepAirportMap, info);
            }
            // The next request starts from the id of the last entry on this page; if a page ends
            // with id 3000, the next call passes startId 3000.
            startId = infos.get(infos.size()-1).getId();
        }
        // Each field is replaced by reference rather than cleared, so the old maps stay intact for
        // callers still holding them.
        blackListMap = tempMap;
        airportBlackListMap = tempAirportMap;
        depAirportBlackListMap = tempDepAirportMap;
    }

    private void genBlackInfo(Map<String, Set<String>> tempMap, Map<String, Set<String>> tempAirportMap, Map<String, Set<String>> tempDepAirportMap, BlackList info) {
        // Only entries with status 1 are loaded; any other status is dropped.
        if (info.getStatus() != 1) {
            return;
        }

        // A blank arr means the entry names a single airport rather than a route.
        if (StringUtils.isBlank(info.getArr())) {
            // A trailing "~" marks a departure-only block: "BBB~" is stored as "BBB" in the
            // departure map, while a plain "BBB" goes to the either-end map.
            if (info.getDep().endsWith("~")) {
                if (tempDepAirportMap.get(info.getCodebase()) == null) {
                    Set<String> set = Sets.newConcurrentHashSet();
                    tempDepAirportMap.put(info.getCodebase(), set);
                }
                tempDepAirportMap.get(info.getCodebase()).add(StringUtils.substringBeforeLast(info.getDep(), "~"));
            } else {
                if (tempAirportMap.get(info.getCodebase()) == null) {
                    Set<String> set = Sets.newConcurrentHashSet();
                    tempAirportMap.put(info.getCodebase(), set);
                }
                tempAirportMap.get(info.getCodebase()).add(info.getDep());
            }
        } else {
            if (tempMap.get(info.getCodebase()) == null) {
                Set<String> set = Sets.newConcurrentHashSet();
                tempMap.put(info.getCodebase(), set);
            }
            // The key format must match the lookup in isPassAirlineBlackList; dep "BBB" and arr
            // "AAC" give "BBB-AAC".
            tempMap.get(info.getCodebase()).add(info.getDep() + "-" + info.getArr());
        }
    }

    private String getBlackListJson(int startId) throws IOException {
        // Fills the URL's two placeholders with startId and a fixed page size of 3000.
        return HttpUtils.doGet(String.format(airportBlackListUrl, String.valueOf(startId), String.valueOf(3000)), null, 5000);
    }

    @Override
    public boolean isPass(TwellSearchParam param) {
            // All three checks must pass, and they run in this order, stopping at the first
            // failure; for a codebase whose airport set holds "AAC", a BBB to AAC search fails at
            // the first check.
            return isPassAirportBlackList(param) && isPassAirlineBlackList(param) && isPassDepAirportBlackList(param);
    }

    private boolean isPassAirlineBlackList(TwellSearchParam param) {
        // codebase 的航线黑名单不存在，则全部返回通过
        Set<String> airlineSet = blackListMap.get(param.getCodebase());
        if (CollectionUtils.isEmpty(airlineSet)) {
            return true;
        }
        return !airlineSet.contains(param.getDep() + "-" + param.getArr());
    }

    private boolean isPassAirportBlackList(TwellSearchParam param) {
        Set<String> airportSet = airportBlackListMap.get(param.getCodebase());

        // No airport entries for the codebase means nothing is blocked.
        if (CollectionUtils.isEmpty(airportSet)) {
            return true;
        }
        // Fails when either the departure or the arrival is listed.
        return !airportSet.contains(param.getDep()) && !airportSet.contains(param.getArr());
    }

    private boolean isPassDepAirportBlackList(TwellSearchParam param) {
        Set<String> airportSet = depAirportBlackListMap.get(param.getCodebase());

        if (CollectionUtils.isEmpty(airportSet)) {
            return true;
        }
        // Only the departure is checked, so a departure-only airport may still be the arrival.
        return !airportSet.contains(param.getDep());
    }

    /**
     * Getters hand out the current map or set itself, so after a reload a caller holding an
     * earlier reference keeps seeing the old data; the per-codebase lookups return null for an
     * unknown codebase.
     */
    public Map<String, Set<String>> getAllBlackList() {
        return blackListMap;
    }

    public Map<String, Set<String>> getAllAirportBlackListMap() {
        return airportBlackListMap;
    }

    public Set<String> getBlackListByCodebase(String codebase) {
        return blackListMap.get(codebase);
    }

    public Set<String> getAirportBlackListByCodebase(String codebase) {
        return airportBlackListMap.get(codebase);
    }

    public Map<String, Set<String>> getDepAirportList() {
        return depAirportBlackListMap;
    }

    public Set<String> getDepAirportListByCodebase(String codebase) {
        return depAirportBlackListMap.get(codebase);
    }

    /**
     * Loads the live lists through init and runs one sample check whose result is not used.
     */
    public static void main(String[] args) throws Exception {
        AirportBlackListFilter filter = new AirportBlackListFilter();
        filter.init();
        TwellSearchParam twellSearchParam = new TwellSearchParam();
        twellSearchParam.setCodebase("gjsairia001");
        twellSearchParam.setDep("BBB");
        twellSearchParam.setArr("AAC");
        filter.isPass(twellSearchParam);
        System.out.println();
    }
}
