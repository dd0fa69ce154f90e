package com.brinoza.xiaoxiniu.fragment;
import android.content.Intent;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;

import com.alibaba.fastjson.JSON;
import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.Util;
import com.lihang.ShadowLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.MainActivity;
import com.brinoza.xiaoxiniu.activity.NotificationToChatActivity;
import com.brinoza.xiaoxiniu.activity.OrderDetailActivity;
import com.brinoza.xiaoxiniu.application.PrescribingSaveData;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.LabelModel;
import com.brinoza.xiaoxiniu.bean.OrderDetailModel;
import com.brinoza.xiaoxiniu.bean.PatientInfoModel;
import com.brinoza.xiaoxiniu.bean.TempPrescribingModel;
import com.brinoza.xiaoxiniu.bean.callback.DecryptStringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.util.CommonUtils;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import org.json.JSONObject;

public class PrescribingInstitutionFragment extends BaseFragment {

	public static String SAVE_NAME = "";

	List<LabelModel> labelList;
	List<LabelModel> methodList;
	boolean fragmentVisible = false;
	private int pack_value;
	private int content_flag;// 	1是省制改菌，2是普制改菌
	private int brew_flag;// 1是标注
	private int print_set;// 	1是打印

	//视图id
	@BindView(R.id.focus_ll)
	LinearLayout focusLl;						//用为获取焦点控制键盘隐藏

	@BindView(R.id.patient_name_et)
	EditText patientNameEt;        		//姓名

	@BindView(R.id.patient_sex_tv)
	TextView patientSexTv;          		//性别

	@BindView(R.id.patient_age_et)
	EditText patientAgeEt;          		//年龄

	@BindView(R.id.phone_num_et)
	EditText phoneNumEt;							//电话号码

	@BindView(R.id.service_fee_tv)
	TextView serviceFee;       			//服务费

	@BindView(R.id.doctor_fee_tv)
	TextView doctorFeeTv;       			//医生费用


	@BindView(R.id.taboo_tv)
	TextView tabooTv;          			//禁忌提示

	@BindView(R.id.diagnose_et)
	EditText diagnose;							//诊断

	@BindView(R.id.dialectics_et)
	EditText dialectial;							//证型



	@BindView(R.id.remark_et)
	EditText remarkEt;							//服药医嘱

	@BindView(R.id.factory_remark_tv)
	TextView factoryRemarkTv;          		//给工厂的备注


	@BindView(R.id.total_count_et)
	EditText totalCountEt;					//共几付

	@BindView(R.id.state45678_single_use_et)
	EditText state45678SingleUseEt;					//一次几袋

	@BindView(R.id.bout_count_tv)
	TextView boutCountTv;					//几煮

	@BindView(R.id.day_count_tv)
	TextView dayCountTv;					//一天几次

	@BindView(R.id.dialectial_optional_parent_layout)
	ShadowLayout dialectialOptionalParentLayout;

	private String pid = "";     												//用户pid
	private int serviceFeeScale = -1;                       //服务费比例
	private TempPrescribingModel tempModel;                 //病例数据 用于传参
	private int consultation_id;
	private int tmpid;
	private int current_prescribing = 2;                    //标识开方类型，决定本地缓存名与上传字段
	private boolean isFast = false;                         //标识病例开方后是否跳转pid聊天
	private int is_external = 0;
	private int nsw_type = 15;                          //选择煮法


	private int beforeState = -1;
	private int beforeSupplyId = -1;

	private boolean isClear = false;


