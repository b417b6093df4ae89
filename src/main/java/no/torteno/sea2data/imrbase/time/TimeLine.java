/*
 * Keeps a named list of PeriodEvents and normalizes it into a timeline. addEvent skips exact
 * duplicates. sortAndMerge first merges periods of the same event, then drops or trims overlaps
 * between different events. getTotalPeriod takes the first element's start and the last element's
 * end, so its result follows the list's current order.
 */
package no.torteno.sea2data.imrbase.time;

import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class TimeLine {

        String name;
        List<PeriodEvent> periodEvents = new ArrayList<>();
        
        public TimeLine(String name) {
            this.name = name;
        }
        
        public String getName() {
            return name;
        }
        
        public void setName(String name) {
            this.name = name;
        }
        
        /**
         * Returns the live list, so additions made here bypass addEvent's duplicate check.
         */
        public List<PeriodEvent> getPeriodEvents() {
            return periodEvents;
        }
        
        public LocalDatePeriod getTotalPeriod() {
            if (periodEvents.isEmpty()) return null;
            return LocalDatePeriod.between(periodEvents.get(0).getFrom(),periodEvents.get(periodEvents.size()-1).getTo());
        }
        
        public void addEvent(PeriodEvent event) {
            for (PeriodEvent e : periodEvents) if (e.isEqual(event)) return;
            periodEvents.add(event);
        }
        
        /**
         * Each phase re-sorts and rescans until a full pass makes no change, since one merge can
         * create a new adjacency.
         */
        public void sortAndMerge(boolean mergeGaps) {
            boolean hasUpdated;
            do {
                hasUpdated = false;
                // Grouping by event text, then start, then end descending puts each event's
                // periods side by side, longest first for a shared start.
                periodEvents.sort(Comparator.comparing((PeriodEvent pe) -> pe.getEvent().toString()).thenComparing(LocalDatePeriod::getFrom).thenComparing(Comparator.comparing(LocalDatePeriod::getTo).reversed()));
                // Walking backwards lets remove(i) run without shifting indexes not yet visited.
                for (int i = periodEvents.size()-1;i>0;i--) {
                    PeriodEvent m1 = periodEvents.get(i-1);
                    PeriodEvent m2 = periodEvents.get(i);
                    boolean equalEvent = m1.getEvent().equals(m2.getEvent());
                    if (equalEvent) {
                        // m2 starts no earlier and ends no later than m1, so it lies inside m1 and
                        // is dropped.
                        if (ChronoUnit.DAYS.between(m1.getTo(), m2.getTo())<=0) {
                            periodEvents.remove(i);
                            hasUpdated=true;
                        } else {
                            // If m1 ends Mar 10 and m2 starts Mar 11, the gap is 1 and they merge.
                            // If m2 starts Mar 12, they merge only with mergeGaps. An overlap
                            // gives a negative gap and always merges.
                            int daysBetween = (int)ChronoUnit.DAYS.between(m1.getTo(), m2.getFrom());
                            if (daysBetween<=1||mergeGaps) {
                                m1.setTo(m2.getTo());
                                periodEvents.remove(i);
                                hasUpdated=true;
                            }
                        }
                    }
                }
            } while (hasUpdated);
            do {
                hasUpdated = false;
                // Resolve overlaps between different events by trimming end dates
                periodEvents.sort(Comparator.comparing(LocalDatePeriod::getFrom).thenComparing(Comparator.comparing(LocalDatePeriod::getTo).reversed()));
                for (int i = periodEvents.size()-1;i>0;i--) {
                    PeriodEvent m1 = periodEvents.get(i-1);
                    PeriodEvent m2 = periodEvents.get(i);
                    boolean equalEvent = m1.getEvent().equals(m2.getEvent());
                    if (!equalEvent) {
                        // A different event lying wholly inside m1 is removed, so the earlier,
                        // longer period wins.
                        if (ChronoUnit.DAYS.between(m1.getTo(), m2.getTo())<=0) {
                            periodEvents.remove(i);
                            hasUpdated=true;
                        } else {
                            int daysBetween = (int)ChronoUnit.DAYS.between(m1.getTo(), m2.getFrom());
                            // m1's end moves to m2's start, so the two share that boundary day:
                            // Jan 1–10 against Jan 5–20 leaves m1 as Jan 1–5.
                            if (daysBetween<0) {
                                m1.setTo(m2.getFrom());
                                hasUpdated=true;
                            }
                        }
                    }
                }
            } while (hasUpdated);
        }
        
        /**
         * One line per event: from, to and event separated by tabs, after a leading newline.
         */
        public String toString() {
            return "\n"+periodEvents.stream().map(e -> Stream.of(e.getFrom(),e.getTo(),e.getEvent()).map(o -> o.toString()).collect(Collectors.joining("\t"))).collect(Collectors.joining("\n"));
        }

}
