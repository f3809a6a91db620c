/*
 * Shows files as rows with an icon, a name with extension, a size and a check mark, drawn from the
 * selected flag stored on each NormalFile. Tapping a row toggles that flag, updates
 * mCurrentNumber, reports each change to the inherited selection listener and then redraws every
 * row. Picking a new row while one is counted clears every other flag first, so the normal flow
 * keeps a single file selected. The dot on a row opens a popup of four actions, and the chosen
 * action goes to IDocListCallBack with the file, an action index and the bound position.
 */
package com.cynemex.ai48.util.pickvideo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.jiejieliu.qiongppt.R;
import display.DpUtil;
import com.cynemex.ai48.util.FileUtils;
import com.cynemex.ai48.util.FileSizeUtils;
import com.cynemex.ai48.util.pickvideo.beans.NormalFile;

import java.io.File;
import java.util.ArrayList;

public class DocListAdapter extends BaseAdapter<NormalFile, DocListAdapter.VideoPickViewHolder> {

    /**
     * Set by the constructor next to the base class's field of the same name; onCreateViewHolder
     * and the popup inflate through this one.
     */
    private Context mContext;
    private boolean isNeedCamera;
    /**
     * Selection count, from the constructor's currentNumber: 1 while a row is selected, 0 after it
     * is deselected.
     */
    private int mCurrentNumber = 1;

    public DocListAdapter(Context context, boolean isNeedCamera, int currentNumber) {
        this(context, new ArrayList<NormalFile>(), isNeedCamera, currentNumber);
    }

    @Override
    public VideoPickViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_doc_list, parent,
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
    /**
     * The popup handlers call this without a null check, so it must be set before a user can open
     * a row's popup.
     */
    public IDocListCallBack iDocListCallBack;

    public void setIDocListCallBack(IDocListCallBack iDocListCallBack) {
        this.iDocListCallBack = iDocListCallBack;
    }

    public DocListAdapter(Context context, ArrayList<NormalFile> list, boolean isNeedCamera, int currentNumber) {
        super(context, list);
        this.isNeedCamera = isNeedCamera;
        mCurrentNumber = currentNumber;
        mContext = context;
    }
    /**
     * Holds only the most recently opened popup, and each action handler dismisses through it.
     */
    private  PopupWindow popupWindow;