	public void saveDraft(){
		String nickName = patientNameEt.getText().toString().trim();
		String patientSex = patientSexTv.getText().toString().trim();
		// Gender codes: 0 unknown (empty field), 1 for "男", 2 for any other non-empty text.
		int sex = 0;//0代表不详
		if (StringUtils.isNull(patientSex)) {
			sex = 0;
		} else {
			if (patientSex.equals("男")) {
				sex = 1;
			} else {
				sex = 2;
			}
		}

		String age = patientAgeEt.getText().toString().trim();
		age = age.replace("岁", "");//将年龄剔除“岁”


		String alias = PrescribingSaveData.getInstance().getPatientAlias();
		String diag = diagnose.getText().toString().trim();
		String synd = dialectial.getText().toString().trim();
		// The syndrome type is sent only when doctor type is 0; otherwise it goes up empty.
		if (User.getInstance().getDoctor_type() != 0) {
			synd = "";
		}

		String phoneNum = phoneNumEt.getText().toString().trim();
		TreeMap<Object, Object> params = new TreeMap<>();
		params.put("tmpid", tmpid);//草稿id
		// A consultation_id of -1 is sent as 0.
		params.put("consultation_id", consultation_id == -1 ? 0 : consultation_id);//问诊单id
		if (StringUtils.notNull(pid)) {
			params.put("pid", pid);//用户pid
		}
		// Mobile is sent only for modes 3 and 7.
		if (current_prescribing == 3 || current_prescribing == 7) {
			params.put("mobile", phoneNum);//用户手机号电话处方的时候需要上传
		}

		params.put("nickname", nickName);//用户姓名
		params.put("alias", alias);//患者别名
		params.put("gender", sex);//性别：0不详，1男，2女
		params.put("age", age);//年龄
		params.put("diagnose", diag);//诊断
		params.put("dialectial", synd);  //证型
		params.put("is_external", is_external);//是否展示外用
		params.put("nsw_type", nsw_type);//煮法
		params.put("advice", remarkEt.getText().toString().trim());//服药医嘱
		params.put("pharmacy_notes", factoryRemarkTv.getText().toString().trim());//给药房的备注
		params.put("state",  tempModel.getSupplier().getState());//方式
		params.put("supplyId",   tempModel.getSupplier().getSupplyId());//供应商
		// Method 9 sends none of the dosage, fee, label or packing fields; only the consultation
		// fee is added after this block.
		if ( tempModel.getSupplier().getState() != 9) {


			params.put("totle_num", StringUtils.moneyToNum(totalCountEt.getText().toString().trim()));//总共几付


			// For methods 1–3 the daily count is fixed at 1 and the per-dose value comes from the
			// decoction count. Other methods use the day-count and bags-per-dose fields.
			if( tempModel.getSupplier().getState() == 1
					||  tempModel.getSupplier().getState() == 2
					||  tempModel.getSupplier().getState() == 3) {
				params.put("day_num", 1);//一天一次
				params.put("signle_num", boutCountTv.getText().toString().trim());
			} else {
				params.put("day_num", dayCountTv.getText().toString().trim());//一天几次
				params.put("signle_num", state45678SingleUseEt.getText().toString().trim());//一次几袋
			}
			params.put("add_fee", StringUtils.moneyToNum(serviceFee.getText().toString().trim()));//服务费
			params.put("proportion", serviceFeeScale);     //服务费比例。
			//病人忌口
			StringBuilder abstainTagSb = new StringBuilder();

			for (LabelModel labelModel : labelList) {
				if (labelModel.isSelect()) {//选择则添加
					abstainTagSb.append(labelModel.getLabelName() + ",");
				}
			}
			if (StringUtils.notNull(abstainTagSb.toString())) {
				//去除字符串最后一个字符，
				String abstainTag = abstainTagSb.toString().substring(0, abstainTagSb.toString().length() - 1);
				params.put("abstain", abstainTag);//病人忌
			}
			// Packing volume is sent only for methods 1, 4, 5, 6, 7, 8 and 13.
			if ( tempModel.getSupplier().getState() == 1
					||  tempModel.getSupplier().getState() == 4
					||  tempModel.getSupplier().getState() == 5
					||  tempModel.getSupplier().getState() == 6
					||  tempModel.getSupplier().getState() ==  7
					||  tempModel.getSupplier().getState() ==  13
					||  tempModel.getSupplier().getState() ==  8) {
				params.put("packvolume", pack_value);//包装方式
			}

			//用药方式
			StringBuilder medicationModeTagSb = new StringBuilder();
			for (LabelModel labelModel : methodList) {
				if (labelModel.isSelect()) {//选择则添加
					medicationModeTagSb.append(labelModel.getLabelName() + ",");
				}
			}
			if (StringUtils.notNull(medicationModeTagSb.toString())) {
				//去除字符串最后一个字符，
				String abstainTag = medicationModeTagSb.toString().substring(0, medicationModeTagSb.toString().length() - 1);
				params.put("pres_usage", abstainTag);//服药方式
			}

			if (this.tempModel != null&&this.tempModel.getSupplier() !=null&&this.tempModel.getSupplier().getState() == 4) {//服药辅料
				params.put("auxiliary_v2", getFuliaoUpdataStr());
			}
			params.put("content_flag", content_flag);//1是省制改菌，2是普制改菌
			params.put("brew_flag", brew_flag);//1是标注
			params.put("print_set", print_set);//1需要打印
			params.put("follow_sheet_days", CommonUtils.getCurrentNoticeTimeData().getValue());
		}
		// The text "免费" is sent as a fee of 0.
		params.put("consultation_fee", StringUtils.moneyToNum(doctorFeeTv.getText().toString().trim().equals("免费") ? "0" : doctorFeeTv.getText().toString().trim()));

		showLoadingDialog();
		OkGo.<String>post("https://d.rx-service.example/app/index/add-draft")
				.params(SecurityUtils.createParams(mActivity.getApplicationContext(), params))
				.execute(new DecryptStringCallback<String>(mActivity) {
					@Override
					public void onSuccess(Response<String> response) {

						showToast("草稿保存成功");
						// Blocks the onPause save that the finish below would trigger, so the
						// cleared cache stays empty.
						isClear = true;//防止再次保存数据到sp中

						PrescribingSaveData.getInstance().clear(mActivity, SAVE_NAME);
						mActivity.finish();

						dismissDialog();

					}

					@Override
					public void onError(Response<String> response) {
						super.onError(response);
						dismissDialog();
					}

				});
	}



