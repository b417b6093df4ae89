package no.torteno.sea2data.imrbase.util;

/**
 * Conversions from text that give null rather than throw.
 */
public class Conversion {

    /**
     * The trimmed text as a Double, or null for null, blank or unparsable text.
     */
    public static Double safeStringtoDoubleNULL(String s) {
        if (s==null||s.trim().isEmpty()) return null;
        try {
            // Double.valueOf also takes forms such as "NaN", "Infinity" or "1e3", which give
            // numbers rather than null.
            return Double.valueOf(s.trim());
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /**
     * The trimmed text as an Integer, or null for null, blank or unparsable text.
     */
    public static Integer safeStringtoIntegerNULL(String s) {
        if (s==null||s.trim().isEmpty()) return null;
        try {
            // Decimals such as "1.0" and values beyond the int range give null.
            return Integer.valueOf(s.trim());
        } catch (NumberFormatException ex) {
            return null;
        }
    }
}
