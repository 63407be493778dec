/*
 * Owns the shared OkHttpClient and controls when each HttpRequest runs, using one permit counter
 * per priority. Until setPriorityLimits applies a positive limit, enqueue runs every request
 * immediately. After that, a request either takes a permit of its priority or, if none is left,
 * waits in that priority's bounded queue. onRequestFinished gives the permit back and starts at
 * most one queued request of the same priority. resolvePriority maps a request to a priority by
 * full URL first, then by host, and otherwise returns NORMAL. All state is static and is changed
 * only while holding the class lock.
 */
package com.calbedor.ahnetwork;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

/**
 * RequestDispatcher
 * Https网络请求分发类
 */

public class RequestDispatcher {

    //最大并发HIGH请求数
    private static final int defaultMaxHigh = 20;
    //最大并发NORMAL请求数
    private static final int defaultMaxNormal = 20;
    //最大并发LOW请求数
    private static final int defaultMaxLow = 20;

    //优先级等待队列容量
    private static final int queueCapacity = 150;

    //默认HIGH优先级权重
    private static AtomicInteger highPermits = new AtomicInteger(6);
    //默认NORMAL优先级权重
    private static AtomicInteger normalPermits = new AtomicInteger(3);
    //默认LOW优先级权重
    private static AtomicInteger lowPermits = new AtomicInteger(2);

    //当前各优先级并发上限
    private static int highLimit = highPermits.get();
    /**
     * These hold the last applied limits, so a new limit can shift a permit counter by the
     * difference instead of resetting it, and requests already in flight stay counted.
     */
    private static int normalLimit = normalPermits.get();
    private static int lowLimit = lowPermits.get();

    private static OkHttpClient httpClient;
    private static Map<String, HttpRequest.Priority> urlPriorities;
    private static Map<HttpRequest.Priority, BlockingQueue<HttpRequest>> pendingQueues;
    /**
     * Becomes true once any positive limit is set and never goes back. While it is false, enqueue
     * skips permits and queues, and onRequestFinished finds no queues and returns.
     */
    private static boolean limitsApplied = false;

    //禁用无参构造
    private RequestDispatcher() {
    }

    /**
     * The client is built once under the class lock. Connect, read and write timeouts are 20
     * seconds each, host names are checked by HostValidator.HostVerifier, and redirects are not
     * followed, so 3xx responses reach the caller as they are.
     */
    public static OkHttpClient getClient() {
        if (httpClient == null) {
            synchronized (RequestDispatcher.class) {
                if (httpClient == null) {
                    httpClient = new OkHttpClient.Builder()
                            .hostnameVerifier(new HostValidator.HostVerifier())
                            //设置超时
                            .connectTimeout(20, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS)
                            .followRedirects(false)
                            .followSslRedirects(false)
                            .build();
                }
            }
        }
        return httpClient;
    }

    /**
     * 设置不同的优先级的并发数量
     * 1. HIGH
     * 2. NORMAL
     * 3. LOW
     *
     * @param high
     * @param normal
     * @param low
     */
    public static synchronized void setPriorityLimits(int high, int normal, int low) {
        //设置并发数
        int maxRequests = 0;

        // Only a positive value replaces a limit. Zero or a negative value leaves that limit
        // as it is.
        if (high > 0) {
            // Shifting by the difference keeps permits that are in use. Example: the limit is 6
            // with 4 requests in flight, leaving 2 free; setting high to 10 adds 4, giving 6 free
            // and 10 once all four finish. Lowering the limit to 3 instead gives 2 - 3 = -1, so
            // new HIGH requests queue until finishes lift the count above 0.
            highPermits.addAndGet(high - highLimit);
            highLimit = high;
            maxRequests += high;
            limitsApplied = true;
        }
        if (normal > 0) {
            normalPermits.addAndGet(normal - normalLimit);
            normalLimit = normal;
            maxRequests += normal;
            limitsApplied = true;
        }
        if (low > 0) {
            lowPermits.addAndGet(low - lowLimit);
            lowLimit = low;
            maxRequests += low;
            limitsApplied = true;
        }

        // When normal is exactly 0, the current free NORMAL permit count, not the NORMAL limit, is
        // added. Example: (8, 0, 4) with 3 NORMAL permits free gives 8 + 4 + 3 = 15. A negative
        // normal adds nothing.
        if (limitsApplied && normal == 0) {
            maxRequests += normalPermits.get();
        }

        if (limitsApplied) {
            // Caps OkHttp's total concurrent calls at the computed sum; for example (8, 5, 4)
            // gives 17.
            getClient().dispatcher().setMaxRequests(maxRequests);
        }
    }

