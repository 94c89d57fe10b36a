// Stand-in for the interstitial ad service, which is not rebuilt here: no ad is ever shown, and
// each request reports the ad closed at once so the app goes on as after a real ad.
package dm.ringtone.bestringtone.my_ad;

public class MyInters {
    private static final MyInters instance = new MyInters();

    public interface OnAdClosedListener {
        void onAdClosed();
    }

    public static MyInters getSharedInstance() {
        return instance;
    }

    public void showInterstitialAd(OnAdClosedListener listener) {
        listener.onAdClosed();
    }
}
