/*
 * Pins the lookup fallbacks of several code enums, and the key strings and equality rules of the
 * cache-time and route beans. Each group of assertions shows what an unknown code, a null text or
 * a changed field produces, so a change to any of those rules shows up here.
 */
package com.vallalia.qfwrapper.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.vallalia.qfwrapper.bean.message.GrabTaskResult;
import com.vallalia.qfwrapper.bean.proxy.ProxyType;
import com.vallalia.qfwrapper.bean.qcsysconf.AirLineCacheTime;
import com.vallalia.qfwrapper.bean.qcsysconf.DMCCacheTime;
import com.vallalia.qfwrapper.bean.schedule.GrabRoute;
import com.vallalia.qfwrapper.bean.search.SourceType;
import com.vallalia.qfwrapper.bean.search.TicketType;
import com.vallalia.qfwrapper.constants.Constants;
import com.vallalia.qfwrapper.constants.ProcessResultStatus;

import java.lang.reflect.Field;
import java.sql.Timestamp;

import org.junit.Test;

public class CodesAndBeansTest {

    @Test
    public void codesLookUpWithTheirFallbacks() throws Exception {
        assertSame(GrabTaskResult.sold_out, GrabTaskResult.codeOf(10));
        // Unknown codes fall back differently per type: GrabTaskResult gives un_know,
        // ProxyType.value throws IllegalArgumentException, SourceType gives null and TicketType
        // gives ADULT.
        assertSame(GrabTaskResult.un_know, GrabTaskResult.codeOf(42));
        assertSame(ProxyType.adsl, ProxyType.value(2));
        try {
            ProxyType.value(9);
            throw new AssertionError();
        } catch (IllegalArgumentException expected) {
        }
        assertSame(SourceType.TEHUI_BOOKING, SourceType.codeOf(1));
        assertSame(SourceType.TEHUI_BOOKING, SourceType.textOf("tehui_booking"));
        assertNull(SourceType.codeOf(2));
        assertSame(TicketType.CHILD, TicketType.codeOf(2));
        assertSame(TicketType.ADULT, TicketType.codeOf(9));
        assertSame(TicketType.BABY, TicketType.textOf("婴儿票"));
        // TicketType.textOf maps a null text to ADULT as well.
        assertSame(TicketType.ADULT, TicketType.textOf(null));
        assertEquals("成功取得数据( SUCCESS )", ProcessResultStatus.getDesc("SUCCESS"));
        // getDesc puts the raw status in parentheses after the description, and still returns text
        // for a null status.
        assertEquals("状态无效( null )", ProcessResultStatus.getDesc(null));
        // Every public constant in Constants must be the name of a ProcessResultStatus whose
        // getValue equals the constant's field name, which keeps the two in step.
        for (Field field : Constants.class.getFields()) {
            assertEquals(field.getName(), ProcessResultStatus.valueOf((String) field.get(null)).getValue());
        }
    }

    @Test
    public void cacheTimeKeysAndRouteEquality() {
        AirLineCacheTime cacheTime = new AirLineCacheTime(7L, "gjdairox001", "PEK", "SHA", 10, 1, 300L, null, null, 1);
        // The key joins codebase, dep, arr and the numeric arguments with '-' in constructor
        // order, leaving out the id and the two null arguments.
        assertEquals("gjdairox001-PEK-SHA-10-1-300-1", cacheTime.genAirLineCacheTime());

        DMCCacheTime dmc = new DMCCacheTime();
        dmc.setCodebase("gjdairox001");
        dmc.setWeight(3L);
        dmc.setDmc(120L);
        dmc.setStatus(1);
        // In the DMC key, unset string fields print as null and unset numbers print as 0.
        assertEquals("gjdairox001-null-null-0-0-3-120-1", dmc.genDMCCacheTime());
        DMCCacheTime other = new DMCCacheTime();
        other.setId(9L);
        other.setCodebase("gjdairox001");
        other.setWeight(3L);
        other.setDmc(120L);
        // Equality and hashCode ignore the id and the status, since other has a different id and
        // no status, but they do compare dmc.
        assertEquals(dmc, other);
        assertEquals(dmc.hashCode(), other.hashCode());
        other.setDmc(121L);
        assertFalse(dmc.equals(other));

        GrabRoute route = route(1, 500000);
        GrabRoute sameButId = route(2, 900000);
        // Routes that differ only in id and in the fraction of a second of their create time are
        // equal, while trackType and domain do count.
        assertEquals(route, sameButId);
        sameButId.setTrackType(5);
        assertFalse(route.equals(sameButId));
        sameButId.setTrackType(null);
        sameButId.setDomain("www.example.com");
        assertFalse(route.equals(sameButId));
    }

    /**
     * Builds a route whose create time shares its whole seconds across calls; setNanos replaces
     * only the fraction of a second.
     */
    static GrabRoute route(int id, int nanos) {
        GrabRoute route = new GrabRoute();
        route.setId(id);
        route.setCodebase("gjdairox001");
        route.setSearchInterface("search");
        route.setExpire(30);
        Timestamp created = new Timestamp(1450000000000L);
        created.setNanos(nanos);
        route.setCreateTime(created);
        route.setUseQProxy(1);
        return route;
    }
}
