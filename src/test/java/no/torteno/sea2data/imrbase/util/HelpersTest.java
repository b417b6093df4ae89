/*
 * Small checks of several helpers: duration text both ways, rounding, a set builder, reflection
 * and the default methods of ILevel. The ILevel checks need no real implementation. level builds
 * proxies that answer only name, children and field lookup, and pass every other call to the
 * interface's default method.
 */
package no.torteno.sea2data.imrbase.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.Set;

import no.torteno.sea2data.imrbase.level.IField;
import no.torteno.sea2data.imrbase.level.ILevel;
import no.torteno.sea2data.imrbase.math.Calc;

import org.junit.jupiter.api.Test;

class HelpersTest {

    @Test
    void durationBothWays() {
        // Text with a colon, or hmm digits such as 130, reads as hours and minutes; plain 45 and
        // decimal text pass through as numbers.
        assertEquals(1.5, DurationUtil.durToDouble("1:30"));
        assertEquals(1.5, DurationUtil.durToDouble("130"));
        assertEquals(45.0, DurationUtil.durToDouble("45"));
        assertEquals(2.25, DurationUtil.durToDouble("2.25"));
        assertNull(DurationUtil.durToDouble("x:30"));
        // Negative values, non-numbers, more than one colon and empty text give null.
        assertNull(DurationUtil.durToDouble("-1.5"));
        assertNull(DurationUtil.durToDouble("1:2:3"));
        assertNull(DurationUtil.durToDouble(""));
        assertEquals("2:15", DurationUtil.doubleToDur(2.25));
        assertEquals("", DurationUtil.doubleToDur(null));
    }

    @Test
    void roundingAndDecimals() {
        assertEquals(1.23, Calc.roundTo(1.2345, 2));
        assertNull(Calc.roundTo(null, 2));
        assertTrue(Calc.hasDecimals(1.1, 1));
        assertFalse(Calc.hasDecimals(2.0, 1));
        assertFalse(Calc.hasDecimals(-2.0, 1));
        assertEquals(Set.of("a", "b"), ArrayUtil.cSet("a", "b", "a"));
    }

    public static class Haul {
        private static final long serialVersionUID = 1L;
        Integer id;
        String gear;
        public String value = "";

        public void setValue(String value) {
            this.value = value;
        }
    }

    @Test
    void reflection() {
        // The String argument selects the StringBuilder(String) constructor; a Double matches
        // none, which throws IMRReflectionException.
        StringBuilder sb = Refl.constructObjectByClass(StringBuilder.class, "ab");
        assertEquals(2, Refl.invoke(sb, "length"));
        Haul h = Refl.constructObjectByClass(Haul.class);
        Refl.invoke(h, "setValue", "trawl");
        assertEquals("trawl", h.value);
        // A null argument still finds setValue and passes null on.
        Refl.invoke(h, "setValue", null);
        assertNull(h.value);
        assertThrows(Refl.IMRReflectionException.class, () -> Refl.constructObjectByClass(StringBuilder.class, 1.5));
        assertTrue(Refl.hasDeclaredField(Haul.class, "gear"));
        // The map holds field names and types; serialVersionUID is left out, and so is the field
        // id, through the given "ID".
        assertEquals(Map.of("gear", String.class, "value", String.class), Refl.getDeclaredFieldsWithOutTheIMRspecificOnes(Haul.class, "ID"));
    }

    static ILevel level(String name, ILevel... children) {
        // Every method of this field proxy returns the same text, which getFieldDescr hands back.
        IField depth = (IField) Proxy.newProxyInstance(IField.class.getClassLoader(), new Class[]{IField.class}, (p, m, a) -> "Bottom depth");
        return (ILevel) Proxy.newProxyInstance(ILevel.class.getClassLoader(), new Class[]{ILevel.class}, (p, m, a) -> {
            switch (m.getName()) {
                case "getLevelName":
                    return name;
                case "getLevels":
                    return List.of(children);
                case "getField":
                    return "depth".equals(a[0]) ? depth : null;
                default:
                    // Any other method, such as findDescendentLevel and getFieldDescr, runs the
                    // interface's default code on the proxy.
                    return InvocationHandler.invokeDefault(p, m, a);
            }
        });
    }

    @Test
    void levelsAreSearchedDepthFirst() {
        ILevel catchLevel = level("catch");
        ILevel station = level("station", level("sample", catchLevel), level("catch"));
        ILevel cruise = level("cruise", station);
        // Station's children are sample, which holds catchLevel, and then a direct catch. Getting
        // the nested one shows the search goes depth first, since breadth first would reach the
        // direct child.
        assertSame(catchLevel, cruise.findDescendentLevel("catch"));
        // The search includes the level itself.
        assertSame(cruise, cruise.findDescendentLevel("cruise"));
        assertNull(cruise.findDescendentLevel("individual"));
        assertEquals("Bottom depth", cruise.getFieldDescr("depth"));
        // A field that is not found gives an empty description.
        assertEquals("", cruise.getFieldDescr("gear"));
    }
}
