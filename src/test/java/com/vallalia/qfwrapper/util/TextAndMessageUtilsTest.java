/*
 * Exercises the queue-message, Base64, booking-URL, flight-number, date and JSON helpers with
 * fixed inputs and checks their exact outputs. message() builds a queue message as JSON whose
 * content is a URL with a search query. That message is then parsed into a search parameter and a
 * grab message, and also serialized back and forth. Other tests cover Base64 of multi-byte text,
 * booking URL assembly, flight number clean-up and date formatting, including date conversion from
 * several threads at once.
 */
package com.vallalia.qfwrapper.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.common.collect.Lists;
import com.travelco.jms.SimpleMessage;
import com.vallalia.qfwrapper.bean.booking.BookingResult;
import com.vallalia.qfwrapper.bean.search.BaseFlightInfo;
import com.vallalia.qfwrapper.bean.search.FlightSegement;
import com.vallalia.qfwrapper.bean.search.OneWayFlightInfo;
import com.vallalia.qfwrapper.bean.search.ProcessResultInfo;
import com.vallalia.qfwrapper.filter.model.GrabMessage;
import com.vallalia.qfwrapper.filter.model.TwellSearchParam;
import com.vallalia.qfwrapper.filter.util.Base64;
import com.vallalia.qfwrapper.filter.util.SimpleMessageUtils;

