/*
 * Starts the launch-time background work. On API 21 and above it schedules a one-off job for
 * LaunchJobService, except on the brand excluded in the check; in every other case it starts
 * LaunchService directly.
 */
package com.calbedor.usedcar.funcmodule.launch;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.funcmodule.launch.service.LaunchJobService;
import com.calbedor.usedcar.funcmodule.launch.service.LaunchService;

/**
 * <p>
 * desc 调度启动服务
 */

public class LaunchScheduler {
    private static JobScheduler jobScheduler;
    /**
     * A fixed id means that scheduling again replaces any pending job with this id instead of
     * adding a second one.
     */
    private static int launchJobId = 10010;

    public static void scheduleLaunch(Context context) {
        if (context == null) return;
        // API 21 及以上且非三星设备使用 JobScheduler，否则直接启动服务
        if (Build.VERSION.SDK_INT >= 21 && !"samsung".equals(Build.BRAND)) {
            // The job uses the application context rather than the caller's context, and nothing
            // is scheduled if that is null.
            Context sysContext = UsedCarApplication.getContext();
            if (sysContext == null) return;
            jobScheduler = (JobScheduler) sysContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            ComponentName componentName = new ComponentName(sysContext, LaunchJobService.class);

            // The job runs 2 to 5 seconds after scheduling once any network is available. The
            // deadline lets it run at 5 seconds even if that condition is unmet, and it is dropped
            // on reboot.
            JobInfo jobInfo = new JobInfo.Builder(launchJobId, componentName)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY) // 手机有网络才触发服务任务
                    .setMinimumLatency(2000)// 延迟2s触发任务
                    .setOverrideDeadline(5000)// 最迟5s内执行
                    .setPersisted(false)// 重启后不保留任务
                    .build();
            jobScheduler.schedule(jobInfo);
        } else {
            Intent i = new Intent(context, LaunchService.class);
            context.startService(i);
        }
    }
}
