package id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.cart;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The background service a pelapak order is processed in. CartPelapakInternalActivity only asks
 * whether it is running (its agreement box waits while it is); the first commit starts it nowhere,
 * so a start has no work to do and ends at once.
 */
public class ProccessOrderPelapakService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
