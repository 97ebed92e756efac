package com.google.firebase.o;

public final class f {
    // Returns null when the referenced class is missing at runtime.
    public static String a() {
        try {
            // Reads a field on a class that may be stripped from the build; the catch turns that
            // absence into a null result.
            return d.c_2.k.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
