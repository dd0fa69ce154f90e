/*
 * Binds one HomeActionBtnBean into a tile for a transformerslayout Holder, setting the title text
 * and loading the icon drawable into an ImageView through Glide. initView looks up the two views
 * and onBind fills them, skipping null items.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.HomeActionBtnBean;
import com.zaaach.transformerslayout.holder.Holder;

import java.util.List;

//首页按钮
public class HomeActionAdapterViewHolder extends Holder<HomeActionBtnBean> {
    private ImageView icon;
    private TextView text;

    public HomeActionAdapterViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        //图标
        icon = itemView.findViewById(R.id.home_action_btn_img);
        //标题
        text = itemView.findViewById(R.id.home_action_btn_text);
    }

    @Override
    public void onBind(Context context, List<HomeActionBtnBean> list, HomeActionBtnBean item, int position) {

        if (item == null) {
            return;
        }

        text.setText(item.getTitle());
        // The resource id is boxed as an Integer so Glide loads it as a resource; it is decoded as
        // a bitmap, fit-centered, cached with DiskCacheStrategy.ALL, and the placeholder shows
        // until it is ready.
        Glide.with(context)
                .asBitmap()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_place_holder)
                .load(Integer.valueOf(item.getIconId()))
                .into(icon);
    }
}
