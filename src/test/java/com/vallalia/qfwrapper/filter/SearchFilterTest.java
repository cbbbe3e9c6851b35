/*
 * Tests the search filters and caches that decide whether a flight search should go ahead. Before
 * the tests, StandInServer is started and each filter and cache is loaded, then the class waits
 * for the two caches that fill in the background. Tests feed TwellSearchParam, FlightSearchParam,
 * GrabMessage and parsed message inputs through single filters and through a FilterChain. They
 * check pass and fail against the route, airport, date and blacklist data served for a handful of
 * codebases. The last test changes the default time zone to bring local midnight close.
 */
package com.vallalia.qfwrapper.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.vallalia.qfwrapper.bean.search.FlightSearchParam;
import com.vallalia.qfwrapper.filter.cache.AdjustmentFactorCache;
import com.vallalia.qfwrapper.filter.cache.DateFormatCache;
import com.vallalia.qfwrapper.filter.model.GrabMessage;
import com.vallalia.qfwrapper.filter.model.TwellSearchParam;
import com.vallalia.qfwrapper.filter.postCacheFilter.AirLineWhiteListFilter;
import com.vallalia.qfwrapper.filter.postCacheFilter.AirportBlackListFilter;
import com.vallalia.qfwrapper.filter.postCacheFilter.AirportWhiteListFilter;
import com.vallalia.qfwrapper.filter.postCacheFilter.DateIntervalFilter;
import com.vallalia.qfwrapper.filter.preCacheFilter.AirLineBlackListFilter;
import com.vallalia.qfwrapper.filter.util.SimpleMessageUtils;
import com.vallalia.qfwrapper.util.TimeUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.apache.commons.lang.time.DateUtils;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInServer;

public class SearchFilterTest {

    /**
     * These instances are loaded once and shared by the tests. Tests that clear or reload filter
     * data build their own instance, so shared state stays intact.
     */
    static AirLineWhiteListFilter airlineWhiteList = new AirLineWhiteListFilter();
    static AirportBlackListFilter airportBlackList = new AirportBlackListFilter();
    static AirportWhiteListFilter airportWhiteList = new AirportWhiteListFilter();
    static AdjustmentFactorCache adjustmentFactors = new AdjustmentFactorCache();
    static DateFormatCache dateFormats = new DateFormatCache();

    @BeforeClass
    public static void loadFromTheConfigService() throws Exception {
        StandInServer.start();
        airlineWhiteList.init();
        airportBlackList.init();
        airportWhiteList.init();
        adjustmentFactors.init();
        dateFormats.init();
        // Waits up to about ten seconds for both caches to have entries, since their loading ends
        // after init returns. The loop ends without failing if they never fill, and later asserts
        // then show the gap.
        for (int i = 0; i < 100 && (adjustmentFactors.getMap().isEmpty() || dateFormats.getSecondsMap().isEmpty()); i++) {
            Thread.sleep(100);
        }
    }

    /**
     * A null or empty reDate marks a one-way search; both forms are used below.
     */
    static TwellSearchParam search(String codebase, String dep, String arr, String depDate, String reDate) {
        TwellSearchParam param = new TwellSearchParam();
        param.setCodebase(codebase);
        param.setDep(dep);
        param.setArr(arr);
        param.setDepDate(depDate);
        param.setReDate(reDate);
        return param;
    }

    /**
     * Gives a date string some days from today, so date-window checks hold whatever day the tests
     * run.
     */
    static String day(int fromToday) {
        return TimeUtil.getStringByDate(DateUtils.addDays(new Date(), fromToday));
    }

    /** Counts the searches that reach it. */
    static class CountingFilter extends AbstractFilter {
        /**
         * The count stays unchanged when an earlier filter stops a search.
         */
        int seen;

        /**
         * Always passes, so the chain's result depends only on the filters before it.
         */
        public boolean isPass(TwellSearchParam param) {
            seen++;
            return true;
        }
    }

