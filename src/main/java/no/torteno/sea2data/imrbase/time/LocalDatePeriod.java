package no.torteno.sea2data.imrbase.time;

import java.time.LocalDate;

/**
 * A period of days from one date to another, both included.
 */
public class LocalDatePeriod {
    protected LocalDate from;
    protected LocalDate to;

    /**
     * Neither date is checked, so a null date or a from after to is kept as given.
     */
    public LocalDatePeriod(LocalDate from, LocalDate to) {
        this.from = from;
        this.to = to;
    }

    /**
     * A new period from one date to the other.
     */
    public static LocalDatePeriod between(LocalDate from, LocalDate to) {
        return new LocalDatePeriod(from, to);
    }

    public LocalDate getFrom() {
        return from;
    }

    public LocalDate getTo() {
        return to;
    }

    public void setTo(LocalDate to) {
        this.to = to;
    }

    public String toString() {
        // Prints as "2026-01-01 - 2026-01-20", the form TimeLineTest expects from getTotalPeriod.
        return from+" - "+to;
    }
}
