/*
 * Keeps a per-codebase airport whitelist fetched page by page over HTTP and lets a search through
 * only when both its departure and arrival airports are listed for its codebase. reload parses
 * each page with the shared ObjectMapper into a temporary map and assigns it to airportMap only
 * after the last page, so a failed load keeps the previous whitelist; codebases with no entries
 * are not restricted at all.
 */
package com.vallalia.qfwrapper.filter.postCacheFilter;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.vallalia.qfwrapper.filter.AbstractFilter;
import com.vallalia.qfwrapper.filter.model.AirportInfoResult;
import com.vallalia.qfwrapper.filter.model.TwellSearchParam;
import com.vallalia.qfwrapper.filter.model.WhiteAirportInfo;
import com.vallalia.qfwrapper.util.Properties;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

public class AirportWhiteListFilter extends AbstractFilter {
    private static Logger logger = LoggerFactory.getLogger(AirportWhiteListFilter.class);

    private static ObjectMapper mapper = null;
    private static String whiteAirportUrl;

    Map<String, Set<String>> airportMap = Maps.newConcurrentMap();

    static {
        mapper = new ObjectMapper();
        mapper.setVisibility(JsonMethod.FIELD, JsonAutoDetect.Visibility.ANY);
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Date fields in the JSON must follow this pattern to parse.
        mapper.setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
        Properties pro = new Properties("filter.properties");
        whiteAirportUrl = pro.getProperty("whiteAirportUrl", "http://config.example/qcsysconf/whiteAirport/searchByPage?startId=%s&pageSize=%s");
    }

    public void init() throws Exception {
        Long now = System.currentTimeMillis();
        reload();
        logger.info("机场白名单加载完成，共用时 {} 毫秒", System.currentTimeMillis() - now);
    }

    public void reload() throws Exception {
        logger.info("重建 机场白名单 开始");
        int startId = 0;
        // One client is reused for every page request.
        HttpClient client = new HttpClient();
        GetMethod get = null;

        Map<String, Set<String>> tempMap = Maps.newConcurrentMap();

        while (true) {
            try {
                // Requests the page from startId with a fixed page size of 3000.
                get = new GetMethod(String.format(whiteAirportUrl, String.valueOf(startId), String.valueOf(3000)));
                client.executeMethod(get);
                String jsonResult = get.getResponseBodyAsString();
                AirportInfoResult result = mapper.readValue(jsonResult, AirportInfoResult.class);

                List<WhiteAirportInfo> infos = result.getData();
                // An empty or missing data list ends the paging.
                if (CollectionUtils.isEmpty(infos)) {
                    break;
                }
                for (WhiteAirportInfo info : infos) {
                    if (tempMap.get(info.getCodebase()) == null) {
                        Set<String> set = Sets.newConcurrentHashSet();
                        tempMap.put(info.getCodebase(), set);
                    }
                    Set<String> airportSet = tempMap.get(info.getCodebase());
                    // Airport codes are trimmed on load, so " BBB " is stored as "BBB"; search
                    // values are compared as given.
                    airportSet.add(info.getAirport().trim());
                }
                // The next page starts from the id of this page's last entry.
                startId = infos.get(infos.size()-1).getId();
            } finally {
                // Runs on every page, including the final empty one that breaks out of the loop,
                // so each connection is given back.
                get.releaseConnection();
            }
        }
        // Replaces the reference in one step rather than clearing the old map.
        airportMap = tempMap;
    }

    public Map<String, Set<String>> getAirportMap() {
        return airportMap;
    }

    @Override
    public boolean isPass(TwellSearchParam param) {

        Set<String> airportSet = airportMap.get(param.getCodebase());
        // A codebase without whitelist entries passes every search.
        if (CollectionUtils.isEmpty(airportSet))
            return true;
        // Both ends must be listed: with the set {"BBB"}, a BBB to AAC search fails because AAC is
        // missing.
        return airportSet.contains(param.getDep()) && airportSet.contains(param.getArr());
    }

    public Set<String> getWhiteAirportByCodebase(String codebase) {
        return airportMap.get(codebase);
    }
}
