/*
 * Shows EditPatentMethodModel entries as tag chips whose background and text color follow
 * isSelect, and passes taps by position to a ClickInterface.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.EditPatentMethodModel;

import java.util.List;

public class EditPatentMethodAdapter extends RecyclerView.Adapter<EditPatentMethodAdapter.VH> {

    /**
     * The caller's list; selection changes on its models show only after the caller notifies the
     * adapter.
     */
    private List<EditPatentMethodModel>list;
    private ClickInterface clickInterface;

    public EditPatentMethodAdapter(List<EditPatentMethodModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_patent, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        EditPatentMethodModel model = list.get(position);
        // Selected chips get the filled drawable and white text; the others get the light drawable
        // and #666666 text.
        holder.tagParent.setBackgroundResource(model.isSelect()?R.drawable.circle_dc6142_4_bg:R.drawable.circle_f5f5f9_4_bg);
        holder.tagName.setTextColor(model.isSelect() ? Color.WHITE : Color.parseColor("#666666"));
        // Concatenating with an empty string turns a null name into the text null instead of
        // failing.
        holder.tagName.setText("" + model.getName());
        // This tap is not guarded against a missing listener, so setClickInterface must be called
        // before any chip can be tapped.
        holder.tagParent.setOnClickListener(v -> {
            clickInterface.onItemClickListener(position);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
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

    public void setClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

}
