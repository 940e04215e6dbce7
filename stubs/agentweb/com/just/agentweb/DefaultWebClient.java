// Stand-in for AgentWeb (com.just.agentweb), which no registry serves: only what this project calls.
package com.just.agentweb;

public class DefaultWebClient {

    /** How links to other apps open; the stand-in opens none. */
    public enum OpenOtherPageWays { ASK }
}
