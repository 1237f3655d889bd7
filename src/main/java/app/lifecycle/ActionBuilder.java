/*
 * Builds the data for one notification action (icon, title, pending intent, extras and flags) from
 * an icon resource id, a title and a PendingIntent. The constructor wraps a nonzero id in an
 * IconCompat and, when the platform reports that icon as a resource icon, also stores the id in
 * iconType. getIcon later rebuilds the icon from iconType if icon is null. Remote inputs are left
 * null, semanticAction is 0 and the action is not contextual.
 */
package app.lifecycle;

import android.app.PendingIntent;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.graphics.drawable.IconCompat;

import java.lang.reflect.InvocationTargetException;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

public class ActionBuilder {
    public boolean allowGeneratedReplies;
    public final Bundle extras;
    public IconCompat icon;
    @Deprecated
    public int iconType;
    public final boolean isContextual;
    public final RemoteInput[] dataOnlyRemoteInputs;
    public PendingIntent intent;
    public final int semanticAction;
    public boolean showsUserInterface;
    public CharSequence title;
    public final RemoteInput[] remoteInputs;

    /**
     * Returns icon; if it is null and iconType is nonzero, it first creates a resource IconCompat
     * from iconType and caches it in icon, so later calls return that same object. With both unset
     * it returns null.
     */
    public IconCompat getIcon() {
        IconCompat iconCompat = this.icon;
        if (iconCompat == null) {
            int i = this.iconType;
            if (i != 0) {
                this.icon = IconCompat.createWithResource(null, "", i);
            }
        }
        return this.icon;
    }

    public ActionBuilder(int icon, CharSequence charSequence, PendingIntent pendingIntent) {
        IconCompat iconCompat;
        // An id of 0 means no icon: icon stays null and iconType keeps its default 0.
        if (icon == 0) {
            iconCompat = null;
        } else {
            iconCompat = IconCompat.createWithResource(null, "", icon);
        }
        Bundle bundle = new Bundle();
        this.allowGeneratedReplies = true;
        this.icon = iconCompat;
        if (iconCompat != null) {
            int type = iconCompat.mType;
            // resolve the type from the platform icon when it is not known yet
            if (type == -1) {
                // Below API M no platform Icon can be built, so type stays -1 and iconType is not
                // set.
                int sdk = Build.VERSION.SDK_INT;
                if (sdk >= Build.VERSION_CODES.M) {
                    Icon obj = iconCompat.toIcon();
                    // From API P getType is called directly; between M and P it is reached by
                    // reflection, and any reflective failure is logged and leaves type at -1.
                    if (sdk >= Build.VERSION_CODES.P) {
                        type = obj.getType();
                    } else {
                        try {
                            type = (Integer) obj.getClass().getMethod("getType").invoke(obj);
                        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                            Log.e("IconCompat", "Unable to get icon type " + obj, e);
                            type = -1;
                        }
                    }
                }
            }
            // Only resource icons copy iconCompat.getResId() into iconType.
            if (type == Icon.TYPE_RESOURCE) {
                this.iconType = iconCompat.getResId();
            }
        }
        // The title is read back from a throwaway NotificationCompat.Action built with the same
        // text, so it receives whatever processing that class applies to action titles.
        this.title = new NotificationCompat.Action(0, charSequence, null).getTitle();
        this.intent = pendingIntent;
        this.extras = bundle;
        this.remoteInputs = null;
        this.dataOnlyRemoteInputs = null;
        this.showsUserInterface = true;
        this.semanticAction = 0;
        this.allowGeneratedReplies = true;
        this.isContextual = false;
    }
}
