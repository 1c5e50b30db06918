/*
 * Each post runs on a new thread. Only status 200 reaches the callback as a body; every other
 * status, and any I/O failure, reaches it as error text. Either way the callback runs on that
 * worker thread, not on the caller's thread.
 */
package com.dorvalin.ms.mobile.service.impl;

import com.dorvalin.ms.mobile.R;
import com.dorvalin.ms.mobile.sms.BaseApplication;
import com.dorvalin.ms.mobile.util.Yun9Callback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts a form to the app's server (R.string.server_url) on a background thread and hands the
 * reply to the callback: the body on success, else a message with the error.
 */
abstract class HttpService {

    /**
     * params are name, value pairs; a null value is left out.
     */
    protected void post(final String path, final Yun9Callback<?> callback, final Object... params) {
        // The server URL is read on the caller's thread before the worker starts, so
        // BaseApplication must already be created.
        final String baseUrl = BaseApplication.getInstance().getString(R.string.server_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder form = new StringBuilder();
                    // Example: params phone, p, instId, null, lastId, 5 give phone=p&lastId=5.
                    // Only values are encoded, names go in raw, and params must come in pairs.
                    for (int i = 0; i < params.length; i += 2) {
                        if (params[i + 1] != null) {
                            form.append(form.length() == 0 ? "" : "&").append(params[i]).append('=')
                                    .append(URLEncoder.encode(params[i + 1].toString(), "UTF-8"));
                        }
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
                    // Connect and read each wait at most 10 seconds; a timeout is an IOException
                    // and ends in the 网络连接失败 message.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.toString().getBytes("UTF-8"));
                    }
                    int status = connection.getResponseCode();
                    // Statuses from 400 up carry their body on the error stream. A 2xx other than
                    // 200 is read normally but still reported as an error: for example, 204 gives
                    // "204 " plus an empty body.
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    String body = read(in);
                    if (status == HttpURLConnection.HTTP_OK) {
                        callback.callback(body, null);
                    } else {
                        callback.callback(null, status + " " + body);
                    }
                } catch (IOException e) {
                    callback.callback(null, "网络连接失败：" + e);
                }
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        // getErrorStream can give null, and that reads as an empty body.
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
