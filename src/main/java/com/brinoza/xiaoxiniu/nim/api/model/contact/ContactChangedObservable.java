/*
 * Holds the contact-change observers under this object's lock: registering adds an observer at
 * most once, and unregistering one that is absent does nothing.
 */
package com.brinoza.xiaoxiniu.nim.api.model.contact;

import java.util.ArrayList;
import java.util.List;

/**
 * The registered ContactChangedObservers; register true adds, false removes.
 */
public class ContactChangedObservable {

    private final List<ContactChangedObserver> observers = new ArrayList<>();

    public synchronized void registerObserver(ContactChangedObserver observer, boolean register) {
        if (!register) {
            observers.remove(observer);
        } else if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }
}
