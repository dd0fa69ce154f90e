/*
 * Displays saved common phrases, one note per row. A delete button is shown on every row or on
 * none, depending on the isEdit flag given at construction. Row taps and delete taps go to
 * CommonWordsInterface by position. The last row also shows a bottom spacer view, so the spacing
 * below the list depends on which row was last when it was bound.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.WordsDatabaseModel;

import java.util.List;

public class CommonWordsAdapter extends RecyclerView.Adapter<CommonWordsAdapter.VH> {

    private List<WordsDatabaseModel> list;

    /**
     * Set only by the constructor. On every bind it decides whether the delete buttons are shown.
     */
    private boolean isEdit;

    private CommonWordsInterface commonWordsInterface;

    private Context context;

    public CommonWordsAdapter(Context context, List<WordsDatabaseModel> list, boolean isEdit) {
        this.context = context;
        this.list = list;
        this.isEdit = isEdit;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_words, parent, false);
        return new CommonWordsAdapter.VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        WordsDatabaseModel model = list.get(position);

        holder.commonWordsText.setText(model.getNote());

        // Visibility is set in both directions so that recycled holders always match the current
        // edit mode.
        holder.deleteBtn.setVisibility(isEdit ? View.VISIBLE : View.GONE);

        // Only the row at index size-1 shows the spacer; with 4 notes, only position 3 does. After
        // items are appended, the former last row keeps its spacer until it is rebound, so that
        // row's change should be notified too.
        holder.bottomPadding.setVisibility(position == list.size() - 1 ? View.VISIBLE : View.GONE);

        holder.commonWordsParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both click handlers call the listener without a null check, so
                // setCommonWordsInterface must be called before any row or delete button can be
                // tapped.
                commonWordsInterface.onItemClickListener(position);
            }
        });

        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonWordsInterface.deleteBtnClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {

        private LinearLayout commonWordsParent;

        private LinearLayout deleteBtn;

        private TextView commonWordsText;

        private View bottomPadding;

        public VH(@NonNull View itemView) {
            super(itemView);
            commonWordsParent = itemView.findViewById(R.id.common_words_parent);
            deleteBtn = itemView.findViewById(R.id.delete_btn);
            commonWordsText = itemView.findViewById(R.id.common_words_text);
            bottomPadding = itemView.findViewById(R.id.bottom_padding);
        }
    }

    public void setCommonWordsInterface(CommonWordsInterface commonWordsInterface) {
        this.commonWordsInterface = commonWordsInterface;
    }

    /**
     * deleteBtnClickListener gets the position of a tapped delete button, and onItemClickListener
     * the position of a tapped row.
     */
    public interface CommonWordsInterface {
        void deleteBtnClickListener(int position);
        void onItemClickListener(int position);
    }

}
