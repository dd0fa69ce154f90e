/*
 * Holds the user-info observers under this object's lock; a repeated registration is ignored, so
 * each observer appears once, and removing an absent one has no effect.
 */
package com.brinoza.xiaoxiniu.nim.api.model.user;

import java.util.ArrayList;
import java.util.List;

/**
 * The registered UserInfoObservers; register true adds, false removes.
 */
public class UserInfoObservable {

    private final List<UserInfoObserver> observers = new ArrayList<>();

    public synchronized void registerObserver(UserInfoObserver observer, boolean register) {
        if (!register) {
            observers.remove(observer);
        } else if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }
}
