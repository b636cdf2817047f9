// Stand-in for the Baidu OCR SDK's com.baidu.ocr.sdk.model.AccessToken (not served by any registry).
package com.baidu.ocr.sdk.model;

public class AccessToken {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
