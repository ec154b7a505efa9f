// Stand-in for the NetworkBench APM SDK (not served): the trace held by an instrumented class; nothing is traced.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
}
