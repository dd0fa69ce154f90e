/*
 * Shows VisitListModel groups, each as a title plus a nested vertical list of its clinic entries
 * drawn by VisitChildAdapter. A tap in a nested list is reported upward through LabelInterface as
 * the pair of group position and child position. The finish flag is passed unchanged to every
 * child adapter, which uses it to pick its colours.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.VisitListModel;

import java.util.List;

import lombok.Setter;

public class VisitAdapter extends RecyclerView.Adapter<VisitAdapter.VH> {
    private Context context;
    private List<VisitListModel> list;
    @Setter
    private LabelInterface labelInterface;
    private boolean finish;

    public VisitAdapter(Context context, List<VisitListModel> list, boolean finish) {
        this.context = context;
        this.list = list;
        this.finish = finish;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_visit, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, @SuppressLint("RecyclerView") int position) {
        VisitListModel model = list.get(position);
        holder.title.setText(model.getTitle());
        // A new child adapter and layout manager are created on every bind, so a recycled holder
        // never keeps the previous group's clinics.
        VisitChildAdapter adapter = new VisitChildAdapter(context, model.getClinic_info(), finish);
        holder.recyclerView.setAdapter(adapter);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Only the last group shows the bottom spacer.
        holder.bottomSpace.setVisibility(position==getItemCount()-1 ? View.VISIBLE : View.GONE);
        
        // Wraps the child tap so that the outer position captured here is added. labelInterface
        // has to be set before a nested row is tapped.
        adapter.setCustomInterface(new VisitChildAdapter.VisitInterface() {
            @Override
            public void onItemClickListener(int childPosition) {
                labelInterface.onItemClickListener(position, childPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private TextView title;
        private RecyclerView recyclerView;
        private View bottomSpace;

        public VH(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            bottomSpace = itemView.findViewById(R.id.bottom_space);
        }
    }

    /**
     * parentPosition indexes this adapter's list, and childPosition indexes that group's
     * clinic_info list.
     */
    public interface LabelInterface {
        void onItemClickListener(int parentPosition, int childPosition);
    }
}
