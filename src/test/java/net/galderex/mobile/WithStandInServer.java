package net.galderex.mobile;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import stubs.server.ApiStandInServer;

/** Base of the test classes that run against the web API stand-in: one server a class, started before its tests. */
public abstract class WithStandInServer {
    /**
     * Shared by all tests of a class. It is started once before them and stopped once after them.
     */
    protected static ApiStandInServer server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // Port 0 lets the system choose a free port, so servers do not clash.
        server = ApiStandInServer.startAndConfigure(0);
    }

    @AfterClass
    public static void stopStandIn() {
        server.stop();
    }
}
