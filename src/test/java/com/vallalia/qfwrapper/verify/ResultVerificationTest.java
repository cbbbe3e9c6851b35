/*
 * Tests the checks run on crawl results. These are the filter chain that accepts or rejects a
 * result and appends its reason to a StringBuffer, the boolean checks of ResultCheckUtil, and the
 * validators that signal failure with ValidateFailException. LineCrawler turns a comma-separated
 * line into a one-way result, and crawl() runs it for a search from BJS to SHA with the departure
 * rewritten to PEK. Most tests then break one field of a fresh result and expect the matching
 * reason text. Dates are counted from today, so the fixtures stay in the future whenever the tests
 * run.
 */
package com.vallalia.qfwrapper.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.common.collect.Lists;
import com.vallalia.qfwrapper.bean.booking.BookingResult;
import com.vallalia.qfwrapper.bean.search.BaseFlightInfo;
import com.vallalia.qfwrapper.bean.search.FlightDetail;
import com.vallalia.qfwrapper.bean.search.FlightSearchParam;
import com.vallalia.qfwrapper.bean.search.FlightSegement;
import com.vallalia.qfwrapper.bean.search.OneWayFlightInfo;
import com.vallalia.qfwrapper.bean.search.ProcessResultInfo;
import com.vallalia.qfwrapper.bean.search.RoundTripFlightInfo;
import com.vallalia.qfwrapper.interfaces.QunarCrawler;
import com.vallalia.qfwrapper.util.ResultCheckUtil;
import com.vallalia.qfwrapper.util.TimeUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.time.DateUtils;
import org.junit.Test;

public class ResultVerificationTest {

    /**
     * Ten and seventeen days ahead, formatted by TimeUtil, so the fixtures are never in the past
     * and the return falls a week after departure. The fault case that needs a past date uses
     * day(-2) instead.
     */
    static final String DAY = day(10);
    static final String RETURN_DAY = day(17);

    static String day(int fromToday) {
        return TimeUtil.getStringByDate(DateUtils.addDays(new Date(), fromToday));
    }

    /**
     * Departure and arrival share one date, and the times are fixed at 08:00 and 10:15 in HH:mm
     * form. The tests that break a time format rely on these being valid to begin with.
     */
    static FlightSegement segement(String flightno, String dep, String arr, String date) {
        FlightSegement segement = new FlightSegement();
        segement.setFlightno(flightno);
        segement.setDepairport(dep);
        segement.setArrairport(arr);
        segement.setDepDate(date);
        segement.setArrDate(date);
        segement.setDeptime("08:00");
        segement.setArrtime("10:15");
        return segement;
    }

    /** A crawler as callers write one: it turns "dep,arr,flightno,price" into a one-way result. */
    static class LineCrawler implements QunarCrawler<ProcessResultInfo> {
        public String getHtml(FlightSearchParam params) {
            return params.getDep() + ",PVG,CA1501,800";
        }

        /**
         * Expects at least four comma-separated fields; fewer make the array index throw. The
         * segment date and the detail date both come from the search, which keeps them equal for
         * the chain's date-match check.
         */
        public ProcessResultInfo process(String html, FlightSearchParam param) {
            String[] fields = html.split(",");
            OneWayFlightInfo flight = new OneWayFlightInfo();
            flight.setInfo(Lists.newArrayList(segement(fields[2], fields[0], fields[1], param.getDepDate())));
            flight.setDetail(detail(param, fields[2], Double.parseDouble(fields[3])));
            ProcessResultInfo result = new ProcessResultInfo();
            result.setStatus("SUCCESS");
            result.setData(Lists.<BaseFlightInfo>newArrayList(flight));
            return result;
        }

        public BookingResult getBookingInfo(FlightSearchParam param) {
            return new BookingResult();
        }
    }

    /**
     * Cities come from the search, not from the segment, so the detail keeps the city BJS while
     * the segment's airport is PEK. Tax is fixed at 50 and the currency at CNY.
     */
    static FlightDetail detail(FlightSearchParam param, String flightno, double price) {
        FlightDetail detail = new FlightDetail();
        detail.setDepcity(param.getDep());
        detail.setArrcity(param.getArr());
        detail.setDepdate(TimeUtil.getDateByString(param.getDepDate()));
        detail.setFlightno(Lists.newArrayList(flightno));
        detail.setMonetaryunit("CNY");
        detail.setPrice(price);
        detail.setTax(50);
        return detail;
    }

