/*
 * Drains one of three report queues held by ReportEngine and passes each polled ReportBean to the
 * shared ThreadPool. There a worker stamps the bean's JSON timing block, sends it through
 * HttpSender and reports the outcome as ReportEvent objects to the Observer given at construction.
 * The TaskType fixed at construction picks the queue, the logQueue stamp and which events are
 * sent. run registers its thread with ReportEngine once and then loops without end. Workers of one
 * task call notifyObservers from pool threads, all on this same Observable.
 */
package com.miravex.autohome.ahlogreportsystem.task;

import android.text.TextUtils;

import com.miravex.autohome.ahlogreportsystem.ReportManager;
import com.miravex.autohome.ahlogreportsystem.core.ReportEngine;
import com.miravex.autohome.ahlogreportsystem.core.ReportQueue;
import com.miravex.autohome.ahlogreportsystem.net.HttpSender;
import com.miravex.autohome.ahlogreportsystem.utils.PayloadBuilder;
import com.miravex.autohome.ahlogreportsystem.utils.ReportEvent;
import com.miravex.autohome.ahlogreportsystem.utils.Logger;
import com.miravex.autohome.ahlogreportsystem.utils.ThreadPool;
import reportbean.ReportBean;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Observable so that the observer added in the constructor receives each ReportEvent the workers
 * create; Runnable so that run can be given a thread that then stays in its loop.
 */
public class ReportTask extends Observable implements Runnable {


    /**
     * Set only in the constructor; each pass of the loop in run enters exactly one of the three
     * type blocks.
     */
    private TaskType type;
    /**
     * Set after the first run registers its thread with ReportEngine, so a second run call on the
     * same instance skips that registration.
     */
    private boolean started;

    /**
     * This is the only observer the class adds; every ReportEvent built by the workers reaches it
     * with this task as the event source.
     */
    public ReportTask(Observer observer, TaskType type) {
        addObserver(observer);
        this.type = type;
    }

