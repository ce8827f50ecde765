// Stand-in for the outside utility library, which can't be had here:
// a small working replacement with only the members this project calls.
package com.startobj.util.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Form POSTs off the main thread, answered on the main thread. */
public class SOHttpConnection {

    private static final int TIMEOUT_MS = 8000;

    /**
     * POSTs params' form body to its URL on a background thread, then on the main thread calls
     * onSuccess (HTTP 200), onCodeError (other status) or onHttpError (I/O failure), then onFinished.
     */
    public static void post(Context context, SORequestParams params, SOCallBack.SOCommonCallBack callBack) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Runnable answer;
            try {
                String body = send(params);
                answer = () -> callBack.onSuccess(body);
            } catch (SOCallBack.CodeErrorException e) {
                answer = () -> callBack.onCodeError(e);
            } catch (IOException | RuntimeException e) {
                answer = () -> callBack.onHttpError(e, false);
            }
            Runnable result = answer;
            main.post(() -> {
                try {
                    result.run();
                } finally {
                    callBack.onFinished();
                }
            });
        }, "SOHttpConnection").start();
    }

    private static String send(SORequestParams params) throws IOException, SOCallBack.CodeErrorException {
        HttpURLConnection connection = (HttpURLConnection) new URL(params.getUrl()).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(params.getParamsStr().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new SOCallBack.CodeErrorException("HTTP status " + status + " from " + params.getUrl());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
