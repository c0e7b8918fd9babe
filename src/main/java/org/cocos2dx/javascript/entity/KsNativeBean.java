/*
 * Type with no fields or methods.
 */
package org.cocos2dx.javascript.entity;

public class KsNativeBean {
}
