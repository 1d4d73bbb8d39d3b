/*
 * Stand-in for the ad SDK's full-screen ad observer (package smapps), written from its callers.
 * Not the SDK.
 */
package smapps;

public interface FullScreenAdsObserver {

    /** The start ad is over: the app goes on. */
    void startMainApp();

    /** The end ad is over: the app exits. */
    void ExisMainApp();
}
