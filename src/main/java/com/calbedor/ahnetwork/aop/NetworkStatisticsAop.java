/*
 * Measures each HttpRequest through three advices woven into its start, run and onCallBack*
 * methods, keeping one bean per request in a shared map. Before start it creates a timestamped
 * bean when the host is not excluded; after run it records queue time; around the callback it
 * records response and read times, headers, sizes and errors from the callback's arguments, hands
 * the bean to NetWorkStatistics.statistics and drops it from the map. The order matters: a later
 * advice that finds no bean, or a zero timestamp, skips or discards it.
 * NetWorkStatistics.isOpenNetworkAop gates every advice.
 */
package com.calbedor.ahnetwork.aop;

import android.text.TextUtils;

import com.calbedor.ahnetwork.HttpRequest;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.http.conn.ConnectTimeoutException;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.json.JSONObject;

/**
 * 通过Aop上报网络请求状态
 * <p/>
 * execution(<修饰符模式>？<返回类型模式><方法名模式>(<参数模式>)<异常模式>？）
 */
@Aspect
public class NetworkStatisticsAop {

    /**
     * The one instance, as the AspectJ weaver keeps it for a singleton aspect; HttpRequest calls
     * its advice through aspectOf().
     */
    private static final NetworkStatisticsAop INSTANCE = new NetworkStatisticsAop();

    /**
     * Returns the same instance each time, so map and sdformat are shared by every advice call.
     */
    public static NetworkStatisticsAop aspectOf() {
        return INSTANCE;
    }

    private final String tag = "NetworkStatisticsAop";

    private final static String NETWORK_AOP_CLASS = "com.calbedor.ahnetwork.HttpRequest";

    private final static String NETWORK_AOP_METHOD_START = "start";

    private final static String NETWORK_AOP_METHOD_RUN = "run";

    /**
     * A name pattern: the trailing * matches every method whose name starts with onCallBack.
     */
    private final static String NETWORK_AOP_METHOD_ONCALLBACK = "onCallBack*";

    private final String EXECUTION_HTTPREQUEST_START = "execution(* com.calbedor.ahnetwork.HttpRequest.start(..))";

    private final String EXECUTION_HTTPREQUEST_RUN = "execution(* com.calbedor.ahnetwork.HttpRequest.run(..))";

    private final String EXECUTION_HTTPREQUEST_ONCALLBACK = "execution(* com.calbedor.ahnetwork.HttpRequest.onCallBack*(..))";

    /**
     * "HH" is the 24-hour field, so 13:05 prints as 13:05 and 01:05 as 01:05.
     */
    public final SimpleDateFormat sdformat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss.SSS");

    /**
     * Holds a bean only from addQueue until endResponse, keyed by the request object;
     * ConcurrentHashMap rejects null keys and values, which is why setMap, getBean and remove
     * check for null.
     */
    private final Map<HttpRequest, NetWorkStatisticsBean> map = new ConcurrentHashMap<>();

    public static String getNetworkAopClass() {
        return NETWORK_AOP_CLASS;
    }

    /**
     * Mirrors the method parts of the three pointcut expressions below.
     */
    public static String[] getNetworkAopMethods() {
        return new String[]{NETWORK_AOP_METHOD_START,
                NETWORK_AOP_METHOD_RUN, NETWORK_AOP_METHOD_ONCALLBACK};
    }

    private void remove(HttpRequest request) {
        if (request != null) {
            map.remove(request);
        }
    }

    private void setMap(HttpRequest request, NetWorkStatisticsBean bean) {
        if (request != null && bean != null) {
            map.put(request, bean);
        }
    }

    private NetWorkStatisticsBean getBean(HttpRequest request) {
        if (request != null) {
            return map.get(request);
        }
        return null;
    }

    /**
     * 获取请求HttpRequest执行时间
     */
    @Before("addQueue()")
    public void addQueue(JoinPoint joinPoint) {
        if (!NetWorkStatistics.isOpenNetworkAop) return;
        HttpRequest request = getHttpRequest(joinPoint);
        if (isNeedNetworkStatistics(request)) {
            String reqDate;
            // SimpleDateFormat keeps mutable state and is not thread-safe, so the shared instance
            // is locked while formatting.
            synchronized (sdformat) {
                reqDate = sdformat.format(System.currentTimeMillis());
            }
            NetWorkStatisticsBean bean = new NetWorkStatisticsBean();
            bean.reqDate = reqDate;
            // nanoTime serves the durations because it is monotonic; reqDate carries the
            // wall-clock time.
            bean.addQueueNanoTime = System.nanoTime();
            addRequest(request, bean);
            print("addQueue", joinPoint, bean);
        }
    }

