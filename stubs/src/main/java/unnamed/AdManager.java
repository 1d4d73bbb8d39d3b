/*
 * Stand-in for the ad SDK's full-screen ad manager, written from its callers (ScrameBall and
 * AdRequestTask). Not the SDK: it shows no ad. showAtStart and showAtEnd run AdRequestTask in the
 * background, which refreshes the on/off status from the STATS URL, and hand on at once to the
 * observer.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.midlet.MIDlet;

import smapps.FullScreenAdsObserver;

public class AdManager {

    String response;
    String adsNetworkId = "0";
    private final int appId;
    private final String statusUrl;
    private final FullScreenAdsObserver observer;
    private boolean adsEnabled;
    private final Random random = new Random();

    public AdManager(MIDlet midlet, int appId, String statusUrl, FullScreenAdsObserver observer) {
        this.appId = appId;
        this.statusUrl = statusUrl;
        this.observer = observer;
    }

    public void showAtStart() {
        new Thread(new AdRequestTask(this, null)).start();
        observer.startMainApp();
    }

    public void showAtEnd() {
        new Thread(new AdRequestTask(this, null)).start();
        observer.ExisMainApp();
    }

    /** GET without params, else a POST of the params as a form; the body, or null unless 200. */
    static byte[] request(AdManager adManager, String url, Hashtable params) throws Exception {
        HttpConnection connection = (HttpConnection) Connector.open(url);
        try {
            if (params != null) {
                StringBuffer form = new StringBuffer();
                for (Enumeration keys = params.keys(); keys.hasMoreElements();) {
                    String key = (String) keys.nextElement();
                    form.append(form.length() == 0 ? "" : "&").append(key).append('=').append(params.get(key));
                }
                connection.setRequestMethod(HttpConnection.POST);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream os = connection.openOutputStream();
                os.write(form.toString().getBytes());
                os.close();
            }
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                return null;
            }
            InputStream is = connection.openInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            int ch;
            while ((ch = is.read()) != -1) {
                body.write(ch);
            }
            is.close();
            return body.toByteArray();
        } finally {
            connection.close();
        }
    }

    static String getStatusUrl(AdManager adManager) {
        return adManager.statusUrl;
    }

    static String getReportUrl(AdManager adManager) {
        return "http://ads.example/report";
    }

    static int getAppId(AdManager adManager) {
        return adManager.appId;
    }

    static void setAdsEnabled(AdManager adManager, boolean enabled) {
        adManager.adsEnabled = enabled;
    }

    static boolean isAdsEnabled(AdManager adManager) {
        return adManager.adsEnabled;
    }

    static int randomInt(AdManager adManager, int from, int to) {
        return from + adManager.random.nextInt(to - from + 1);
    }
}
