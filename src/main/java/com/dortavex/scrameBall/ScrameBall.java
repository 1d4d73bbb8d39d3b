/*
 * MIDlet entry point that reads the application descriptor properties, decides whether ads are
 * enabled and builds both the menu canvas and the game canvas. The decision is kept in persistent
 * configuration under one key; when the stored value is not "Yes", a loading canvas shows while a
 * background thread asks a remote status service, and the answer decides between starting the
 * launch ad and releasing the loading canvas. Other classes reach this object through the static
 * midlet field to switch canvases, open links and quit.
 */
package com.dortavex.scrameBall;

import com.dortavex.game.MainGameCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import smapps.FullScreenAdsObserver;

import unnamed.AdManager;

public class ScrameBall extends MIDlet implements FullScreenAdsObserver {
    
    public static Display display;
    public MainCanvas mainCanvas;
    public static ScrameBall midlet;
    private String ourHomePageURL = "http://store.example/publisher/Sample%20Publisher";
    /**
     * "Yes" is the value meaning ads are enabled; checkAddValue holds the stored value and is
     * compared to it ignoring case.
     */
    public static String pasString = "Yes";
    private String checkAddKey = "CheckADD";
    public static String checkAddValue = "";
    private boolean currentSessionFindValue = false;
    private AdManager adManager;
    
    MainGameCanvas mainGameCanvas;
    
    
    /**
     * Read by MainCanvas.advertisementsCallBack: the menu canvas sets 1 when it paints, and 2
     * routes ad callbacks to the game canvas.
     */
    public static int manageCallBack = -1 ;
    
    public ScrameBall() {
        
        display = Display.getDisplay(this);
        // Properties are read first, because the IOF value chosen below comes from them.
        readConfig();
        midlet = this;
        try {
            // An IOF property of "No" stores "Yes" under the key, so the network check below is
            // skipped.
            if (ConfigValue.isOFi.equalsIgnoreCase("No")) {
                checkAddValue = pasString;
                Configuration.Set(checkAddKey, pasString);
            }
            checkAddValue = Configuration.Get(checkAddKey);
            if (!checkAddValue.equalsIgnoreCase(pasString)) {
                final LoadingCanvas loadingCanvas = new LoadingCanvas(this, false);
                display.setCurrent(loadingCanvas);
                // The request runs on a thread of its own, so the loading screen shows while it
                // waits and the system's call of this constructor returns at once.
                new Thread() {

                    public void run() {
                        String response = "";
                        try {
                            response = AdsStatusClient.getInstance().fetchAdsEnabled();
                        } catch (Exception e) {
                        }
                        // A failed or empty request counts as "not matched"; its exceptions are
                        // swallowed.
                        if (response == null) {
                            response = "";
                        }
                        // Both branches build the same two canvases; only a matching answer stores
                        // the flag and starts the launch ad, otherwise loadingCanvas.flag is set.
                        if (response.equalsIgnoreCase(pasString)) {
                            currentSessionFindValue = true;
                            checkAddValue = pasString;
                            Configuration.Set(checkAddKey, pasString);
                            mainCanvas = new MainCanvas(ScrameBall.this);
                            createGameCanvas();
                            lunchAdd();
                        } else {
                            mainCanvas = new MainCanvas(ScrameBall.this);
                            createGameCanvas();
                            loadingCanvas.flag = true;
                        }
                    }
                }.start();
            } else {
                mainCanvas = new MainCanvas(this);
                createGameCanvas();
                lunchAdd();
            }
        } catch (Exception ex) {
        }
    }
    
    public void startApp() {
    }
    
    protected void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
    
    protected void pauseApp() {
    }
    
    private void createGameCanvas() {
        
        mainGameCanvas = new MainGameCanvas(this);
        
    }
    
    void readConfig() {
        try {
            ConfigValue.AppVer = "Version " + getAppProperty("MIDlet-Version");
            ConfigValue.VenderName = getAppProperty("MIDlet-Vendor");
            ConfigValue.AppNAme = getAppProperty("MIDlet-Name");
            ConfigValue.SmId = getAppProperty("SMID");
            ConfigValue.OnOffPath = getAppProperty("STATS");
            ConfigValue.isOFi = getAppProperty("IOF");
            ConfigValue.Zid = getAppProperty("ZID");
            ConfigValue.innerID = getAppProperty("IA-X-appID");
            ConfigValue.WwwPath = getAppProperty("WWWD");
            // SMID is parsed last, so a bad value leaves only SmIdint unset while the other
            // properties are already stored.
            ConfigValue.SmIdint = Integer.parseInt(ConfigValue.SmId);
        } catch (Exception ex) {
        }
        
    }
    
    public void iOpenUrl(String URL) {
        System.out.println("iOpenUrl " + URL);
        // Empty or non-http links fall back to the publisher home page; platformRequest failures
        // are ignored.
        if (URL.length() == 0 || !URL.startsWith("http")) {
            URL = ourHomePageURL;
        }
        
        try {
            System.out.println("iOpenUrl " + URL);
            platformRequest(URL);
        } catch (Exception e) {
        }
    }
    
    public void callMainCanvas() {
        display.setCurrent(mainCanvas);
    }
    
    public void callGameCanvas() {
        display.setCurrent(mainGameCanvas);
    }
    
    public void midpStop() {
        // Without ads enabled, quitting ends the MIDlet at once; with them, a new AdManager shows
        // the end ad.
        if (!checkAddValue.equalsIgnoreCase(pasString)) {
            destroyApp(true);
        } else {
            adManager = new AdManager(this, ConfigValue.SmIdint, ConfigValue.OnOffPath, this);
            adManager.showAtEnd();
        }
    }
    
    private void lunchAdd() {
        adManager = new AdManager(this, ConfigValue.SmIdint, ConfigValue.OnOffPath, this);
        adManager.showAtStart();
    }
    
    public void startMainApp() {
        
        // Both branches show a new LoadingCanvas created with true, so the ad flag does not change
        // the outcome here.
        if (checkAddValue.equalsIgnoreCase(pasString) && !currentSessionFindValue) {
            LoadingCanvas loadingCanvas = new LoadingCanvas(this, true);
            display.setCurrent(loadingCanvas);
        } else {
            LoadingCanvas loadingCanvas = new LoadingCanvas(this, true);
            display.setCurrent(loadingCanvas);
        }
    }
    
    public void ExisMainApp() {
        
        destroyApp(true);
    }
}
