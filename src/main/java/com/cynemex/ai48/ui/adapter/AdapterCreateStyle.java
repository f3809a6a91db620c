/*
 * Draws an outline as one row per entry of chapters. Rows 0 and 1 show the title and subTitle
 * fields, and every later row shows a numbered chapter with its inflated sub-chapter rows. The
 * adapter holds no editing logic: each tap becomes an action code passed through report to the
 * listener, which changes the data and calls setData or a notify method to redraw. The chapters
 * list therefore needs two entries ahead of the real chapters, because getItemCount counts them
 * and the header rows never read them.
 */
package com.cynemex.ai48.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynemex.ai48.entity.OutlineVo;
import com.cynemex.ai48.ui.BaseActivity;
import com.jiejieliu.qiongppt.R;

import java.util.List;

/**
 * The editable outline. Rows 0 and 1 are the title and subtitle; from row 2 each row is the
 * chapter at the same index, with its sub-chapters. Every tap reports (position, parentPosition,
 * action) as OutlineEditor handles them: for a chapter row position is the row; for a
 * sub-chapter it is its index and parentPosition its chapter's row.
 */
public class AdapterCreateStyle extends RecyclerView.Adapter<AdapterCreateStyle.Holder> {
    /**
     * Read only at bind time, so a change shows after the next notify.
     */
    public String title;
    public String subTitle;
    private List<OutlineVo.Chapter> chapters;
    private final LayoutInflater inflater;
    private BaseActivity.TripleIntCallback listener;

    public AdapterCreateStyle(Activity activity, List<OutlineVo.Chapter> chapters, LayoutInflater inflater) {
        this.chapters = chapters;
        this.inflater = inflater;
    }

    public void setOnActionListener(BaseActivity.TripleIntCallback listener) {
        this.listener = listener;
    }

    public void setData(List<OutlineVo.Chapter> chapters) {
        this.chapters = chapters;
        notifyDataSetChanged();
    }

    /**
     * Taps are dropped while no listener is set.
     */
    private void report(int position, int parentPosition, int action) {
        if (listener != null) listener.onValues(position, parentPosition, action);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_outline_chapter, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        boolean header = position < 2;
        // Chapter numbering starts at 1 on row 2; for example, row 3 shows "2. " followed by its
        // title.
        holder.title.setText(position == 0 ? "标题：" + title : position == 1 ? "副标题：" + subTitle
                : (position - 1) + ". " + chapters.get(position).chapterTitle);
        // Header rows also report action 1, so the listener tells title (row 0) from subtitle (row
        // 1) by position.
        holder.title.setOnClickListener(v -> report(position, 0, 1));
        // Set on every bind because holders are recycled between header and chapter rows.
        holder.actions.setVisibility(header ? View.GONE : View.VISIBLE);
        // Cleared before the header return so that a recycled chapter holder drops its old sub
        // rows.
        holder.subs.removeAllViews();
        if (header) return;
        // Chapter actions report parentPosition 0, with codes 12, 21, 22 and 14 from the add-sub,
        // add-above, add-below and delete views.
        holder.itemView.findViewById(R.id.tvAddSub).setOnClickListener(v -> report(position, 0, 12));
        holder.itemView.findViewById(R.id.tvAddAbove).setOnClickListener(v -> report(position, 0, 21));
        holder.itemView.findViewById(R.id.tvAddBelow).setOnClickListener(v -> report(position, 0, 22));
        holder.itemView.findViewById(R.id.tvDelete).setOnClickListener(v -> report(position, 0, 14));
        List<OutlineVo.Chapter> contents = chapters.get(position).chapterContents;
        if (contents == null) return;
        for (int i = 0; i < contents.size(); i++) {
            // A copy of i for the lambdas to capture. Sub-row taps report the sub index with this
            // row as parent, so the second sub of row 3 reports (1, 3, code).
            int index = i;
            View row = inflater.inflate(R.layout.item_outline_sub, holder.subs, false);
            ((TextView) row.findViewById(R.id.tvSubTitle)).setText(contents.get(i).chapterTitle);
            row.findViewById(R.id.tvSubTitle).setOnClickListener(v -> report(index, position, 5));
            row.findViewById(R.id.tvAddAbove).setOnClickListener(v -> report(index, position, 6));
            row.findViewById(R.id.tvAddBelow).setOnClickListener(v -> report(index, position, 7));
            row.findViewById(R.id.tvDelete).setOnClickListener(v -> report(index, position, 8));
            row.findViewById(R.id.tvPromote).setOnClickListener(v -> report(index, position, 11));
            row.findViewById(R.id.tvUp).setOnClickListener(v -> report(index, position, 31));
            row.findViewById(R.id.tvDown).setOnClickListener(v -> report(index, position, 32));
            holder.subs.addView(row);
        }
    }

    @Override
    public int getItemCount() {
        // Null chapters give no rows at all, headers included.
        return chapters == null ? 0 : chapters.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final View actions;
        final LinearLayout subs;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvChapterTitle);
            actions = itemView.findViewById(R.id.llChapterActions);
            subs = itemView.findViewById(R.id.llSubs);
        }
    }
}
