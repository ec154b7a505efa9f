/*
 * Supplies per-request identity values and extra parameters through one replaceable provider
 * object.
 */
package com.quararen.http;

import java.util.Map;

public interface ConfigProvider {

    String getPlatform();

    Map<String, Object> getExtraParams();

    String getToken();

    String getSessionId();

    String getAppId();

    String getChannel();

    String getUid();



}
