/*
 * Covers the doctor's pennant wall and patients' reviews. Helpers log in and build
 * EvaluateActivity or EvaluateDetailActivity directly, waiting until the list holds two reviews or
 * the detail shows a patient name. Tests then tap rows and buttons and check the started intents,
 * toasts, dialogs, and the fake server's evaluations records. They also check the SPUtils store,
 * where an unsent reply draft is kept under the review's id. The list tests rely on the seed
 * order: review 1 comes first and review 2 second, until pinning moves review 2 up.
 */
package com.brinoza.xiaoxiniu.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.AppreciateActivity;
import com.brinoza.xiaoxiniu.activity.AppreciateListActivity;
import com.brinoza.xiaoxiniu.activity.EvaluateActivity;
import com.brinoza.xiaoxiniu.activity.EvaluateDetailActivity;
import com.brinoza.xiaoxiniu.activity.MainActivity;
import com.brinoza.xiaoxiniu.activity.OrderDetailActivity;
import com.brinoza.xiaoxiniu.activity.PatientInfoActivity;
import com.brinoza.xiaoxiniu.view.dialog.EvaluateShareDialog;
import com.brinoza.xiaoxiniu.view.dialog.ReplayDialog;
import com.gyy.common.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/**
 * Pennants (8.1, 7.1, 7.2) and patients' reviews: the list (31.1-31.3), one review (32.1-32.3)
 * and the reply dialog with its draft (V5). Real graphics, so a shared card compresses to a
 * thumbnail WeChat accepts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReputationTest extends ProfileTestSupport {

    /**
     * Counts the adapter's items rather than laid-out rows, so it works before the list has been
     * drawn.
     */
    private static int count(android.app.Activity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    /**
     * Searching from a decor view reaches views of a dialog and of an activity alike.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private EvaluateActivity reviews() throws InterruptedException {
        // The login is made for its effect only; the screen is built with an empty intent.
        logIn();
        EvaluateActivity reviews = Robolectric.buildActivity(EvaluateActivity.class, new Intent()).setup().get();
        // Two reviews are seeded, so every test using this helper starts with both loaded.
        waitFor(() -> count(reviews, R.id.evaluate_rv) == 2);
        return reviews;
    }

    private EvaluateDetailActivity review(int appraiseId) throws InterruptedException {
        logIn();
        Intent intent = new Intent().putExtra("appraise_id", appraiseId);
        EvaluateDetailActivity review = Robolectric.buildActivity(EvaluateDetailActivity.class, intent).setup().get();
        // The detail loads from appraise_id, and a non-empty patient name marks the load as done.
        waitFor(() -> !text(review.getWindow().getDecorView(), R.id.patient_name).isEmpty());
        return review;
    }

    @Test
    public void aPennantIsShownFromTheWallAndSaved() throws Exception {
        MainActivity main = mineTab(4);
        tap(main.findViewById(R.id.mine_btn_l10));
        AppreciateListActivity wall = Robolectric.buildActivity(AppreciateListActivity.class, started(main, AppreciateListActivity.class)).setup().get();
        // One pennant is seeded, so the list holds one row and the empty-state layout stays
        // hidden.
        waitFor(() -> count(wall, R.id.checkin_rv) == 1);
        assertEquals(View.GONE, wall.findViewById(R.id.none_layout).getVisibility());
        tap(row(wall.findViewById(R.id.checkin_rv), 0).findViewById(R.id.parent_layout));
        Intent next = started(wall, AppreciateActivity.class);
        // The row passes its pennant's id, 3 in the seed, on to AppreciateActivity.
        assertEquals(3, next.getIntExtra("id", 0));

        AppreciateActivity pennant = Robolectric.buildActivity(AppreciateActivity.class, next).setup().get();
        assertEquals("王芳 送您「 妙手回春 」锦旗", text(pennant.getWindow().getDecorView(), R.id.content));
        // Without the storage permission the tap only asks for it.
        tap(pennant.findViewById(R.id.save_btn));
        // The shadow records the last permission request, and its first entry must be storage
        // write.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, Shadows.shadowOf(pennant).getLastRequestedPermission().requestedPermissions[0]);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(pennant.findViewById(R.id.save_btn));
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        waitFor(() -> "已保存至手机相册".equals(ShadowToast.getTextOfLatestToast()));
        // One file with the appreciate_ prefix, a numeric part and the .png extension shows that
        // the second tap saved once.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "picture").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("appreciate_\\d+\\.png"));
    }

    @Test
    public void theReviewsAreListedAllOrPinned() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
        // This path goes through the home screen's review entry instead of the helper, to check
        // that the entry starts EvaluateActivity.
        tap(main.findViewById(R.id.evaluate_btn_ll));
        EvaluateActivity reviews = Robolectric.buildActivity(EvaluateActivity.class, started(main, EvaluateActivity.class)).setup().get();
        RecyclerView list = reviews.findViewById(R.id.evaluate_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("王芳", text(row(list, 0), R.id.patient_name));
        // No seeded review is pinned, so the pinned filter empties the list and shows the empty
        // layout.
        tap(reviews.findViewById(R.id.btn_filter_top));
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, reviews.findViewById(R.id.none_layout).getVisibility());
        tap(reviews.findViewById(R.id.btn_filter_all));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Tapping the second row opens its detail with appraise_id 2.
        tap(row(list, 1).findViewById(R.id.parent_layout));
        assertEquals(2, started(reviews, EvaluateDetailActivity.class).getIntExtra("appraise_id", 0));
    }

    @Test
    public void aReviewIsPinnedAndUnpinned() throws Exception {
        EvaluateActivity reviews = reviews();
        RecyclerView list = reviews.findViewById(R.id.evaluate_rv);
        // Pinning the second review moves it to the top after the reload, and the store records
        // istop 1 for appraise_id 2.
        tap(row(list, 1).findViewById(R.id.btn_top));
        waitFor(() -> "置顶成功，置顶评论将优先在医生个人主页展示".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("张伟", text(row(list, 0), R.id.patient_name));
        assertEquals(1, server.store().find("evaluations", "appraise_id", 2).getIntValue("istop"));

        // Unpinning the now-first row brings back the seed order; the name is polled because the
        // reorder can land after the toast.
        tap(row(list, 0).findViewById(R.id.btn_top));
        waitFor(() -> "已取消置顶".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> "王芳".equals(text(row(list, 0), R.id.patient_name)));
        assertEquals(0, server.store().find("evaluations", "appraise_id", 2).getIntValue("istop"));
    }

    @Test
    public void aReplyKeepsItsDraftUntilSent() throws Exception {
        EvaluateActivity reviews = reviews();
        RecyclerView list = reviews.findViewById(R.id.evaluate_rv);
        tap(row(list, 0).findViewById(R.id.btn_replay));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(ReplayDialog.class, dialog.getClass());
        assertEquals("回复  王芳:", text(dialog.getWindow().getDecorView(), R.id.name));
        ((EditText) dialog.findViewById(R.id.replay_edit)).setText(" 谢谢您的信任 ");
        // The text typed has a space at each end, yet the counter reads 6/100 and the saved draft
        // is the six characters without spaces, so both use the trimmed text.
        assertEquals("6/100", text(dialog.getWindow().getDecorView(), R.id.count_tv));
        // Cancelling, rather than sending, keeps the draft in SPUtils under the review's id, "1"
        // for the first row.
        dialog.cancel();
        assertEquals("谢谢您的信任", SPUtils.init(reviews).getString("1"));

        tap(row(list, 0).findViewById(R.id.btn_replay));
        Dialog again = ShadowDialog.getLatestDialog();
        // Reopening the dialog for the same review fills in the kept draft.
        assertEquals("谢谢您的信任", ((EditText) again.findViewById(R.id.replay_edit)).getText().toString());
        tap(again.findViewById(R.id.ok_btn));
        waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        // Sending removes the draft key and appends the reply to the stored review, raising
        // replay_count to 1.
        assertFalse(SPUtils.init(reviews).contains("1"));
        JSONObject stored = server.store().find("evaluations", "appraise_id", 1);
        assertEquals("谢谢您的信任", stored.getJSONArray("replay").getJSONObject(0).getString("content"));
        assertEquals(1, stored.getIntValue("replay_count"));
    }

    @Test
    public void oneReviewShowsItsVisitAndLeadsToThePatientAndTheOrder() throws Exception {
        // Review 2 is the one whose record links a patient, pid 2002, and an order, 7004.
        EvaluateDetailActivity review = review(2);
        View screen = review.getWindow().getDecorView();
        assertEquals("张伟", text(screen, R.id.patient_name));
        assertEquals("胃脘胀痛半年，饭后加重", text(screen, R.id.description));
        assertEquals("肝胃不和证", text(screen, R.id.dialectial));
        assertEquals("服药一周胃痛减轻，复诊很方便。", text(screen, R.id.remarks_tv));
        // Two tag entries are seeded for this review.
        assertEquals(2, count(review, R.id.tags_rv));
        assertEquals("李明", text(screen, R.id.real_name_tv));

        // The patient button opens PatientInfoActivity with the review's pid and showMoreAction
        // set to true.
        tap(review.findViewById(R.id.btn_right));
        Intent patient = started(review, PatientInfoActivity.class);
        assertEquals("2002", patient.getStringExtra("pid"));
        assertTrue(patient.getBooleanExtra("showMoreAction", false));
        tap(review.findViewById(R.id.order_info_btn));
        Intent order = started(review, OrderDetailActivity.class);
        // The from extra must carry this exact value, and the order id is read under the key
        // spelled prescripiton_id.
        assertEquals(50331649, order.getIntExtra("from", 0));
        assertEquals("7004", order.getStringExtra("prescripiton_id"));
    }

    @Test
    public void aReplyIsAddedToTheReview() throws Exception {
        EvaluateDetailActivity review = review(2);
        tap(review.findViewById(R.id.btn_replay));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.replay_edit)).setText("请继续按时服药，一周后复诊。");
        tap(dialog.findViewById(R.id.ok_btn));
        // A sent reply adds one row to the reply list and makes it visible, and no draft is left
        // under key "2".
        waitFor(() -> count(review, R.id.replay_rv) == 1);
        assertEquals(View.VISIBLE, review.findViewById(R.id.replay_rv).getVisibility());
        assertEquals("请继续按时服药，一周后复诊。",
                server.store().find("evaluations", "appraise_id", 2).getJSONArray("replay").getJSONObject(0).getString("content"));
        assertFalse(SPUtils.init(review).contains("2"));
    }

    @Test
    public void aReviewIsSharedAsAPicture() throws Exception {
        EvaluateDetailActivity review = review(2);
        tap(review.findViewById(R.id.btn_share));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(EvaluateShareDialog.class, dialog.getClass());
        // The share dialog's decor view holds the card whose fields are checked before it is sent.
        View card = dialog.getWindow().getDecorView();
        assertEquals("李明医生", text(card, R.id.doctor_name_tv));
        assertEquals("张伟", text(card, R.id.patient_name_tv));
        assertEquals("图文咨询  复诊开方", text(card, R.id.tags_tv));
        // The send to WeChat is started from the application context; the request's scene extra
        // must be 0, and the WXImageObject name in the extras shows the card goes out as an image.
        tap(dialog.findViewById(R.id.wechat_btn));
        Intent wechat = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
        assertEquals(0, wechat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertTrue(wechat.getExtras().toString().contains("WXImageObject"));
    }
}
