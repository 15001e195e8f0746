/*
 * Gives each job test a launcher from Launcher.started() before it runs, and stops its server
 * afterwards, pass or fail.
 */
package com.sg.calnovan;

import org.junit.After;
import org.junit.Before;

/** The jobs' tests: each starts from a launcher inited against the stand-in server, which stops after it. */
public abstract class LauncherJobs {
    protected Launcher launcher;

    @Before
    public void start() throws Exception {
        launcher = Launcher.started();
    }

    @After
    public void stop() {
        launcher.stop();
    }
}
