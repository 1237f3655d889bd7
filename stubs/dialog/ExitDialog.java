// Stand-in for the ad service's exit-ad dialog (not rebuilt here). ExitHelper never lets it show.
package dialog;

import android.app.Activity;
import android.app.Dialog;

public class ExitDialog extends Dialog {

    public interface Listener {
    }

    public ExitDialog(Activity activity, Listener listener) {
        super(activity);
    }
}
