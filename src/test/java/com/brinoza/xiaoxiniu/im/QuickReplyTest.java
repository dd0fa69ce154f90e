/*
 * Tests the chat's quick reply sheet and the reply editor against the test server's quick_replies
 * table and the app's WordsDataBase. openEditor logs in, builds the editor and waits for the first
 * group's first reply. The tests then switch groups and add, edit and delete replies, checking
 * both the on-screen list and the server row looked up by id. After each test the database
 * singleton is closed and cleared, so every test starts from a new instance.
 */
package com.brinoza.xiaoxiniu.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.EditCommonWordsActivity;
import com.brinoza.xiaoxiniu.activity.P2PMessageActivity;
import com.brinoza.xiaoxiniu.database.commonwords.WordsDataBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * Quick replies: the groups and the doctor's replies come from the backend into the local words
 * database the first time it is opened; the chat's sheet picks one, the editor changes them.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickReplyTest extends ImTestSupport {

    @After
    public void closeDataBase() {
        // Closing comes before clearInstance, so the open database is released before the
        // singleton is dropped and the next getInstance builds a new one.
        WordsDataBase.getInstance(RuntimeEnvironment.getApplication()).close();
        WordsDataBase.clearInstance();
    }

    /** The row at position once the list is laid out. */
    static View row(RecyclerView list, int position) {
        // texts is called only for its measure and layout; its result is discarded.
        texts(list);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Like ImTestSupport.click, but it takes a view, such as one inside a row or a dialog.
     */
    static void tap(View view) {
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The editor as the sheet's 编辑 opens it, its first group's replies shown. */
    EditCommonWordsActivity openEditor() throws InterruptedException {
        logIn();
        Intent intent = new Intent().setClassName("com.brinoza.xiaoxiniu", EditCommonWordsActivity.class.getName());
        EditCommonWordsActivity editor = Robolectric.buildActivity(EditCommonWordsActivity.class, intent).setup().get();
        RecyclerView words = editor.findViewById(R.id.words_rv);
        waitFor(() -> texts(words).contains("请问您哪里不舒服"));
        return editor;
    }

    JSONObject reply(int id) {
        // Returns null when no row has that id, which the delete test relies on.
        return server.store().find("quick_replies", "id", id);
    }

    @Test
    public void aPickedReplyGoesIntoTheChatsTextBox() throws Exception {
        P2PMessageActivity chat = openChat();
        ChatActionsTest.action(chat, "快捷回复");
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView groups = sheet.findViewById(R.id.group_name_rv);
        RecyclerView words = sheet.findViewById(R.id.words_rv);
        waitFor(() -> texts(words).contains("请问您哪里不舒服"));
        // Three groups come back from the server.
        assertEquals(3, groups.getAdapter().getItemCount());
        // The trailing bar makes each check match a group's whole label.
        assertTrue(texts(groups).contains("问诊|") && texts(groups).contains("复诊|"));

        // Picking a reply in the chat's sheet puts its text into the message box rather than
        // sending it.
        tap(row(words, 0).findViewById(R.id.common_words_parent));
        assertEquals("请问您哪里不舒服？持续多久了？", ((EditText) chat.findViewById(R.id.editTextMessage)).getText().toString());

        tap(sheet.findViewById(R.id.edit_btn));
        assertEquals(EditCommonWordsActivity.class.getName(),
                Shadows.shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void repliesAreBrowsedByGroup() throws Exception {
        EditCommonWordsActivity editor = openEditor();
        RecyclerView words = editor.findViewById(R.id.words_rv);
        // In the editor, a group is chosen through the drug_type_btn inside its row.
        tap(row(editor.findViewById(R.id.group_name_rv), 1).findViewById(R.id.drug_type_btn));
        waitFor(() -> texts(words).contains("药煎好后请分早晚两次温服。"));
        assertFalse(texts(words).contains("请问您哪里不舒服"));
    }

    @Test
    public void aReplyIsAddedToTheChosenGroup() throws Exception {
        EditCommonWordsActivity editor = openEditor();
        click(editor, R.id.add_btn);
        Dialog add = ShadowDialog.getLatestDialog();
        // An empty reply is not saved.
        tap(add.findViewById(R.id.dialog_button_ok));
        // Confirming with no text leaves the dialog open.
        assertTrue(add.isShowing());

        // Picking the dialog's third group, at position 2, is expected to store stype 3 below.
        tap(row(add.findViewById(R.id.group_name_rv), 2).findViewById(R.id.group_name));
        ((EditText) add.findViewById(R.id.dialog_edit_text)).setText("请按时复诊，带上上次的处方。");
        tap(add.findViewById(R.id.dialog_button_ok));
        // The new reply is expected to take id 3 in the server's store.
        waitFor(() -> reply(3) != null);
        assertEquals(3, reply(3).getIntValue("stype"));
        assertEquals("请按时复诊，带上上次的处方。", reply(3).getString("note"));

        RecyclerView words = editor.findViewById(R.id.words_rv);
        tap(row(editor.findViewById(R.id.group_name_rv), 2).findViewById(R.id.drug_type_btn));
        waitFor(() -> texts(words).contains("请按时复诊，带上上次的处方。"));
    }

    @Test
    public void aReplyIsEdited() throws Exception {
        EditCommonWordsActivity editor = openEditor();
        RecyclerView words = editor.findViewById(R.id.words_rv);
        // In the editor, tapping a reply opens the edit dialog for that reply.
        tap(row(words, 0).findViewById(R.id.common_words_parent));
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.dialog_edit_text)).setText("哪里不舒服？有多久了？");
        tap(edit.findViewById(R.id.dialog_button_ok));
        waitFor(() -> texts(words).contains("哪里不舒服？有多久了？"));
        assertEquals("哪里不舒服？有多久了？", reply(1).getString("note"));
    }

    @Test
    public void aReplyIsDeleted() throws Exception {
        EditCommonWordsActivity editor = openEditor();
        RecyclerView words = editor.findViewById(R.id.words_rv);
        tap(row(words, 0).findViewById(R.id.delete_btn));
        // Deletion goes through a confirm dialog before anything is removed.
        ChatActionsTest.confirm();
        // With the first group's only reply removed, the list becomes empty and the server row is
        // gone.
        waitFor(() -> words.getAdapter().getItemCount() == 0);
        assertEquals(null, reply(1));
    }
}
