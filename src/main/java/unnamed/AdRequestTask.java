/*
 * Checks a remote on/off flag, stores it on the ad manager, and sometimes reports an ad hit. The
 * task does nothing until it is run, and any exception ends it without a trace.
 */
package unnamed;

import java.util.Hashtable;

final class AdRequestTask implements Runnable {

  private final String adId;

  private final AdManager adManager;

  AdRequestTask(AdManager adManager, String adId) {
    this.adManager = adManager;
    this.adId = adId;
  }

  public final void run() {
    // The reply is cleared first, so a failed request leaves a null response and ads are switched
    // off.
    byte[] reply = null;
    try {
      adManager.response = null;
      if ((reply = AdManager.request(adManager, AdManager.getStatusUrl(adManager), null)) != null) {
        adManager.response = new String(reply);
      }
      if (adManager.response != null && adManager.response.equalsIgnoreCase("ON")) {
        AdManager.setAdsEnabled(adManager, true);
      } else {
        AdManager.setAdsEnabled(adManager, false);
      }
      if (adId != null) {
        if (!AdManager.isAdsEnabled(adManager)) {
          return;
        }
        // The hit is sent only for a random value divisible by 12. For example, 24 continues and
        // 25 returns.
        if (AdManager.randomInt(adManager, 1, 100) % 12 != 0) {
          return;
        }
        AdManager.request(adManager, adId, null);
        // The report is sent as a form map to the report URL after the ad URL request.
        Hashtable map = new Hashtable();
        map.put("SMAppID", AdManager.getAppId(adManager) + "");
        map.put("PlatformID", "3");
        map.put("AdsNetworkID", adManager.adsNetworkId);
        AdManager.request(adManager, AdManager.getReportUrl(adManager), map);
      }
    } catch (Exception e) {
    }
  }
}
