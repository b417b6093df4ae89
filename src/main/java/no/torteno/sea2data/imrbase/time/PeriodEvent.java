/*
 * Pairs a date period with an arbitrary event object and adds the equality, adjacency and
 * containment tests used when building timelines.
 */
package no.torteno.sea2data.imrbase.time;

import java.time.LocalDate;

public class PeriodEvent extends LocalDatePeriod {
        Object event;
        public PeriodEvent(LocalDate from, LocalDate to, Object event) {
        super(from, to);
        this.event = event;
        }
        public Object getEvent() {
            return event;
        }
        public void setEvent(Object event) {
            this.event = event;
        }
        /**
         * True when both events are equal and the other period starts no later than the day after
         * this one ends. For example, with an end of Jan 5, a start of Jan 6 counts and Jan 7 does
         * not unless force is set. A null event or open end gives false.
         */
        public boolean isConnectedTo(PeriodEvent pe, boolean force) { // If force is true, any time gap between the events is allowed
            if (event==null||to==null||!event.equals(pe.getEvent())) return false;
            return !getTo().plusDays(1).isBefore(pe.getFrom()) || force;
        }
        public String toString() {
            return super.toString()+" "+event;
        }
        
        public boolean isEqual (PeriodEvent e) {
            return getFrom().isEqual(e.getFrom()) && getTo().isEqual(e.getTo()) && getEvent().equals(e.getEvent());
        }

        public boolean isEnclosingPeriod (PeriodEvent e) {
            // Both bounds are inclusive: the one-day shifts turn the strict isAfter and isBefore
            // into >= from and <= to.
            return e.getFrom().plusDays(1).isAfter(getFrom()) && e.getTo().minusDays(1).isBefore(getTo());
        }

}
