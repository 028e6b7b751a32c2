/*
 * Callback that receives an EventMessage when a subject notifies its observers.
 */
package com.velvonex.plugin.jhlogin.interfaces;

import com.velvonex.plugin.jhlogin.observer.EventMessage;

public interface ObserverListener {
    void observerUpData(EventMessage eventMessage);
}
