/*
 * Counts stay only in process memory; putIfAbsent makes racing first calls for a name share one
 * counter.
 */
package com.vallalia.flight.qmonitor;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the monitoring client: it counts each recorded name in memory.
 */
public class QMonitor {

    private static final ConcurrentMap<String, AtomicLong> COUNTS = new ConcurrentHashMap<String, AtomicLong>();

    public static void recordOne(String name) {
        AtomicLong count = COUNTS.get(name);
        if (count == null) {
            COUNTS.putIfAbsent(name, new AtomicLong());
            count = COUNTS.get(name);
        }
        count.incrementAndGet();
    }
}
