/*
 * Same shape as CocosEventBusBean; AppActivity hands the type and message of either one to
 * CocosUtils.cocosCallback in the same way.
 */
package org.cocos2dx.javascript.entity;

public class EventBusBean {
    private String type;
    private String message;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
