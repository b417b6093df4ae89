/*
 * Shorthands that return the varargs array as passed, or collect it into a Set that drops
 * duplicates.
 */
package no.torteno.sea2data.imrbase.util;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

public class ArrayUtil {
    public static <T> T[] c(T ... a) {return a;}
    public static <T> Set<T> cSet(T ... a) {return Arrays.stream(a).collect(Collectors.toSet());}
}
