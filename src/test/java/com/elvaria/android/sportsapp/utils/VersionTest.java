/*
 * Checks `Version.compareTo` through the `compare` helper on dotted version strings. Parts are
 * compared as numbers, missing parts count as zero, and unreadable parts or input give no
 * exception.
 */
package com.elvaria.android.sportsapp.utils;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VersionTest {

    /**
     * Compares from the installed version's side: -1 means the configured one is newer.
     */
    private static int compare(String installed, String configured) {
        return new Version(installed).compareTo(new Version(configured));
    }

    /** MainActivity offers an update only when compareTo gives exactly -1. */
    @Test
    public void comparesDottedPartsAsNumbers() {
        assertEquals(-1, compare("2.3.0", "2.4"));
        assertEquals(0, compare("2.4", "2.4"));
        // A missing third part equals 0, so 2.4 and 2.4.0 are the same.
        assertEquals(0, compare("2.4", "2.4.0"));
        // Compared as numbers, 10 > 9, though as text "2.10" would sort first.
        assertEquals(1, compare("2.10", "2.9"));
        assertEquals(-1, compare("1.0", "9.0"));
        assertEquals(-1, compare("7.5.0", "7.5.1"));
        assertEquals(1, compare("7.5.0", "7.0"));
    }

    @Test
    public void unreadablePartsCountAsZeroInsteadOfThrowing() {
        // Null and empty input read as zero, equal to "0" and "0.0".
        assertEquals(0, compare(null, "0"));
        assertEquals(0, compare("", "0.0"));
        assertEquals(0, compare("7.5.0-beta", "7.5"));
        // Both x and y count as 0, so x.y is 0.0, which is below 0.1.
        assertEquals(-1, compare("x.y", "0.1"));
    }
}