    /**
     * Pool workers share this task: the changed flag is set again here, under the task's lock, so
     * one worker's notify cannot clear it before another worker's notify and drop that event.
     */
    @Override
    public synchronized void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }

    /**
     * Never returns normally: after the one-time registration it polls the chosen queue forever
     * and builds one worker Runnable per bean, so sending and event reporting happen on ThreadPool
     * threads, not on this one.
     */
    @Override
    public void run() {

        if (!started) {
            switch (type) {
                case INFALLIBLE:
                    Logger.debug("可靠线程启动 " + Thread.currentThread().getId());
                    // Each case hands the current thread to the ReportEngine start method that
                    // matches the type.
                    ReportEngine.getInstance().startInfallibleThread(Thread.currentThread());
                    break;
                case REALTIME:
                    Logger.debug("实时线程启动 " + Thread.currentThread().getId());
                    ReportEngine.getInstance().startRealTimeThread(Thread.currentThread());
                    break;
                case ERRORRETRY:
                    Logger.debug("重传线程启动 " + Thread.currentThread().getId());
                    ReportEngine.getInstance().startErrorRetryThread(Thread.currentThread());
                    break;
            }
            started = true;
        }

        // The three queues and the init time are read once per run call and captured by the
        // anonymous workers, so every bean this run handles is stamped with the same initTime
        // string.
        final ReportQueue<ReportBean> infallibleBeanQueue = ReportEngine.getInstance().getInfallibleQueue();
        final ReportQueue<ReportBean> realTimeQueue = ReportEngine.getInstance().getRealTimeQueue();
        final ReportQueue<ReportBean> errorRetryQueue = ReportEngine.getInstance().getErrorRetryQueue();
        final String initTime = String.valueOf(ReportEngine.getInitTime());

        for (; ; ) {
            //可靠线程
            if (type == TaskType.INFALLIBLE) {

                if (infallibleBeanQueue == null) {
                    continue;
                }

                // A null from poll means nothing was taken; the loop goes straight to its next
                // pass without building a worker.
                final ReportBean bean = infallibleBeanQueue.poll();

                if (bean == null) {
                    Logger.info("[可靠线程]Memory.infallibleBean isEmpty, so don't start INFALLIBLE Thread!!!!");
                    continue;
                }

                // Runs on a pool thread. Beans with an empty sqlIds list carry one JSON object;
                // otherwise the body is a JSON array of JSON strings, one per merged record, and
                // the outcome is reported for the bean's own sqlId and then for each id in the
                // list.
                Runnable runable = new Runnable() {
                    @Override
                    public void run() {
                        // A bean without headers is sent with an empty map rather than null.
                        Map<String, String> headers = bean.getHeaders();
                        if (headers == null) {
                            headers = new HashMap<>();
                        }
                        String body = String.valueOf(bean.getBody());
                        String sqlId = String.valueOf(bean.getSqlId());
                        // The payload is built from the raw body and the bean's sqlId before any
                        // parsing, so both branches below parse PayloadBuilder's output.
                        body = PayloadBuilder.build(body, sqlId);
                        try {
                            List<Long> longs = bean.getSqlIds();
                            // Example: sqlIds [5, 6] takes the array branch; each element is
                            // parsed, its timing gets logQueue "0" and logBatch "1", and it is
                            // written back into the same slot as a string, so the sent body stays
                            // an array of strings.
                            if (longs.size() == 0) {
                                JSONObject jsonObject = new JSONObject(body);
                                // Only bodies that have a timing object get the stamp; here
                                // logQueue "0" marks this queue and logBatch "0" a single record.
                                if (jsonObject.has("timing")) {
                                    JSONObject timing = jsonObject.getJSONObject("timing");
                                    timing.remove("logQueue");
                                    timing.remove("logBatch");
                                    timing.put("logQueue", "0");
                                    timing.put("logBatch", "0");
                                    timing.put("initTime", initTime);
                                }
                                body = String.valueOf(jsonObject);
                            } else {
                                JSONArray jsonArray = new JSONArray(body);
                                for (int i = 0, b = jsonArray.length(); i < b; i++) {
                                    JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                                    if (jsonObject.has("timing")) {
                                        JSONObject timing = jsonObject.getJSONObject("timing");
                                        timing.remove("logQueue");
                                        timing.remove("logBatch");
                                        timing.put("logQueue", "0");
                                        timing.put("logBatch", "1");
                                        timing.put("initTime", initTime);
                                    }
                                    jsonArray.put(i, String.valueOf(jsonObject));
                                }
                                body = String.valueOf(jsonArray);
                            }
                        } catch (Exception e) {
                            // On any parse failure the body keeps the value it had before the try,
                            // because body is reassigned only after the whole object or array is
                            // processed, and that text is still sent.
                            Logger.error(null, e);
                        }
                        // Status 0 is the only value handled as a successful send; any other value
                        // takes the failure branch with code 227.
                        int status = HttpSender.getInstance().send(bean.getUrl(), body, bean.getType(), headers);
                        if (status == 0) {
                            //删除本条记录
                            if (Logger.enabled) {
                                Logger.info("[可靠线程]日志上报成功, 请求删除数据库数据" + bean.getSqlId());

                            }

                            // Observable clears its changed flag after every notifyObservers, so
                            // setChanged comes before each notify (this task's notifyObservers also
                            // sets it, under the task's lock).
                            setChanged();
                            ReportEvent event = new ReportEvent(ReportTask.this, bean.getSqlId(), 226);
                            notifyObservers(event);

                            //删除SqlIds列表中的记录
                            List<Long> longs = bean.getSqlIds();
                            if (Logger.enabled && !longs.isEmpty()) {
                                Logger.info("[可靠线程]日志上报成功, 请求删除数据库数据List:" + longs);
                            }
                            // One event with code 226 per merged id, after the one for the bean's
                            // own sqlId; for sqlIds [5, 6] the observer sees 226 for the sqlId,
                            // then for 5, then for 6.
                            for (long id : longs) {
                                setChanged();
                                ReportEvent event2 = new ReportEvent(ReportTask.this, id, 226);
                                notifyObservers(event2);
                            }


                            setChanged();
                            String host = "";
                            try {
                                // The host is taken from the bean's URL; a URL that cannot be
                                // parsed is logged and leaves host empty.
                                URL url = new URL(bean.getUrl());
                                host = url.getHost();
                            } catch (Exception e) {
                                Logger.error("", e);
                            }
                            // With no host the worker ends here, so the 229 event goes out only
                            // when the URL has a non-empty host part.
                            if (TextUtils.isEmpty(host)) {
                                return;
                            }
                            ReportEvent event2 = new ReportEvent(ReportTask.this, host, 229);
                            notifyObservers(event2);
                        } else {
                            // Failure events mirror the success ones: code 227 for the sqlId and
                            // then for each merged id, with no host event.
                            setChanged();
                            ReportEvent event = new ReportEvent(ReportTask.this, bean.getSqlId(), 227);
                            notifyObservers(event);
                            for (long id : bean.getSqlIds()) {
                                setChanged();
                                ReportEvent event2 = new ReportEvent(ReportTask.this, id, 227);
                                notifyObservers(event2);
                            }
                        }
                    }

                };

                // Handing the worker to ThreadPool is the last step of this branch; the loop then
                // polls again.
                ThreadPool.getInstance().execute(runable);
            }

            //实时线程
            if (type == TaskType.REALTIME) {

                final ReportBean bean = realTimeQueue.poll();

                if (bean == null) {
                    Logger.info("[实时线程]Memory.realTimeQueue isEmpty, so don't start INFALLIBLE Thread!!!!");
                    continue;
                }

                Logger.info("[实时线程] 处理实时队列：" + bean.toString());

                Runnable runable = new Runnable() {
                    @Override
                    public void run() {
                        // Real-time beans go out as a single JSON object with no PayloadBuilder
                        // step and no headers, since null is passed to send.
                        Object body = bean.getBody();
                        try {
                            // The cast needs the body to be a String; any other type, or text that
                            // is not a JSON object, lands in the catch and the original body
                            // object is sent as it is.
                            JSONObject jsonObject = new JSONObject((String) body);
                            if (jsonObject.has("timing")) {
                                JSONObject timing = jsonObject.getJSONObject("timing");
                                timing.remove("logQueue");
                                timing.remove("logBatch");
                                timing.put("logQueue", "1");
                                timing.put("logBatch", "0");
                                timing.put("initTime", initTime);
                            }
                            body = String.valueOf(jsonObject);
                        } catch (Exception e) {
                            Logger.error(null, e);
                        }
                        int status = HttpSender.getInstance().send(bean.getUrl(), body, bean.getType(), null);
                        //sqlid不为0
                        if (bean.getSqlId() != 0) {
                            // With a non-zero sqlId, success gives code 226 for it plus the host
                            // event 229, failure gives 227; either way the worker returns
                            // afterwards.
                            if (status == 0) {
                                //删除本条记录
                                Logger.info("[实时线程]日志上报成功, 请求删除数据库数据" + bean.getSqlId());

                                setChanged();
                                ReportEvent event = new ReportEvent(ReportTask.this, bean.getSqlId(), 226);
                                notifyObservers(event);


                                setChanged();
                                String host = "";
                                try {
                                    URL url = new URL(bean.getUrl());
                                    host = url.getHost();
                                } catch (Exception e) {
                                    Logger.error("", e);
                                }
                                if (TextUtils.isEmpty(host)) {
                                    return;
                                }
                                ReportEvent event2 = new ReportEvent(ReportTask.this, host, 229);
                                notifyObservers(event2);
                            } else {
                                setChanged();
                                ReportEvent event = new ReportEvent(ReportTask.this, bean.getSqlId(), 227);
                                notifyObservers(event);
                            }
                            return;
                        }

                        // A sqlId of 0 gets no 226 or 227 event; only a successful send produces
                        // the host event 229, and a failed send produces no event at all.
                        if (status == 0) {
                            Logger.warn("[实时线程]日志上报成功, but SqlId == 0");

                            setChanged();
                            String host = "";
                            try {
                                URL url = new URL(bean.getUrl());
                                host = url.getHost();
                            } catch (Exception e) {
                                Logger.error("", e);
                            }
                            if (TextUtils.isEmpty(host)) {
                                return;
                            }
                            //发送消息
                            ReportEvent event = new ReportEvent(ReportTask.this, host, 229);
                            notifyObservers(event);
                            Logger.debug("[实时线程]日志上报成功, but SqlId == 0; 发送重传消息。。。");
                        }
                    }
                };
                ThreadPool.getInstance().execute(runable);
            }

            //重传线程
            if (type == TaskType.ERRORRETRY) {
                // Same null-queue and null-bean handling as the reliable branch; the worker below
                // repeats that branch's body building with logQueue "2".
                if (errorRetryQueue == null) {
                    continue;
                }

                final ReportBean bean = errorRetryQueue.poll();

                if (bean == null) {
                    continue;
                }

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> headers = bean.getHeaders();
                        if (headers == null) {
                            headers = new HashMap<String, String>();
                        }
                        String body = String.valueOf(bean.getBody());
                        String sqlId = String.valueOf(bean.getSqlId());
                        body = PayloadBuilder.build(body, sqlId);
                        try {
                            List<Long> longs = bean.getSqlIds();
                            if (longs.size() == 0) {
                                JSONObject jsonObject = new JSONObject(body);

                                // The callback, when set, gets the bean and the parsed object
                                // before the timing stamp is written, so changes it makes to the
                                // object are sent; it is called only for single-object bodies, not
                                // for the elements of an array body.
                                if (ReportManager.getInstance().getCallback() != null) {
                                    ReportManager.getInstance().getCallback().onPrepare(bean, jsonObject);
                                }

                                if (jsonObject.has("timing")) {
                                    JSONObject timing = jsonObject.getJSONObject("timing");
                                    timing.remove("logQueue");
                                    timing.remove("logBatch");
                                    timing.put("logQueue", "2");
                                    timing.put("logBatch", "0");
                                    timing.put("initTime", initTime);
                                }
                                body = String.valueOf(jsonObject);
                            } else {
                                // For merged beans each element is stamped logQueue "2" and
                                // logBatch "1" and written back as a string, as in the reliable
                                // branch.
                                JSONArray jsonArray = new JSONArray(body);
                                for (int i = 0, b = jsonArray.length(); i < b; i++) {
                                    JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                                    if (jsonObject.has("timing")) {
                                        JSONObject timing = jsonObject.getJSONObject("timing");
                                        timing.remove("logQueue");
                                        timing.remove("logBatch");
                                        timing.put("logQueue", "2");
                                        timing.put("logBatch", "1");
                                        timing.put("initTime", initTime);
                                    }
                                    jsonArray.put(i, String.valueOf(jsonObject));
                                }
                                body = String.valueOf(jsonArray);
                            }
                        } catch (Exception e) {
                            Logger.error(null, e);
                        }
                        int status = HttpSender.getInstance().send(bean.getUrl(), body, bean.getType(), headers);
                        // On success the retry worker reports 226 for the sqlId and each merged id
                        // but, unlike the other two types, sends no host event 229.
                        if (status == 0) {

                            Logger.info("[重传线程]日志上报成功, 请求删除数据库数据" + bean.getSqlId());
                            setChanged();
                            ReportEvent event = new ReportEvent(ReportTask.this, bean.getSqlId(), 226);
                            notifyObservers(event);

                            List<Long> longs = bean.getSqlIds();
                            for (long id : longs) {
                                setChanged();
                                ReportEvent event2 = new ReportEvent(ReportTask.this, id, 226);
                                notifyObservers(event2);
                            }
                        } else {
                            // A failed retry reports 227 for the sqlId and for each merged id, the
                            // same events the reliable branch sends on failure.
                            setChanged();
                            ReportEvent event = new ReportEvent(ReportTask.this, bean.getSqlId(), 227);
                            notifyObservers(event);
                            for (long id : bean.getSqlIds()) {
                                setChanged();
                                ReportEvent event2 = new ReportEvent(ReportTask.this, id, 227);
                                notifyObservers(event2);
                            }
                        }
                    }
                };
                ThreadPool.getInstance().execute(runnable);
            }

        }
    }

    /**
     * Picks which queue a task drains and the logQueue value it stamps: INFALLIBLE "0", REALTIME
     * "1", ERRORRETRY "2".
     */
    public enum TaskType {
        INFALLIBLE, REALTIME, ERRORRETRY
    }
}
