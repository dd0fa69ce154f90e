/*
 * Shows a vertical menu of ArticleMenuModel entries, each with an icon drawn as its background, a
 * name and a divider. The divider is hidden on the last row, so it appears only between entries,
 * and a tap reports the row position to an optional ArticleInterface.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.ArticleMenuModel;

import java.util.List;

public class ArticleRightBtnAdapter extends RecyclerView.Adapter<ArticleRightBtnAdapter.VH> {

    private List<ArticleMenuModel> list;
    private ArticleInterface articleInterface;

    public ArticleRightBtnAdapter(List<ArticleMenuModel> list) {
        this.list = list;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_right_btn, parent, false);

        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        ArticleMenuModel model = list.get(position);

        // getIconId is applied as a background resource, not as an image source.
        holder.articleMenuIcon.setBackgroundResource(model.getIconId());
        holder.articleMenuName.setText(model.getName());

        // With three entries, positions 0 and 1 show the divider and position 2 hides it; setting
        // it both ways also resets recycled holders.
        holder.articleMenuDivider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);

        holder.articleMenuParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored before setArticleInterface is called, or after it is given
                // null.
                if (articleInterface == null) return;
                articleInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setArticleInterface(ArticleInterface articleInterface) {
        this.articleInterface = articleInterface;
    }

    public interface ArticleInterface {
        void onItemClickListener(int position);
    }

    /**
     * Holds the row's views, found once when the row is inflated.
     */
    public static class VH extends RecyclerView.ViewHolder {
        private LinearLayout articleMenuParent;
        private View articleMenuIcon;
        private TextView articleMenuName;
        private View articleMenuDivider;

        public VH(View itemView) {
            super(itemView);
            articleMenuParent = itemView.findViewById(R.id.article_menu_parent);
            articleMenuIcon = itemView.findViewById(R.id.article_menu_icon);
            articleMenuName = itemView.findViewById(R.id.article_menu_name);
            articleMenuDivider = itemView.findViewById(R.id.article_menu_divider);
        }
    }
}
