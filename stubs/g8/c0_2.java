// Stand-in for a push SDK's notification service, which is not served. Started with the extra
// "payload" (the push payload as JSON), it does the SDK's part: it builds the received result
// and hands it to h(...) on a background thread, as the SDK does.
package g8;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.json.JSONException;

public abstract class c0_2 extends Service {

    public abstract boolean h(j1_2 receivedResult);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String payload = intent == null ? null : intent.getStringExtra("payload");
        if (payload != null) {
            try {
                j1_2 result = new j1_2(new i1_2(payload));
                new Thread(() -> h(result)).start();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
