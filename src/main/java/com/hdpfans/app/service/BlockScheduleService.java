package com.hdpfans.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Declared in the manifest; the application stops it on shutdown.
 */
public class BlockScheduleService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
