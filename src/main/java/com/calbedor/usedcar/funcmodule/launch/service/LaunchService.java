/*
 * Service that runs the startup initialization when started; its intent handling only logs.
 */
package com.calbedor.usedcar.funcmodule.launch.service;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LaunchService extends IntentService {

    private static final Logger logger = LoggerFactory.getLogger(LaunchService.class);

    public LaunchService() {
        super(LaunchService.class.getSimpleName());
    }

    public LaunchService(String name) {
        super(name);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logger.debug("onStartCommand.....");
        // Initialization runs in onStartCommand, which executes on the main thread, not on the
        // IntentService worker thread.
        new AppInitializer();
        // The superclass queues the intent for onHandleIntent, after which the IntentService stops
        // itself.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        logger.debug("onHandleIntent...");
    }
}