    static FlightSearchParam search(String dep, String arr) {
        FlightSearchParam param = new FlightSearchParam();
        param.setWrapperid("gjdairca001");
        param.setDep(dep);
        param.setArr(arr);
        param.setDepDate(DAY);
        return param;
    }

    static ProcessResultInfo crawl() {
        LineCrawler crawler = new LineCrawler();
        FlightSearchParam param = search("BJS", "SHA");
        // getHtml echoes the departure city into the line, so replacing BJS with PEK gives the
        // segment an airport code while the detail keeps the city code. A valid crawl is expected
        // to produce exactly this pairing.
        return crawler.process(crawler.getHtml(param).replace("BJS", "PEK"), param);
    }

    /**
     * Outbound MU5101 from PEK to SHA on DAY, return MU5102 from SHA to PEK on RETURN_DAY, price
     * 900. The detail is built for a search from BJS to SHA.
     */
    static RoundTripFlightInfo roundTrip() {
        RoundTripFlightInfo flight = new RoundTripFlightInfo();
        flight.setInfo(Lists.newArrayList(segement("MU5101", "PEK", "SHA", DAY)));
        flight.setDetail(detail(search("BJS", "SHA"), "MU5101", 900));
        flight.setRetinfo(Lists.newArrayList(segement("MU5102", "SHA", "PEK", RETURN_DAY)));
        flight.setRetdepdate(TimeUtil.getDateByString(RETURN_DAY));
        flight.setRetflightno(Lists.newArrayList("MU5102"));
        return flight;
    }

    @Test
    public void crawlerResultsPassTheConfiguredChain() {
        StringBuffer result = new StringBuffer();
        // The buffer's text is the assertion message, so a rejected result shows its reason. On
        // success the chain writes only its success text.
        assertTrue(result.toString(), new ProcessFilterChain().doFilter(crawl(), result));
        assertEquals("成功取得数据", result.toString());

        ProcessResultInfo roundTrips = new ProcessResultInfo();
        roundTrips.setStatus("SUCCESS");
        roundTrips.setData(Lists.<BaseFlightInfo>newArrayList(roundTrip()));
        result = new StringBuffer();
        // The chain built with true is used for the round trip here. The default chain below must
        // also check return segments, since it rejects the broken return time.
        assertTrue(result.toString(), new ProcessFilterChain(true).doFilter(roundTrips, result));

        ((RoundTripFlightInfo) roundTrips.getData().get(0)).getRetinfo().get(0).setDeptime("8.00");
        result = new StringBuffer();
        assertFalse(new ProcessFilterChain().doFilter(roundTrips, result));
        assertEquals("返程航段1的出发时间格式错误 FlightSegement.deptime<br/>", result.toString());
    }

    /**
     * One mutation of a freshly crawled one-way flight; each case pairs it with the reason text
     * the chain must report.
     */
    interface Fault {
        void apply(OneWayFlightInfo flight);
    }

    @Test
    public void eachVerifyFilterRejectsItsFaultWithItsReason() {
        // A fresh crawl() per case keeps faults from piling up. A reason only has to be contained
        // in the buffer, so extra text from other filters does not fail a case.
        Object[][] cases = {
                {"价格小于零", (Fault) f -> f.getDetail().setPrice(-100)},
                {"货币单位错误", (Fault) f -> f.getDetail().setMonetaryunit("XYZ")},
                {"ZZ1501航班匹配错误", (Fault) f -> f.getInfo().get(0).setFlightno("ZZ1501")},
                {"不存在QQQ机场字段 FlightSegement.arrairport", (Fault) f -> f.getInfo().get(0).setArrairport("QQQ")},
                {"不存在XXX城市字段 FlightDetail.depcity", (Fault) f -> f.getDetail().setDepcity("XXX")},
                {"航班出发日期与第一个航段的出发日期不匹配", (Fault) f -> f.getInfo().get(0).setDepDate(RETURN_DAY)},
                {"航班出发日期与第一个航段的出发日期不匹配", (Fault) f -> f.getInfo().get(0).setDepDate(null)},
                {"到达日期错误 FlightSegement.depDate", (Fault) f -> {
                    // Segment and detail dates are both moved two days into the past, so they
                    // still agree and only the past-date rule should fire.
                    f.getInfo().get(0).setDepDate(day(-2));
                    f.getDetail().setDepdate(TimeUtil.getDateByString(day(-2)));
                }},
                {"去程航段1的到达时间格式错误", (Fault) f -> f.getInfo().get(0).setArrtime("1015")},
        };
        for (Object[] c : cases) {
            ProcessResultInfo info = crawl();
            ((Fault) c[1]).apply((OneWayFlightInfo) info.getData().get(0));
            StringBuffer result = new StringBuffer();
            assertFalse((String) c[0], new ProcessFilterChain().doFilter(info, result));
            assertTrue(result.toString(), result.toString().contains((String) c[0]));
        }
    }

