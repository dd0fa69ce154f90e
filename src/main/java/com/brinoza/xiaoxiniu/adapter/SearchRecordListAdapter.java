/*
 * Lists visit record search results; each row shows an optional title and content, a five-column
 * grid of attached images and the creation time. Every bind builds a fresh
 * DiagnosisCaseListImgAdapter and GridLayoutManager for the row's inner RecyclerView, so no image
 * adapter is shared between records. Row taps go by position to a RecordInterface set through
 * setRecordInterface. They are ignored while none is set.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyy.common.utils.StringUtils;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.RecordDetailModel;
import com.brinoza.xiaoxiniu.bean.UploadModel;

import java.text.SimpleDateFormat;
import java.util.List;

public class SearchRecordListAdapter extends RecyclerView.Adapter<SearchRecordListAdapter.VH> {
    private Context context;
    private List<RecordDetailModel> list;
    private RecordInterface recordInterface;

    public SearchRecordListAdapter(Context context, List<RecordDetailModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_list_search,parent,false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        RecordDetailModel model = list.get(position);
        // Title and content are each hidden when StringUtils.notNull rejects them. Both branches
        // set visibility, so a reused row does not keep the state of its previous record.
        boolean title = StringUtils.notNull(model.getTitle());
        boolean content = StringUtils.notNull(model.getContent());
        if (title){
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(model.getTitle());
        }else {
            holder.title.setVisibility(View.GONE);
        }

        if (content){
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(model.getContent());
        }else {
            holder.content.setVisibility(View.GONE);
        }
        List<UploadModel> note_imgs = model.getNote_imgs();
        // The image grid is collapsed when the record has no images; the model is expected to
        // supply a list, empty when there are none.
        holder.recyclerView.setVisibility(note_imgs.size() > 0 ? View.VISIBLE : View.GONE);
        DiagnosisCaseListImgAdapter adapter = new DiagnosisCaseListImgAdapter(context,note_imgs);
        // The grid has five columns, so a record with 7 images fills one row and 2 cells of a
        // second.
        holder.recyclerView.setLayoutManager(new GridLayoutManager(context,5));
        holder.recyclerView.setAdapter(adapter);

        // created is converted to a string and formatted as yyyy-MM-dd HH:mm, so seconds are not
        // shown.
        holder.time.setText(StringUtils.timestampFormat(String.valueOf(model.getCreated()),new SimpleDateFormat("yyyy-MM-dd HH:mm")));

        //条目点击事件
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recordInterface == null)return;
                recordInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder{
        private ConstraintLayout parentLayout;
        private TextView title,content,time;
        private RecyclerView recyclerView;
        public VH(View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.parent_layout);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            time = itemView.findViewById(R.id.time);
        }
    }

    public void setRecordInterface(RecordInterface recordInterface) {
        this.recordInterface = recordInterface;
    }

    /**
     * 就诊列表点击事件
     */
    public interface RecordInterface{
        void onItemClickListener(int position);
    }
}