    @Test
    public void chainPassesGoodSearchesOfEachFormAndStopsAtTheFailingFilter() {
        CountingFilter last = new CountingFilter();
        // A failing filter stops the chain before later filters, which the counter at the end
        // observes.
        FilterChain chain = new FilterChain(Lists.<Filter>newArrayList(airlineWhiteList, airportBlackList, airportWhiteList,
                new DateIntervalFilter(adjustmentFactors, dateFormats), last));
        FlightSearchParam roundTrip = new FlightSearchParam();
        roundTrip.setWrapperid("gjdairox001");
        roundTrip.setDep("AAA");
        roundTrip.setArr("BBB");
        roundTrip.setDepDate("2015-08-20");
        roundTrip.setRetDate("2015-08-21");
        // Besides TwellSearchParam, the chain accepts a FlightSearchParam and a message parsed by
        // SimpleMessageUtils.
        assertTrue(chain.doFilter(roundTrip));
        // The search fields come from the query string carried in msgContent.
        assertTrue(chain.doFilter(SimpleMessageUtils.stringToSimpleMessage("{\"msgContent\":\"http://w.example/s.jsp?"
                + "codeBase=gjdairox001&required0=AAA&required1=CCC&required2=2015-08-16\",\"queryID\":\"q\"}")));
        assertEquals(2, last.seen);
        // This search is stopped before the last filter, so the counter stays at 2.
        assertFalse(chain.doFilter(search("gjsairia001", "BBB", "AAC", "2015-08-20", null)));
        assertEquals(2, last.seen);
    }

    @Test
    public void airlineWhiteListChecksWeekdaysDateRangesAndBothLegs() throws Exception {
        // The AAA~BBB route has days 1234: a Thursday departure passes and a Sunday departure
        // fails.
        assertTrue(airlineWhiteList.isPass(search("gjdairox001", "AAA", "BBB", "2015-08-20", null)));
        assertFalse(airlineWhiteList.isPass(search("gjdairox001", "AAA", "BBB", "2015-08-23", null)));
        assertTrue(airlineWhiteList.isPass(search("gjdairox001", "BBB", "AAA", "2015-09-01", "")));
        // A date outside a route's begin and end range fails.
        assertFalse(airlineWhiteList.isPass(search("gjdairox001", "BBB", "AAA", "2016-01-05", null)));
        // For a round trip the return leg is checked on the reverse route, so a bad return date
        // fails the whole search.
        assertFalse(airlineWhiteList.isPass(search("gjdairox001", "AAA", "BBB", "2015-08-20", "2016-01-07")));
        assertFalse(airlineWhiteList.isPass(search("gjdairox001", "AAA", "DDD", "2015-08-20", null)));
        // Codebases in the OTA set pass without any route check.
        assertTrue(airlineWhiteList.isPass(search("gjdotatrip001", "XXX", "YYY", "2015-08-20", null)));
        // A codebase whose route map is empty fails, as do the other codebases below it that have
        // no matching routes.
        assertFalse(airlineWhiteList.isPass(search("gjdairxx001", "AAA", "BBB", "2015-08-20", null)));
        assertFalse(airlineWhiteList.isPass(search("gjdairzz001", "AAA", "BBB", "2015-08-20", null)));
        assertFalse(airlineWhiteList.isPass(search("gjdairnr001", "AAA", "BBB", "2015-08-20", null)));
        assertFalse(airlineWhiteList.isPass(search("gjdwapxx001", "AAA", "BBB", "2015-08-20", null)));
        assertTrue(airlineWhiteList.isPass(search("gjsairia001", "AAA", "BBB", "2015-08-20", null)));
        assertTrue(airlineWhiteList.getMapByCodeBase("gjdairxx001").isEmpty());

        // GrabMessage carries its dates as Date values and is checked the same way, return leg
        // included.
        GrabMessage message = new GrabMessage("gjdairox001", "OX", "AAA", "BBB", TimeUtil.getDateByString("2015-08-20"),
                TimeUtil.getDateByString("2015-08-21"), "q", "twell", false, "search");
        assertTrue(airlineWhiteList.isPass(message));
        message.setRetDepDate(TimeUtil.getDateByString("2016-01-07"));
        assertFalse(airlineWhiteList.isPass(message));
    }

