/*
 * Lists job-title strings in a RecyclerView, one text row per string, and reports taps by position
 * to an optional JobtitleInterface. The list is held by reference, so binding and getItemCount
 * always read the caller's current contents. The caller must notify the adapter after editing the
 * list.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;

import java.util.List;

public class JobTitleAdapter extends RecyclerView.Adapter<JobTitleAdapter.VH> {

    public static class VH extends RecyclerView.ViewHolder {

        private LinearLayout jobTitleParent;
        private TextView jobTitleName;
        private View jobTitleDivider;

        public VH(View itemView) {
            super(itemView);

            jobTitleParent = itemView.findViewById(R.id.job_title_parent);
            jobTitleName = itemView.findViewById(R.id.job_title_name);
            jobTitleDivider = itemView.findViewById(R.id.job_title_divider);
        }
    }

    private List<String> list;
    private JobtitleInterface jobtitleInterface;

    public JobTitleAdapter(List<String> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public JobTitleAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_job_title, parent, false);
        VH vh = new VH(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull JobTitleAdapter.VH holder, @SuppressLint("RecyclerView") final int position) {

        String s = list.get(position);
        holder.jobTitleName.setText(s);

        // A new listener is attached on every bind and replaces the one from the row's previous
        // item. A recycled row therefore reports the position it now shows.
        holder.jobTitleParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setJobTitleInterface has been called are ignored instead of failing.
                if (jobtitleInterface == null) {
                    return;
                }
                jobtitleInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setJobTitleInterface(JobtitleInterface jobtitleInterface) {
        this.jobtitleInterface = jobtitleInterface;
    }

    public interface JobtitleInterface {
        void onItemClickListener(final int position);
    }
}
