/*
 * Declares the word-row operations: batch insert, delete and update of models, plus two per-user
 * queries, one for group rows and one by type.
 */
package com.brinoza.xiaoxiniu.database.commonwords;

import com.brinoza.xiaoxiniu.bean.WordsDatabaseModel;

import java.util.List;

public interface WordsDao {

    void insertWords(WordsDatabaseModel... wordsDatabaseModels);

    void deleteWords(WordsDatabaseModel... wordsDatabaseModels);

    void updateWords(WordsDatabaseModel... wordsDatabaseModels);

    List<WordsDatabaseModel> getParentWordsTypeList(int userId);

    List<WordsDatabaseModel> getWordsListByType(int type, int userId);
}
