/*
 * Converts between decimal hours and "h:mm" text.
 */
package no.torteno.sea2data.imrbase.util;

public class DurationUtil {
    /**
     * Minutes are rounded half-up and a result of 60 carries into the hour: 1.999 gives 59.94+0.5,
     * so 60, then "2:00".
     */
    public static String doubleToDur(Double d) {
        if (d==null) return "";
        int h = d.intValue();
        int m = (int)((d-h)*60d + 0.5d);
        if (m==60) { h++; m=0; }
        return String.format("%d:%02d", h, m);
    }
    /**
     * Text with a dot is read as decimal hours and must be positive. Otherwise it is read as
     * "h:mm", or as bare digits whose last two are minutes: "130" gives 1.5 and "7" gives 7.0.
     * Minutes above 59 are accepted as given, so "1:90" gives 2.5.
     */
    public static Double durToDouble(String dur) {
        if (dur==null||dur.trim().isEmpty()) return null;
        Integer h=null,m=0;
        if (dur.contains(".")) {
            Double res = Conversion.safeStringtoDoubleNULL(dur);
            if (res!=null&&!(res<=0)) return res;
            return null;
        }
        String[] s = dur.split("[:]");
        switch (s.length) {
            case 1:
                if (dur.length()<=2) h = Conversion.safeStringtoIntegerNULL(dur);
                else {
                    h = Conversion.safeStringtoIntegerNULL(dur.substring(0, dur.length()-2));
                    m = Conversion.safeStringtoIntegerNULL(dur.substring(dur.length()-2));
                }
                break;
            case 2:
                h = Conversion.safeStringtoIntegerNULL(s[0]);
                m = Conversion.safeStringtoIntegerNULL(s[1]);
                break;
            default:
                return null;
        }
        if (h==null||m==null||h<0||m<0) return null;
        return h + m/60d;
    }
    

}