import java.text.SimpleDateFormat;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class TextAndMessageUtilsTest {

    /**
     * The JSON is built by string concatenation, so query must not contain a double quote or
     * backslash. forceRefresh is written as a bare JSON boolean.
     */
    static SimpleMessage message(String query, boolean forceRefresh) {
        return SimpleMessageUtils.stringToSimpleMessage("{\"customProperties\":{\"TOPIC_NAME\":\"wrap1.dev.example\"},"
                + "\"msgContent\":\"http://127.0.0.1:8080/travelco/rdfService.jsp?" + query + "\",\"queryID\":\"q-1\","
                + "\"priority\":3,\"forceRefresh\":" + forceRefresh + ",\"headers\":{\"SEND_TIMESTAMP\":\"1399533965768\"}}");
    }

    @Test
    public void queueMessageBecomesSearchParamAndGrabMessage() throws Exception {
        SimpleMessage oneWay = message("submit=Test&codeBase=gjdairps001&codeName=PSAirD&required0=KBP&required1=LWO&required2=2014-06-19", false);
        TwellSearchParam param = SimpleMessageUtils.generateFlightSearchParam(oneWay);
        // The query has no required3, so the return date is null and shows up as the text "null"
        // in the joined string.
        assertEquals("gjdairps001 KBP LWO 2014-06-19 null", param.getCodebase() + " " + param.getDep() + " "
                + param.getArr() + " " + param.getDepDate() + " " + param.getReDate());
        GrabMessage grab = SimpleMessageUtils.generateQmqMessage(oneWay);
        // Without forceRefresh the operation is expected to be search; the forced message below is
        // expected to give booking.
        assertEquals("search", grab.getOperation());
        assertEquals("PSAirD", grab.getCodeName());
        assertEquals("q-1", grab.getRequestId());
        assertEquals("twell", grab.getSource());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2014-06-19"), grab.getDepDate());
        assertNull(grab.getRetDepDate());

        GrabMessage roundTrip = SimpleMessageUtils.generateQmqMessage(
                message("codeBase=gjdairps001&required0=KBP&required1=LWO&required2=2014-06-19&required3=2014-06-25", true));
        assertEquals("booking", roundTrip.getOperation());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2014-06-25"), roundTrip.getRetDepDate());

        // A bare submit with no '=' and an empty required3 must still parse: codeBase is read, and
        // an empty return date is treated like an absent one.
        GrabMessage noReturn = SimpleMessageUtils.generateQmqMessage(
                message("submit&codeBase=gjdairps001&required0=KBP&required1=LWO&required2=2014-06-19&required3=", false));
        assertEquals("gjdairps001", noReturn.getCodeBase());
        assertNull(noReturn.getRetDepDate());
    }

    @Test
    public void messageJsonRoundTripsAndBadJsonGivesNull() {
        SimpleMessage original = message("codeBase=gjdairps001&required0=KBP", true);
        // Serializing and parsing back must keep the content, the query id and the forceRefresh
        // flag.
        SimpleMessage copy = SimpleMessageUtils.stringToSimpleMessage(SimpleMessageUtils.SimpleMessgeToString(original));
        assertEquals(original.getMsgContent(), copy.getMsgContent());
        assertEquals("q-1", copy.getQueryID());
        assertTrue(copy.isForceRefresh());
        // Text that is not JSON gives null rather than an exception.
        assertNull(SimpleMessageUtils.stringToSimpleMessage("not json"));
    }

    @Test
    public void base64EncodesAndDecodesTextAndPassesBlankThrough() {
        assertEquals("aGVsbG8=", Base64.encode("hello"));
        assertEquals("hello", Base64.decode("aGVsbG8="));
        // Multi-byte text must come back unchanged after encode then decode, which holds only if
        // both sides agree on the character set.
        assertEquals("航班 CA1501", Base64.decode(Base64.encode("航班 CA1501")));
        // null becomes the empty string in both directions, while whitespace-only input to decode
        // is returned as it is.
        assertEquals("", Base64.encode(null));
        assertEquals("", Base64.decode(null));
        assertEquals("  ", Base64.decode("  "));
    }

    @Test
    public void bookingUrlFlightNumberAndTimeStrings() {
        // A blank return date leaves out the retDepartureDate parameter entirely. The result
        // carries the type:3 prefix and the || separator before bookingurl.
        assertEquals("type:3||bookingurl:http://b.example/book?codebase=gjdairox001&departure=PEK&arrival=SHA&departureDate=2026-12-20",
                BookingUrlGenerator.generateBookingUrl("http://b.example/book", "gjdairox001", "PEK", "SHA", "2026-12-20", " "));
        assertTrue(BookingUrlGenerator.generateBookingUrl("http://b.example/book", "gjdairox001", "PEK", "SHA", "2026-12-20",
                "2026-12-27").endsWith("&departureDate=2026-12-20&retDepartureDate=2026-12-27"));

        // The test expects spaces, both surrounding and inner, to be removed and the zero after
        // the carrier letters to be dropped, so " CA01201 " becomes CA1201.
        assertEquals("CA1201", DataFixUtil.fixFlightNo(" CA01201 "));
        assertEquals("MU5101", DataFixUtil.fixFlightNo("MU 5101"));
        assertNull(DataFixUtil.fixFlightNo(null));

        assertEquals("2020年 3月 5日", TimeUtil.dateToDay("2020-03-05"));
        assertEquals("20200305", TimeUtil.formDateNoSplit("2020/3/5"));
        assertEquals("2020-03-05", TimeUtil.formDateWithFull("2020-3-5"));
        // A value with only a year gives an empty string instead of throwing.
        assertEquals("", TimeUtil.formDateWithFull("2020"));
        assertEquals("09:30", TimeUtil.getTime("0930"));
        assertEquals("2020-03-05", TimeUtil.getStringByDate(TimeUtil.getDateByString("2020-03-05")));
        // A date written in another form gives null rather than an exception.
        assertNull(TimeUtil.getDateByString("5 March"));
        // The pattern is the second argument; with dd/MM/yyyy, 05/03/2020 reads as day 5 of month
        // 3.
        assertEquals("2020-03-05", TimeUtil.StringToSqlDate("05/03/2020", "dd/MM/yyyy").toString());
    }

    @Test
    public void dateStringsStayRightWhenThreadsShareTheFormatter() throws Exception {
        final AtomicInteger wrong = new AtomicInteger();
        Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++) {
            final String date = "201" + t + "-0" + (t + 1) + "-1" + t;
            threads[t] = new Thread(() -> {
                for (int i = 0; i < 2000; i++) {
                    try {
                        if (!date.equals(TimeUtil.getStringByDate(TimeUtil.getDateByString(date)))) {
                            wrong.incrementAndGet();
                        }
                    } catch (RuntimeException e) {
                        wrong.incrementAndGet();
                    }
                }
            });
            threads[t].start();
        }
        for (Thread thread : threads) {
            // Joining every thread before reading the counter makes sure all increments are in.
            thread.join();
        }
        assertEquals(0, wrong.get());
    }

    @Test
    public void resultJsonWritesRepeatedObjectsInFull() {
        FlightSegement segement = new FlightSegement();
        segement.setFlightno("CA1501");
        OneWayFlightInfo flight = new OneWayFlightInfo();
        flight.setInfo(Lists.newArrayList(segement, segement));
        ProcessResultInfo result = new ProcessResultInfo();
        result.setStatus("SUCCESS");
        result.setData(Lists.<BaseFlightInfo>newArrayList(flight));
        String json = JSONTools.fomatProcessResultToJSON(result);
        assertTrue(json, json.contains("\"status\":\"SUCCESS\""));
        assertEquals(2, json.split("\"flightno\":\"CA1501\"").length - 1);
        assertFalse(json.contains("$ref"));
        // A booking result with nothing set is expected to serialize to an empty object, so unset
        // fields are left out.
        assertEquals("{}", JSONTools.fomatBookingResultToJSON(new BookingResult()));
    }
}
