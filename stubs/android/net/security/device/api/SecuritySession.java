// Stand-in for the Alibaba security device SDK's session (not served by any registry).
package net.security.device.api;

public class SecuritySession {
    public int code;
    public String session;

    public SecuritySession(int code, String session) {
        this.code = code;
        this.session = session;
    }
}