    @Override
    public void onBindViewHolder(VideoPickViewHolder holder, final int position) {
        final NormalFile file = mList.get(position);

        // Takes the text after the last dot, for example "pdf" from "/docs/report.pdf"; with no
        // dot, lastIndexOf gives -1, so the whole path is used.
        String typeName = file.getPath().substring(file.getPath().lastIndexOf(".") + 1);

        // A result of 0 means no icon is known, and the image view is then left as it is.
        int imgId = FileUtils.getFileIconResId(file.getPath());
        if (imgId != 0) {
            holder.mIvThumbnail.setImageResource(imgId);
        }
        // The extension is added back to the displayed name.
        holder.tvTitle.setText(file.getName() + "." + typeName);
        // A failed size lookup is logged and leaves the subtitle empty.
        try {
            holder.tvSubTitle.setText(FileUtils.formatFileSize(FileSizeUtils.getFileSize(new File(file.getPath()))));
        } catch (Exception e) {
            e.printStackTrace();
            holder.tvSubTitle.setText("");
        }


        // The background and the check follow the flag stored on the NormalFile, so a recycled row
        // shows the state of the item it now holds.
        holder.mCbx.setSelected(file.isSelected());
        if (file.isSelected()) {
            holder.mLinRoot.setBackgroundResource(R.drawable.shapebg_eff8ff_radio12);
        } else {
            holder.mLinRoot.setBackgroundResource(R.drawable.shapebg_white_cor_12);
        }
        // Each tap builds a new popup, and its four rows report action indexes 0 to 3 in layout
        // order.
        holder.imgDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //加载自定义布局
                View popView = LayoutInflater.from(mContext).inflate(R.layout.pop_layout_doc, null);
                popView.findViewById(R.id.linEdit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();

                        // file and position are the ones captured at bind time, not a lookup made
                        // at click time.
                        iDocListCallBack.call(file,0,position);
                    }
                });
                popView.findViewById(R.id.linEdit2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        iDocListCallBack.call(file,1,position);

                    }
                });
                popView.findViewById(R.id.linEdit3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        iDocListCallBack.call(file,2,position);

                    }
                });
                popView.findViewById(R.id.linEdit4).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        iDocListCallBack.call(file,3,position);

                    }
                });
                LinearLayout linRoot=  popView.findViewById(R.id.linRoot);
                //创建PopupWindow实例，宽高自适应内容
                popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                //设置可获取焦点
                popupWindow.setFocusable(true);
                //外部触摸会关闭
                popupWindow.setOutsideTouchable(true);
                //获取按钮在屏幕上的位置
                int location []=new int[2];
                // location[1] is the top edge of the dot in screen pixels and is used to judge the
                // space left below it.
                holder.imgDot.getLocationOnScreen(location);
                int screenHeight = ScreenUtils.getScreenHeight();
                //根据下方剩余空间决定弹出位置
                if (screenHeight -location[1]>900){
                    linRoot.setBackgroundResource(R.mipmap.bghsdf);
                    popupWindow.showAsDropDown(holder.imgDot,-DpUtil.dp2px(mContext, 110f), -DpUtil.dp2px(mContext, 8f));
                }else {
                    linRoot.setBackgroundResource(R.mipmap.bghsdf);
                    popupWindow.showAsDropDown(holder.imgDot,-DpUtil.dp2px(mContext, 110f), -DpUtil.dp2px(mContext, 280f));

                }

            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because the position captured at bind time
                // can be stale after items are inserted or removed.
                int adapterPosition = holder.getAdapterPosition();
                // With a counted selection, tapping the selected row deselects it and leaves the
                // count at 0, and tapping any other row moves the selection there. At count 0 the
                // tapped row is simply selected. For example, tapping A, then A, then B leaves
                // only B selected with a count of 1.
                if (mCurrentNumber > 0) {
                    if (holder.mCbx.isSelected()) {
                        holder.mCbx.setSelected(false);
                        mList.get(adapterPosition).setSelected(false);
                        mCurrentNumber--;
                        if (mListener != null) {
                            mListener.OnSelectStateChanged(false, mList.get(adapterPosition));
                        }
                    } else {
                        // Previously selected rows are marked changed before their flags are
                        // cleared, so their highlight is redrawn.
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).isSelected()) {
                                notifyItemChanged(i);
                            }
                            mList.get(i).setSelected(false);
                        }
                        if (mListener != null) {
                            // A null file together with false tells the listener that every
                            // earlier selection was dropped.
                            mListener.OnSelectStateChanged(false, null);
                        }
                        mList.get(adapterPosition).setSelected(true);
                        holder.mCbx.setSelected(true);
                        mCurrentNumber = 1;
                        if (mListener != null) {
                            mListener.OnSelectStateChanged(true, mList.get(adapterPosition));
                        }
                    }
                } else {
                    holder.mCbx.setSelected(true);
                    mList.get(adapterPosition).setSelected(true);
                    mCurrentNumber++;
                    if (mListener != null) {
                        mListener.OnSelectStateChanged(true, mList.get(adapterPosition));
                    }
                }
                // Rebinds every row so that check marks and backgrounds match the flags just
                // changed.
                notifyDataSetChanged();
            }
        });
    }

    public class VideoPickViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIvThumbnail;
        private ImageView mCbx;
        private TextView tvTitle;
        private TextView tvSubTitle;
        private LinearLayout mLinRoot;
        private ImageView imgDot;

        public VideoPickViewHolder(View itemView) {
            super(itemView);
            imgDot =  itemView.findViewById(R.id.imgDot);
            mIvThumbnail = itemView.findViewById(R.id.iv_thumbnail);
            mCbx = itemView.findViewById(R.id.cbx);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
            mLinRoot = itemView.findViewById(R.id.linRoot);
        }
    }

    /**
     * index is the action chosen in the popup, 0 to 3; position is the row's adapter position at
     * bind time.
     */
    public interface IDocListCallBack {
        void call(NormalFile file, int index, int position);
    }
}