	private void syncOrderInfo(final boolean isFace, final String prescriptionId, OrderDetailModel model) {
		ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(prescriptionId));
		// Signs the prescription id with the certificate service, then routes on the returned
		// status. A callback that fails to parse is dropped without any message.
		BJCASDK.getInstance().sign(mActivity, "YWX_CLIENT_ID_PLACEHOLDER", arrayList, new YWXListener() {
			@Override
			public void callback(String paramString) {
				try {
					JSONObject object = new JSONObject(paramString);
					String status = object.optString("status");
					String msg = object.optString("message");

					// 0 means success. The face-to-face flow goes to the order detail page; every
					// other flow goes through orderFinishJumpPage.
					if (status.equals("0")) {
						//签名成功
						if (isFace) {
							faceOrderFinishJumpPage(model);
						} else {

							orderFinishJumpPage();
						}


					} else if (status.equals("1001")) { //证书异常，提示去设置证书
						showYwxCertErrorDialog(msg);
					} else if (status.equals("1013")) {
						showToast(StringUtils.isNull(msg) ? "密码重置成功" : msg);
						syncOrderInfo(isFace, prescriptionId, model);//重置成功之后再签名一次
					} else if (!status.equals("3000")) {//3000为用户取消，其余为签名失败
						showYwxSignErrorDialog(msg, isFace, prescriptionId, model);
					}
				} catch (Exception e) {
				}

			}
		});

	}

	private void showYwxCertErrorDialog(String msg) {
		final CustomDialog customDialog = new CustomDialog(mActivity);
		customDialog.show();
		customDialog.setCustomTitleText("签名失败").setCustomContentText(msg).setCustomContentGravity(Gravity.CENTER_HORIZONTAL).setCustomOkBtnText("去设置").setCustomCancleBtnText("取消")
				.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
					@Override
					public void okBtnOnClickLinster() {
						siteYwxCert();
					}

					@Override
					public void cancelBtnOnClickLinster() {

					}
				});
	}

	/**
	 * 下载/设置医网信签名证书，失败时提示原因
	 */
	private void siteYwxCert() {
		BJCASDK.getInstance().certDown(mActivity, "YWX_CLIENT_ID_PLACEHOLDER", User.getInstance().getMobile(), new YWXListener() {
			@Override
			public void callback(String paramString) {
				try {
					JSONObject object = new JSONObject(paramString);
					String status = object.optString("status");
					String msg = object.optString("message");
					// 0 (success) and 3000 (cancel) are silent; any other status shows the service
					// message.
					if (!status.equals("0") && !status.equals("3000")) {
						showToast(msg);
					}
				} catch (Exception e) {
				}

			}
		});
	}



	private void showYwxSignErrorDialog(String msg, final boolean isFace, final String prescriptionId, final OrderDetailModel model) {
		final CustomDialog customDialog = new CustomDialog(mActivity);
		customDialog.show();
		customDialog.setCustomTitleText("签名失败").setCustomContentText(msg).setCustomContentGravity(Gravity.CENTER_HORIZONTAL).setCustomOkBtnText("重新输入").setCustomCancleBtnText("取消")
				.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
					@Override
					public void okBtnOnClickLinster() {
						syncOrderInfo(isFace, prescriptionId, model);
					}

					@Override
					public void cancelBtnOnClickLinster() {

					}
				});
	}


	/**
	 * 温馨提示
	 * @param tips 提示内容，#^...^# 包裹的文字加粗，#&...&# 包裹的文字加粗并标红
	 */
	private void shuoCommonTipsDialog( String tips) {
		// Only the first #^...^# pair and the first #&...&# pair are found. Each matched substring
		// is then replaced everywhere it occurs. For example, "请#^注意^#和#&警告&#" becomes
		// "请<b>注意</b>和<b><font color=\"#dc4249\">警告</font></b>".
		int tempRIndex1 = tips.indexOf("#^");
		int tempRIndex2 = tips.indexOf("^#") + 2;

		int tempHostIndex1 = tips.indexOf("#&");
		int tempHostIndex2 = tips.indexOf("&#") + 2;


		String resourceStr1 = tips.substring(tempRIndex1, tempRIndex2);//获取需要加粗的字符串
		String resourceStr2 = tips.substring(tempHostIndex1, tempHostIndex2);//获取需要加粗标红的字符串

		String midTemp = resourceStr1.replace("#^", "");//先去除#^^#

		midTemp = midTemp.replace("^#", "");
		String midHostTemp = resourceStr2.replace("#&", "");//先去除#&&#

		midHostTemp = midHostTemp.replace("&#", "");

		String aimStr = "<b>" + midTemp + "</b>";//加粗的字符
		String hostStr = "<b><font color=\"#dc4249\">" + midHostTemp + "</font></b>";//加粗标红的字符

		String finalStr = tips.replace(resourceStr1, aimStr);//替换字符
		finalStr = finalStr.replace(resourceStr2, hostStr);//替换字符
		// Html.fromHtml treats raw newlines as whitespace, so they are turned into <br> to keep
		// line breaks.
		finalStr = finalStr.replace("\n", "<br>");
		final CustomDialog customDialog = new CustomDialog(mActivity);
		customDialog.show();
		customDialog.setCustomTitleText("温馨提示").setCustomContentText(Html.fromHtml(finalStr)).setCustomCancleBtnText("").setCustomOkBtnText("知道了");
	}



	private void faceOrderFinishJumpPage(OrderDetailModel model) {
		Util.hideInput(mActivity);
		// For login type 1118482 the form stays open and a tip dialog is shown. Its OK button
		// clears the form rather than leaving the page.
		if (User.getInstance().getLoginType(mActivity) == 1118482) {
			showTipsDialog();
		} else {
			showToast("开方成功");
			// The key joins the method and supply type with no separator. For example, state 4 and
			// supply type 1 give "41".
			CommonUtils.saveCommonFactoryData(mActivity, "" + tempModel.getSupplier().getState() + tempModel.getSupply_type(), tempModel.getSupplier().getSupplyId());

			Intent intent = new Intent(mActivity, OrderDetailActivity.class);
			int from = 50331651;
			intent.putExtra("from", from);
			intent.putExtra("scenes", current_prescribing);
			intent.putExtra("state", model.getState());
			intent.putExtra("consultation_id", "" + model.getConsultation_id());
			startActivity(intent);
			// Set before the cache is cleared and the activity finishes, so onPause does not save
			// the form again.
			isClear = true;
			PrescribingSaveData.getInstance().clear(mActivity, SAVE_NAME);
			mActivity.finish();
		}
	}
	private void showTipsDialog() {
		final CustomDialog customDialog = new CustomDialog(mActivity);
		customDialog.show();
		customDialog.setCustomTitleText("").setCustomContentSizeGravity(mActivity, 18, Gravity.CENTER).
				setCustomContentText("处方代开成功！处方会展示在医生端药方-待确认列表，请提醒医生在app中进行确认。").
				setCustomContentGravity(Gravity.CENTER).
				setCustomOkBtnText("确定").
				setCustomCancleBtnText("").setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
			@Override
			public void okBtnOnClickLinster() {
				clearPrescribingInfo();
			}

			@Override
			public void cancelBtnOnClickLinster() {

			}
		});
	}

	/**
	 * 此处只清除病例所关联的开方信息，
	 */
	private void clearPrescribingInfo() {
		PrescribingSaveData.getInstance().clear(mActivity, SAVE_NAME);
		patientAgeEt.setText("");
		brew_flag = 0;

		tabooTv.setText("");
		// Calls onResume to reload the now-empty cache. This only runs while fragmentVisible is
		// true.
		onResume();//清除后调用onResume初始化
	}

	private void orderFinishJumpPage() {
		showToast("开方成功");
		CommonUtils.saveCommonFactoryData(mActivity, "" + tempModel.getSupplier().getState() + tempModel.getSupply_type(), tempModel.getSupplier().getSupplyId());

		Util.hideInput(mActivity);
		isClear = true;
		// The cache is cleared before navigating. A quick prescription opens tab 2 of the main
		// page and then the patient chat; every other mode just closes.
		PrescribingSaveData.getInstance().clear(mActivity, SAVE_NAME);

		if (isFast) {                                   //快速开方的时候跳转
			Intent intent = new Intent(mActivity, MainActivity.class);
			intent.putExtra("currentMenu", 2);
			startActivity(intent);
			p2pChatAction(pid);

		} else {
			mActivity.finish();
		}
	}


	private void p2pChatAction(String pid) {
		Intent intent = new Intent(mActivity, NotificationToChatActivity.class);
		intent.putExtra("pid", pid);
		startActivity(intent);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1001 && data != null) {
			String responseInfo = data.getStringExtra("patientInfo");//用户个人信息的类
			PatientInfoModel patientInfoModel = JSON.parseObject(responseInfo, PatientInfoModel.class);

			// The chosen patient is written straight to the cache under the current SAVE_NAME, so
			// it survives the reload that follows on resume.
			pid = "" + patientInfoModel.getPid();
			PrescribingSaveData.getInstance().setPid(pid);
			PrescribingSaveData.getInstance().setPatientName(patientInfoModel.getName());
			PrescribingSaveData.getInstance().setPatientSex(CommonUtils.getGender(patientInfoModel.getSex()));
			PrescribingSaveData.getInstance().setPatientAge(patientInfoModel.getAge());
			PrescribingSaveData.getInstance().setPatientAlias(patientInfoModel.getAlias());
			PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);

		} else if (requestCode == 1002 && data != null) {
			// Only an explicit clearPid flag unlinks the patient. Any other result from 1002
			// leaves pid as it was.
			if (data.getBooleanExtra("clearPid", false)) {
				pid = "";
				PrescribingSaveData.getInstance().setPid("");
				PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// While hidden, resume does nothing. setUserVisibleHint loads the data when the page is
		// shown.
		if (!fragmentVisible) {
			return;
		}
		initPrescribingInfo();
	}


	/**
	 * Works out the cache key for the current mode, loads that cache, applies any method passed in
	 * the arguments, then rebuilds the form.
	 */
	private void initPrescribingInfo() {
		//根据开方类型确定本地缓存名，并读取缓存的开方信息
		if (current_prescribing == 1) {   // 病例界面
			// In mode 1 the key includes pid, so pid must already be set. For example, pid "12"
			// and user id "34" give "institution_prescribing_1234".
			SAVE_NAME = "institution_prescribing_" + pid + User.getInstance().getUserid();
		} else if (current_prescribing == 2) {
			SAVE_NAME = "institution_prescribing_isFace" + User.getInstance().getUserid();
		} else if (current_prescribing == 3) {
			SAVE_NAME = "institution_prescribing_isPhone" + User.getInstance().getUserid();
		} else if (current_prescribing == 4) {
			SAVE_NAME = "institution_prescribing_isConfirm" + User.getInstance().getUserid() + consultation_id;
		} else if (current_prescribing == 5) {
			SAVE_NAME = "institution_prescribing_isReuse" + User.getInstance().getUserid() + consultation_id;
		} else if (current_prescribing == 6) {
			SAVE_NAME = "institution_prescribing_isRenew" + User.getInstance().getUserid() + consultation_id;
		} else if (current_prescribing == 7) {
			SAVE_NAME = "institution_prescribing_isConfirmPhone" + User.getInstance().getUserid() + consultation_id;
		} else if (current_prescribing == 8) {
			SAVE_NAME = "institution_prescribing_isConfirmFace" + User.getInstance().getUserid() + consultation_id;

		} else if (current_prescribing == 16) {
			SAVE_NAME = "institution_prescribing_isDraft" + User.getInstance().getUserid() + tmpid;

		} else {
			SAVE_NAME = "institution_prescribing_" + User.getInstance().getUserid();
		}

		PrescribingSaveData.getInstance().getData(mActivity, SAVE_NAME);


		// In these modes consultation_id and tmpid come from the cache rather than from arguments.
		// A pid already held in memory, for example one just picked in onActivityResult, wins over
		// the cached one.
		if (current_prescribing == 2 || current_prescribing == 3 || current_prescribing == 1) {
			consultation_id = PrescribingSaveData.getInstance().getConsultation_id();
			tmpid = PrescribingSaveData.getInstance().getTmpid();
			if (StringUtils.isNull(pid) && StringUtils.notNull(PrescribingSaveData.getInstance().getPid())) {
				pid = PrescribingSaveData.getInstance().getPid();
			}
		}

		if (current_prescribing == 16) {
			consultation_id = PrescribingSaveData.getInstance().getConsultation_id();
		}
		int state = getArguments().getInt("state", -1);


		// A method passed in the arguments replaces the cached one and is saved before
		// getTempPrescribing reads the cache.
		if (state > 0) {//方式切换之后更改
			PrescribingSaveData.getInstance().setState(state);
			PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
		}
		getTempPrescribing();
		focusLl.requestFocus();

	}




	@Override
	public void onDestroy() {
		super.onDestroy();
		// These modes keep a cache only for this one visit and drop it when the fragment is
		// destroyed. Modes 1, 2, 3 and the default are left on disk so the next visit can reload
		// them.
		if (current_prescribing == 4 || current_prescribing == 5 || current_prescribing == 7 || current_prescribing == 8 || current_prescribing == 16) {
			PrescribingSaveData.getInstance().clear(mActivity, SAVE_NAME);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// isClear is set once the prescription or draft has been submitted and the cache cleared.
		// Skipping saveData here keeps a pause during the following finish from writing the old
		// form back under SAVE_NAME.
		if (!isClear) {
			saveData();
			if (tempModel != null&&tempModel.getSupplier() !=null) {
				// Remembers the method and supplier that were active when the page was left.
				beforeState = tempModel.getSupplier().getState();
				beforeSupplyId = tempModel.getSupplier().getSupplyId();
			}


		}
		if(dialectialOptionalParentLayout != null&&dialectialOptionalParentLayout.getVisibility() == View.VISIBLE){//离开页面时隐藏证型选择框
			dialectialOptionalParentLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisible) {
		super.setUserVisibleHint(isVisible);
		// Saves only on a visible-to-hidden change. fragmentVisible still holds the previous value
		// here because it is updated last.
		if (fragmentVisible && !isVisible && mActivity != null) {
			saveData();
		}

		if (isVisible && mActivity != null) {
			initPrescribingInfo();

		}
		fragmentVisible = isVisible;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.prescribing_fragment_layout;
	}



}
