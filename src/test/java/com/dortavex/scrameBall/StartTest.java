/*
 * Launches the MIDlet against different ad-server answers and checks what start-up and exit do:
 * how many ads-status POSTs reach /vAppAdsController, what lands in the CheckADD configuration
 * value, and how many /adstatus refreshes follow. Each test routes HTTP through Phone.proxy,
 * either to an AdServer on a free port or to a socket that never answers. stopServer shuts down
 * any server after the test. The exit helper walks the menu by key codes and waits for the MIDlet
 * to stop.
 */
package com.dortavex.scrameBall;

import static org.junit.Assert.assertEquals;

import adserver.AdServer;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Test;

/**
 * The way in, the ads-status check, the ad manager's status refresh, exit.
 */
public class StartTest {

    private AdServer server;

    /**
     * Runs after every test, including failed ones, so each server's port and thread are released;
     * tests without a server leave the field null.
     */
    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private void serve(String adsEnabled) throws Exception {
        // Port 0 lets the system pick a free port, which port() then passes to the proxy settings;
        // the status reply is ON in every test here.
        server = new AdServer(0, adsEnabled, "ON");
        Phone.proxy(server.port());
    }

    @Test(timeout = 60000)
    public void noReplyReleasesLoadingScreenToMenu() throws Exception {
        // A bare ServerSocket acts as the proxy, accepting the request but never replying; the
        // 10-second accept timeout turns a missing request into a failure instead of a hang.
        try (ServerSocket proxy = new ServerSocket(0)) {
            Phone.proxy(proxy.getLocalPort());
            proxy.setSoTimeout(10000);
            // The MIDlet starts while its ads-status request is held, unanswered, and the loading
            // screen shows meanwhile.
            Phone.start("memory");
            // While this socket is open the request stays unanswered; closing it at the end of the
            // block lets the loading screen hand over to the menu with CheckADD still empty.
            try (Socket request = proxy.accept()) {
                assertEquals("ScrameBall", ConfigValue.AppNAme);
                assertEquals(1001, ConfigValue.SmIdint);
                Phone.waitFor("loading screen", () -> Phone.current() instanceof LoadingCanvas);
            }
        }
        Phone.waitFor("main menu", () -> Phone.current() instanceof MainCanvas);
        assertEquals("", Configuration.Get("CheckADD"));
    }

    @Test
    public void otherReplyStoresNothing() throws Exception {
        serve("-");
        Phone.start("memory");
        Phone.waitFor("main menu", () -> Phone.current() instanceof MainCanvas);
        assertEquals(1, server.requests("/vAppAdsController"));
        assertEquals("", Configuration.Get("CheckADD"));
        // Without a stored Yes, the MIDlet requests no start ad, so the status URL is not fetched.
        assertEquals("no start ad without the flag", 0, server.requests("/adstatus"));
    }

    @Test
    public void yesIsStoredAndTheNextLaunchSkipsTheCheck() throws Exception {
        // The file RMS keeps RecordStores between runs, so a Yes left from an earlier run would
        // skip the very check being counted.
        Phone.clearStorage();
        serve("Yes");
        Phone.start("file");
        Phone.waitFor("main menu", () -> Phone.current() instanceof MainCanvas);
        assertEquals(1, server.requests("/vAppAdsController"));
        assertEquals("Yes", Configuration.Get("CheckADD"));
        Phone.waitFor("status refresh at start", () -> server.requests("/adstatus") == 1);

        // Keeping the first canvas lets the wait tell the second launch's menu from the first.
        MainCanvas first = MainCanvas.mainCanvas;
        Phone.start("file");
        Phone.waitFor("main menu again", () -> Phone.current() instanceof MainCanvas && MainCanvas.mainCanvas != first);
        assertEquals("no second ads-status request", 1, server.requests("/vAppAdsController"));
        Phone.waitFor("status refresh at the second start", () -> server.requests("/adstatus") == 2);
    }

    @Test
    public void iofNoSkipsTheRequestAndExitGoesThroughTheEndAd() throws Exception {
        serve("Yes");
        // The line "IOF: No" replaces the JAD's IOF entry; with it the POST is skipped, yet
        // CheckADD still reads Yes.
        Phone.start("memory", "IOF: No");
        Phone.waitFor("main menu", () -> Phone.current() instanceof MainCanvas);
        assertEquals(0, server.requests("/vAppAdsController"));
        assertEquals("Yes", Configuration.Get("CheckADD"));
        Phone.waitFor("status refresh at start", () -> server.requests("/adstatus") == 1);

        exit();
        // Exit runs the end ad, which refreshes the status once more, making two refreshes in all.
        Phone.waitFor("status refresh at exit", () -> server.requests("/adstatus") == 2);
    }

    @Test
    public void exitWithoutTheFlagEndsAtOnce() throws Exception {
        // With no server here, no Yes is stored, so exit needs no end ad.
        Phone.proxy(Phone.closedPort());
        Phone.start("memory");
        Phone.waitFor("main menu", () -> Phone.current() instanceof MainCanvas);
        exit();
    }

    private void exit() throws Exception {
        // Four steps down and then fire choose the menu's fifth button, which ends the MIDlet; the
        // wait polls until the current MIDlet is no longer ScrameBall.
        for (int i = 0; i < 4; i++) {
            MainCanvas.mainCanvas.keyPressed(-2);
        }
        MainCanvas.mainCanvas.keyPressed(-5);
        Phone.waitFor("MIDlet ended", () -> !Phone.running());
    }
}