    @Test
    public void chainRejectsMissingBadAndEmptyResults() {
        StringBuffer result = new StringBuffer();
        // null, no status, a non-success status and a success with no data each fail. The shared
        // buffer gathers the four reasons in that order, as the final equality checks.
        assertFalse(new ProcessFilterChain().doFilter(null, result));
        ProcessResultInfo info = new ProcessResultInfo();
        assertFalse(new ProcessFilterChain().doFilter(info, result));
        info.setStatus("NO_RESULT");
        assertFalse(new ProcessFilterChain().doFilter(info, result));
        info.setStatus("SUCCESS");
        assertFalse(new ProcessFilterChain().doFilter(info, result));
        assertEquals("数据无效状态为空无结果(解析没有异常)( NO_RESULT )数据无效", result.toString());
    }

    @Test
    public void resultCheckUtilChecksSegmentsAndDetailAgainstTheSearch() throws Exception {
        FlightSearchParam param = search("BJS", "SHA");
        // A normal segment passes, while a blank flight number or a null segment returns false
        // rather than throwing.
        assertTrue(ResultCheckUtil.validateFlightSegement(segement("CA1501", "PEK", "PVG", DAY)));
        assertFalse(ResultCheckUtil.validateFlightSegement(segement(" ", "PEK", "PVG", DAY)));
        assertFalse(ResultCheckUtil.validateFlightSegement(null));

        assertTrue(ResultCheckUtil.validateFlightDetail(detail(param, "CA1501", 800), param));
        FlightDetail detail = detail(param, "CA1501", 800);
        // A negative tax makes an otherwise valid detail fail.
        detail.setTax(-1);
        assertFalse(ResultCheckUtil.validateFlightDetail(detail, param));
        // The detail carries the city BJS, so checking it against a search from PEK fails.
        assertFalse(ResultCheckUtil.validateFlightDetail(detail(param, "CA1501", 800), search("PEK", "SHA")));
        // An unparseable search date makes validateFlightDetail throw ParseException rather than
        // return false.
        param.setDepDate("soon");
        try {
            ResultCheckUtil.validateFlightDetail(detail(search("BJS", "SHA"), "CA1501", 800), param);
            fail();
        } catch (ParseException expected) {
        }
    }

