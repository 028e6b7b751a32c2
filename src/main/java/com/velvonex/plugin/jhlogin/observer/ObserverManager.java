/*
 * Eager singleton holding a plain list of observers; add, remove and notify all work on that one
 * list without locking.
 */
package com.velvonex.plugin.jhlogin.observer;

import com.velvonex.plugin.jhlogin.interfaces.ObserverListener;
import com.velvonex.plugin.jhlogin.interfaces.SubjectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The one subject the screens and JHLoginPlugin push their EventMessages to; each registered
 * observer gets every message, in the order the observers were added.
 */
public class ObserverManager implements SubjectListener {

    private static final ObserverManager mInstance = new ObserverManager();

    /**
     * Duplicates are allowed: an observer added twice is told twice, and remove drops only one
     * entry. Adding or removing while notifyObserver runs makes the for-each throw
     * ConcurrentModificationException.
     */
    private final List<ObserverListener> mObservers = new ArrayList<>();

    public static ObserverManager getInstance() {
        return mInstance;
    }

    @Override
    public void add(ObserverListener observer) {
        mObservers.add(observer);
    }

    @Override
    public void remove(ObserverListener observer) {
        mObservers.remove(observer);
    }

    @Override
    public void notifyObserver(EventMessage eventMessage) {
        for (ObserverListener observer : mObservers) {
            observer.observerUpData(eventMessage);
        }
    }
}
