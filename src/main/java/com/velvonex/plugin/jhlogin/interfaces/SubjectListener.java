/*
 * Contract for a subject that registers and removes observers and pushes an EventMessage to them.
 */
package com.velvonex.plugin.jhlogin.interfaces;

import com.velvonex.plugin.jhlogin.observer.EventMessage;

public interface SubjectListener {
    void add(ObserverListener observer);

    void remove(ObserverListener observer);

    void notifyObserver(EventMessage eventMessage);
}