    @Test
    public void updateAirLineRefreshesTheRoutesEveryCodebaseSees() throws Exception {
        AirLineWhiteListFilter filter = new AirLineWhiteListFilter();
        filter.init();
        // Clearing airline OX's map makes the codebase fail, which shows that codebases read the
        // airline's map itself, not a copy.
        filter.getMapByAirLine("OX").getMap().clear();
        assertFalse(filter.isPass(search("gjdairox001", "AAA", "BBB", "2015-08-20", null)));
        // updateAirLine reloads OX's routes so the codebase sees them again. An airline with no
        // routes gets an empty map, not null.
        filter.updateAirLine("OX");
        assertEquals("1234", filter.getMapByCodeBase("gjdairox001").get("OX").getMap().get("AAA~BBB"));
        assertTrue(filter.isPass(search("gjdairox001", "AAA", "BBB", "2015-08-20", null)));
        filter.updateAirLine("QQ");
        assertTrue(filter.getMapByAirLine("QQ").getMap().isEmpty());

        filter.getOtaSet().clear();
        filter.getMap().clear();
        // reloadCodeBaseAirLineMapping rebuilds both the OTA set and the codebase map after they
        // were emptied.
        filter.reloadCodeBaseAirLineMapping();
        assertEquals(ImmutableSet.of("gjdotatrip001"), filter.getOtaSet());
        assertEquals(ImmutableSet.of("gjdairox001", "gjsairia001", "gjdairps001", "gjdotatrip001", "gjdairnr001"),
                filter.getMap().keySet());
        assertTrue(filter.isPass(search("gjdairox001", "AAA", "BBB", "2015-08-20", null)));
    }

    @Test
    public void airportBlackListBlocksRoutesEitherEndAndDeparturesOnly() {
        // The three lists behave differently. Airports in the first block either end: BBB, and so
        // AAC to BBB. Airports in the departure list block only departures: DDD to AAC fails but
        // AAC to DDD passes. Dep-arr pairs block one direction: EEE-FFF fails but FFF-EEE passes.
        assertFalse(airportBlackList.isPass(search("gjsairia001", "BBB", "AAC", null, null)));
        assertFalse(airportBlackList.isPass(search("gjsairia001", "AAC", "BBB", null, null)));
        assertFalse(airportBlackList.isPass(search("gjsairia001", "DDD", "AAC", null, null)));
        assertTrue(airportBlackList.isPass(search("gjsairia001", "AAC", "DDD", null, null)));
        assertFalse(airportBlackList.isPass(search("gjsairia001", "EEE", "FFF", null, null)));
        assertTrue(airportBlackList.isPass(search("gjsairia001", "FFF", "EEE", null, null)));
        assertTrue(airportBlackList.isPass(search("gjsairia001", "GGG", "AAC", null, null)));
        // The lists are per codebase, so the same route passes for a codebase that has no such
        // entries.
        assertTrue(airportBlackList.isPass(search("gjdairox001", "BBB", "AAC", null, null)));
        assertEquals(ImmutableSet.of("BBB"), airportBlackList.getAirportBlackListByCodebase("gjsairia001"));
        assertEquals(ImmutableSet.of("DDD"), airportBlackList.getDepAirportListByCodebase("gjsairia001"));
        assertEquals(ImmutableSet.of("EEE-FFF"), airportBlackList.getBlackListByCodebase("gjsairia001"));
    }

    @Test
    public void airportWhiteListNeedsBothEndsListed() {
        // For this codebase both ends must be listed, so one unlisted airport fails the search.
        assertTrue(airportWhiteList.isPass(search("gjdairox001", "AAA", "BBB", null, null)));
        assertFalse(airportWhiteList.isPass(search("gjdairox001", "AAA", "DDD", null, null)));
        assertTrue(airportWhiteList.isPass(search("gjsairia001", "XXX", "YYY", null, null)));
    }

