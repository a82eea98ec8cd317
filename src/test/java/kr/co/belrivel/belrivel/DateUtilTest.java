/*
 * Checks the date helpers on fixed yyyyMMdd and HHmmss strings, including a year rollover and an
 * empty date.
 */
package kr.co.belrivel.belrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drataro.sdk.common.util.DateUtil;

import org.junit.Test;

/** The day arithmetic CollectLog and DeviceCert rely on (yyyyMMdd days, HHmmss times). */
public class DateUtilTest {

    @Test
    public void daysStepAcrossMonthAndYearEndsAndOnlyALaterDayIsAfter() throws Exception {
        assertEquals("20250101", DateUtil.getTomorrowDate("20241231"));
        // From 30 Jan to 2 Mar 2024 is 1 day left in January, 29 in leap February and 2 into
        // March, making 32.
        assertEquals(32, DateUtil.diffOfDate("20240130", "20240302"));
        // 1 h 30 min 5 s is 3600 + 1800 + 5 = 5405 seconds.
        assertEquals(5405, DateUtil.diffOfTime("000000", "013005", "20240101"));
        assertTrue(DateUtil.isDateAfter("20240302", "20240301"));
        assertFalse(DateUtil.isDateAfter("20240301", "20240301"));
        assertEquals(0, DateUtil.diffOfDate("", "20240301"));
    }
}
