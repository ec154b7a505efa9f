// Stand-in for the NetworkBench APM SDK (not served): marks a class as instrumented; no effect.
package com.networkbench.agent.impl.instrumentation;

public @interface NBSInstrumented {
}