    @Test
    public void adjustmentFactorsAndDateIntervals() throws Exception {
        assertEquals(1.2, adjustmentFactors.getAdjustmentFactor("gjdairox001"), 0);
        assertEquals(1.0, adjustmentFactors.getAdjustmentFactor("gjdairps001"), 0);
        assertEquals(Long.valueOf(3600000), adjustmentFactors.getInvalidDateCacheTime("gjdairox001"));
        assertNull(adjustmentFactors.getInvalidDateCacheTime("gjsairia001"));
        assertTrue(adjustmentFactors.isTtsTaxCodebase("gjdairox001") && adjustmentFactors.isCacheFlightDetailCodebase("gjdairox001"));
        assertTrue(adjustmentFactors.isFillFlightDetailCodebase("gjsairia001") && !adjustmentFactors.isTtsTaxCodebase("gjsairia001"));

        // calculateDateDiff counts whole days from today; a date already past gives 0, not a
        // negative number.
        assertEquals(Long.valueOf(3), dateFormats.calculateDateDiff(day(3)));
        assertEquals(Long.valueOf(0), dateFormats.calculateDateDiff("2015-08-20"));
        assertEquals(TimeUtil.getDateByString("2015-08-20"), dateFormats.getDate("2015-08-20"));

        DateIntervalFilter filter = new DateIntervalFilter(adjustmentFactors, dateFormats);
        // For gjsairia001, departures from 3 to 60 days out pass. A return date beyond that window
        // fails, while one inside it passes.
        assertFalse(filter.isPass(search("gjsairia001", "BBB", "AAC", day(2), null)));
        assertTrue(filter.isPass(search("gjsairia001", "BBB", "AAC", day(3), null)));
        assertTrue(filter.isPass(search("gjsairia001", "BBB", "AAC", day(60), "")));
        assertFalse(filter.isPass(search("gjsairia001", "BBB", "AAC", day(61), null)));
        assertFalse(filter.isPass(search("gjsairia001", "BBB", "AAC", day(5), day(70))));
        assertTrue(filter.isPass(search("gjsairia001", "BBB", "AAC", day(5), day(30))));
        // gjdairox001 accepts a departure today, so the window depends on the codebase.
        assertTrue(filter.isPass(search("gjdairox001", "AAA", "BBB", day(0), null)));
    }

    @Test
    public void dateCacheMovesTodayOnAtLocalMidnight() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // This places local midnight about 1.5 s ahead. toMidnight is the time to the next UTC
        // midnight less 1500 ms, shifted into the ±12 h range. If now is 10:00 UTC, toMidnight is
        // 14 h less 1.5 s; that is over 12 h, so the offset is -(10 h + 1.5 s) and local time is
        // 23:59:58.5.
        long toMidnight = 86400000L - 1500 - System.currentTimeMillis() % 86400000L;
        TimeZone.setDefault(new SimpleTimeZone((int) (toMidnight > 43200000L ? toMidnight - 86400000L : toMidnight), "near midnight"));
        try {
            DateFormatCache cache = new DateFormatCache();
            cache.init();
            // The sleep runs past local midnight, to show that the cache's now entry moves to the
            // start of the new day.
            Thread.sleep(3000);
            assertEquals(Long.valueOf(DateUtils.truncate(new Date(), Calendar.DATE).getTime()), cache.getSecondsMap().get("now"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void airlineBlackListAppliesGlobalEntriesDateRangesAndReturnDates() throws Exception {
        AirLineBlackListFilter filter = new AirLineBlackListFilter();
        filter.reload();
        assertFalse(filter.isPassBlackList("gjdairca001", "XIY", "PEK", "2026-01-01", null));
        // A date-ranged entry blocks dates inside its range only.
        assertFalse(filter.isPassBlackList("gjdairox001", "AAA", "BBB", "2015-10-03", null));
        assertTrue(filter.isPassBlackList("gjdairox001", "AAA", "BBB", "2015-10-08", null));
        // In a round trip the return date is checked too, so a return date inside the range blocks
        // the search.
        assertFalse(filter.isPassBlackList(search("gjdairox001", "AAA", "BBB", "2015-09-20", "2015-10-05")));
        // The range applies only to its own route, so another arrival passes on the same date.
        assertTrue(filter.isPassBlackList(search("gjdairox001", "AAA", "CCC", "2015-10-03", null)));
        assertTrue(filter.isPassBlackList("gjdairps001", "KBP", "LWO", "2014-05-01", null));
        // A parsed message is checked the same way, so on this route one date passes and another
        // is blocked.
        assertFalse(filter.isPassBlackList(SimpleMessageUtils.stringToSimpleMessage("{\"msgContent\":\"http://w.example/s.jsp?"
                + "codeBase=gjdairps001&required0=KBP&required1=LWO&required2=2014-06-19\"}")));
    }
}
