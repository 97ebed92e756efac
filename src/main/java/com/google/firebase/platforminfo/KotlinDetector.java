package com.google.firebase.platforminfo;

public final class KotlinDetector {
    // Returns null when the referenced class is missing at runtime.
    public static String detectVersion() {
        try {
            // Reads a field on a class that may be stripped from the build; the catch turns that
            // absence into a null result.
            return kotlin.KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            // Without the Kotlin runtime on the classpath there is no version to report.
            return null;
        }
    }
}
