/*
 * Checks the text layout of monitor log lines and that those lines reach the log. One-way and
 * round-trip messages are formatted and matched against expected prefixes. Names and values that
 * contain separators are checked for their escaped forms. Flushed output is captured by pointing
 * System.err at a buffer around the call. MonitorLogUtil.flushLog is driven from a
 * FlightSearchParam twice, once with good dates and once with a departure date it cannot parse.
 */
package com.vallalia.flight.datagrab.monitor.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.common.collect.ImmutableMap;
import com.vallalia.qfwrapper.bean.search.FlightSearchParam;
import com.vallalia.qfwrapper.util.MonitorLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Date;
import java.sql.Timestamp;

import org.junit.Test;

public class MonitorLogTest {

    /** slf4j-simple writes to System.err, so the log lines are read from there. */
    static String logOf(Runnable run) throws Exception {
        PrintStream old = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush is on so each line written by the logger is in the buffer before it is read
        // back.
        System.setErr(new PrintStream(out, true, "UTF-8"));
        try {
            run.run();
        } finally {
            // The old stream is restored in finally, so a Runnable that throws cannot leave
            // System.err redirected for later tests.
            System.setErr(old);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void oneWayAndRoundTripLinesCarryKeyAppDetailsAndType() {
        AbstractLogMessage ow = new OneWayLogMessage("deduce", new Timestamp(0), "PEK", "SHA",
                Date.valueOf("2026-12-20"), "q1", "gjdairox001");
        ow.addMonitor("import", "ok");
        ow.addMonitor("count", "5");
        // The layout shown is the key (query id, dep, arr, wrapper id, date) joined by ^, then the
        // app name, then the monitor pairs as name;value joined by ^, then the trip type, with
        // four-space gaps between sections.
        assertTrue(ow.formatLog().startsWith("q1^PEK^SHA^gjdairox001^2026-12-20    deduce    import;ok^count;5    ow    "));

        AbstractLogMessage rt = new RoundTripLogMessage("deduce", new Timestamp(0), "PEK", "SHA",
                Date.valueOf("2026-12-20"), "q1", "gjdairox001", Date.valueOf("2026-12-27"));
        // A round trip adds the return date to the key. With no monitors added, an empty section
        // is left between two gaps.
        assertTrue(rt.formatLog().startsWith("q1^PEK^SHA^gjdairox001^2026-12-20^2026-12-27    deduce        rt    "));
    }

    @Test
    public void separatorsInNamesAndValuesAreEscapedAndABadAppNameLogsAnError() throws Exception {
        AbstractLogMessage message = new OneWayLogMessage("bad;app", new Timestamp(0), "PEK", "SHA",
                Date.valueOf("2026-12-20"), "q1", "gjdairox001");
        message.addMonitor("a;b", "x^y    z");
        // Escapes shown: ';' becomes @3@, '^' becomes @2@ and a four-space gap becomes @1@, so a
        // pair cannot split the line's sections.
        assertTrue(message.formatLog().contains("    a@3@b;x@2@y@1@z    "));

        final AbstractLogMessage bad = message;
        String log = logOf(new Runnable() {
            public void run() {
                bad.flushToLog();
            }
        });
        // The app name is not escaped, and the raw ';' in it makes flushToLog log an error at
        // ERROR level.
        assertTrue(log, log.contains("ERROR common_monitor - error, log contails special chars"));
    }

    @Test
    public void flushLogWritesOneLinePerSearchAndSwallowsBadDates() throws Exception {
        final FlightSearchParam param = new FlightSearchParam();
        param.setWrapperid("gjdairox001");
        param.setDep("PEK");
        param.setArr("SHA");
        param.setDepDate("2026-12-20");
        param.setRetDate("2026-12-27");
        param.setQueryId("q7");
        String log = logOf(new Runnable() {
            public void run() {
                MonitorLogUtil.flushLog(param, ImmutableMap.of("result", "SUCCESS"));
            }
        });
        // flushLog builds the key from the param, uses QFWrapper as the app name, and marks the
        // line rt because a return date is set.
        assertTrue(log, log.contains("INFO common_monitor - q7^PEK^SHA^gjdairox001^2026-12-20^2026-12-27    QFWrapper    result;SUCCESS    rt    "));

        param.setDepDate("20 Dec");
        log = logOf(new Runnable() {
            public void run() {
                MonitorLogUtil.flushLog(param, ImmutableMap.of("result", "SUCCESS"));
            }
        });
        // The bad departure date is caught inside flushLog. It logs an error text and writes no
        // INFO line, and nothing reaches the caller.
        assertTrue(log, log.contains("write monitor log error"));
        assertEquals(-1, log.indexOf("INFO common_monitor"));
    }
}
