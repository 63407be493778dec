/*
 * Scheduled job that runs the app's startup initialization when the system starts it.
 */
package com.calbedor.usedcar.funcmodule.launch.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

import androidx.annotation.RequiresApi;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class LaunchJobService extends JobService {

    private static final Logger logger = LoggerFactory.getLogger(LaunchJobService.class);

    @Override
    public boolean onStartJob(JobParameters params) {
        logger.debug("onStartJob...");
        new AppInitializer();
        // Returning false marks the job finished at once. The asynchronous requests started by
        // AppInitializer carry on without the job.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        logger.debug("onStopJob...");
        // False asks the system not to reschedule the job when it is stopped.
        return false;
    }
}
