// Stand-in for the QQ Connect SDK (not served): the login's open id and access token.
package com.tencent.connect.auth;

public class QQToken {
    public String openId;
    public String accessToken;
}
