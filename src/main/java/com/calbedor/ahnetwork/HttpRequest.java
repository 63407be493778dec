/*
 * Builds and runs one asynchronous OkHttp request: a plain call, a file download or a multipart
 * upload. The outcome is delivered to a listener on the main thread. The caller sets params,
 * headers, a save path or upload data, then calls start(). start() appends GET params, checks the
 * host, applies the HttpDns and HostListener rewrites, builds the Request and passes this object
 * to RequestDispatcher. run() enqueues the Request on the dispatcher's client. OkHttp callbacks
 * pass through NetworkStatisticsAop, are mapped to HttpError and posted to mHandler as progress,
 * success or failure messages.
 */
package com.calbedor.ahnetwork;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.calbedor.ahnetwork.aop.NetworkStatisticsAop;
import com.calbedor.ahnetwork.httpdns.HttpDnsManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.apache.http.conn.ConnectTimeoutException;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class HttpRequest {
	public static final String IMAGE_JPEG = "image/jpeg";
	public static final String IMAGE_PNG = "image/png";
	public static final String USEDCAR_FILE_LOG = "text/plain";
	private static final int PROCESS_MESSAGE = 1;
	private static final int SUCCESS_MESSAGE = 2;
	private static final int FAIL_MESSAGE = 3;
	/**
	 * Join point descriptors for start, run, onCallBackFailure and onCallBackResponse.
	 * ajc$preClinit fills them once, and they are used to build the JoinPoint handed to
	 * NetworkStatisticsAop.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;
	private static JoinPoint.StaticPart ajc$tjp_1;
	private static JoinPoint.StaticPart ajc$tjp_2;
	private static JoinPoint.StaticPart ajc$tjp_3;
	private Request mRequest;
	/**
	 * Volatile because cancel() reads it on the caller's thread while OkHttp callback threads
	 * clear it.
	 */
	private volatile Call mCall;
	private boolean mIsGzip;
	private URL mUrl;
	private String mHost;
	/**
	 * Byte count of the delivered string or downloaded file, exposed through getTotal(). It is set
	 * only on success.
	 */
	private long mResultLength;
	/**
	 * Set in start() from RequestDispatcher.resolvePriority. It is passed back to
	 * onRequestFinished when a success or failure message is sent.
	 */
	private Priority mPriority;
	/**
	 * Holds the HTTP reason phrase of an unsuccessful response, or a short success body that lacks
	 * the returncode-zero marker.
	 */
	private String mErrorMsg;

	public enum Priority {
		HIGH, NORMAL, LOW
	}

	public enum MimeType {
		USEDCAR_FILE_LOG, IMAGE_JPEG, IMAGE_PNG
	}

	public enum HttpError {
		UNKNOWN, CANCEl, REPEAT, TIMEOUT, LOCALERROR, SERVERERROR, NOCONNECTION, NETWORK_ERROR, NULL_VALUE, SAVE_PATH_NULL, UPLOAD_PATH_AND_DATA_NULL
	}
	/**
	 * Written by errorResponseHandler just before the FAIL message is posted, and read by the
	 * handler when it calls onError.
	 */
	private HttpError httpError = HttpError.UNKNOWN; // 失败原因


	private String mMethod = "GET";
	/**
	 * Used as the query string for GET, as a urlencoded form body for POST with a non-empty map,
	 * and as extra form fields for uploads.
	 */
	private Map<String, String> mParams;
	/**
	 * Read when start() builds the Request, so headers set after start() are not sent.
	 */
	private Map<String, String> mHeaders;
	private String mSavePath;
	private String mUploadPath;
	private MimeType mUploadType;
	private byte[] mUploadData;
	private ResponseListener mHttpRequestListener;
	/**
	 * Bound to the main looper, so listener callbacks run on the main thread even though sendMsg
	 * is called from OkHttp threads.
	 */
	private Handler mHandler;

	/**
	 * A null url throws. A malformed url is only logged and leaves mUrl null; start() then returns
	 * after the queue statistic without sending anything or calling the listener.
	 */
	public HttpRequest(final String method, final String url,
			Map<String, String> params) {
		if (url != null) {
			try {
				mUrl = new URL(url);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		} else {
			throw new IllegalArgumentException("url must have value");
		}
		this.mMethod = method;
		this.mParams = params;
		mHandler = createHandler();
	}

	public HttpRequest(final String method, final String url) {
		this(method, url, null);
	}

	/**
	 * The steps keep a fixed order. GET params are appended before the host check and the
	 * rewrites, so they carry into every rewritten URL. The Host header is added before a wrapper
	 * copies mHeaders into the Request.
	 */
	public void start() {
		// 统计：请求入队
		JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
		NetworkStatisticsAop.aspectOf().addQueue(joinPoint);
		if (mUrl == null) {
			return;
		}

		// 优先级判定
		this.mPriority = RequestDispatcher.resolvePriority(mUrl.getHost(), mUrl.getPath());

		if ("GET".equals(mMethod)) {
			mUrl = handleUrl(mUrl, getParam(mParams));
			if (mUrl == null) {
				return;
			}
		}

		// 合法性校验
		this.mHost = this.mUrl.getHost();
		// An empty host skips validation. A non-empty host rejected by HostValidator ends the
		// request with no listener callback.
		if (!TextUtils.isEmpty(this.mHost) && !HostValidator.isValid(this.mHost)) {
			return;
		}

		// dns替换
		final URL dnsUrl = HttpDnsManager.getInstance().resolveDnsPodUrl(this.mUrl, this.mPriority);
		// When HttpDns returns a replacement URL, mHost keeps the original hostname and is sent as
		// the Host header, so the server still receives the requested name.
		if (dnsUrl != null && !TextUtils.isEmpty(this.mHost)) {
			this.mUrl = dnsUrl;
			// 增加Host
			setHeader("Host", this.mHost);
		}

		//转发层处理
		if (AppHolder.getListener() != null && this.mUrl != null) {
			// The listener may rewrite the URL again. A blank or malformed result keeps the
			// current URL. A valid one also replaces mHost, while the Host header set above stays
			// unchanged.
			String resolvedUrl = AppHolder.getListener().resolveUrl(this.mUrl.toString());
			if (!TextUtils.isEmpty(resolvedUrl)) {
				try {
					URL newUrl = new URL(resolvedUrl);
					this.mHost = newUrl.getHost();
					this.mUrl = newUrl;
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
		}

		// The request kind is chosen by precedence: a save path means download, then an upload
		// type means multipart upload, otherwise a plain request.
		if (!TextUtils.isEmpty(mSavePath)) {
			mRequest = downRequestWrapper(mUrl, mHeaders);
		} else if (mUploadType != null) {
			mRequest = uploadRequestWrapper(mUrl, mUploadPath, mUploadData, mUploadType, mParams, mHeaders,new UploadRequestBody());
		} else {
			mRequest = stringRequestWrapper(mMethod, mUrl, mParams, mHeaders);
		}

		RequestDispatcher.enqueue(this);
	}

	/**
	 * Enqueues mRequest on the dispatcher's shared client, so responses arrive on OkHttp threads.
	 * The startRequest statistic sits in finally, so it is recorded even if creating or enqueuing
	 * the call throws.
	 */
	public void run() {
		JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this);
		try {
			mCall = RequestDispatcher.getClient().newCall(mRequest);
			mCall.enqueue(new okhttp3.Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					HttpRequest.this.onCallBackFailure(call, e);
				}

				@Override
				public void onResponse(Call call, Response response) {
					HttpRequest.this.onCallBackResponse(call, response);
				}
			});
		} finally {
			// 统计：请求已发出
			NetworkStatisticsAop.aspectOf().startRequest(joinPoint);
		}
	}

	/**
	 * Wraps failure handling in a closure and hands it to the aspect's endResponse, which runs
	 * onCallBackFailure_aroundBody0. Any Throwable that escapes is rethrown unchecked through
	 * sneakyThrow.
	 */
	private void onCallBackFailure(Call call, IOException e) {
		try {
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this, call, e);
			NetworkStatisticsAop aop = NetworkStatisticsAop.aspectOf();
			Object[] args = {this, call, e, joinPoint};
			// 统计：包裹失败回调，由切面执行 onCallBackFailure_aroundBody0
			aop.endResponse(new OnCallBackFailureClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	static final void onCallBackFailure_aroundBody0(HttpRequest request, Call call, IOException e,
			JoinPoint joinPoint) {
		// A cancelled call maps to 706. Otherwise the exception and its cause are inspected; anything unmatched maps to 700.
		if (call.isCanceled()) {
			request.errorResponseHandler(706);
		} else if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException
				|| e.getCause() instanceof SocketTimeoutException||e.getCause() instanceof ConnectTimeoutException) {
			// 连接超时
			request.errorResponseHandler(701);
		} else if(e instanceof ConnectException || e.getCause() instanceof ConnectException){
			// network error like if disconnected midway.
			request.errorResponseHandler(702);
		}else {
			//其他异常
			request.errorResponseHandler(700);
		}
		//加这个置空，避免重复访问cancel()
		request.mCall = null;
		request.mRequest = null;
	}

	/**
	 * Uses the same wrapping as onCallBackFailure, but the aspect runs
	 * onCallBackResponse_aroundBody2.
	 */
	private void onCallBackResponse(Call call, Response response) {
		try {
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_3, this, this, call, response);
			NetworkStatisticsAop aop = NetworkStatisticsAop.aspectOf();
			Object[] args = {this, call, response, joinPoint};
			// 统计：包裹成功回调，由切面执行 onCallBackResponse_aroundBody2
			aop.endResponse(new OnCallBackResponseClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Only 2xx responses count as success. Downloads are streamed to the save path, while uploads
	 * and plain calls both return the body as a string. For any other status, the HTTP code itself
	 * goes to errorResponseHandler, where getError maps a value such as 404 to UNKNOWN.
	 */
	static final void onCallBackResponse_aroundBody2(HttpRequest request, Call call, Response response,
			JoinPoint joinPoint) {
		if (response != null) {
			if (response.isSuccessful()) {
				if (!TextUtils.isEmpty(request.mSavePath)) {
					// 下载保存
					request.downResponseHandler(response);
				} else if (request.mUploadType != null) {
					// 图片上传，文件上传，回传的都是字符串
					request.stringResponseHandler(response);
				} else {
					// 接口请求,回传字符串
					request.stringResponseHandler(response);
				}
			} else {
				// 接口请求失败,回传错误信息
				request.mErrorMsg = response.message();
				// The body is never read on this path, so it is closed here to release the
				// connection.
				Util.closeQuietly(response.body());
				request.errorResponseHandler(response.code());
			}
		} else {
			request.errorResponseHandler(700);
		}
		//加这个置空，避免重复访问cancel()
		request.mCall = null;
		request.mRequest = null;
	}

	// 接口请求与上传请求的回传处理
	private void stringResponseHandler(Response response) {
		// A read failure leaves result null, which is reported like an empty body: code 703,
		// NULL_VALUE.
		String result = null;
		try {
			result = response.body().string();
		} catch (IOException e) {
		}
		if(TextUtils.isEmpty(result)){
			errorResponseHandler(703);
		}else{
			// A body under 1024 characters that lacks the exact text "returncode": 0, is kept as
			// mErrorMsg but is still delivered as a success. Longer bodies are not checked.
			if(result.length() < 1024&&result.indexOf("\"returncode\": 0,") < 0){
				mErrorMsg = result;
			}
			// Counted in bytes of the platform default charset, so a multibyte character adds more
			// than one.
			mResultLength = result.getBytes().length;
			sendMsg(SUCCESS_MESSAGE, 0, 0, result);
		}
	}

	// 文件下载的回传处理
	private void downResponseHandler(Response response) {
		// Streams the body into mSavePath in reads of at most 1024 bytes and posts progress after
		// each read. The total comes from contentLength, which OkHttp reports as -1 when unknown.
		// emitCompleteSegments writes only full segments, so the final flush writes the tail
		// before success is sent with the path as result.
		long total = 0;
		long current = 0;
		Source source = null;
		BufferedSink sink = null;
		try {
			File file = new File(mSavePath);
			ResponseBody responseBody = response.body();
			total = responseBody.contentLength();
			source = responseBody.source();
			sink = Okio.buffer(Okio.sink(file));
			for (Buffer buffer = sink.buffer(); ; ) {
				long bytesRead = source.read(buffer, 1024);
				if (bytesRead == -1) {
					break;
				}
				sink.emitCompleteSegments();
				current += bytesRead;
				sendMsg(PROCESS_MESSAGE, current, total, null);
			}
			mResultLength = current;
			sink.flush();
			sendMsg(SUCCESS_MESSAGE, 0, 0, mSavePath);
		} catch (IOException e) {
			// Any read or write failure, including a save path that cannot be opened, maps to 700,
			// NETWORK_ERROR.
			errorResponseHandler(700);
		} finally {
			try {
				Util.closeQuietly(sink);
				Util.closeQuietly(source);
			} catch (Exception e) {
			}
		}
	}

	// 错误处理
	private void errorResponseHandler(int code) {
		httpError = getError(code);
		sendMsg(FAIL_MESSAGE, 0, 0, null);
	}

	/*
	 * 关键数据传递
	 */
	private void sendMsg(int code, long current, long total, String result) {
		// process, total and result travel in the message Bundle. Progress messages carry no
		// result, and terminal messages carry zero progress.
		if (this.mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.what = code;
			msg.getData().putLong("process", current);
			msg.getData().putLong("total", total);
			msg.getData().putString("result", result);
			mHandler.sendMessage(msg);
		}
		// Only success and failure release the dispatcher slot. This runs on the calling OkHttp
		// thread, not on the handler.
		if (code == SUCCESS_MESSAGE || code == FAIL_MESSAGE) {
			RequestDispatcher.onRequestFinished(mPriority);
		}
	}

	private Handler createHandler() {
		return new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				int code = 0;
				long current = 0, total = 0;
				String result = null;
				if (msg != null) {
					code = msg.what;
					if (msg.getData() != null) {
						current = msg.getData().getLong("process");
						total = msg.getData().getLong("total");
						result = msg.getData().getString("result");
					}
				}
				// Progress reaches the listener only when it implements ProgressListener;
				// otherwise progress messages are dropped.
				if (code == PROCESS_MESSAGE) {
					if (mHttpRequestListener != null
							&& mHttpRequestListener instanceof ProgressListener) {
						((ProgressListener) mHttpRequestListener).onProgress(
								HttpRequest.this, current, total);
					}
				} else if (code == SUCCESS_MESSAGE) {
					// The HttpDns outcome is reported with mHost and mUrl as they stood after
					// start(), and only when a listener is set.
					if (mHttpRequestListener != null) {
						//上报称功
						HttpDnsManager.getInstance().reportResult(true, mHost, mUrl);
						mHttpRequestListener.onSuccess(HttpRequest.this, result);
					}
				} else if (code == FAIL_MESSAGE) {
					if (mHttpRequestListener != null) {
						//上报失败
						HttpDnsManager.getInstance().reportResult(false, mHost, mUrl);
						mHttpRequestListener.onError(HttpRequest.this, httpError);
					}
				}
			}
		};
	}

	/**
	 * Maps this class's internal codes 700 to 706. Any other value, such as an HTTP status from an
	 * unsuccessful response, yields UNKNOWN.
	 */
	private HttpError getError(int errorCode) {
		HttpError errorModel = HttpError.UNKNOWN;
		if (errorCode == 700) {
			errorModel = HttpError.NETWORK_ERROR;
		} else if (errorCode == 702) {
			errorModel = HttpError.NOCONNECTION;
		} else if (errorCode == 701) {
			errorModel = HttpError.TIMEOUT;
		} else if (errorCode == 703) {
			errorModel = HttpError.NULL_VALUE;
		} else if (errorCode == 704) {
			errorModel = HttpError.SAVE_PATH_NULL;
		} else if (errorCode == 705) {
			errorModel = HttpError.UPLOAD_PATH_AND_DATA_NULL;
		} else if (errorCode == 706) {
			errorModel = HttpError.CANCEl;
		}
		return errorModel;
	}

	// 取消请求
	public void cancel() {
		// Copies the volatile field and clears it before cancelling. A second cancel(), or one
		// made after a callback cleared mCall, therefore does nothing.
		Call call = mCall;
		if (call != null) {
			mCall = null;
			call.cancel();
		}
	}

	// 请求包装
	private Request stringRequestWrapper(String method, URL url,
			Map<String, String> params, Map<String, String> headers) {
		// Only POST with a non-empty map gets a urlencoded form body built by getParam. Every
		// other case attaches no body.
		Request.Builder builder = new Request.Builder();
		builder.url(url);
		// post请求需要包body
		if ("POST".equals(method) && params != null && params.size() > 0) {
			RequestBody body = RequestBody.create(
					MediaType.parse("application/x-www-form-urlencoded"),
					getParam(params));
			builder.post(body);
		}
		if (headers != null) {
			builder.headers(Headers.of(headers));
		}
		return builder.build();
	}

	private Request downRequestWrapper(URL url, Map<String, String> headers) {
		Request.Builder builder = new Request.Builder();
		builder.url(url);
		if (headers != null)
			builder.headers(Headers.of(headers));
		return builder.build();
	}

	/**
	 * Builds a multipart form with one content part plus one text part per param. The content part
	 * is named file for USEDCAR_FILE_LOG and imagefile for images. The given UploadRequestBody
	 * carries either the file or the bytes and reports write progress through sendMsg.
	 */
	private Request uploadRequestWrapper(URL url, String uploadPath,
			byte[] uploadData, MimeType uploadType,
			Map<String, String> params, Map<String, String> headers,UploadRequestBody uploadRequestBody) {
		Request.Builder builder = new Request.Builder();
		builder.url(url);
		MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder()
				.setType(MultipartBody.FORM);
		String name = "";
		String fileName = "";
		MediaType mediaType = getMediaType(uploadType);
		name = MimeType.USEDCAR_FILE_LOG.equals(uploadType) ? "file"
				: "imagefile";
		// A path takes precedence over byte data when both were set; the file is sent under its
		// own name.
		if (!TextUtils.isEmpty(uploadPath)) {
			File uploadFile = new File(uploadPath);
			fileName = uploadFile.getName();
			uploadRequestBody.setFile(uploadFile, mediaType);
			multipartBodyBuilder.addFormDataPart(name, fileName,
					uploadRequestBody);
		} else {
			switch (uploadType) {
				case USEDCAR_FILE_LOG:
					// Gzip applies only to log bytes. If compression fails, gZip returns null and
					// an empty array is sent instead.
					if (mIsGzip) {
						uploadData = gZip(uploadData);
						if (uploadData == null) {
							uploadData = new byte[0];
						}
					}
					fileName = "file.log";
					break;
				case IMAGE_JPEG:
				case IMAGE_PNG:
					// Image bytes get a name made of the current time in the pattern
					// yyyyMMddHHmmss, plus .jpg or .png.
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyyMMddHHmmss");
					String time = formatter
							.format(new Date(System.currentTimeMillis()));
					fileName = time
							+ (uploadType == MimeType.IMAGE_JPEG ? ".jpg"
									: ".png");
					break;
				default:
					break;
			}
			uploadRequestBody.setBytes(uploadData, mediaType);
			multipartBodyBuilder.addFormDataPart(name, fileName,
					uploadRequestBody);
		}
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				multipartBodyBuilder.addFormDataPart(entry.getKey(),entry.getValue());
			}
		}
		builder.post(multipartBodyBuilder.build());
		if (headers != null)
			builder.headers(Headers.of(headers));
		return builder.build();
	}

	/**
	 * Upload body that reads from either a file or a byte array and posts progress to the
	 * enclosing request while OkHttp writes it. In both contentLength and writeTo, a file set
	 * through setFile takes precedence over bytes.
	 */
	public class UploadRequestBody extends RequestBody {
		private MediaType contentType;
		private File file;
		private byte[] bytes;

		public void setFile(File file, MediaType contentType) {
			this.file = file;
			this.contentType = contentType;
		}

		public void setBytes(byte[] bytes, MediaType contentType) {
			this.bytes = bytes;
			this.contentType = contentType;
		}

		@Override
		public MediaType contentType() {
			return contentType;
		}

		@Override
		public long contentLength() throws IOException {
			long length = 0;
			if (file != null) {
				length = file.length();
				// File.length() gives 0 for an empty or missing file, which is reported as -1,
				// OkHttp's value for unknown length.
				return length > 0 ? length : -1;
			} else {
				length = bytes.length;
			}
			return length;
		}

		@Override
		public void writeTo(BufferedSink sink) throws IOException {
			Source source = null;
			InputStream inputStream = null;
			long current = 0;
			try {
				long total = contentLength();
				if (file != null) {
					source = Okio.source(file);
				} else {
					inputStream = new ByteArrayInputStream(bytes);
					source = Okio.source(inputStream);
				}
				Buffer buffer = sink.buffer();
				long readCount;
				// Copies in reads of at most 2048 bytes. Each read posts progress against the
				// contentLength total, which is -1 for an empty or missing file.
				while ((readCount = source.read(buffer, 2048)) != -1) {
					sink.emitCompleteSegments();
					current += readCount;
					// 按进度调用
					sendMsg(PROCESS_MESSAGE, current, total, null);
				}
				sink.flush();
			} catch (Exception e) {
				e.printStackTrace();
				// Non-IO exceptions are wrapped, so the method only ever throws IOException, as
				// its signature allows.
				throw e instanceof IOException ? (IOException) e : new IOException(e);
			} finally {
				try {
					Util.closeQuietly(source);
					Util.closeQuietly(inputStream);
				} catch (Exception e) {
				}
			}
		}
	}

	private MediaType getMediaType(MimeType uploadType) {
		// Defaults to image/jpeg; each MimeType case parses its matching constant.
		MediaType mediaType = MediaType.parse(IMAGE_JPEG);
		switch (uploadType) {
		case USEDCAR_FILE_LOG:
			mediaType = MediaType.parse(USEDCAR_FILE_LOG);
			break;
		case IMAGE_JPEG:
			mediaType = MediaType.parse(IMAGE_JPEG);
			break;
		case IMAGE_PNG:
			mediaType = MediaType.parse(IMAGE_PNG);
			break;
		default:
			break;
		}
		return mediaType;
	}

	/**
	 * Returns a gzip-compressed copy of data, or null if compression throws, which includes null
	 * data.
	 */
	public static byte[] gZip(byte[] data) {
		byte[] b = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(bos);
			gzip.write(data);
			gzip.finish();
			gzip.close();
			b = bos.toByteArray();
			bos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return b;
	}

	/**
	 * Appends paramStr after ? when the URL has no query, and after & when it has one. With no
	 * params the URL is rebuilt unchanged. A malformed result returns null, which stops start().
	 */
	private URL handleUrl(URL url, String paramStr) {
		String realUrl = !TextUtils.isEmpty(paramStr) ? (url.getQuery() != null ? "&" : "?") + paramStr : "";
		try {
			url = new URL(url.toString() + realUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			url = null;
		}
		return url;
	}

	// 获取拼接后的get显示的请求参数
	private String getParam(Map<String, String> params) {

		// Joins UTF-8 URL-encoded name=value pairs with &. An entry whose encoding throws, as a
		// null value does, is skipped. The trailing & is cut, so {a=1, b=2} gives a=1&b=2 in map
		// iteration order. A null or empty map, or a result of two characters or fewer, returns
		// null.
		StringBuilder strbuilder = null;
		if (null != params) {
			strbuilder = new StringBuilder();
			for (Iterator<String> iterator = params.keySet().iterator(); iterator
					.hasNext();) {
				String name = iterator.next();
				String value = params.get(name);
				try {
					name = URLEncoder.encode(name, "utf-8");
					value = URLEncoder.encode(value, "utf-8");
				} catch (Exception ex) {
					continue;
				}
				strbuilder.append(name + "=");
				strbuilder.append(value);
				strbuilder.append("&");
			}
			if (strbuilder.toString().length() > 2) {
				return strbuilder.toString().substring(0,
						strbuilder.toString().length() - 1);
			}
		}
		return null;
	}

	/**
	 * Creates the map on first use, or writes into the map given to setHeaders. Entries with an
	 * empty key or value are ignored.
	 */
	public void setHeader(String key, String value) {
		if (mHeaders == null) {
			mHeaders = new HashMap<String, String>();
		}
		if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
			mHeaders.put(key, value);
		}
	}

	/**
	 * Replaces the whole header map, dropping anything added earlier with setHeader.
	 */
	public void setHeaders(Map<String, String> headers) {
		mHeaders = headers;
	}

	/*
	 * 结果监听
	 */
	public void setHttpRequestListener(ResponseListener httpRequestListener) {
		this.mHttpRequestListener = httpRequestListener;
	}

	/**
	 * A download path takes precedence in start() over any upload set on the same request.
	 */
	public void setSavePath(String savePath) {
		if (TextUtils.isEmpty(savePath)) {
			throw new IllegalArgumentException("savePath must have value");
		}
		this.mSavePath = savePath;
	}

	public void setUploadPathType(String uploadPath, MimeType uploadType) {
		if (TextUtils.isEmpty(uploadPath) || uploadType == null) {
			throw new IllegalArgumentException(
					"uploadPath and uploadType must have value");
		}
		this.mUploadPath = uploadPath;
		this.mUploadType = uploadType;
	}

	/**
	 * This overload sends the bytes uncompressed.
	 */
	public void setUploadDataType(byte[] uploadData, MimeType uploadType) {
		setUploadDataType(uploadData, uploadType, false);
	}

	public void setUploadDataType(byte[] uploadData, MimeType uploadType,
			boolean isGzip) {
		if (uploadData == null || uploadData.length == 0 || uploadType == null) {
			throw new IllegalArgumentException(
					"uploadData and uploadType must have value");
		}
		this.mUploadData = uploadData;
		this.mUploadType = uploadType;
		this.mIsGzip = isGzip;
	}

	public interface ResponseListener {
		/**
		 * @param request
		 *            对应的请求
		 * @param result
		 *            请求成功时，返回的String数据及文件下载保存的路径
		 */
		void onSuccess(HttpRequest request, Object result);

		/**
		 * @param request
		 *            对应的请求
		 * @param error
		 *            请求失败的错误原因
		 */
		void onError(HttpRequest request, HttpError error);
	}

	public interface ProgressListener extends ResponseListener {
		/**
		 * @param request
		 *            对应的请求
		 * @param process
		 *            当前进度
		 * @param total
		 *            总体进度
		 */
		void onProgress(HttpRequest request, long process, long total);
	}

	// get请求的过程地址显示
	public String getHost() {
		return mHost;
	}

	public URL getUrl() {
		return mUrl;
	}

	public String getMethod() {
		return mMethod;
	}

	public Map<String, String> getHeaders() {
		return mHeaders;
	}

	public Map<String, String> getParams() {
		return mParams;
	}

	public long getTotal() {
		return mResultLength;
	}

	public Priority getPriority() {
		return mPriority;
	}

	public String getErrorMsg() {
		return mErrorMsg;
	}

	// 不声明即抛出任意异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The RuntimeException return type only exists so callers can write throw sneakyThrow(t)
		// where the compiler needs a throw.
		throw (T) thrown;
	}

	static {
		ajc$preClinit();
	}

	/**
	 * Runs once at class load. It builds the four descriptors from each method's modifiers, name,
	 * declaring type, parameter types and names, and return type.
	 */
	private static void ajc$preClinit() {
		Factory factory = new Factory("HttpRequest.java", HttpRequest.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "start", "com.calbedor.ahnetwork.HttpRequest", "", "", "", "void"), 118);
		ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "run", "com.calbedor.ahnetwork.HttpRequest", "", "", "", "void"), 165);
		ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "onCallBackFailure", "com.calbedor.ahnetwork.HttpRequest", "okhttp3.Call:java.io.IOException", "call:e", "", "void"), 192);
		ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "onCallBackResponse", "com.calbedor.ahnetwork.HttpRequest", "okhttp3.Call:okhttp3.Response", "call:response", "", "void"), 211);
	}
}
