package com.brinoza.xiaoxiniu.nim.api.model.main;

import java.util.ArrayList;
import java.util.List;

/**
 * The registered OnlineStateChangeObservers; register true adds, false removes. The IM stand-in
 * keeps no online states, so nothing changes them.
 */
public class OnlineStateChangeObservable {

    private final List<OnlineStateChangeObserver> observers = new ArrayList<>();

    public synchronized void registerOnlineStateChangeListeners(OnlineStateChangeObserver observer, boolean register) {
        if (!register) {
            observers.remove(observer);
        } else if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }
}
