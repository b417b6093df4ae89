/*
 * Checks TimeLine.sortAndMerge and PeriodEvent.isConnectedTo on periods of one month built by jan.
 * Events with one name merge when they overlap, repeat or start the day after the other ends, and
 * with the flag set they also merge across a gap. For two names, the earlier period is cut to end
 * where the later one starts.
 */
package no.torteno.sea2data.imrbase.time;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;

class TimeLineTest {

    static PeriodEvent jan(int from, int to, String event) {
        return new PeriodEvent(LocalDate.of(2026, 1, from), LocalDate.of(2026, 1, to), event);
    }

    @Test
    void mergesTouchingPeriodsOfOneEvent() {
        TimeLine tl = new TimeLine("cruise");
        tl.addEvent(jan(6, 10, "A"));
        tl.addEvent(jan(1, 5, "A"));
        tl.addEvent(jan(1, 5, "A"));
        tl.addEvent(jan(2, 3, "A"));
        tl.sortAndMerge(false);
        // Periods 6-10, 1-5 twice and 2-3 of A become one period from 1 to 10; the text begins
        // with a newline and separates fields with tabs.
        assertEquals("\n2026-01-01\t2026-01-10\tA", tl.toString());
    }

    @Test
    void keepsAGapUnlessMergeGaps() {
        TimeLine tl = new TimeLine("cruise");
        tl.addEvent(jan(1, 5, "A"));
        tl.addEvent(jan(8, 10, "A"));
        tl.sortAndMerge(false);
        assertEquals(2, tl.getPeriodEvents().size());
        tl.sortAndMerge(true);
        assertEquals("\n2026-01-01\t2026-01-10\tA", tl.toString());
    }

    @Test
    void trimsTheOverlapOfTwoEvents() {
        TimeLine tl = new TimeLine("cruise");
        tl.addEvent(jan(5, 20, "B"));
        tl.addEvent(jan(1, 10, "A"));
        tl.sortAndMerge(false);
        assertEquals("\n2026-01-01\t2026-01-05\tA\n2026-01-05\t2026-01-20\tB", tl.toString());
        // The total period runs from the earliest start to the latest end.
        assertEquals("2026-01-01 - 2026-01-20", tl.getTotalPeriod().toString());
    }

    @Test
    void connectedWhenTheNextDayStarts() {
        PeriodEvent a = jan(1, 5, "A");
        assertTrue(a.isConnectedTo(jan(6, 9, "A"), false));
        assertFalse(a.isConnectedTo(jan(7, 9, "A"), false));
        assertTrue(a.isConnectedTo(jan(7, 9, "A"), true));
        assertFalse(a.isConnectedTo(jan(6, 9, "B"), true));
    }
}
