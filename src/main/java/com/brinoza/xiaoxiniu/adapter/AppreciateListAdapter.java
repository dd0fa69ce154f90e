/*
 * Shows a list of AppreciateModel entries as rows, each with an icon, a formatted time and a
 * styled line of text, and passes row taps by position to an AppreciateInterface. For each row,
 * CommonUtils.getAppreciateRes(aid) supplies both the icon resource and the award name.
 * StringUtils.timestampFormat turns the created value into a readable time. Html.fromHtml renders
 * the text with the award name in color. Only the first row shows a top spacer. The listener is
 * set with setFollowupInterface and must be present before rows are tapped.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gyy.common.utils.StringUtils;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.AppreciateModel;
import com.brinoza.xiaoxiniu.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class AppreciateListAdapter extends RecyclerView.Adapter<AppreciateListAdapter.VH> {

    private Context context;
    private List<AppreciateModel> list;

    public AppreciateListAdapter(Context context, List<AppreciateModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_appreciate, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final VH vh, final int position) {
        final AppreciateModel model = list.get(position);
        // The spacer is shown only above the first row, and the else branch hides it again on
        // recycled holders.
        if (position == 0) {
            vh.top_padding.setVisibility(View.VISIBLE);
        } else {
            vh.top_padding.setVisibility(View.GONE);
        }

        // getAppreciateRes is looked up by aid for the icon here and again for the name below, so
        // both come from the same aid.
        Glide.with(context).load(
                Integer.valueOf(CommonUtils.getAppreciateRes(model.getAid()).getIconResId())).into(vh.image);
        // created is converted to a string for timestampFormat and shown with minute precision in
        // the yyyy-MM-dd HH:mm pattern.
        vh.time.setText(StringUtils.timestampFormat(String.valueOf(model.getCreated()),
                new SimpleDateFormat("yyyy-MM-dd HH:mm")));
        // The giver's name comes first, followed by fixed text around the award name, which is
        // wrapped in a font tag so Html.fromHtml draws it in color.
        String str1 = model.getName() + " 送您「 <font color = \"#dc6142\">" +
                CommonUtils.getAppreciateRes(model.getAid()).getName() + "</font> 」锦旗";
        vh.content.setText(Html.fromHtml(str1));

        vh.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called directly, so the listener must already be set by the time a row is
                // clicked.
                appreciateInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private AppreciateInterface appreciateInterface;

    public interface AppreciateInterface {
        void onItemClickListener(int position);
    }

    /**
     * Stores the AppreciateInterface that receives row taps.
     */
    public void setFollowupInterface(AppreciateInterface appreciateInterface) {
        this.appreciateInterface = appreciateInterface;
    }

    /**
     * Caches the spacer, row container, icon, content and time views looked up once per inflated
     * item.
     */
    public static class VH extends RecyclerView.ViewHolder {
        private View top_padding;
        private LinearLayout parentLayout;
        private ImageView image;
        private TextView content;
        private TextView time;
        public VH(@NonNull View v) {
            super(v);
            top_padding = v.findViewById(R.id.top_padding);
            parentLayout = v.findViewById(R.id.parent_layout);
            image = v.findViewById(R.id.image);
            content = v.findViewById(R.id.content);
            time = v.findViewById(R.id.time);
        }
    }
}
