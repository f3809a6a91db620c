/*
 * Lists the decks that FileUtils.getHistory returns, rebuilding the list and its adapter on every
 * onResume so changes made on other screens show when the user returns. The savedOnly hook decides
 * which decks appear and how rows behave. With false, every deck shows with its creation time and
 * has no click action. With true, as in the subclass, only decks with a file path appear, each
 * shows that path, and a tap opens the file.
 */
package com.cynemex.ai48.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynemex.ai48.entity.PPTBean;
import com.cynemex.ai48.util.FileUtils;
import com.jiejieliu.qiongppt.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The generated decks of the history, newest first. */
public class HistoryFragment extends Fragment {
    private RecyclerView list;
    private TextView empty;

    public static HistoryFragment newFragment() {
        return new HistoryFragment();
    }

    /** Whether this page lists only the decks saved to a file. */
    protected boolean savedOnly() {
        return false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        list = view.findViewById(R.id.historyList);
        empty = view.findViewById(R.id.emptyView);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Built anew on each resume; inserting each kept entry at index 0 reverses the order
        // getHistory returns, so with stored order A, B, C the rows read C, B, A.
        List<PPTBean> decks = new ArrayList<>();
        List<PPTBean> history = FileUtils.getHistory();
        // A null history is handled like an empty one and shows the empty view.
        if (history != null) {
            for (PPTBean bean : history) {
                if (!savedOnly() || !TextUtils.isEmpty(bean.downFilePath)) decks.add(0, bean);
            }
        }
        empty.setVisibility(decks.isEmpty() ? View.VISIBLE : View.GONE);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_history, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // A non-empty title2 is shown in place of title.
                PPTBean bean = decks.get(position);
                ((TextView) holder.itemView.findViewById(R.id.tvTitle))
                        .setText(TextUtils.isEmpty(bean.title2) ? bean.title : bean.title2);
                ((TextView) holder.itemView.findViewById(R.id.tvSubTitle)).setText(savedOnly() ? bean.downFilePath
                        : DateFormat.format("yyyy-MM-dd HH:mm", bean.time));
                // Passing null clears any listener a recycled row might carry, so rows on the full
                // list are not clickable.
                holder.itemView.setOnClickListener(savedOnly() ? v -> {
                    // The path is non-empty here because a savedOnly page keeps only beans with a
                    // downFilePath; the file type is taken from the file's name.
                    File file = new File(bean.downFilePath);
                    FileUtils.openFile(requireContext(), file, FileUtils.getFileType(file.getName()));
                } : null);
            }

            @Override
            public int getItemCount() {
                return decks.size();
            }
        });
    }
}
