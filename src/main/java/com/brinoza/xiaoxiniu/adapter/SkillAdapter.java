/*
 * Groups disease labels under section titles: each outer row shows a title and an inner wrapping
 * Flexbox list, fed by a DiseaseItemAdapter built from that group's list. A tap on an inner label
 * reaches the SkillInterface as a pair of outer and inner positions, after which only that inner
 * list is redrawn. setSkillInterface must be called before any label is tapped.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.DiseaseListModel;

import java.util.List;

public class SkillAdapter extends RecyclerView.Adapter<SkillAdapter.VH> {
    private Context context;
    private List<DiseaseListModel> list;
    private SkillInterface skillInterface;

    public SkillAdapter(Context context, List<DiseaseListModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skill,parent,false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int parentPosition) {
        DiseaseListModel model = list.get(parentPosition);
        holder.title.setText(model.getTitle());

        DiseaseItemAdapter itemAdapter = new DiseaseItemAdapter(context,model.getList());
        itemAdapter.setDiseaseInterface(new DiseaseItemAdapter.DiseaseInterface() {
            @Override
            public void onItemClickListener(int position) {
                // The parent position from this bind is paired with the child index, so the third
                // label of the second group is reported as (1, 2). notifyDataSetChanged then
                // redraws that group's labels, so any change the listener made to their models
                // shows; the outer list is not refreshed.
                skillInterface.onItemClickListener(parentPosition,position);
                itemAdapter.notifyDataSetChanged();
            }
        });
        // Labels flow left to right and wrap onto new lines. Vertical scrolling is switched off so
        // the inner list takes its full height inside the outer row instead of scrolling on its
        // own.
        holder.recyclerView.setLayoutManager(new FlexboxLayoutManager(context,FlexDirection.ROW,FlexWrap.WRAP){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        holder.recyclerView.setAdapter(itemAdapter);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder{
        private TextView title;
        private RecyclerView recyclerView;
        public VH(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_title);
            recyclerView = itemView.findViewById(R.id.recycler_view);
        }
    }

    public void setSkillInterface(SkillInterface skillInterface) {
        this.skillInterface = skillInterface;
    }

    /**
     * 点击事件
     */
    public interface SkillInterface{
        void onItemClickListener(int parentPosition,int childPosition);
    }
}
