package com.brivaro.doorbell.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

// The shell runner behind the log dump ("logcat -c"), on the machine's own sh.
public class ShellExecutorTest {
    @Test(timeout = 20000)
    public void moreOutputThanThePipeHoldsIsReadWholeAndTheCallReturns() {
        CommandResult run = ShellExecutor.execute("head -c 300000 /dev/zero | tr '\\0' x", false);
        assertEquals(0, run.result);
        assertEquals(300000, run.successMsg.length());
    }
}
