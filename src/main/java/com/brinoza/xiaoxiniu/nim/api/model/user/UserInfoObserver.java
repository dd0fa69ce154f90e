package com.brinoza.xiaoxiniu.nim.api.model.user;

import java.util.List;

/**
 * Told when the profile (name, avatar) of some accounts changes.
 */
public interface UserInfoObserver {

    void onUserInfoChanged(List<String> accounts);
}