    /**
     * 根据域名或完整URL设置请求优先级
     * (包含:LOW,NORMAL,HIGH)
     *
     * @param condition 如果是域名,须与请求的域名一致,
     *                  如果是完整URL,须与请求的完整URL一致(包含http或https前缀)
     * @param priority  Priority优先级
     */
    public static synchronized void setUrlPriority(String condition, HttpRequest.Priority priority) {
        // Keys are compared exactly. A host key must equal the request's host string, and a URL
        // key must equal the full URL including its scheme. Setting the same key again replaces
        // its priority.
        if (null == condition || null == priority) {
            throw new IllegalArgumentException("condition and priority must not be null");
        }

        //URL权重Map初始化
        if (urlPriorities == null) {
            urlPriorities = new HashMap<>();
        }

        urlPriorities.put(condition, priority);
    }


    protected static synchronized HttpRequest.Priority resolvePriority(String host, String url) {
        // A full-URL entry wins over a host entry. Null arguments, or no map yet, skip a lookup,
        // so the result ends up as NORMAL.
        if (url != null && urlPriorities != null
                && urlPriorities.get(url) != null) {
            return urlPriorities.get(url);
        }

        if (host != null && urlPriorities != null
                && urlPriorities.get(host) != null) {
            return urlPriorities.get(host);
        }

        return HttpRequest.Priority.NORMAL;
    }

    protected static synchronized void enqueue(HttpRequest request) {
        //没有设置任何priority，就相当于取消队列功能
        if (!limitsApplied) {
            execute(request);
            return;
        }

        // 初始化等待队列Map
        if (pendingQueues == null) {
            pendingQueues = new HashMap<>();
        }

        // This check comes after the bypass branch; on that path execute skips a null request
        // anyway.
        if (null == request) {
            //非空判断
            return;
        }

        //request优先级为HIGH，且并发数量允许
        if (request.getPriority() == HttpRequest.Priority.HIGH
                && highPermits.get() > 0) {
            execute(request);
            highPermits.getAndDecrement();
            //request优先级为ORMAL，且并发数量允许
        } else if (request.getPriority() == HttpRequest.Priority.NORMAL
                && normalPermits.get() > 0) {
            execute(request);
            normalPermits.getAndDecrement();
            //request优先级为LOW，且并发数量允许
        } else if (request.getPriority() == HttpRequest.Priority.LOW
                && lowPermits.get() > 0) {
            execute(request);
            lowPermits.getAndDecrement();
            //request当前优先级的并发数量不允许，放入等待队列
        } else {
            // Each priority's queue is created the first time that priority overflows. offer
            // returns false once 150 requests are waiting, and that result is ignored, so further
            // requests of that priority are dropped without running.
            if (pendingQueues.get(request.getPriority()) == null) {
                BlockingQueue<HttpRequest> priorityQueue = new ArrayBlockingQueue<>(queueCapacity);
                priorityQueue.offer(request);
                pendingQueues.put(request.getPriority(), priorityQueue);
            } else {
                pendingQueues.get(request.getPriority()).offer(request);
            }
        }
    }

    /**
     * 优先级变量+1，并从等待队列中取出执行
     *
     * @param priority
     */
    protected static synchronized void onRequestFinished(HttpRequest.Priority priority) {
        // Returns early if queuing has never been used. Requests run while limits were off took no
        // permits, so there is nothing to give back.
        if (priority == null || pendingQueues == null) {
            return;
        }

        if (priority == HttpRequest.Priority.HIGH) {
            highPermits.getAndIncrement();
            dispatchQueued(pendingQueues.get(HttpRequest.Priority.HIGH), highPermits);
        } else if (priority == HttpRequest.Priority.NORMAL) {
            normalPermits.getAndIncrement();
            dispatchQueued(pendingQueues.get(HttpRequest.Priority.NORMAL), normalPermits);
        } else if (priority == HttpRequest.Priority.LOW) {
            lowPermits.getAndIncrement();
            dispatchQueued(pendingQueues.get(HttpRequest.Priority.LOW), lowPermits);
        }
    }

    //从等待队列中取出执行
    private static void dispatchQueued(BlockingQueue<HttpRequest> queue, AtomicInteger permits) {
        // Starts only the head of the queue, in first-in, first-out order, even when several
        // permits are free; the others wait for later finishes. A count of zero or below, for
        // example after a limit was lowered, keeps the queue waiting.
        if (queue != null
                && queue.size() > 0
                && permits.get() > 0) {
            execute(queue.poll());
            permits.getAndDecrement();
        }
    }

    private static void execute(HttpRequest request) {
        if (null != request) {
            request.run();
        }
    }

}
