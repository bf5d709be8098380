package com.sy4399.utils;

public class HttpRequest {

    public void sendGetRequest(String url) {
    }
}
