/*
 * Renders diagnosis record summaries using either a compact home layout or the full layout, chosen
 * by the homePage flag. Each bind shows or hides the title, content, tag chips and image grid
 * depending on what the record holds. Tags use TagsAdapter in a new wrapping FlexboxLayoutManager,
 * and images use DiagnosisCaseListImgAdapter in a five-column grid. The creation timestamp is
 * formatted as a minute-precision date-time, and row taps reach RecordInterface by position.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.gyy.common.utils.StringUtils;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.RecordDetailModel;
import com.brinoza.xiaoxiniu.bean.UploadModel;

import java.text.SimpleDateFormat;
import java.util.List;

public class DiagnosisCaseListAdapter extends RecyclerView.Adapter<DiagnosisCaseListAdapter.VH> {

    private List<RecordDetailModel> list;

    /**
     * Fixed at construction, this flag selects the item layout in onCreateViewHolder. The holder
     * looks up the same ids in either layout, and an id a layout lacks yields null, which is why
     * dividingLine is checked before use.
     */
    private boolean homePage;

    private RecordInterface recordInterface;

    private Context context;

    public DiagnosisCaseListAdapter(Context context, List<RecordDetailModel> list, boolean homePage) {
        this.context = context;
        this.list = list;
        this.homePage = homePage;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(homePage ? R.layout.item_diagnosis_case_list_home : R.layout.item_diagnosis_case_list, parent, false);
        return new DiagnosisCaseListAdapter.VH(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {

        // The last row hides its line with INVISIBLE, which keeps the line's space, while every
        // other row shows it. Both branches are set so that recycled holders are corrected.
        if (holder.dividingLine != null) {
            if (position == getItemCount() - 1) {
                holder.dividingLine.setVisibility(View.INVISIBLE);
            } else {
                holder.dividingLine.setVisibility(View.VISIBLE);
            }
        }

        RecordDetailModel model = list.get(position);

        boolean title = StringUtils.notNull(model.getTitle());
        boolean content = StringUtils.notNull(model.getContent());
        // This local variable shadows the adapter's field. From here on in this method, list means
        // the record's note images, not the records.
        List<UploadModel> list = model.getNote_imgs();

        if (title) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(model.getTitle());
        } else {
            holder.title.setVisibility(View.GONE);
        }

        // getTags must not return null, since size() is called on it directly. A new adapter and
        // layout manager are created on every bind for the tag chips.
        if (model.getTags().size() > 0) {
            holder.tagsRv.setVisibility(View.VISIBLE);
            TagsAdapter tagsAdapter = new TagsAdapter(model.getTags());
            // Chips flow left to right and wrap onto new lines. Turning off vertical scrolling
            // keeps the chip list from scrolling on its own inside the outer list.
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            //设置layoutManager
            holder.tagsRv.setLayoutManager(layoutManager);
            holder.tagsRv.setAdapter(tagsAdapter);
            // Freezes layout and scrolling of the tag list once its adapter is set.
            holder.tagsRv.setLayoutFrozen(true);

        } else {
            holder.tagsRv.setVisibility(View.GONE);
        }

        if (content) {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(model.getContent());
        } else {
            holder.content.setVisibility(View.GONE);
        }

        // The grid is shown only when the record has at least one image. getNote_imgs must not
        // return null, because size() is called on it.
        holder.recyclerView.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);

        DiagnosisCaseListImgAdapter adapter = new DiagnosisCaseListImgAdapter(context, list);

        // Five images per row, so 7 images take two rows.
        holder.recyclerView.setLayoutManager(new GridLayoutManager(context, 5));

        holder.recyclerView.setAdapter(adapter);

        // Returning false leaves every touch to the grid's own handling.
        holder.recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

        // A new formatter is created on each bind. StringUtils.timestampFormat receives the
        // created value as a string together with this year-month-day hour:minute pattern.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        holder.time.setText(StringUtils.timestampFormat(String.valueOf(model.getCreated()), format));

        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (recordInterface != null) {
                    recordInterface.onItemClickListener(position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {

        private ConstraintLayout parentLayout;

        private TextView title;

        private RecyclerView tagsRv;

        private TextView content;

        private RecyclerView recyclerView;

        private TextView time;

        private View dividingLine;

        public VH(@NonNull View itemView) {
            super(itemView);

            parentLayout = itemView.findViewById(R.id.parent_layout);
            title = itemView.findViewById(R.id.title);
            tagsRv = itemView.findViewById(R.id.tags_rv);
            content = itemView.findViewById(R.id.content);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            time = itemView.findViewById(R.id.time);
            dividingLine = itemView.findViewById(R.id.dividing_line);
        }
    }

    public void setRecordInterface(RecordInterface recordInterface) {
        this.recordInterface = recordInterface;
    }

    /**
     * Receives the position of the tapped record.
     */
    public interface RecordInterface {
        void onItemClickListener(int position);
    }
}
