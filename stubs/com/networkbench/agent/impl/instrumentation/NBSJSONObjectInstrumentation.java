// Stand-in for the NetworkBench APM SDK (not served): JSON calls routed through the APM; here they
// just do the call. Borrowed (owner: stubs helper).
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONObject;

public class NBSJSONObjectInstrumentation {
    public static String toString(JSONObject o) {
        return o.toString();
    }
}
