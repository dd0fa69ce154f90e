/*
 * Shows WordsDatabaseModel tags as tappable group labels, filling the selected ones and outlining
 * the rest, and reports the tapped position to a ClickInterface. The adapter only reads isSelect,
 * so marking a group as selected and refreshing the list are left to the caller.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.WordsDatabaseModel;

import java.util.List;

public class WordsGroupAdapter extends RecyclerView.Adapter<WordsGroupAdapter.VH> {
    private List<WordsDatabaseModel> list;
    private ClickInterface clickInterface;

    public WordsGroupAdapter(List<WordsDatabaseModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_name, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, @SuppressLint("RecyclerView") int position) {
        WordsDatabaseModel model = list.get(position);
        holder.groupName.setText(model.getTag());
        // Background and text colour are both chosen from isSelect so recycled labels are reset:
        // white text on the filled drawable, and #666666 on the outlined one.
        holder.groupName.setBackgroundResource(model.isSelect() ?
                R.drawable.circle_yellow_4_bg : R.drawable.stroke_gray_white_4_bg);
        holder.groupName.setTextColor(model.isSelect() ? Color.WHITE : Color.parseColor("#666666"));
        holder.groupName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until setOnClickInterface has been called.
                if (clickInterface == null) return;
                clickInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces any earlier listener. Passing null turns tap reporting off.
     */
    public void setOnClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    public static class VH extends RecyclerView.ViewHolder {
        private TextView groupName;

        public VH(@NonNull View itemView) {
            super(itemView);
            groupName = itemView.findViewById(R.id.group_name);
        }
    }

    public interface ClickInterface {
        void onItemClickListener(int position);
    }
}
