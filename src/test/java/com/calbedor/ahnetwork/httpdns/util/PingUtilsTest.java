package com.calbedor.ahnetwork.httpdns.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A shell command's output comes back whole, however long it or its error output is. */
public class PingUtilsTest {

    @Test(timeout = 20000)
    public void longOutputComesBackWhole() {
        String result = PingUtils.execCommands("seq 1 20000");
        assertTrue(result.startsWith("1\n2\n"));
        assertTrue(result.endsWith("\n19999\n20000\n"));
        // a long error output is read too, and stays out of the result
        assertEquals("1\n2\n", PingUtils.execCommands("seq 1 20000 >&2", "seq 1 2"));
    }
}
