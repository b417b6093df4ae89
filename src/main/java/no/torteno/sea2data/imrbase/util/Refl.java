/*
 * Wraps reflective lookups of public constructors, public methods and declared fields, rethrowing
 * every failure as the nested unchecked IMRReflectionException. Constructors and one-argument
 * methods are chosen either from the arguments' runtime classes or from explicitly given parameter
 * types.
 */
package no.torteno.sea2data.imrbase.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The purpose of this class is to simplify calls to java.lang.reflect.
 */

public class Refl {
    /**
     * Unchecked, so callers need no throws clauses; the original exception is kept as the cause.
     */
    public static class IMRReflectionException extends RuntimeException {
        public IMRReflectionException(Throwable cause) {
            super(cause);
        }
    }
    /**
     * getConstructor finds only public constructors whose parameter types match the given classes
     * exactly.
     */
    public static <T> T constructObjectByClass(Class cl, Class[] classes, Object ... parameters) {
        try {
            Constructor cons = cl.getConstructor(classes);
            return (T)cons.newInstance(parameters);
        } catch (Exception ex) {
            throw new IMRReflectionException(ex);
        }
    }

    /**
     * Parameter types come from each argument's runtime class, so a constructor declared with int
     * or Object is not found for an Integer argument. A null argument also fails, surfacing as
     * IMRReflectionException.
     */
    public static <T> T constructObjectByClass(Class cl, Object ...parameters) {
        try {
            Class[] classes = new Class[parameters.length];
            for (int c=0;c<classes.length;c++) classes[c] = parameters[c].getClass();
            return constructObjectByClass(cl, classes, parameters);
        } catch (Exception ex) {
            throw new IMRReflectionException(ex);
        }     
    }
    
    /**
     * Finds only public no-argument methods, inherited ones included.
     */
    public static Method getMethod(Object obj, String method) throws NoSuchMethodException {
        return obj.getClass().getMethod(method);
    }
    public static Object invoke(Object obj, String method) {
        try {
            return getMethod(obj,method).invoke(obj);
        } catch (Exception ex) {
            throw new IMRReflectionException(ex);
        }     
    }
    /**
     * With a null param the wanted type is unknown, so the first public method with that name is
     * invoked whatever its parameters; no match returns silently. Otherwise getMethod looks up the
     * param's exact runtime class and throws, rather than returning null, when nothing matches.
     */
    public static void invoke(Object obj, String method, Object param) {
        try {
            if (param==null) {
                for (Method m : obj.getClass().getMethods()) {
                    if (m.getName().equals(method)) {
                        m.invoke(obj,param);
                        return;
                    }
                }
                return;
            }
            Method m = obj.getClass().getMethod(method,param.getClass());
            if (m!=null) m.invoke(obj,param);
        } catch (Exception ex) {
            throw new IMRReflectionException(ex);
        }     
    }
    /**
     * An explicit paramClass lets a method declared with an interface, supertype or primitive
     * parameter be found.
     */
    public static void invoke(Object obj, String method, Object param, Class paramClass) {
        try {
            obj.getClass().getMethod(method,paramClass).invoke(obj,param);
        } catch (Exception ex) {
            throw new IMRReflectionException(ex);
        }     
    }
    
    /**
     * Searches only fields declared directly on c, of any visibility, and not inherited ones.
     */
    private static Field getDeclaredField(Class c, String f) {
        for (Field field : c.getDeclaredFields()) {
            if (field.getName().equals(f)) return field;
        }
        return null;
    }
    public static boolean hasDeclaredField(Class c, String f) {
        return getDeclaredField(c, f) != null;
    }
    
     /**
      * Skips the field matching id case-insensitively, plus serialVersionUID; id "ID" drops a
      * field named "id". The map takes each field name to its type, in HashMap's unspecified
      * order.
      */
     public static Map<String, Class> getDeclaredFieldsWithOutTheIMRspecificOnes(Class selectedClass, String id) {
        Map<String,Class> pojofieldnames = new HashMap<>();
        Field[] fieldarr = selectedClass.getDeclaredFields();
        for (int i = 0; i < fieldarr.length; i++) {
            Class fieldclass = fieldarr[i].getType();
            String fieldname = fieldarr[i].getName();
            if (!fieldname.toLowerCase().equals(id.toLowerCase())) {
                if (!fieldname.equals("serialVersionUID")) {
                    pojofieldnames.put(fieldname,fieldclass);
                }
            }
        }
        return pojofieldnames;
    }
}
