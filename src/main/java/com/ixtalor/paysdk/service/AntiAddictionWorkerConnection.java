package com.ixtalor.paysdk.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The SDK's binding to AntiAddictionWorker: hands the callback to the worker and restarts or
 * stops its polling. Calls made before the worker is connected have no effect.
 */
public class AntiAddictionWorkerConnection implements ServiceConnection {
    private AntiAddictionWorker worker;
    private OnAntiAddictionCallback callback;

    public void setOnAntiAddictionCallback(OnAntiAddictionCallback callback) {
        this.callback = callback;
        if (worker != null) worker.setCallback(callback);
    }

    public void restart(boolean isRegister) {
        if (worker != null) worker.start(isRegister);
    }

    public void stop() {
        if (worker != null) worker.stop();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // A host that does not run the service hands over no binder.
        if (service == null) return;
        worker = ((AntiAddictionWorker.LocalBinder) service).getWorker();
        worker.setCallback(callback);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        worker = null;
    }
}
