package com.brinoza.xiaoxiniu.nim.api.model.main;

import java.util.Set;

/**
 * Told when the online state of some accounts changes.
 */
public interface OnlineStateChangeObserver {

    void onlineStateChange(Set<String> accounts);
}