    /**
     * The check must throw a RuntimeException whose cause carries the reason; unchecked() puts the
     * ValidateFailException there. fail() throws an AssertionError, which this catch does not
     * take, so a check that passes fails the test. A RuntimeException with no cause makes
     * getCause() null and errors the test.
     */
    static void assertFails(String reason, Runnable check) {
        try {
            check.run();
            fail("no failure: " + reason);
        } catch (RuntimeException e) {
            assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains(reason));
        }
    }

    interface Check {
        void run() throws ValidateFailException;
    }

    /**
     * Wraps the checked ValidateFailException as the cause of a RuntimeException so that a check
     * can run as a Runnable.
     */
    static Runnable unchecked(final Check check) {
        return () -> {
            try {
                check.run();
            } catch (ValidateFailException e) {
                throw new RuntimeException(e);
            }
        };
    }

    @Test
    public void flightInfoValidatorChecksStructureCitiesAndMoney() throws Exception {
        List<OneWayFlightInfo> oneWay = Lists.newArrayList((OneWayFlightInfo) crawl().getData().get(0));
        // PEK to SHA matches the crawled flight. The round trip, whose airports are PEK and SHA,
        // is accepted for NAY and PVG, which lie in the same cities. Arriving at CAN instead
        // fails.
        FlightInfoValidator.validateFightInfo(oneWay, "PEK", "SHA");
        FlightInfoValidator.validateFightInfo(Lists.newArrayList(roundTrip()), "NAY", "PVG");
        assertFails("城市校验失败，返回的到达", unchecked(() -> FlightInfoValidator.validateFightInfo(oneWay, "PEK", "CAN")));

        RoundTripFlightInfo wrongReturn = roundTrip();
        wrongReturn.getRetinfo().get(0).setArrairport("CAN");
        // A return that lands at CAN instead of back at the searched departure fails.
        assertFails("返程的到达和搜索的出发", unchecked(() -> FlightInfoValidator.validateFightInfo(Lists.newArrayList(wrongReturn), "PEK", "SHA")));

        // A third decimal place fails whether it would round down, as in 100.123, or up, as in
        // 100.126.
        oneWay.get(0).getDetail().setPrice(100.123);
        assertFails("金钱精度", unchecked(() -> FlightInfoValidator.validateFightInfo(oneWay, "PEK", "SHA")));
        oneWay.get(0).getDetail().setPrice(100.126);
        assertFails("金钱精度", unchecked(() -> FlightInfoValidator.validateFightInfo(oneWay, "PEK", "SHA")));

        // A slash-joined flight number and *** as the departure airport are accepted. A
        // four-letter airport, equal departure and arrival, and a day-first date are each
        // rejected.
        FlightInfoValidator.validateSegement(segement("CA1501/MU5101", "***", "PVG", DAY));
        assertFails("出发城市错误", unchecked(() -> FlightInfoValidator.validateSegement(segement("CA1501", "PEKX", "SHA", DAY))));
        assertFails("出发和到达相同", unchecked(() -> FlightInfoValidator.validateSegement(segement("CA1501", "PEK", "PEK", DAY))));
        assertFails("出发日期错误", unchecked(() -> FlightInfoValidator.validateSegement(segement("CA1501", "PEK", "SHA", "20-12-2026"))));

        final List<FlightSegement> segements = Lists.newArrayList(segement("CA1501", "PEK", "SHA", DAY), segement("CA1501", "SHA", "CAN", DAY));
        // Two segments sharing CA1501 fail as duplicates. After one is renamed, the missing
        // departure time on the first segment is the next failure.
        assertFails("航班号存在重复", unchecked(() -> FlightInfoValidator.validateSegements(segements)));
        segements.get(1).setFlightno("CA1502");
        segements.get(0).setDeptime(null);
        assertFails("航段第一段必须有出发时间", unchecked(() -> FlightInfoValidator.validateSegements(segements)));
        // Ten more segments, CA160 to CA169, bring the list to twelve, and the message is expected
        // to end with that count.
        for (int i = 0; i < 10; i++) {
            segements.add(segement("CA16" + i, "CAN", "SHA", DAY));
        }
        assertFails("航班号超过12段：12", unchecked(() -> FlightInfoValidator.validateSegements(segements)));

        // C1 is rejected as a flight number. CNY passes while lower-case cny is rejected.
        assertFails("航班号错误：C1", unchecked(() -> FlightInfoValidator.validateFightNo(Lists.newArrayList("C1"))));
        FlightInfoValidator.validateMonetaryunit("CNY");
        assertFails("货币符号错误：cny", unchecked(() -> FlightInfoValidator.validateMonetaryunit("cny")));
    }

    @Test
    public void sourceValidatorChecksEveryLineOfAMultiLineSource() throws Exception {
        // A five-second sleep passes, so the limit includes 5000. In the failing source only the
        // third line sleeps too long and its value must appear in the message, which shows that
        // lines after the first are checked.
        SourceCodeValidator.validateSourceCode("public void run() {\n    Thread.sleep(5000);\n}\n");
        assertFails("存在sleep，sleep时间大于5s:10000", unchecked(() -> SourceCodeValidator.validateSourceCode(
                "Thread.sleep(100);\nString a = \"b\";\nThread.sleep(10000);\n")));
        // Lines ending in CRLF are split as well, and the message is expected to quote the exit
        // statement.
        assertFails("出现exit()相关代码：System.exit(1);", unchecked(() -> SourceCodeValidator.validateSourceCode(
                "int a = 1;\r\n  System.exit(1);\r\n")));
        assertFails("出现exec()相关代码", unchecked(() -> SourceCodeValidator.validateSourceCode("Runtime.getRuntime().exec(\"ls\");")));
        // The limit is the second argument, and a sleep equal to it passes.
        SourceCodeValidator.validateSleep("Thread.sleep(60000);", 60000);
    }
}
