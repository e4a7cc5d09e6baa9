/*
 * Stand-in for the sniper framework's EventBinder: binds an object's bus event handlers.
 */
package com.yy.android.sniper.api.event;

public interface EventBinder {
    void bindEvent(Object target);

    void unBindEvent();
}
