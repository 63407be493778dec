package com.calbedor.ums.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Commands run through the shell helper return, with their exit code, also when they print more
 * than a pipe holds to their output or their error output.
 */
public class ShellCommandTest {

    @Test(timeout = 30000)
    public void aLongOutputIsReadAndTheCommandReturns() {
        ShellCommand.CommandResult collected = ShellCommand.execShell("seq 1 30000", false);
        assertEquals(0, collected.exitCode);
        assertTrue(collected.output.endsWith("2999930000"));

        ShellCommand.CommandResult uncollected = ShellCommand.execShellWithOutput("seq 1 30000", false, false);
        assertEquals(0, uncollected.exitCode);
        assertNull(uncollected.output);

        ShellCommand.CommandResult errors = ShellCommand.execShell("seq 1 30000 >&2; echo done", false);
        assertEquals("done", errors.output);
        assertTrue(errors.errorOutput.endsWith("2999930000"));
        assertEquals(0, ShellCommand.execShellWithOutput("seq 1 30000 >&2", false, false).exitCode);
    }
}
