// Stand-in for the Umeng share SDK's platform names (not served by any registry).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
