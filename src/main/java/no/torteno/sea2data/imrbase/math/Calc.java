package no.torteno.sea2data.imrbase.math;

public class Calc {
    
    public static Double roundTo(Double d, int numdec) { 
        if (d==null) return null;
        long i = (long)Math.pow(10,numdec);
        // Scales by 10^numdec, e.g. roundTo(1.2345, 2) gives 123.45, which rounds to 123 and
        // returns 1.23.
        return ((double)(Math.round(d*i)))/i;
    }
    
    // endDecPos: # of decimals. I.e. if you have 1.1 and endDecPos is 1 you will get true here.
    public static Boolean hasDecimals(Double d, int endDecPos) {
        if (d==null) return null;
        // The offset goes away from zero, so -2.0 is not pushed toward -1.
        d+=Math.copySign(0.00000000001, d);
        // Only the fractional part is tested. With endDecPos 1, 2.0 and -2.0 give false.
        return roundTo(d-d.intValue(),endDecPos)!=0.0;
    }
}
