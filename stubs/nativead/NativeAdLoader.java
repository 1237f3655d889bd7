// Stand-in for the ad service's native-ad loader (not rebuilt here): the container stays empty
// and hidden.
package nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class NativeAdLoader {
    public NativeAdLoader(Activity activity, ViewGroup container) {
        container.setVisibility(View.GONE);
    }
}