    /**
     * 获取请求HttpRequest执行时间
     */
    @After("startRequest()")
    public void startRequest(JoinPoint joinPoint) {
        if (!NetWorkStatistics.isOpenNetworkAop) return;

        HttpRequest request = getHttpRequest(joinPoint);
        NetWorkStatisticsBean bean = getBean(request);
        if (null == bean) return;
        // A bean without a queue timestamp can't yield queTime, so it is dropped. Example: queued
        // at 1,000,000,000 ns and stamped here at 1,250,000,000 ns gives queTime 250 ms.
        if (bean.addQueueNanoTime == 0) {
            remove(request);
        } else {
            // @After runs once run() has returned, normally or by throwing, so this stamp follows
            // run().
            bean.reqStartNanoTime = System.nanoTime();
            bean.queTime = TimeUnit.NANOSECONDS.toMillis(bean
                    .reqStartNanoTime - bean.addQueueNanoTime);
        }
        print("startRequest", joinPoint, bean);
    }

    @Around("endResponse()")
    public Object endResponse(ProceedingJoinPoint proceedingJoinPoint) throws Throwable {
        if (proceedingJoinPoint == null) return null;
        long start = System.nanoTime();
        // The callback always runs first, even with statistics off; start and end bracket only its
        // execution.
        Object obj = proceedingJoinPoint.proceed();
        long end = System.nanoTime();
        if (!NetWorkStatistics.isOpenNetworkAop) {
            return obj;
        }
        HttpRequest request = getHttpRequest(proceedingJoinPoint);
        NetWorkStatisticsBean bean = getBean(request);
        if (null == bean) return obj;
        // Without a start stamp neither duration can be computed, so the bean is discarded
        // unreported.
        if (bean.reqStartNanoTime == 0) {
            remove(request);
            return obj;
        }
        // Example: run stamp at 2.0 s, callback entered at 2.3 s and left at 2.35 s gives respTime
        // 300 ms and readTime 50 ms.
        bean.respTime = TimeUnit.NANOSECONDS.toMillis(start
                - bean.reqStartNanoTime);
        bean.readTime = TimeUnit.NANOSECONDS.toMillis(end - start);
        // do/while(false) lets break skip argument parsing while still reaching the report and
        // removal below.
        do {
            // The callback's arguments are read as the Call first and either a Response or an
            // IOException second.
            if (null == proceedingJoinPoint.getArgs()
                    || proceedingJoinPoint.getArgs().length < 2)
                break;
            if (proceedingJoinPoint.getArgs()[0] != null
                    && proceedingJoinPoint.getArgs()[0] instanceof Call) {
                addCall((Call) proceedingJoinPoint.getArgs()[0], request, bean);
            }
            if (proceedingJoinPoint.getArgs()[1] != null
                    && proceedingJoinPoint.getArgs()[1] instanceof Response) {

                Response response = (Response) proceedingJoinPoint.getArgs()[1];
                bean.respCode = response.code();
                bean.downContentLength = request.getTotal();
                if (response.headers() != null) {
                    Map<String, List<String>> map = response.headers()
                            .toMultimap();
                    Map<String, String> mapTmp = new HashMap<String, String>();
                    // Only the first value of each header name is kept.
                    for (String key : map.keySet()) {
                        List<String> value = map.get(key);
                        if (value != null && value.size() > 0) {
                            mapTmp.put(key, value.get(0));
                        }
                    }
                    bean.respHeader = objToString(mapTmp);
                }
                // Reads the whole error body; downContentLength takes its full length before resp
                // is cut to 1024 characters.
                if (response.body() != null && !response.isSuccessful()) {
                    String errMsg = null;
                    try {
                        errMsg = response.body().string();
                    } catch (Exception ex) {
                        bean.error = "response.body().string() Err:"
                                + ex.getMessage();
                    }
                    if (!TextUtils.isEmpty(errMsg)) {
                        bean.downContentLength = errMsg.length();
                        if (errMsg.length() > 1024)
                            errMsg = errMsg.substring(0, 1024);
                    }
                    bean.resp = errMsg;
                } else if (response.body() != null && response.isSuccessful()) {
                    // OkHttp reports -1 when the length is unknown; the check below then falls
                    // back to request.getTotal().
                    bean.downContentLength = response.body().contentLength();
                    String json = request.getErrorMsg();
                    // Only application/json replies are checked; resp is set only when a
                    // returncode field is present and nonzero, and a parse failure goes to error
                    // instead.
                    if (json != null && json.length() > 0
                            && response.body().contentType() != null
                            && "application".equals(response.body()
                            .contentType().type())
                            && "json".equals(response.body().contentType()
                            .subtype())) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.has("returncode")
                                    && jsonObject.optInt("returncode") != 0) {
                                bean.resp = json;
                            }
                        } catch (Exception ex) {
                            bean.error = ex.getMessage();
                        }
                    }
                    if (bean.downContentLength < 0)
                        bean.downContentLength = request.getTotal();
                }
            } else if (proceedingJoinPoint.getArgs()[1] != null
                    && proceedingJoinPoint.getArgs()[1] instanceof IOException) {
                IOException exception = (IOException) proceedingJoinPoint
                        .getArgs()[1];
                // Only a timeout as the cause starts the reachability probe; other I/O errors are
                // recorded without one.
                if (exception.getCause() instanceof SocketTimeoutException
                        || exception.getCause() instanceof ConnectTimeoutException) {
                    NetWorkStatistics.statisticsTimeout();
                }
                String errMsg = exception.getMessage();
                if (!TextUtils.isEmpty(errMsg) && errMsg.length() > 1024) {
                    errMsg = errMsg.substring(0, 1024);
                }
                bean.error = errMsg;
            }
        } while (false);

        // Reported first, then removed so the map keeps no finished requests.
        NetWorkStatistics.statistics(bean);
        remove(request);
        print("endResponse", proceedingJoinPoint, bean);
        return obj;
    }

    @Pointcut(EXECUTION_HTTPREQUEST_START)
    public void addQueue() {
    }

    @Pointcut(EXECUTION_HTTPREQUEST_RUN)
    public void startRequest() {
    }

    @Pointcut(EXECUTION_HTTPREQUEST_ONCALLBACK)
    public void endResponse() {
    }

    private void print(String method, String msg) {

    }

    private void print(String method, JoinPoint joinPoint,
                       NetWorkStatisticsBean bean) {
    }

    private void addRequest(HttpRequest request, NetWorkStatisticsBean bean) {
        if (request != null && bean != null) {
            bean.url = request.getUrl() != null ? request.getUrl().toString()
                    : "";
            bean.method = request.getMethod();
            setMap(request, bean);
        }
    }

    /**
     * Fills the request side: refreshes url and method through addRequest, which stores the same
     * bean again, resolves the host to serIp by DNS, copies the first value of each request header
     * and estimates the upload size.
     */
    private void addCall(Call call, HttpRequest request,
                         NetWorkStatisticsBean bean) {
        if (request != null && bean != null) {
            addRequest(request, bean);
            if (!TextUtils.isEmpty(request.getHost())) {
                try {
                    // A failed lookup is swallowed and leaves serIp unchanged.
                    InetAddress inetAddress = InetAddress
                            .getByName(request.getHost());
                    bean.serIp = inetAddress != null ? inetAddress
                            .getHostAddress() : "";
                } catch (Exception e) {
                }
            }
            if (call != null && call.request() != null
                    && call.request().headers() != null
                    && call.request().headers().size() > 0) {
                Map<String, List<String>> map = call.request().headers()
                        .toMultimap();
                Map<String, String> mapTmp = new HashMap<String, String>();
                for (String key : map.keySet()) {
                    List<String> value = map.get(key);
                    if (value != null && value.size() > 0) {
                        mapTmp.put(key, value.get(0));
                    }
                }
                bean.reqHeader = objToString(mapTmp);
            }
            long lenght = 0L;
            // POST uses the body's declared length; GET estimates from the headers' JSON plus the
            // query; any other method reports 0.
            if ("POST".equals(bean.method)) {
                bean.reqParam = objToString(request.getParams());
                if (call != null && call.request() != null
                        && call.request().body() != null) {
                    try {
                        lenght = call.request().body().contentLength();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if ("GET".equals(bean.method)) {
                // reqHeader is already a JSON string, so this encodes it again as a quoted,
                // escaped string: headers {"a":"b"} (9 chars) become 15 characters, and with query
                // q=1 upContentLength is 18.
                String header = objToString(bean.reqHeader);
                lenght = (header != null ? header.length() : 0)
                        + ((request.getUrl() != null && request.getUrl()
                        .getQuery() != null) ? request.getUrl()
                        .getQuery().length() : 0);
            }

            bean.upContentLength = lenght;
        }
    }

    private HttpRequest getHttpRequest(JoinPoint joinPoint) {
        // Null unless joinPoint.getThis() is an HttpRequest; every later map lookup then returns null.
        return (joinPoint != null && joinPoint.getThis() instanceof HttpRequest) ? (HttpRequest) joinPoint
                .getThis()
                : null;
    }

    /**
     * 判断是否需要打印
     *
     * @return
     */
    private boolean isNeedNetworkStatistics(HttpRequest request) {
        if (request != null) {
            // Falls back to the URL's host when getHost is empty; a host that is still empty
            // counts as excluded.
            String host = request.getHost();
            if (TextUtils.isEmpty(host) && request.getUrl() != null) {
                host = request.getUrl().getHost();
            }
            return !NetWorkStatistics.isInvalidHost(host);
        }
        return false;
    }

    /**
     * Returns null for null input or when Gson throws, so callers get null rather than an
     * exception.
     */
    private String objToString(Object obj) {
        if (obj != null) {
            try {
                return new com.google.gson.GsonBuilder().disableHtmlEscaping().create().toJson(obj);
            } catch (Exception ex) {
            }
        }
        return null;
    }
}
