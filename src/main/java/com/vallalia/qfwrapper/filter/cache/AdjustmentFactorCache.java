/*
 * Keeps per-codebase settings fetched over HTTP as JSON and refreshed on a timer: an adjustment
 * ratio, an invalid-date cache time, a valid date interval and three feature flag sets. init
 * starts a background task that calls reload at once and then again 30 minutes after each run
 * ends. reload parses the reply and hands its entries to reloadMap, which builds every collection
 * afresh and only then swaps the fields. Lookup methods read whichever collections are current, so
 * callers see either the old or the new data of each collection.
 */
package com.vallalia.qfwrapper.filter.cache;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.vallalia.qfwrapper.bean.qcsysconf.AdjustmentFactor;
import com.vallalia.qfwrapper.filter.model.AdjustmentFactorJsonResult;
import com.vallalia.qfwrapper.filter.util.HttpUtils;
import com.vallalia.qfwrapper.util.Properties;

import java.io.IOException;
import java.text.ParseException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdjustmentFactorCache {

    private static Logger logger = LoggerFactory.getLogger(AdjustmentFactorCache.class);

    /**
     * cq化的码点
     */
    private Map<String, Double> map = Maps.newConcurrentMap();

    /**
     * 不合法日期的最大时间
     */
    private Map<String, Long> invalidDateMap = Maps.newConcurrentMap();

    /**
     * 有效抓取日期范围，开始日期和结束日期，Key在最后拼了一个begin或end用以区分map实体
     */
    private Map<String, Integer> dateIntervalMap = Maps.newConcurrentMap();
    /**
     * 仅仅存储含有日期区间的Codebase
     */
    private Set<String> dateIntervalCodebaseSet = Sets.newConcurrentHashSet();

    /**
     * 含有TTS税费加算策略的机票码点
     */
    private Set<String> ttsTaxCodebaseSet = Sets.newConcurrentHashSet();

    /**
     * 需要填充航线信息的码点
     */
    private Set<String> fillFlightDetailSet = Sets.newConcurrentHashSet();

    /**
     * 需要缓存航线信息的码点
     */
    private Set<String> cacheFlightDetailSet = Sets.newHashSet();

    /**
     * 默认cq比率
     */
    private final Double defaultValue = 1.0;

    /**
     * 调整因子URL
     */
    private static String adjustFactorUrl = "";

    /**
     * Json解析器
     */
    private static ObjectMapper mapper = null;

    private static ScheduledExecutorService schedule;

    static {
        Properties pro = new Properties("filter.properties");
        // The URL comes from filter.properties and falls back to the given default when the key is
        // absent.
        adjustFactorUrl = pro.getProperty("adjustFactorUrl", "http://sysconf.example/sysconf/cachetime/getAdjustmentFactor");
        mapper = new ObjectMapper();
        // Jackson reads fields directly, whatever their visibility, and ignores JSON properties
        // the result class lacks, so extra keys in the reply do not make parsing fail.
        mapper.setVisibility(JsonMethod.FIELD, JsonAutoDetect.Visibility.ANY);
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public void init() {

        // A single thread, so reloads never run at the same time as each other.
        schedule = Executors.newScheduledThreadPool(1);
        schedule.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                logger.info("重载adjustment factor 定时任务开始执行");
                // Every exception is caught, so one failed fetch or parse leaves the previous data
                // in place and does not stop later runs, which a task throwing out of
                // scheduleWithFixedDelay would.
                try{
                    reload();
                }catch(Exception e){
                    logger.error("重载adjustment factor 定时任务执行失败",e);
                }
            }
        }, 0, 30, TimeUnit.MINUTES);
    }

    /**
     * Getters return the collection current at call time; a reference held across a reload keeps
     * pointing at the old data.
     */
    public Map<String, Double> getMap() {
        return this.map;
    }

    public Map<String, Long> getInvalidDateMap() {
        return this.invalidDateMap;
    }

    public Map<String, Integer> getDateIntervalMap() {
        return this.dateIntervalMap;
    }

    public Set<String> getDateIntervalCodebaseSet() {
        return this.dateIntervalCodebaseSet;
    }

    public Set<String> getTtsTaxCodebaseSet() {
        return ttsTaxCodebaseSet;
    }

    public Set<String> getFillFlightDetailSet() {
        return fillFlightDetailSet;
    }

    public Set<String> getCacheFlightDetailSet() {
        return cacheFlightDetailSet;
    }

    /**
     * 重载cq比率配置
     *
     * @param list 调整因子列表
     */
    private void reloadMap(final List<AdjustmentFactor> list) {
        // Everything is filled into new collections so readers never see a half-built map; entries
        // missing from the new list vanish once the swap happens.
        Map<String, Double> tempMap = Maps.newConcurrentMap();
        Map<String, Long> tmpInvalidDateMap = Maps.newConcurrentMap();
        Map<String, Integer> tmpDateIntervalMap = Maps.newConcurrentMap();
        Set<String> tmpDateIntervalSet = Sets.newConcurrentHashSet();
        Set<String> tmpTtsTaxCodebaseSet = Sets.newConcurrentHashSet();
        Set<String> tmpFillFlightDetailSet = Sets.newConcurrentHashSet();
        Set<String> tmpCacheFlightDetailSet = Sets.newConcurrentHashSet();
        for (final AdjustmentFactor adjustmentFactor : list) {
            // Only entries with status 1 are used; the others act as if absent, e.g.
            // getAdjustmentFactor then returns 1.0.
            if (adjustmentFactor.getStatus() != 1) {
                continue;
            }
            // For a codebase listed twice, the later entry's values win in the maps, while the
            // sets just keep it once.
            tempMap.put(adjustmentFactor.getCodebase(), adjustmentFactor.getAdjustmentFactor());
            if (adjustmentFactor.getInvalidDateCacheTime() > 0) {
                tmpInvalidDateMap.put(adjustmentFactor.getCodebase(), adjustmentFactor.getInvalidDateCacheTime());
            }
            // An interval is recorded when either bound is above -1. Begin is stored as given,
            // even -1, and an end of -1 or less becomes 100000, e.g. begin 3 with end -1 stores 3
            // and 100000.
            if(adjustmentFactor.getBeginDate() > -1 || adjustmentFactor.getEndDate()>-1){
                tmpDateIntervalSet.add(adjustmentFactor.getCodebase());
                tmpDateIntervalMap.put(adjustmentFactor.getCodebase()+"-begin",adjustmentFactor.getBeginDate());
                if (adjustmentFactor.getEndDate() <= -1) {
                    tmpDateIntervalMap.put(adjustmentFactor.getCodebase()+"-end",100000);
                } else {
                    tmpDateIntervalMap.put(adjustmentFactor.getCodebase()+"-end",adjustmentFactor.getEndDate());
                }
            }
            if (adjustmentFactor.getSearchTtsTax() > 0) {
                tmpTtsTaxCodebaseSet.add(adjustmentFactor.getCodebase());
            }
            if (adjustmentFactor.getFillFlightDetail() > 0) {
                tmpFillFlightDetailSet.add(adjustmentFactor.getCodebase());
            }
            if(adjustmentFactor.getCacheFlightDetail() > 0 ) {
                tmpCacheFlightDetailSet.add(adjustmentFactor.getCodebase());
            }
        }
        // Each field is replaced in turn, so for a moment some collections hold new data and
        // others old.
        dateIntervalCodebaseSet = tmpDateIntervalSet;
        dateIntervalMap = tmpDateIntervalMap;
        map = tempMap;
        invalidDateMap = tmpInvalidDateMap;
        ttsTaxCodebaseSet = tmpTtsTaxCodebaseSet;
        fillFlightDetailSet = tmpFillFlightDetailSet;
        cacheFlightDetailSet = tmpCacheFlightDetailSet;
    }

    public boolean isContainDateIntervalCodebase(String codebase) {
        return dateIntervalCodebaseSet.contains(codebase);
    }

    /**
     * 获取cq比率配置
     * @param codebase
     * @return
     */
    public Double getAdjustmentFactor(final String codebase) {
        // Codebases missing from the map, including entries not active, get the default ratio 1.0.
        Double decimal = map.get(codebase);
        if (decimal == null) {
            return defaultValue;
        }
        return decimal;
    }

    /**
     * 获取不合法日期的最大时间
     * @param codebase
     * @return
     */
    public Long getInvalidDateCacheTime(final String codebase) {
        // Null when the codebase is missing or its cache time was not above zero.
        return invalidDateMap.get(codebase);
    }

    /**
     * 是否需要查询税费
     * @param codebase
     * @return
     */
    public boolean isTtsTaxCodebase(final String codebase) {
        return ttsTaxCodebaseSet.contains(codebase);
    }

    /**
     * 是否需要填充展示航线信息
     * @param codebase
     * @return
     */
    public boolean isFillFlightDetailCodebase(final String codebase) {
        return fillFlightDetailSet.contains(codebase);
    }

    /**
     * 是否需要缓存航线信息
     * @param codebase
     * @return true 需要缓存，false 无需
     */
    public boolean isCacheFlightDetailCodebase(final String codebase){
        return cacheFlightDetailSet.contains(codebase);
    }

    /**
     * 在指定的日期区间内
     * @param codebase
     * @return true 在区间内，false 不在区间内
     */
    public boolean isContainDateInterval(String codebase,int dateLong) {
        // Bounds are inclusive and a missing bound does not limit. With begin 3 and end 100000,
        // dateLong 2 gives false while 3 and 5 give true; a codebase with no interval always gives
        // true.
        Integer begin = dateIntervalMap.get(codebase+"-begin");
        Integer end = dateIntervalMap.get(codebase+"-end");
        if(begin != null && begin > dateLong){
            return false;
        }
        if(end != null && end < dateLong){
            return false;
        }
        return true;
    }


    /**
     * 重载cq比率配置缓存
     *
     * @throws java.io.IOException        IO读取异常
     * @throws java.text.ParseException   时间转换异常
     */
    public void reload() throws IOException, ParseException {

        // 60000 is passed as the timeout; exceptions from the fetch or from Jackson propagate to
        // the caller, which the scheduled task logs.
        String json = HttpUtils.doGet(adjustFactorUrl, null, 60000);
        //这里将结果转换成 返回格式
        final AdjustmentFactorJsonResult adjustmentFactorJsonResult = mapper.readValue(json, AdjustmentFactorJsonResult.class);
        // getData is the list of AdjustmentFactor entries from the reply.
        reloadMap(adjustmentFactorJsonResult.getData());
    }

    public static void main(final String[] args) throws IOException, ParseException {
        // Runs one reload directly, without starting the scheduled task.
        AdjustmentFactorCache adjustmentFactorCache= new AdjustmentFactorCache();
        adjustmentFactorCache.reload();
    }

}
