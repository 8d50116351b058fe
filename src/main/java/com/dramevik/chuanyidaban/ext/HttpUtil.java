/*
 * Fetches a page body with an HTTP GET on a new background thread. If the trimmed text starts with
 * http, it passes the text to the listener on the main thread. read drains the response stream
 * into bytes, which are decoded as UTF-8. Exceptions are only printed, and bodies that don't pass
 * the check are dropped, so the listener is never called in those cases.
 */
package com.dramevik.chuanyidaban.ext;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtil {

    public static void getHtml(final String path, OnResultListener onResultListener) {
        new Thread(() -> {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(path);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(5 * 1000);
                conn.setRequestMethod("GET");
                // Any status other than 200 ends the request with no callback.
                if (conn.getResponseCode() == 200) {//请求成功
                    InputStream inputStream = conn.getInputStream();
                    byte[] data = read(inputStream);
                    //解码的编码要与html页面编码相同
                    final String result = new String(data, StandardCharsets.UTF_8);
                    // An anonymous Handler on the main looper receives the empty message, so
                    // onResult runs on the UI thread; removeCallbacksAndMessages then clears
                    // anything still queued on this handler.
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(@androidx.annotation.NonNull Message msg) {
                            super.handleMessage(msg);
                            String res = result.trim();
                            if (!TextUtils.isEmpty(res) && res.startsWith("http")) {//不为空且以http开头
                                onResultListener.onResult(res);
                            }
                            removeCallbacksAndMessages(null);
                        }
                    }.sendEmptyMessage(0x00);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) conn.disconnect();
            }
        }).start();
    }

    private static byte[] read(InputStream inStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        try {
            // Copies chunks of up to 1024 bytes until read returns -1; for example, a 2500-byte
            // body can arrive as 1024, 1024 and 452.
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
        } finally {
            inStream.close();
        }
        return outStream.toByteArray();
    }

    public interface OnResultListener {
        void onResult(String url);
    }
}
