// Stand-in for the ad service's exit-ad rule (not rebuilt here): no exit ad is ever shown.
package helper;

import android.app.Activity;

public class ExitHelper {
    public static boolean canShowExitDialog(Activity activity) {
        return false;
    }
}
