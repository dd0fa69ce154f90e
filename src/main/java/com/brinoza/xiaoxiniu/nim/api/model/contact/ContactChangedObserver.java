package com.brinoza.xiaoxiniu.nim.api.model.contact;

import java.util.List;

/**
 * Told when friends or the black list change.
 */
public interface ContactChangedObserver {

    void onAddedOrUpdatedFriends(List<String> accounts);

    void onDeletedFriends(List<String> accounts);

    void onAddUserToBlackList(List<String> account);

    void onRemoveUserFromBlackList(List<String> account);
}
