/*
 * Stand-in for the ad SDK's listener (package smapps), written from its callers. Not the SDK.
 */
package smapps;

public interface AdvertisementsListner {

    void advertisementsCallBack(int responseCode);

    void doRepaint();
}
