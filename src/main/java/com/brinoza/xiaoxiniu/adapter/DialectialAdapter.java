/*
 * Lists DialectialOptionalModel entries and highlights the current search text inside each disease
 * name. setSearchStr stores the query that later binds use for highlighting. Taps report the row
 * position through DialectialInterface when a listener is set.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.DialectialOptionalModel;

import java.util.List;

public class DialectialAdapter extends RecyclerView.Adapter<DialectialAdapter.VH> {

    private List<DialectialOptionalModel> list;

    /**
     * Changed through setSearchStr and read on every bind as the text to highlight.
     */
    private String searchStr = "";

    private DialectialInterface dialectialInterface;

    public DialectialAdapter(List<DialectialOptionalModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialectial_optional, parent, false);
        return new DialectialAdapter.VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Exceptions raised while binding, such as from a null disease name, are caught. The row
        // is then left showing whatever the holder last displayed.
        try {
            DialectialOptionalModel model = list.get(position);
            // The base text color is reset on each bind; only the highlighted parts get the tag's
            // color.
            holder.labelName.setTextColor(Color.parseColor("#595959"));
            // highlight the search text inside the disease name
            String str = model.getDisease().replace(searchStr, "<font color=\"#dc6142\">" + searchStr + "</font>");
            holder.labelName.setText(Html.fromHtml(str));

            holder.labelParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialectialInterface == null) {
                        return;
                    }
                    dialectialInterface.onItemClickListener(position);
                }
            });

        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Takes effect only on rows bound afterwards; rows already visible keep their old highlight
     * until the adapter is notified.
     */
    public void setSearchStr(String str) {
        this.searchStr = str;
    }

    public void setDialectialInterface(DialectialInterface dialectialInterface) {
        this.dialectialInterface = dialectialInterface;
    }

    public static class VH extends RecyclerView.ViewHolder {
        private LinearLayout labelParent;
        private TextView labelName;

        public VH(@NonNull View itemView) {
            super(itemView);
            labelParent = itemView.findViewById(R.id.label_parent);
            labelName = itemView.findViewById(R.id.label_name);
        }
    }

    /**
     * Receives the position of the tapped entry.
     */
    public interface DialectialInterface {
        void onItemClickListener(int position);
    }
}
