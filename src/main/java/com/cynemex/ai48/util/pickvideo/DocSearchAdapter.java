/*
 * Lists search results as rows with an icon, a name with extension and a size, and routes taps to
 * the inherited selection listener. The import button reports the row's file as selected, while a
 * tap elsewhere on the row passes the file and its type, taken from the path by FileUtils, to the
 * listener's reset. Neither handler checks for null, so the listener must be set before results
 * are shown.
 */
package com.cynemex.ai48.util.pickvideo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jiejieliu.qiongppt.R;
import com.cynemex.ai48.util.FileUtils;
import com.cynemex.ai48.util.FileSizeUtils;
import com.cynemex.ai48.util.pickvideo.beans.NormalFile;

import java.io.File;
import java.util.ArrayList;

public class DocSearchAdapter extends BaseAdapter<NormalFile, DocSearchAdapter.VideoPickViewHolder> {

    private Context mContext;
    private boolean isNeedCamera;
    /**
     * The constructors do not assign this, so it stays 1.
     */
    private int mCurrentNumber = 1;

    public DocSearchAdapter(Context context, boolean isNeedCamera, int currentNumber) {
        this(context, new ArrayList<NormalFile>(), isNeedCamera, currentNumber);
    }

    @Override
    public VideoPickViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_doc_search, parent,
                false);
        return new VideoPickViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // This list has no camera row, so isNeedCamera adds no slot: each position is a file.
        return mList.size();
    }

    public void setCount(int count) {
    }

    public DocSearchAdapter(Context context, ArrayList<NormalFile> list, boolean isNeedCamera, int currentNumber) {
        super(context, list);
        this.isNeedCamera = isNeedCamera;
        mContext = context;
    }

    @Override
    public void onBindViewHolder(VideoPickViewHolder holder, final int position) {
        final NormalFile file = mList.get(position);

        // Same extension rule as the title: text after the last dot, or the whole path when there
        // is no dot.
        String typeName = file.getPath().substring(file.getPath().lastIndexOf(".") + 1);

        int imgId = FileUtils.getFileIconResId(file.getPath());
        if (imgId != 0) {
            holder.mIvThumbnail.setImageResource(imgId);
        }
        holder.tvTitle.setText(file.getName() + "." + typeName);
        // If the size cannot be read, the error is logged and the subtitle is cleared.
        try {
            holder.tvSubTitle.setText(FileUtils.formatFileSize(FileSizeUtils.getFileSize(new File(file.getPath()))));
        } catch (Exception e) {
            e.printStackTrace();
            holder.tvSubTitle.setText("");
        }
        holder.mCbx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // file was captured at bind time, so this reports the item the row showed when it
                // was last bound.
                mListener.OnSelectStateChanged(true, file);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time so the file matches the row's current place
                // in mList.
                int adapterPosition = holder.getAdapterPosition();

                mListener.reset(new File(mList.get(adapterPosition).getPath()), FileUtils.getFileType(mList.get(adapterPosition).getPath()));
            }
        });
    }

    public class VideoPickViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIvThumbnail;
        /**
         * Bound to the import button, which is a TextView here rather than a check image.
         */
        private TextView mCbx;
        private TextView tvTitle;
        private TextView tvSubTitle;

        public VideoPickViewHolder(View itemView) {
            super(itemView);
            mIvThumbnail = itemView.findViewById(R.id.iv_thumbnail);
            mCbx = itemView.findViewById(R.id.importBtn);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
        }
    }
}
