/*
 * Tests PropertiesUtil reading a key from an assets properties file with a fallback default. It
 * also tests pulling one key from a stream: quotes are removed before trimming, a missing key
 * gives null and a failing stream gives an empty string.
 */
package com.zalvirix.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class PropertiesUtilTest {
    static InputStream stream(String text) {
        // Uses the platform default charset, which is enough for these ASCII samples.
        return new ByteArrayInputStream(text.getBytes());
    }

    @Test
    public void readsAPropertiesFileFromTheAssets() {
        PropertiesUtil util = new PropertiesUtil(RuntimeEnvironment.getApplication(), "device.properties");
        assertEquals("channel_a", util.getProperty("SN123", "default"));
        assertEquals("default", util.getProperty("SN999", "default"));
    }

    @Test
    public void stripsQuotesThenTrims() {
        PropertiesUtil util = new PropertiesUtil();
        // The loaded value "a" b " loses its three quotes to a b plus a trailing space, then trims
        // to a b.
        assertEquals("a b", util.getPropForKey(stream("key= \"a\" b \""), "key"));
        // The trailing spaces stay because there are no quotes to remove, so trimming goes with
        // quote removal.
        assertEquals("x  ", util.getPropForKey(stream("key=x  "), "key"));
        assertNull(util.getPropForKey(stream("key=x"), "other"));
        InputStream failing = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("broken");
            }
        };
        assertEquals("", util.getPropForKey(failing, "key"));
    }
}
