package com.sy4399.utils;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequest {

    /**
     * Sends a GET to url from a background thread, since Android refuses network work on the UI
     * thread. Nothing is returned; a failure is only logged.
     */
    public void sendGetRequest(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("GET");
                    Log.i("HttpRequest", "GET " + url + " -> " + conn.getResponseCode());
                    conn.disconnect();
                } catch (Exception e) {
                    Log.e("HttpRequest", "GET " + url + " failed: " + e);
                }
            }
        }).start();
    }
}
