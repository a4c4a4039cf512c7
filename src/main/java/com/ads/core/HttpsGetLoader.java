/*
 * Performs asynchronous HTTPS GET requests: handleResult starts a new thread running LoadTask,
 * which builds the URL and calls fetch, and fetch posts results to the SdkInit UI handler. A 200
 * response yields the body as joined text in the request charset or, for image requests, the raw
 * bytes with a decoded bitmap or a GIF size. Other statuses post HttpsErrorNotifier and are
 * logged; exceptions from connecting or reading text reach LoadTask, which posts
 * HttpsExceptionNotifier, while image-reading failures are handled inside fetch.
 */
package com.ads.core;

import android.graphics.Bitmap;
import android.graphics.Movie;
import android.graphics.Rect;

import com.dorrodor.init.SdkInit;
import com.dorrodor.util.LogUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public final class HttpsGetLoader implements AdResultHandler {
    @Override
    public final void handleResult(RequestConfig request, BaseCallback callback) {
        // A new thread per request; the weak reference lets a collected loader turn the task into
        // a no-op, with no callback.
        new Thread(new LoadTask(new WeakReference(this), callback, request)).start();
    }

    /**
     * Runs on the worker thread. isImage selects binary image reading; otherwise the body is text
     * in the request's charset. IOException from connecting propagates to the caller.
     */
    private static void fetch(String url, BaseCallback callback, boolean isImage, RequestConfig request_con) throws IOException {
        Rect bmp_size = null;
        Bitmap bmp = null;
        // The cast needs an https URL; an http one throws ClassCastException, which LoadTask
        // reports through HttpsExceptionNotifier.
        HttpsURLConnection conn = (HttpsURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("GET");
        conn.setReadTimeout(5000);
        StringBuilder out_str = new StringBuilder();
        // Connects and sends the request; failures throw out of fetch to LoadTask.
        int code = conn.getResponseCode();
        if (HttpsURLConnection.HTTP_OK == code) {
            InputStream in = conn.getInputStream();
            if (!isImage) {
                String encoding = request_con.getRequest().getCharset();
                BufferedReader br = new BufferedReader(new InputStreamReader(in, encoding));
                while (true) {
                    String tmp = br.readLine();
                    if (tmp == null) {
                        break;
                    }
                    // readLine drops line endings, so "a\nb" arrives as "ab".
                    out_str.append(tmp);
                }
                br.close();
                SdkInit.getUiHandle().post(new HttpsTextNotifier(callback, out_str));
                return;
            }
            // From here to the post, read, decode and measurement errors go to the catch below,
            // not to LoadTask.
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] bt = new byte[1024];
                while (true) {
                    int length = in.read(bt);
                    if (length == -1) {
                        break;
                    }
                    out.write(bt, 0, length);
                }
                in.close();
                byte[] byte_arr = out.toByteArray();
                // Data that decodes as a Movie is treated as a GIF and only measured, not decoded to a bitmap
                boolean is_gif = false;
                try {
                    if (Movie.decodeByteArray(byte_arr, 0, byte_arr.length) != null) {
                        is_gif = true;
                    } else {
                        is_gif = false;
                    }
                } catch (Exception e) {
                    is_gif = false;
                }
                if (!is_gif) {
                    bmp = AdUtils.decodeBitmap(byte_arr);
                } else {
                    bmp_size = AdUtils.getBitmapSize(byte_arr);
                }
                // A GIF is sent as a null bitmap with rect set; other images as the decoded bitmap
                // with a null rect.
                SdkInit.getUiHandle().post(new HttpsBitmapNotifier(callback, bmp, is_gif, byte_arr, bmp_size));
                return;
            } catch (Exception e) {
                // Failures here reach onError on the UI handler, once per form, using -1 as the
                // code.
                if (callback != null) {
                    SdkInit.getUiHandle().post(new Runnable() {
                        public void run() {
                            callback.onError(e, e.getMessage());
                            callback.onError(-1, e.getMessage(), e);
                        }
                    });
                    return;
                }
                return;
            }
        }
        // Any status other than 200, including 204, ends here; the exception below is built only
        // for the file log.
        SdkInit.getUiHandle().post(new HttpsErrorNotifier(callback, code));
        LogUtils.getNewInstance("HttpsGetSend").error("网络请求失败" + code);
        RuntimeException e = new RuntimeException(code + "网络异常");
        FileLogger.errorWithThrowable("HttpsGetSend", "%s", e, "无法正常访问网络");
    }

    public static final class LoadTask implements Runnable {
        private BaseCallback callback;
        private RequestConfig request;
        private WeakReference<HttpsGetLoader> weakP;

        public LoadTask(WeakReference<HttpsGetLoader> weakP, BaseCallback callback, RequestConfig request) {
            this.weakP = weakP;
            this.callback = callback;
            this.request = request;
        }

        public final void run() {
            if (this.weakP != null && this.weakP.get() != null) {
                String b_url = this.request.getRequest().getUrl();
                String url;
                if (this.request.getRequest().getParamString() != null) {
                    url = b_url + this.request.getRequest().getParamString();
                } else {
                    url = AdUtils.buildUrl(b_url, this.request.getRequest().getParams()).toString();
                }
                try {
                    HttpsGetLoader.fetch(url, this.callback, this.request.getRequest().isImage(), this.request);
                } catch (Exception e) {
                    e.printStackTrace();
                    SdkInit.getUiHandle().post(new HttpsExceptionNotifier(this.callback, e));
                }
            }
        }
    }
}
