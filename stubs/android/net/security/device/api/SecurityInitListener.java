// Stand-in for the Alibaba security device SDK's start listener (not served by any registry).
package net.security.device.api;

public interface SecurityInitListener {
    void onInitFinish(int code);
}
