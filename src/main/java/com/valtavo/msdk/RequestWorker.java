/*
 * Background loop that sends the queued SDK requests one at a time. Each pass waits for a network,
 * then for a non-empty queue, then looks only at the head entry: it drops entries that have used
 * all seven attempts and sends the head when its next attempt is due. sendRequest POSTs the
 * parameters over HTTPS, removes the entry on HTTP 200, moves it to the tail on other statuses,
 * and bumps the attempt count in every case. A 200 reply to an activation request is parsed to
 * record the device as activated.
 */
package com.valtavo.msdk;

import android.app.Activity;

import com.startobj.util.http.SOJsonMapper;
import com.startobj.util.http.SORequestParams;
import com.startobj.util.log.SOLogUtil;
import com.startobj.util.network.SONetworkUtil;
import app.config.AppConfigManager;
import com.valtavo.msdk.entity.RequestEntity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

class RequestWorker implements Runnable {
    /**
     * Reused by every attempt; each sendRequest overwrites it with a new connection.
     */
    HttpsURLConnection connection;
    final BXiPuSDK sdk;
    private final Activity activity;

    RequestWorker(BXiPuSDK sdk, Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    /**
     * 等待队列中的请求发送
     */
    @Override
    public void run() {
        // Never returns, so the thread lives as long as the process. The network wait comes before
        // the queue wait, so entries queued while offline wait for connectivity.
        while (true) {
            waitForNetwork(activity);
            waitForRequests();
            // Only this thread removes entries and callers only append, so the list that
            // waitForRequests found non-empty still has a head here.
            RequestEntity entity = BXiPuSDK.mRequestEntityList.get(0);
            long currentTime = System.currentTimeMillis();
            // Count is the number of attempts made so far. Attempts are allowed at 0, 15 s, 30 s,
            // 1 min, 5 min, 30 min and 2 h after creation. For example, the third attempt comes 30
            // s after creation, which is 15 s after the second. Once count reaches 7, the entry is
            // dropped.
            if (entity.getCount() >= 7) {
                BXiPuSDK.mRequestEntityList.remove(0);
                continue;
            }

            // A fresh entry is sent at once, whatever its timestamp.
            if (entity.getCount() == 0) {
                SOLogUtil.i(BXiPuSDK.TAG, "" + entity.getCount(), AppConfigManager.isTestChannel());
                sendRequest(activity, entity);
                continue;
            }

            // Elapsed time is an absolute difference, so a clock set backwards also counts as
            // elapsed. Example: an entry created at t = 0 s whose first send failed (count 1) is
            // sent again on a pass at t = 15 s or later.
            if (Math.abs(entity.getTimestamp() - currentTime) >= 15 * 1000 && entity.getCount() == 1) {
                SOLogUtil.i(BXiPuSDK.TAG, "" + entity.getCount(), AppConfigManager.isTestChannel());
                sendRequest(activity, entity);
                continue;
            }

            if (Math.abs(entity.getTimestamp() - currentTime) >= 30 * 1000 && entity.getCount() == 2) {
                SOLogUtil.i(BXiPuSDK.TAG, "" + entity.getCount(), AppConfigManager.isTestChannel());
                sendRequest(activity, entity);
                continue;
            }

            if (Math.abs(entity.getTimestamp() - currentTime) >= 60 * 1000 && entity.getCount() == 3) {
                SOLogUtil.i(BXiPuSDK.TAG, "" + entity.getCount(), AppConfigManager.isTestChannel());
                sendRequest(activity, entity);
                continue;
            }

            if (Math.abs(entity.getTimestamp() - currentTime) >= 5 * 60 * 1000 && entity.getCount() == 4) {
                SOLogUtil.i(BXiPuSDK.TAG, "" + entity.getCount(), AppConfigManager.isTestChannel());
                sendRequest(activity, entity);
                continue;
            }

            if (Math.abs(entity.getTimestamp() - currentTime) >= 30 * 60 * 1000 && entity.getCount() == 5) {
                SOLogUtil.i(BXiPuSDK.TAG, "" + entity.getCount(), AppConfigManager.isTestChannel());
                sendRequest(activity, entity);
                continue;
            }

            // Last attempt: afterwards count is 7, and the next pass drops the entry.
            if (Math.abs(entity.getTimestamp() - currentTime) >= 120 * 60 * 1000 && entity.getCount() == 6) {
                SOLogUtil.i(BXiPuSDK.TAG, "" + entity.getCount(), AppConfigManager.isTestChannel());
                sendRequest(activity, entity);
            }
        }
    }

    /**
     * 等待发送请求
     */
    private void waitForRequests() {
        // Polls once a second; an interrupt is only printed and the wait goes on.
        while (BXiPuSDK.mRequestEntityList.isEmpty()) {
            try {
                TimeUnit.SECONDS.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 等待网络连接，如果无网络则阻塞线程
     *
     * @param activity 当前调用方法的上下文
     */
    private void waitForNetwork(Activity activity) {
        // Polls every 5 seconds until SONetworkUtil reports a network.
        while (!SONetworkUtil.isNetworkAvailable(activity)) {
            try {
                TimeUnit.SECONDS.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送请求
     *
     * @param entity
     */
    private void sendRequest(Activity activity, RequestEntity entity) {
        // SORequestParams supplies the URL and the body string; when the body string is null, the
        // POST goes out with no body.
        SORequestParams params = new SORequestParams(entity.getUrl(), entity.getParams());
        try {
            URL url = new URL(params.getUrl());
            connection = (HttpsURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            // Connect and read each time out after 8 seconds. A timeout throws, which leaves the
            // entry at the head and still counts as an attempt.
            connection.setConnectTimeout(8 * 1000);
            connection.setReadTimeout(8 * 1000);
            if (null != params.getParamsStr()) {
                OutputStream os = connection.getOutputStream();
                os.write(params.getParamsStr().getBytes());
                os.flush();
                os.close();
            }

            // Any 200 counts as success and removes the entry, whatever the body says; only
            // activation replies are read.
            if (HttpsURLConnection.HTTP_OK == connection.getResponseCode()) {
                // 初始化成功后，设置本地初始化成功，本次成功后不需再初始化
                if ("activate".equals(entity.getTag())) {
                    InputStream is = connection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(
                            new InputStreamReader(is, "UTF-8"));
                    String line;
                    StringBuffer sb = new StringBuffer();
                    while ((line = bufferedReader.readLine()) != null) {
                        sb.append(line);
                    }
                    is.close();
                    String json = sb.toString();
                    String[] result = SOJsonMapper.fromJson(json);
                    // The device is marked activated only when the third value of the parsed reply
                    // is "0"; otherwise the entry is still removed, and activation is queued again
                    // only by a later activate call.
                    if ("0".equals(result[2])) {
                        AppConfigManager.markActivated(activity);
                    }
                }
                BXiPuSDK.mRequestEntityList.remove(0);
            } else {
                // On a non-200 reply the entry moves to the tail so other entries get the next
                // turn. Its timestamp is unchanged, so its schedule still counts from creation.
                BXiPuSDK.mRequestEntityList.remove(0);
                BXiPuSDK.mRequestEntityList.add(entity);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Incremented here so that successful, rejected and thrown attempts all count; for an
            // entry already removed this does not affect the queue.
            entity.setCount(entity.getCount() + 1);
            // Runs even after a failure, so the connection field is closed after every attempt. It
            // is null until a connection has been opened.
            if (null != connection) {
                connection.disconnect();
            }
        }
    }
}
