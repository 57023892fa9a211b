/*
 * Login page result that Gson fills from the JSON passed to wv_login, so field names must match
 * JSON keys such as session_id; status 1 means success.
 */
package com.sp.sdk.entity;

/**
 * 登录页返回的登录结果
 */
public class LoginResult {
    /**
     * Any value other than 1 is treated as a failure code; the controller also sets it directly on
     * failure.
     */
    private int status;
    private String username;
    private String session_id;
    private String token;
    private String timestamp;
    /**
     * 1 counts as verified in getCertificationInfo; if the JSON lacks the key it stays 0.
     */
    private int certification;
    private int age;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUsername() {
        return username;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getToken() {
        return token;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public int getCertification() {
        return certification;
    }

    public int getAge() {
        return age;
    }
}
