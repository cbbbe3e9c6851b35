/*
 * Precomputes a lookup from zero-padded yyyy-MM-dd strings to local-midnight dates and millisecond
 * values for today and the following 999 days, plus a now key holding today's midnight. init runs
 * reload at once and each run schedules the next for the coming local midnight, so the table and
 * now roll with the date. Readers use getDateLong, getDate and calculateDateDiff against the
 * current maps, which reload replaces as a whole on success.
 */
package com.vallalia.qfwrapper.filter.cache;

import com.google.common.collect.Maps;
import com.vallalia.flight.qmonitor.QMonitor;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DateFormatCache {
    private static Logger logger = LoggerFactory.getLogger(DateFormatCache.class);

    static final int dayCount = 1000;
    private static ScheduledExecutorService schedule;

    /**
     * Volatile so a map swapped in by the reload thread is seen by readers without locking.
     */
    volatile Map<String, Long> secondsMap = Maps.newConcurrentMap();

    volatile Map<String, Date> datesMap = Maps.newConcurrentMap();

    public void init() {
        schedule = Executors.newScheduledThreadPool(1);
        // A zero delay runs the first reload right away; later runs are chained from inside the
        // task rather than on a fixed rate.
        schedule.schedule(new Runnable() {
            @Override
            public void run() {
                logger.info("重载DMC CacheTime 定时任务开始执行");
                try {
                    reload();
                } catch (Exception e) {
                    logger.error("重载DMC CacheTime 定时任务执行失败", e);
                }
                // The next reload runs at the coming local midnight, so "now" turns with the date.
                schedule.schedule(this, DateUtils.ceiling(new Date(), Calendar.DATE).getTime() - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            }
        }, 0, TimeUnit.HOURS);
    }

    public Map<String, Long> getSecondsMap() {
        return secondsMap;
    }

    /**
     * 生成从今天起dayCount天的日期缓存
     */
    public void reload() {
        // A linked map keeps insertion order, so now comes first and the dates follow in ascending
        // order.
        final Map<String, Long> tmpSecondsMap = Maps.newLinkedHashMap();
        final Map<String, Date> tmpDatesMap = Maps.newConcurrentMap();
        final Calendar calendar = Calendar.getInstance();
        final String date;
        try {
            date = calendar.get(Calendar.YEAR) + "-" + fullZero(calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
            // Parsing the date back gives local midnight of today, dropping the current time of
            // day.
            final Date now = DateUtils.parseDate(date, new String[]{"yyyy-MM-dd"});
            tmpSecondsMap.put("now", now.getTime());
            // Index 0 is today itself, so the table covers dayCount days counting today.
            for (int i = 0; i < dayCount; i++) {
                final Date time = DateUtils.addDays(now, i);
                calendar.setTime(time);
                // Month and day are both zero-padded here, so keys have the form yyyy-MM-dd that
                // lookups must match exactly.
                final String dateStr = calendar.get(Calendar.YEAR) + "-" + fullZero(calendar.get(Calendar.MONTH) + 1) + "-" + fullZero(calendar.get(Calendar.DAY_OF_MONTH));
                tmpSecondsMap.put(dateStr, time.getTime());
                tmpDatesMap.put(dateStr, time);
            }
            // Swapped only after the whole table is built; on any exception both old maps stay in
            // use.
            secondsMap = tmpSecondsMap;
            datesMap = tmpDatesMap;
        } catch (Exception e) {
            QMonitor.recordOne("format_date_error");
            logger.info("生成格式化提起定时任务错误", e);
        }
    }

    private String fullZero(final int value) {
        if (value < 10) {
            return "0" + value;
        }
        return String.valueOf(value);
    }


    /**
     * Dates outside the table or in another format fall back to today's midnight and bump a
     * counter, so callers never get null while a table is loaded.
     */
    public Long getDateLong(final String date) {
        final Long time = secondsMap.get(date);
        if (time == null) {
            QMonitor.recordOne("time_out_off_limit");
            logger.info("时间:{} 超出限制或者无法识别", date);
            return secondsMap.get("now");
        }
        return time;
    }

    public Date getDate(final String date) throws ParseException {
        Date dateTmp = datesMap.get(date);
        if(dateTmp == null){
            QMonitor.recordOne("date_out_off_limit");
            logger.info("时间:{} 超出限制或者无法识别", date);
            // Outside the table the string is parsed on demand, which throws ParseException if it
            // does not match yyyy-MM-dd.
            dateTmp = DateUtils.parseDate(date,new String[]{"yyyy-MM-dd"});
        }
        return dateTmp;
    }

    
    public Long calculateDateDiff(final String date) {
        // Whole days from today: a date three days ahead gives 3, and an unknown date gives 0
        // through the fallback. Rounding keeps a 23- or 25-hour day across a clock change from
        // being cut short.
        return Math.round((getDateLong(date) - secondsMap.get("now")) / 86400000d);
    }
}
