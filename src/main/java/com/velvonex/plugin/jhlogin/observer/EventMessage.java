package com.velvonex.plugin.jhlogin.observer;

/**
 * The what code tells VelvonexStatisticsObserver how to read obj.
 */
public class EventMessage<T> {

    public int what;
    public T obj;

    public EventMessage() {
    }

    public EventMessage(int what, T obj) {
        this.what = what;
        this.obj = obj;
    }
}
