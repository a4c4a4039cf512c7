/*
 * Performs asynchronous HTTP GET requests: onRequest starts a new thread running LoadTask, which
 * builds the URL and calls fetch, and fetch posts each outcome to the SdkInit UI handler. A 200
 * response yields the body as joined text in the request charset or, for image requests, the raw
 * bytes with either a decoded bitmap or a GIF size. Other statuses post HttpGetErrorNotifier and
 * are logged; exceptions from connecting or reading text reach LoadTask, which posts
 * GetExceptionNotifier, while image-reading failures are handled inside fetch.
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
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpGetLoader implements AdRequestCallback {
    @Override
    public final void onRequest(RequestConfig request, BaseCallback callback) {
        // One new thread per request; the loader is held only weakly, so a collected loader makes
        // the task do nothing and the callback is never called.
        new Thread(new LoadTask(new WeakReference(this), callback, request)).start();
    }

    /**
     * Runs on the worker thread. isImage selects binary reading for images; otherwise the body is
     * read as text in the request's charset. Connection failures surface as IOException and are
     * reported by the caller.
     */
    private static void fetch(String url, BaseCallback callback, boolean isImage, RequestConfig request_con) throws IOException {
        Rect bmp_size = null;
        Bitmap bmp = null;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("GET");
        // Each blocking read may wait up to 5000 ms; a timeout while reading text propagates to
        // LoadTask, while one while reading an image is caught below.
        conn.setReadTimeout(5000);
        StringBuilder out_str = new StringBuilder();
        // Opens the connection and sends the request; a failure here throws out of fetch and
        // LoadTask reports it.
        int code = conn.getResponseCode();
        if (HttpURLConnection.HTTP_OK == code) {
            InputStream in = conn.getInputStream();
            if (!isImage) {
                String encoding = request_con.getRequest().getCharset();
                // An unknown charset name throws UnsupportedEncodingException, an IOException that
                // LoadTask reports.
                BufferedReader br = new BufferedReader(new InputStreamReader(in, encoding));
                while (true) {
                    String tmp = br.readLine();
                    if (tmp == null) {
                        break;
                    }
                    // readLine drops line endings, so a body of "a\nb" is delivered as "ab".
                    out_str.append(tmp);
                }
                br.close();
                SdkInit.getUiHandle().post(new HttpGetTextNotifier(callback, out_str));
                return;
            }
            // From here to the post, read, decode and measurement errors go to the catch below
            // rather than to LoadTask.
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
                // A GIF arrives as a null bitmap with rect set; any other image as the decoded
                // bitmap with a null rect; both carry the raw bytes.
                SdkInit.getUiHandle().post(new HttpGetBitmapNotifier(callback, bmp, is_gif, byte_arr, bmp_size));
                return;
            } catch (Exception e) {
                // The callback hears it on the UI handler, once through each onError form, with -1
                // in place of an HTTP code.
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
        // Reached for every status other than 200, including other 2xx codes such as 204; the
        // callback hears through the UI handler while logging runs on this thread.
        SdkInit.getUiHandle().post(new HttpGetErrorNotifier(callback, code));
        LogUtils.getNewInstance("HttpGetSend").error("网络请求失败" + code);
        // Built only to be written to the file log; it is never thrown.
        RuntimeException e = new RuntimeException(code + "网络异常");
        FileLogger.errorWithThrowable("HttpGetSend", "%s", e, "无法正常访问网络");
    }

    static final class LoadTask implements Runnable {
        private BaseCallback callback;
        private RequestConfig request;
        private WeakReference<HttpGetLoader> weakP;

        public LoadTask(WeakReference<HttpGetLoader> weakP, BaseCallback callback, RequestConfig request) {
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
                    // Otherwise the URL comes from AdUtils.buildUrl over the base URL and the
                    // param map.
                    url = AdUtils.buildUrl(b_url, this.request.getRequest().getParams()).toString();
                }
                try {
                    HttpGetLoader.fetch(url, this.callback, this.request.getRequest().isImage(), this.request);
                } catch (Exception e) {
                    e.printStackTrace();
                    SdkInit.getUiHandle().post(new GetExceptionNotifier(this.callback, e));
                }
            }
        }
    }
}
