/*
 * Picture action whose onPicked receives the chosen file from PickImageAction. It collapses the
 * input panel and fetches a message token for the patient. On success it builds an image message
 * from the file, with the token fields as its remote extension. The message is sent through NIM's
 * MsgService and reported to the container's proxy so it shows locally. If the token request
 * fails, the picture is not sent.
 */
package com.brinoza.xiaoxiniu.nim.action;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.IMTokenMolde;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ImageAction extends PickImageAction {

	public ImageAction() {
		super(R.drawable.im_plus_picture, R.string.input_panel_photo, false);
	}

	@Override
	protected void onPicked(final File file) {
		// The panel is collapsed before the network request, so it closes even if the token call
		// later fails.
		getContainer().proxy.shouldCollapseInputPanel();
		TreeMap<Object ,Object> map = new TreeMap<>();
		// "pat7" as the account gives pid "7".
		map.put("pid",getAccount().replace("pat",""));

		OkGo.<IMTokenMolde>post("https://api.clinic.example/app/im/msg-token").params(SecurityUtils.createParams(getActivity(),map)).execute(new ModelCallback<IMTokenMolde>(getActivity(),IMTokenMolde.class) {
			@Override
			public void onSuccess(Response<IMTokenMolde> response) {

				IMTokenMolde modle = response.body();

				Map<String,Object> mapTemp = new HashMap<>();
				mapTemp.put("patid",getAccount().replace("pat",""));
				mapTemp.put("k",modle.getK());
				mapTemp.put("t",modle.getT());
				mapTemp.put("uid",modle.getUid());
				mapTemp.put("acctype","0");
				// The message is built only after the token arrives; the file name is passed along
				// with the file.
				IMMessage message = MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName());
				message.setRemoteExtension(mapTemp);

				// false means a first send; the empty callbacks leave delivery failures
				// unreported.
				NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {

					@Override
					public void onSuccess(Void param) {
					}

					@Override
					public void onFailed(int code) {
					}

					@Override
					public void onException(Throwable exception) {

					}
				});
				// Shown locally as soon as the send is started.
				getContainer().proxy.onMsgSend(message);
			}

			@Override
			public void onError(Response<IMTokenMolde> response) {
				// Only the callback's default error handling runs, and the picked file is dropped.
				super.onError(response);
			}
		});

	}

}
