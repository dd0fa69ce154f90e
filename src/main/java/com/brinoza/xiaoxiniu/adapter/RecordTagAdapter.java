/*
 * Shows selectable tags, drawing each one from its isSelect flag and reporting taps by position to
 * ClickInterface. The adapter never changes isSelect itself, so any toggling and refreshing is
 * left to the listener.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.RecordTagModel;

import java.util.List;

public class RecordTagAdapter extends RecyclerView.Adapter<RecordTagAdapter.VH> {

    private List<RecordTagModel> list;
    private ClickInterface clickInterface;

    public RecordTagAdapter(List<RecordTagModel> list){
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_tag, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, @SuppressLint("RecyclerView") int position) {
        RecordTagModel tagModel = list.get(position);
        // Selected tags get the first background and #ffffff text, the rest get the second
        // background and #333333 text; both are set on every bind, so recycled holders are reset.
        holder.tagParent.setBackgroundResource(tagModel.isSelect()?R.drawable.circle_dc6142_4_bg:R.drawable.circle_f5f5f9_4_bg);
        holder.tagName.setTextColor(Color.parseColor(tagModel.isSelect()?"#ffffff":"#333333"));
        holder.tagName.setText(tagModel.getName());
        holder.tagParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setOnClickInterface supplies a listener.
                if (clickInterface == null)return;
                // The position passed is the one captured when this row was bound.
                clickInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Can be called after binding, because the click handler reads the field only when a tag is
     * tapped.
     */
    public void setOnClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    public static class VH extends RecyclerView.ViewHolder{
        private LinearLayout tagParent;
        private TextView tagName;

        public VH(@NonNull View itemView) {
            super(itemView);
            tagParent = itemView.findViewById(R.id.tag_parent);
            tagName = itemView.findViewById(R.id.tag_name);
        }
    }
    public interface ClickInterface{
        void onItemClickListener(int position);
    }
}
