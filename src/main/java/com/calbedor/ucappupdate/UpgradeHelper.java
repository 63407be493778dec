/*
 * Starts a one-off upgrade check in the background. On API 21 and later it uses JobScheduler for
 * any brand except "samsung"; otherwise it starts a plain service. Both services create an
 * UpgradeChecker and end their work when its finish callback fires. The autoCheck flag travels as
 * an int in the job extras or as a boolean in the intent extras, and it becomes the checker's
 * silent flag.
 */
package com.calbedor.ucappupdate;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.PersistableBundle;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class UpgradeHelper {
    /**
     * Holds the scheduler from the last scheduling call; only startUpgradeJob writes it.
     */
    private static JobScheduler jobScheduler;
    private static int JOB_ID = 10011;
    private static final String TAG="UpgradeHelper";

    public static void startUpgradeJob(Context context, boolean autoCheck) {
        if (context == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !"samsung".equals(Build.BRAND)) {
            System.out.println(TAG+"_startService[UpgradeJobService]...");
            jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            ComponentName serviceName = new ComponentName(context, UpgradeHelper.UpgradeV21Service.class);
            //5.0启动jobservice
            PersistableBundle bundle = new PersistableBundle();
            bundle.putInt(UpgradeChecker.AUTO_CHECK_KEY, autoCheck ? 1 : 0);
            // Scheduling with the fixed JOB_ID replaces any pending job with that id. The job
            // waits at least 2000 ms, needs any network, and persists across reboots.
            JobInfo jobinfo = new JobInfo.Builder(JOB_ID, serviceName).setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).setMinimumLatency(2000).setPersisted(true).setExtras(bundle).build();
            jobScheduler.schedule(jobinfo);
        } else {
            System.out.println(TAG+"_startService[UpgradeHelper]...");
            Intent i = new Intent(context, UpgradeHelper.UpgradeV16Service.class);
            i.putExtra(UpgradeChecker.AUTO_CHECK_KEY, autoCheck);
            context.startService(i);
        }
    }



    public static class UpgradeV16Service extends Service {

        private Context context;
        private boolean autoCheck;

        @Override
        public void onCreate() {
            // The base context is stored for the UpgradeChecker that onStartCommand creates.
            context = getBaseContext();
            super.onCreate();

        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            System.out.println(TAG+"_onStartCommand...");

            // A null intent reads as false, so that check is not silent.
            autoCheck = intent != null && intent.getBooleanExtra(UpgradeChecker.AUTO_CHECK_KEY, false);
            new UpgradeChecker(context, autoCheck, new UpgradeChecker.UpgradeCheckCallback() {
                @Override
                public void onFinished() {
                    // stopSelf with no start id stops the service even if a check from another
                    // start is still running.
                    stopSelf();
                }
            }).start();
            return super.onStartCommand(intent, flags, startId);
        }

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static class UpgradeV21Service extends JobService {

        @Override
        public boolean onStartJob(final JobParameters params) {
            System.out.println(TAG+"_onStartJob...");
            // The value 1 means true, matching the int written in startUpgradeJob.
            boolean autoCheck = params != null && params.getExtras().getInt(UpgradeChecker.AUTO_CHECK_KEY) == 1;
            new UpgradeChecker(this, autoCheck, new UpgradeChecker.UpgradeCheckCallback() {
                @Override
                public void onFinished() {
                    System.out.println(TAG+"_onStartJob[finsh]...");
                    jobFinished(params, false);
                }
            }).start();
            // Returning true keeps the job active until jobFinished is called, and the false
            // passed there means the job is not rescheduled.
            return true;
        }

        @Override
        public boolean onStopJob(JobParameters params) {
            System.out.println(TAG+"_onStopJob...");
            // Returning false means a job stopped early is dropped rather than retried.
            return false;
        }
    }

}
