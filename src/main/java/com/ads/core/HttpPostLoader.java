/*
 * Sends asynchronous form POST requests: handleRequest gives each request its own single-thread
 * executor running PostTask. PostTask writes the parameters as the request body to the unmodified
 * URL, reads a 200 response as text in the request charset, and posts the outcome to the SdkInit
 * UI handler: PostTextNotifier on success, PostErrorNotifier for any other status, and
 * PostExceptionNotifier for thrown exceptions.
 */
package com.ads.core;

import com.dorrodor.init.SdkInit;
import com.dorrodor.util.LogUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HttpPostLoader implements AdRequestHandler {
    @Override
    public final void handleRequest(RequestConfig request, BaseCallback callback) {
        // A new executor is created per request, so requests never queue behind each other. Its
        // thread ends once the request is done.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // The loader is held weakly; if it has been collected when the task runs, nothing is sent
        // and the callback is never called.
        executor.execute(new PostTask(new WeakReference(this), callback, request));
        executor.shutdown();
    }

    static final class PostTask implements Runnable {
        private BaseCallback callback;
        private RequestConfig request;
        private WeakReference<HttpPostLoader> weakP;

        public PostTask(WeakReference<HttpPostLoader> weakP, BaseCallback callback, RequestConfig request) {
            this.weakP = weakP;
            this.callback = callback;
            this.request = request;
        }

        public final void run() {
            if (this.weakP != null && this.weakP.get() != null) {
                String fullUrl = this.request.getRequest().getUrl();
                String param = this.request.getRequest().getParamString();
                if (param == null) {
                    // Without a param string the map is encoded through buildUrl with an empty
                    // base and the first "?" removed, so a result of "?a=1&b=2" becomes the body
                    // "a=1&b=2".
                    param = AdUtils.buildUrl("", this.request.getRequest().getParams()).toString().replaceFirst("\\?", "");
                }
                try {
                    URL url = new URL(fullUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setReadTimeout(5000);
                    // Needed before getOutputStream so the connection accepts a request body.
                    conn.setDoOutput(true);
                    OutputStream out = conn.getOutputStream();
                    if (param != null) {
                        // getBytes uses the platform default charset, not the request charset
                        // applied to the response.
                        out.write(param.getBytes());
                    }
                    // Closing finishes the body before the status is requested.
                    out.close();
                    StringBuilder out_str = new StringBuilder();
                    int code = conn.getResponseCode();
                    if (HttpURLConnection.HTTP_OK == code) {
                        InputStream in = conn.getInputStream();
                        // Lines are concatenated without their line endings.
                        BufferedReader br = new BufferedReader(new InputStreamReader(in, this.request.getRequest().getCharset()));
                        while (true) {
                            String tmp = br.readLine();
                            if (tmp == null) {
                                break;
                            }
                            out_str.append(tmp);
                        }
                        br.close();
                    } else {
                        SdkInit.getUiHandle().post(new PostErrorNotifier(this.callback, code));
                        LogUtils.getNewInstance("HttpPostSend").error("网络请求失败" + code);
                        RuntimeException e = new RuntimeException(code + "网络异常");
                        FileLogger.errorWithThrowable("HttpPostSend", "%s", e, "无法正常访问网络");
                        // Returning here skips the success log and PostTextNotifier, so the
                        // callback gets exactly one onError.
                        return;
                    }
                    LogUtils.getNewInstance("HttpCallBack").debug("这是返回" + out_str.toString());
                    SdkInit.getUiHandle().post(new PostTextNotifier(this.callback, out_str));
                } catch (Exception e) {
                    // Covers a malformed URL and connection, write and read failures, including
                    // read timeouts after 5000 ms.
                    SdkInit.getUiHandle().post(new PostExceptionNotifier(this.callback, e));
                }
            }
        }
    }
}
