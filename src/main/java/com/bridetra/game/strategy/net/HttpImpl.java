/*
 * Runs each request on a new thread and hands every outcome to the main looper through deliver.
 * sendRequest appends the tag id to the URL and POSTs param as UTF-8 JSON; a 200 reply is parsed
 * by JsonHelper.parserWithTag and reaches onNetResponse, and anything else reaches
 * onNetResponseErr. sendDownLoadRequest streams to a ".temp" file, reports each chunk, then
 * renames it into place. Both return a running request number. Cancelling only marks numbers, so
 * deliver drops their callbacks while the threads keep running.
 */
package com.bridetra.game.strategy.net;

import android.os.Handler;
import android.os.Looper;

import com.bridetra.game.strategy.json.JsonHelper;
import com.bridetra.game.strategy.tools.FileHelper;
import com.bridetra.game.strategy.tools.Logger;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 网络请求的实现：在子线程中请求，在主线程中回调
 */
public class HttpImpl implements IHttpInterface {

    /**
     * Used as both the connect and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT = 15000;

    /**
     * Starts at 0 and incrementAndGet makes the first request 1, so every number exceeds the
     * initial cancelledBefore of 0.
     */
    private AtomicInteger requestIds = new AtomicInteger();

    /**
     * Holds request numbers (the values returned by the send methods), not tag ids, because
     * deliver checks it against requestId.
     */
    private Set<Integer> cancelledIds = Collections.synchronizedSet(new HashSet<Integer>());

    /**
     * Written on the caller's thread and read on the main thread in deliver. Example: after three
     * requests cancelAllRequest sets it to 3, so callbacks for 1 to 3 are dropped and request 4
     * still delivers.
     */
    private volatile int cancelledBefore;

    @Override
    public int sendRequest(String suburl, int id, String param, INetListener listener) {
        // The tag id is appended as text, e.g. suburl "/list/" with id 7 posts to "/list/7"; the
        // same id is passed back to the listener.
        return sendRequestByDirectUrl(suburl + id, id, param, listener);
    }

    @Override
    public int sendRequestByDirectUrl(final String url, final int id, final String param,
            final INetListener listener) {
        // Allocated on the caller's thread before the worker starts, so the number can be returned
        // and cancelled before any callback runs.
        final int requestId = requestIds.incrementAndGet();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = open(url);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    // Inside the try, so a null param or an encoding failure also ends as an error
                    // callback with code -1.
                    out.write(param.getBytes("UTF-8"));
                    out.close();
                    final int code = conn.getResponseCode();
                    // Any status other than 200, including other 2xx codes, is reported as an
                    // error with the server's message, and the body is not read.
                    if (code != HttpURLConnection.HTTP_OK) {
                        responseErr(id, requestId, code, conn.getResponseMessage(), listener);
                        return;
                    }
                    String body = FileHelper.readText(conn.getInputStream());
                    // The object is discarded; its only effect is that a JSONException lands in
                    // the catch below.
                    new JSONObject(body); // 不是JSON的回答按错误处理
                    final BaseResult result = JsonHelper.parserWithTag(id, body);
                    deliver(requestId, new Runnable() {
                        @Override
                        public void run() {
                            listener.onNetResponse(id, result, requestId);
                        }
                    });
                } catch (Exception e) {
                    // Every exception (connection, timeout, JSON or parser) maps to code -1, which
                    // no HTTP status uses.
                    responseErr(id, requestId, -1, String.valueOf(e), listener);
                }
            }
        }).start();
        return requestId;
    }

    @Override
    public void cancelRequestById(int id) {
        cancelledIds.add(id);
    }

    @Override
    public void cancelAllRequest() {
        // Covers every number issued so far; requests sent afterwards get higher numbers and still
        // deliver.
        cancelledBefore = requestIds.get();
    }

    @Override
    public int sendDownLoadRequest(final String apkurl, final String descpath,
            final INetListener listener) {
        final int requestId = requestIds.incrementAndGet();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Downloading into descpath + ".temp" and renaming only after the whole body is
                // read means descpath never holds a partial file.
                File temp = new File(descpath + ".temp");
                try {
                    HttpURLConnection conn = open(apkurl);
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + conn.getResponseCode());
                    }
                    // getContentLength returns -1 when the server sends no length, and listeners
                    // then receive total -1.
                    final long total = conn.getContentLength();
                    temp.getParentFile().mkdirs();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(temp);
                    try {
                        byte[] buffer = new byte[8192];
                        long current = 0;
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            current += len;
                            final long size = current;
                            // One main-thread post per read. Example: a 20000-byte file read in
                            // full 8192-byte chunks reports 8192, 16384 and then 20000.
                            deliver(requestId, new Runnable() {
                                @Override
                                public void run() {
                                    listener.onDownLoadProgressCurSize(size, total, requestId);
                                }
                            });
                        }
                    } finally {
                        // Both streams are closed even when a write fails, before the error
                        // reaches the catch.
                        out.close();
                        in.close();
                    }
                    // renameTo returns false instead of throwing, so the failure is raised as an
                    // IOException and shares the path that deletes the temp file.
                    if (!temp.renameTo(new File(descpath))) {
                        throw new IOException("rename " + temp + " failed");
                    }
                    downLoadStatus(INetListener.DownLoadStatus.EDlsDownLoadComplete, requestId, listener);
                } catch (IOException e) {
                    Logger.e("HttpImpl", "download " + apkurl + " >> " + e);
                    temp.delete();
                    downLoadStatus(INetListener.DownLoadStatus.EDlsDownLoadErr, requestId, listener);
                }
            }
        }).start();
        return requestId;
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    private void responseErr(final int id, final int requestId, final int code,
            final String message, final INetListener listener) {
        Logger.e("HttpImpl", "tag " + id + " >> " + code + " " + message);
        deliver(requestId, new Runnable() {
            @Override
            public void run() {
                listener.onNetResponseErr(id, requestId, code, message);
            }
        });
    }

    private void downLoadStatus(final INetListener.DownLoadStatus status, final int requestId,
            final INetListener listener) {
        deliver(requestId, new Runnable() {
            @Override
            public void run() {
                listener.onDownLoadStatus(status, requestId);
            }
        });
    }

    /**
     * 在主线程回调，已取消的请求不回调
     */
    private void deliver(final int requestId, final Runnable callback) {
        // The cancel check runs at delivery time on the main thread, so a cancel made after
        // posting but before running still suppresses the callback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (requestId > cancelledBefore && !cancelledIds.contains(requestId)) {
                    callback.run();
                }
            }
        });
    }
}
