// Stand-in for the ad service, which is not rebuilt here: no ad is ever shown. Interstitials and
// showAd call the callback at once so navigation goes on; native-ad containers stay empty and
// hidden; the list of promoted apps is empty unless a test sets one.
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ads.AppInfo;

public class AdManager {
    public static final String NATIVE_AD_ID = "native";
    public static final int smallNativeAd = 1;
    public static final int smallNativeType = 1;

    public static AdManager instance;
    public List<AppInfo> appList = new ArrayList<>();

    public interface AdCallback {
        void onComplete();
    }

    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public List<AppInfo> getAppList() {
        return appList;
    }

    public void setAppList(List<AppInfo> apps) {
        appList = apps;
    }

    public void showInterstitial(Activity activity, AdCallback callback) {
        callback.onComplete();
    }

    public void showAd(Activity activity, AdCallback callback, int type, String id) {
        callback.onComplete();
    }

    public void showNativeAd(View container, int type, String id) {
        container.setVisibility(View.GONE);
    }

    public void showSmallNative(View container, String adId, String id) {
        container.setVisibility(View.GONE);
    }

    public void showNative(View container, String adId, String id) {
        container.setVisibility(View.GONE);
    }
}
