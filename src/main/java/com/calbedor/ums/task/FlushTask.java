/*
 * Task whose only job is to call UmsUploader.flush with its context; canRun refuses a null
 * context, and doCache does nothing.
 */
package com.calbedor.ums.task;

import android.content.Context;

import com.calbedor.ums.data.UmsUploader;

public class FlushTask extends AbstractTask {

    public FlushTask(Context c) {
        super(c);
    }

    /**
     * 执行参数校验
     */
    @Override
    protected boolean canRun() {
        if (this.context == null) {
            return false;
        }
        return true;
    }

    @Override
    protected void doTask() {
        // The flush needs only the context, so nothing else is checked in canRun.
        UmsUploader.flush(this.context);
    }

    @Override
    public void doCache() {

    }

}
