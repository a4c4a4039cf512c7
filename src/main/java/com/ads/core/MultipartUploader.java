/*
 * Uploads local files as a multipart/form-data POST: handleRequest starts a thread running
 * UploadTask, which writes a URL-with-parameters prefix and then one part per file path, and reads
 * the reply. Outcomes of the upload itself go to onSuccess or onError directly on that worker
 * thread, while exceptions escaping that handling are posted to the SdkInit UI handler as
 * MultipartExceptionNotifier. The finally block closes the output and response streams whatever
 * the outcome.
 */
package com.ads.core;

import com.dorrodor.init.SdkInit;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public final class MultipartUploader implements AdRequestHandler {
    @Override
    public final void handleRequest(RequestConfig request, BaseCallback callback) {
        // The weak reference makes the task do nothing, and call no callback, once the loader is
        // collected.
        new Thread(new UploadTask(new WeakReference(this), callback, request)).start();
    }

    static final class UploadTask implements Runnable {
        private BaseCallback callback;
        private RequestConfig request;
        private WeakReference<MultipartUploader> weakP;

        public UploadTask(WeakReference<MultipartUploader> weakP, BaseCallback callback, RequestConfig request) {
            this.weakP = weakP;
            this.callback = callback;
            this.request = request;
        }

        public final void run() {
            if (this.weakP != null && this.weakP.get() != null) {
                InputStream is = null;
                HttpURLConnection conn = null;
                InputStreamReader isReader = null;
                BufferedReader reader = null;
                DataOutputStream dos = null;
                String end = "\r\n";
                String twoHyphens = "--";
                // The Content-Type header and every part delimiter use this same boundary, so a
                // part starts with "--*****" and the body ends with "--*****--".
                String boundary = "*****";
                StringBuffer sb = new StringBuffer();
                String baseUrl = this.request.getRequest().getUrl();
                String url = baseUrl;
                if (this.request.getRequest().getParamString() != null) {
                    // A param string is used alone as the prefix; otherwise the base URL is
                    // combined with the param map.
                    url = this.request.getRequest().getParamString();
                } else {
                    url = AdUtils.buildUrl(url, this.request.getRequest().getParams()).toString();
                }
                try {
                    // Read outside the inner try, so a failure here is posted through
                    // MultipartExceptionNotifier; a null list instead fails at size() inside the
                    // inner try and reaches onError directly.
                    List<String> fileList = this.request.getRequest().getFilePaths();
                    try {
                        // The connection goes to the base URL alone; the parameters travel in the
                        // body prefix.
                        conn = (HttpURLConnection) new URL(baseUrl).openConnection();
                        conn.setDoInput(true);
                        conn.setDoOutput(true);
                        conn.setUseCaches(false);
                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("Connection", "Keep-Alive");
                        conn.setRequestProperty("Charset", "UTF-8");
                        conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                        // The URL with its parameters is written ahead of the multipart body
                        OutputStream outstream = conn.getOutputStream();
                        outstream.write(url.getBytes());
                        dos = new DataOutputStream(conn.getOutputStream());
                        for (int i = 0; i < fileList.size(); i++) {
                            String file_path = fileList.get(i);
                            // The name starts after the last "/", so "/sdcard/a.png" is sent as
                            // "a.png".
                            String file_name = file_path.substring(file_path.lastIndexOf("/") + 1);
                            dos.writeBytes(twoHyphens + boundary + end);
                            // Parts are named by index, so two files are sent as file0 and file1.
                            dos.writeBytes("Content-Disposition: form-data; name=\"file" + i + "\";" + "filename=\"" + file_name + "\"" + end);
                            dos.writeBytes(end);
                            // A missing file throws FileNotFoundException, ending the upload
                            // through the inner catch; the finally just below closes each opened
                            // file even if copying fails.
                            InputStream fileIn = new FileInputStream(file_path);
                            try {
                                byte[] b = new byte[1024];
                                while (true) {
                                    int len = fileIn.read(b);
                                    if (len == -1) {
                                        break;
                                    }
                                    dos.write(b, 0, len);
                                }
                                dos.writeBytes(end);
                            } finally {
                                fileIn.close();
                            }
                        }
                        // The closing delimiter adds a trailing "--" after the boundary.
                        dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
                        dos.flush();
                        // Any status of 300 or more is thrown and reported as onError; 200 is
                        // read; other codes below 300, such as 201 or 204, give onSuccess with an
                        // empty string.
                        if (conn.getResponseCode() >= 300) {
                            throw new Exception("HTTP Request is not success, Response code is " + conn.getResponseCode());
                        } else if (conn.getResponseCode() == 200) {
                            is = conn.getInputStream();
                            // No charset is given, so the platform default decodes the reply.
                            isReader = new InputStreamReader(is);
                            reader = new BufferedReader(isReader);
                            sb = new StringBuffer();
                            while (true) {
                                String strLine = reader.readLine();
                                if (strLine == null) {
                                    break;
                                }
                                // Unlike the GET and POST loaders, each line keeps a trailing
                                // newline: "a\nb" becomes "a\nb\n".
                                sb.append(strLine).append("\n");
                            }
                        }
                        this.callback.onSuccess(null, sb.toString());
                    } catch (Exception e) {
                        // Called on the worker thread; if this call throws, the outer catch posts
                        // MultipartExceptionNotifier.
                        this.callback.onError(e, e.getMessage());
                        e.printStackTrace();
                    } finally {
                        // Each close is tried on its own so one failure does not skip the rest.
                        if (dos != null) {
                            try {
                                dos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (isReader != null) {
                            try {
                                isReader.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SdkInit.getUiHandle().post(new MultipartExceptionNotifier(this.callback, e));
                }
            }
        }
    }
}
