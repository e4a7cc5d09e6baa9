/*
 * Stand-in for the sniper framework's EventProxy: the base of a generated binder, which subscribes to
 * the bus for one target and hands each event to projectEventConsume until it is unbound.
 */
package com.yy.android.sniper.api.event;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class EventProxy<T extends EventCompat> implements EventBinder {
    protected T target;
    protected final AtomicBoolean invoke = new AtomicBoolean(false);
    protected final List<Disposable> mSniperDisposableList = new ArrayList<>();
    protected final Consumer<Object> mProjectConsumer = this::projectEventConsume;

    public abstract void bindEvent(T target);

    public abstract void projectEventConsume(Object event);

    @SuppressWarnings("unchecked")
    @Override
    public void bindEvent(Object target) {
        bindEvent((T) target);
    }

    @Override
    public void unBindEvent() {
        for (Disposable disposable : mSniperDisposableList) {
            disposable.dispose();
        }
        mSniperDisposableList.clear();
        invoke.set(false);
    }
}
