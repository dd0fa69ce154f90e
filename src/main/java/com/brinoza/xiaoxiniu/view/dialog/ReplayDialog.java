/*
 * Shows a bottom-anchored reply box that slides up on show() and slides down before closing,
 * keeping unsent text as a draft in SPUtils under the evaluateId key. onCreate restores that
 * draft, dismiss() writes the trimmed text back or removes the key when it is blank, and the OK
 * button dismisses first and then passes a non-blank reply to the ClickInterface. A counter shows
 * the trimmed length out of 100.
 */
package com.brinoza.xiaoxiniu.view.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.gyy.common.utils.SPUtils;
import com.gyy.common.utils.StringUtils;
import com.brinoza.xiaoxiniu.R;

/**
 * 回复dialog，未发送的回复内容按evaluateId暂存
 */
public class ReplayDialog extends Dialog {
	private final Context context;
	private View view;
	private TextView okBtn, name, countTv;
	private EditText replayEt;
	/**
	 * Key of the stored draft, set by the constructor, so each evaluateId keeps its own unsent
	 * reply.
	 */
	private String evaluateId = "";
	/**
	 * Runs the delayed real dismiss on the looper of the thread that builds the dialog.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = getLayoutInflater().inflate(R.layout.replay_dialog, null);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		Window window = this.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setContentView(view);
		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		name = findViewById(R.id.name);
		okBtn = findViewById(R.id.ok_btn);
		replayEt = findViewById(R.id.replay_edit);
		countTv = findViewById(R.id.count_tv);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// dismiss() runs before the reply is read, so the current text is already stored
				// as a draft when the listener gets it; a blank reply only closes the dialog.
				if (isShowing()) {
					dismiss();
				}
				String replay = replayEt.getText().toString().trim();
				if (clickInterface != null) {
					if (StringUtils.notNull(replay)) {
						clickInterface.okBtnClickInterface(replay);
					}
				}

			}
		});
		replayEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Counts trimmed characters, so "  ab " shows 2/100.
				countTv.setText(replayEt.getText().toString().trim().length() + "/" + 100);
			}
		});

		// Restores the draft left by an earlier dismiss() for the same evaluateId and puts the
		// cursor after its trimmed length.
		if (SPUtils.init(context).contains(evaluateId)) {
			replayEt.setText(SPUtils.init(context).getString(evaluateId));
			replayEt.setSelection(replayEt.getText().toString().trim().length());
		}
	}

	/**
	 * Uses the view found in onCreate, so it works only after show() has created the dialog.
	 */
	public void setPatientName(String patientName) {
		if (StringUtils.notNull(patientName)) {
			name.setText("回复  " + patientName + ":");
		}
	}

	public ReplayDialog(Context context, String evaluateId) {
		super(context, R.style.shareDialog);
		this.context = context;
		this.evaluateId = evaluateId;
	}

	@Override
	public void show() {
		super.show();
		showAnimation();
	}

	private void showAnimation() {
		// Before the first layout the height is 0, so the slide waits for the first draw.
		if (view.getMeasuredHeight() == 0) {
			view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					view.getViewTreeObserver().removeOnPreDrawListener(this);
					showAnimation();
					return true;
				}
			});
			return;
		}
		try {
			// Slides the content up from one full measured height below its resting place to 0
			// over 300 ms.
			ObjectAnimator animY = ObjectAnimator.ofFloat(view, "translationY",
					view.getMeasuredHeight(), 0);
			animY.setDuration(300);
			animY.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dismiss() {
		String replay = replayEt.getText().toString().trim();
		if (StringUtils.notNull(replay)) {
			SPUtils.init(context).putString(evaluateId, replay);
		} else {
			SPUtils.init(context).remove(evaluateId);
		}
		view.clearAnimation();
		ObjectAnimator animY = ObjectAnimator.ofFloat(view, "translationY",
				0, view.getMeasuredHeight());
		animY.setDuration(300);
		animY.start();
		// The real dismiss waits 320 ms, 20 ms past the 300 ms slide, so the window closes only
		// after the content has left the screen.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() { // 320ms后执行任务
				ReplayDialog.super.dismiss();
			}
		}, 320);

	}
	private ClickInterface clickInterface;
	public void setBtnClickInterface(ClickInterface clickInterface) {
		this.clickInterface = clickInterface;
	}

	public interface ClickInterface{
		void okBtnClickInterface(String replay);
	}
}
