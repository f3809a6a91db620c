/*
 * A document picker screen that scans device storage for DOC, DOCX, TXT, PDF and MD files and
 * lists them. Each tab runs a scan filtered to its extensions; the result fills the main list, and
 * the first non-empty result is also kept as the cache that keyword search runs over. The user can
 * tick files, open, rename or delete them, or pick one from search. The done button hands the
 * ticked files back to the caller as the activity result. While the loading view is visible, tab
 * changes and returning a result are ignored, so the loading view also acts as a busy flag.
 */
package com.cynemex.ai48.ui;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.KeyboardUtils;
import com.bumptech.glide.Glide;
import com.jiejieliu.qiongppt.R;
import com.cynemex.ai48.MyApplication;
import com.cynemex.ai48.databinding.ActivityPictureAllBinding;
import com.cynemex.ai48.dialog.DialogEditRename;
import com.cynemex.ai48.dialog.PublicDialog;
import com.cynemex.ai48.entity.IDialogCallBack;
import com.cynemex.ai48.util.FileUtils;
import com.cynemex.ai48.util.KotlinUtils;
import com.cynemex.ai48.util.pickvideo.DocListAdapter;
import com.cynemex.ai48.util.pickvideo.DocSearchAdapter;
import com.cynemex.ai48.util.pickvideo.FileFilter;
import com.cynemex.ai48.util.pickvideo.beans.Directory;
import com.cynemex.ai48.util.pickvideo.beans.NormalFile;
import com.cynemex.ai48.util.pickvideo.callback.FilterResultCallback;
import com.cynemex.ai48.util.pickvideo.callback.OnSelectStateListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import utils.ToastUtils2;

public class PictureAllActivity extends BaseActivity<ActivityPictureAllBinding> {


    /**
     * Adapter for the main list; its callback and select listener drive opening, renaming,
     * deleting and selection.
     */
    private DocListAdapter mAdapter;
    /**
     * Files from the latest scan, flattened from all returned directories and rebuilt on every
     * load.
     */
    public List<NormalFile> list;


    /**
     * Static, so the last value read from the "MaxNumber" extra (default 3) is shared across
     * instances.
     */
    public static int COLUMN_NUMBER = 3;


    /**
     * Read from the "MISNOTCOMELOCAL" extra with default 1 and passed to both adapters and to
     * setCount.
     */
    private int mMaxNumber;

    //已选的文件
    private ArrayList<NormalFile> mSelectedList = new ArrayList<>();

    /**
     * Read from the "type" extra in init; the first load is still started with 0.
     */
    private int type = 0;


    /**
     * Read from the "mTagPT" extra, default 0.
     */
    public int mTagPT;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        // Layout with the normal layout (tabs, file list, loading, empty and done views) and a
        // search layout toggled over it.
        return R.layout.activity_picture_all;
    }

    @Override
    public void init() {
        // Plays the animated loading image that sits inside the loading view.
        Glide.with(this)
                .asGif()
                .load(R.drawable.load_ai_message)
                .into(viewBinding.loadingImage);

        viewBinding.searchBack.setOnClickListener(view -> {
            hideSearch();
        });

        // Searches listCacheAll by plain, case-sensitive substring match on the file name. For
        // example, keyword "报告" matches "年度报告.pdf" but "PDF" does not match "a.pdf". An empty
        // cache or no match shows the search empty view instead of the list.
        viewBinding.searchSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(viewBinding.name.getText().toString())) {
                    ToastUtils2.show(PictureAllActivity.this,"请输入关键词");
                    return;
                }

                //开始查询
                if(listCacheAll!=null && listCacheAll.size()>0){
                    List<NormalFile> listCache = new ArrayList<>();
                    for(int i=0;i<listCacheAll.size();i++){
                        Log.e("url",listCacheAll.get(i).getName()+"=listCacheAll.get(i).getName()");
                        Log.e("url",viewBinding.name.getText().toString()+"viewBinding.name.getText().toString()");
                        boolean tag = listCacheAll.get(i).getName().contains(viewBinding.name.getText().toString());
                        Log.e("url",tag+"=tag");
                        if(tag){
                            listCache.add(listCacheAll.get(i));
                        }
                    }
                    if(listCache.size()>0){
                        searchAdapter.refresh(listCache);
                        viewBinding.searchList.setVisibility(View.VISIBLE);
                        viewBinding.searchEmptyView.setVisibility(View.GONE);
                    }else{
                        viewBinding.searchList.setVisibility(View.GONE);
                        viewBinding.searchEmptyView.setVisibility(View.VISIBLE);
                    }
                }else{
                    viewBinding.searchList.setVisibility(View.GONE);
                    viewBinding.searchEmptyView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Swaps to the search layout and opens the keyboard on the keyword field.
        viewBinding.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewBinding.searchLayout.setVisibility(View.VISIBLE);
                viewBinding.normalLayout.setVisibility(View.GONE);
                KeyboardUtils.showSoftInput(viewBinding.name);
            }
        });

        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 0);
        }

        initView();

        // Starts with tab 0, which scans every supported extension, so the search cache built from
        // this first result covers all types.
        loadData(0);
    }

    /**
     * Returns to the normal layout and hides both search result views, so the next search starts
     * blank.
     */
    private void hideSearch(){
        viewBinding.searchLayout.setVisibility(View.GONE);
        viewBinding.normalLayout.setVisibility(View.VISIBLE);
        viewBinding.searchList.setVisibility(View.GONE);
        viewBinding.searchEmptyView.setVisibility(View.GONE);
    }

    private void initView() {

        // Does not rescan: it shows the loading view for 2000 ms, then shows the empty view again
        // from the main thread's handler.
        viewBinding.btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewBinding.emptyView.setVisibility(View.GONE);
                viewBinding.loadingView.setVisibility(View.VISIBLE);
                // 2秒后恢复空视图
                Handler handler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        super.handleMessage(msg);

                        try {

                            viewBinding.emptyView.setVisibility(View.VISIBLE);
                            viewBinding.loadingView.setVisibility(View.GONE);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };

                handler.sendEmptyMessageDelayed(1, 2000);
            }
        });

        viewBinding.tabAll.setOnClickListener(view -> {
            selectTab(0);
        });
        viewBinding.tabWord.setOnClickListener(view -> {
            selectTab(1);
        });
        viewBinding.tabPdf.setOnClickListener(view -> {
            selectTab(2);
        });
        viewBinding.tabTxt.setOnClickListener(view -> {
            selectTab(3);
        });
        viewBinding.tabMd.setOnClickListener(view -> {
            selectTab(4);
        });

        getCustomTitle("本地文档");


        mMaxNumber = getIntent().getIntExtra(
                "MISNOTCOMELOCAL",
                1);

        this.mTagPT = getIntent().getIntExtra("mTagPT", 0);
        // Overwrites the shared static COLUMN_NUMBER from the "MaxNumber" extra.
        COLUMN_NUMBER = getIntent().getIntExtra("MaxNumber", 3);


        viewBinding.fileList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DocListAdapter(this, false, mMaxNumber);

        // The item callback's type code picks the action: 0 opens the file, 1 picks it and returns
        // via searchOpens, 2 renames and 3 deletes. The position is the one the adapter reported,
        // so the rename and delete handlers change that index in the data set.
        mAdapter.setIDocListCallBack(new DocListAdapter.IDocListCallBack() {
            @Override
            public void call(NormalFile item, int type, int position) {
                if (type == 0) {
                    opens(new File(item.getPath()), FileUtils.getFileType(item.getPath()));
                } else if (type == 1) {
                    searchOpens(item);
                } else if (type == 2) {
                    DialogEditRename dialogEditRename = DialogEditRename.newInstance(

                    );
                    dialogEditRename.setCallBack(new IDialogCallBack() {
                        @Override
                        public void ok(String content) {
                            try {
                                // On success the adapter item at position gets the new name and
                                // path and is redrawn; a null result leaves the list as it is.
                                File fileCache = KotlinUtils.reName(item.getPath(), PictureAllActivity.this, content);

                                if (fileCache != null) {
                                    ToastUtils2.show(PictureAllActivity.this, "修改成功");
                                    mAdapter.getDataSet().get(position).setName(fileCache.getName());
                                    mAdapter.getDataSet().get(position).setPath(fileCache.getAbsolutePath());
                                    mAdapter.notifyItemChanged(position);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    dialogEditRename.show(getSupportFragmentManager(), "editrename");

                    // The title is set after show, with the current file name.
                    dialogEditRename.setTitle(item.getName());

                } else if (type == 3) {

                    PublicDialog deleteDialog = PublicDialog.newInstance(157);
                    deleteDialog.setCallBack(new IDialogCallBack() {
                        @Override
                        public void ok(String content) {
                            // After deleting, the file leaves the adapter's list, the search cache
                            // and the selection.
                            if (!new File(item.getPath()).exists()) {
                                ToastUtils2.show(PictureAllActivity.this, "文件不存在");
                            } else {
                                try {
                                    if (!new File(item.getPath()).delete()) {
                                        ToastUtils2.show(PictureAllActivity.this, "删除失败");
                                        return;
                                    }
                                    // Both the scan broadcast and MediaScannerConnection are run
                                    // for the deleted path, so the media store drops its entry;
                                    // the scan callback does nothing.
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + item.getPath())));

                                    MediaScannerConnection.scanFile(MyApplication.getContext(), new String[]{item.getPath()}, new String[]{"*/*"},
                                            (path, uri) -> {

                                            });

                                    ToastUtils2.show(PictureAllActivity.this, "删除成功");
                                    mAdapter.getDataSet().remove(position);
                                    mAdapter.notifyItemRemoved(position);
                                    mSelectedList.remove(item);
                                    if (listCacheAll != null) listCacheAll.remove(item);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    });
                    deleteDialog.show(getSupportFragmentManager(), "pu157");

                }
            }
        });


        viewBinding.fileList.setAdapter(mAdapter);

        // A null file means the adapter cleared all selections; otherwise the state flag adds or
        // removes the file from mSelectedList.
        mAdapter.setOnSelectStateListener(new OnSelectStateListener<NormalFile>() {
            @Override
            public void OnSelectStateChanged(boolean state, NormalFile file) {
                if (file == null) {
                    mSelectedList.clear();
                } else {
                    if (state)
                        mSelectedList.add(file);
                    else
                        mSelectedList.remove(file);
                }
            }

            @Override
            public void reset(File f, String type) {
                opens(f, type);
            }
        });


        viewBinding.doneButton.setOnClickListener(view -> {
            doneMethod();
        });

        adapterDocList();
    }


    private void adapterDocList() {
        viewBinding.searchList.setLayoutManager(new LinearLayoutManager(this));
        // The search adapter gets the same false flag and mMaxNumber as the main adapter.
        searchAdapter = new DocSearchAdapter(

                this,
                false, mMaxNumber);
        viewBinding.searchList.setAdapter(searchAdapter);
        // Any selection change in search results picks that file and tries to return it at once
        // through searchOpens.
        searchAdapter.setOnSelectStateListener(new OnSelectStateListener<NormalFile>() {
            @Override
            public void OnSelectStateChanged(boolean state, NormalFile file) {
                searchOpens(file);

            }

            @Override
            public void reset(File f, String type) {
                opens(f, type);
            }
        });

    }

    private DocSearchAdapter searchAdapter;


    /**
     * Empty selection shows a toast. A visible loading view returns silently, so nothing is
     * returned mid-scan. Otherwise mSelectedList goes back under "ResultPickVideo" with RESULT_OK
     * and the activity finishes.
     */
    private void doneMethod() {
        Intent intent = new Intent();
        if (mSelectedList.size() == 0) {
            ToastUtils2.show(PictureAllActivity.this, "请选择文件");
        } else {
            if (viewBinding.loadingView.getVisibility() == View.VISIBLE) {
                return;
            }
            intent.putParcelableArrayListExtra("ResultPickVideo", mSelectedList);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    /**
     * Shows the loading view and hides the list and empty view until the scan answers.
     */
    private void loadData(int type) {
        viewBinding.loadingView.setVisibility(View.VISIBLE);
        viewBinding.emptyView.setVisibility(View.GONE);
        viewBinding.fileList.setVisibility(View.GONE);

        // Codes 0 to 4 match the tab order. Any other code leaves strArray as the previous load
        // set it.
        if (type == 0) {
            strArray = new String[]{"DOC", "DOCX", "TXT", "PDF", "MD"};
        } else if (type == 1) {
            strArray = new String[]{"DOC", "DOCX"};
        } else if (type == 2) {
            strArray = new String[]{"PDF"};
        } else if (type == 3) {
            strArray = new String[]{"TXT"};
        } else if (type == 4) {
            strArray = new String[]{"MD"};
        }

        FileFilter.getFiles(
                this, new FilterResultCallback<NormalFile>() {
                    @Override
                    public void onResult(List<Directory<NormalFile>> directories) {
                        // The result is applied through runOnUiThread because refreshData changes
                        // views.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                viewBinding.loadingView.setVisibility(View.GONE);


                                refreshData(directories);
                            }
                        });


                    }
                }, strArray);
    }

    /**
     * Extension filter for the current scan, in uppercase, passed to FileFilter.getFiles.
     */
    public String[] strArray;


    /**
     * Restores ticks for files already in mSelectedList by looking each one up with list.indexOf,
     * which relies on NormalFile equality. An empty result hides the done button and list and
     * shows the empty view.
     */
    private void refreshData(List<Directory<NormalFile>> res) {
        list = new ArrayList<>();
        for (Directory<NormalFile> directory : res) {
            list.addAll(directory.getFiles());
        }
        for (NormalFile file : mSelectedList) {
            int index = list.indexOf(file);
            if (index != -1)
                list.get(index).setSelected(true);
        }

        mAdapter.setCount(mMaxNumber);

        viewBinding.loadingView.setVisibility(View.GONE);
        if (list.size() > 0) {
            // Runs once, on the first non-empty result. It snapshots the list as the search cache
            // and pre-selects the first file, so done works without a tap.
            if (!mFlag) {
                listCacheAll = new ArrayList<>(list);
                mFlag = true;
                list.get(0).setSelected(true);
                mSelectedList.add(list.get(0));
            }

            mAdapter.refresh(list);
            viewBinding.doneButton.setVisibility(View.VISIBLE);

            viewBinding.emptyView.setVisibility(View.GONE);
            viewBinding.fileList.setVisibility(View.VISIBLE);
        } else {
            viewBinding.doneButton.setVisibility(View.GONE);
            viewBinding.emptyView.setVisibility(View.VISIBLE);
            viewBinding.fileList.setVisibility(View.GONE);
        }
    }


    /**
     * Search source, set from the first non-empty scan; later tab loads do not replace it, and
     * deletes remove from it.
     */
    public List<NormalFile> listCacheAll;
    /**
     * Set once the search cache and default selection are made, so they are not redone on later
     * loads.
     */
    private boolean mFlag = false;


    /**
     * Replaces any selection with just this file and returns it, then moves to the tab for its
     * extension. Only lowercase "doc"/"docx" switch to the Word tab; "DOC" matches no branch, so
     * the tab stays as it is.
     */
    private void searchOpens(NormalFile file) {
        KeyboardUtils.hideSoftInput(viewBinding.name);

        mSelectedList.clear();
        mSelectedList.add(file);
        // Returned before selectTab starts a load, during which doneMethod returns nothing.
        doneMethod();
        // Extension is the text after the last dot of the path; a path with no dot gives the whole
        // path, which matches no branch.
        String type = file.getPath().substring(file.getPath().lastIndexOf(".") + 1);

        if (type.equals("pdf") || type.equals("PDF")) {
            selectTab(2);
        } else if (type.equals("txt") || type.equals("TXT")) {
            selectTab(3);
        } else if (type.equals("doc") || type.equals("docx")) {
            selectTab(1);
        } else if (type.equals("MD") || type.equals("md")) {
            selectTab(4);
        }
    }

    /**
     * Only lowercase "pdf" and "txt" open in the in-app viewers. For example, "a.PDF" or "a.docx"
     * goes to FileUtils.openFile with the given extra type.
     */
    private void opens(File file, String extra) {
        String type = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf(".") + 1);
        if (type.equals("pdf")) {
            PdfViewActivity.startIntent(PictureAllActivity.this,file.getAbsolutePath());
        } else if (type.equals("txt")) {
            TextViewActivity.startIntent(PictureAllActivity.this,file.getAbsolutePath());
        } else {
            FileUtils.openFile(
                    PictureAllActivity.this, file, extra);
        }
    }


    /**
     * Ignored while loading, so taps during a scan are dropped and the tab styling stays in step
     * with the data shown.
     */
    private void selectTab(int arg) {

        if(viewBinding.loadingView.getVisibility()==View.VISIBLE){
            return;
        }
        // The chosen tab gets one text color and the others a second, shared color.
        viewBinding.tvAll.setTextColor(arg == 0 ? Color.parseColor("#2B2F33") : Color.parseColor("#995AA2E0"));
        viewBinding.tvWord.setTextColor(arg == 1 ? Color.parseColor("#2B2F33") : Color.parseColor("#995AA2E0"));
        viewBinding.tvPdf.setTextColor(arg == 2 ? Color.parseColor("#2B2F33") : Color.parseColor("#995AA2E0"));
        viewBinding.tvTxt.setTextColor(arg == 3 ? Color.parseColor("#2B2F33") : Color.parseColor("#995AA2E0"));
        viewBinding.tvMd.setTextColor(arg == 4 ? Color.parseColor("#2B2F33") : Color.parseColor("#995AA2E0"));


        // The first and last tabs use their own backgrounds, the middle three share s1, and 0
        // clears the background of unselected tabs.
        viewBinding.tabAll.setBackgroundResource(arg == 0 ? R.mipmap.s0 : 0);
        viewBinding.tabWord.setBackgroundResource(arg == 1 ? R.mipmap.s1 : 0);
        viewBinding.tabPdf.setBackgroundResource(arg == 2 ? R.mipmap.s1 : 0);
        viewBinding.tabTxt.setBackgroundResource(arg == 3 ? R.mipmap.s1 : 0);
        viewBinding.tabMd.setBackgroundResource(arg == 4 ? R.mipmap.s3 : 0);

        loadData(arg);
    }

    @Override
    public void onBackPressed() {

        // Back first closes the search layout and only leaves the screen when search is not shown.
        if (viewBinding.searchLayout.getVisibility() == View.VISIBLE) {
            hideSearch();
            return;
        }
        super.onBackPressed();
    }


    /**
     * Opens the picker for a result under request code 512; the caller reads the "ResultPickVideo"
     * list from the returned intent.
     */
    public static void startIntent(AppCompatActivity a, int type) {
        Intent intent = new Intent(a, PictureAllActivity.class);
        intent.putExtra("type", type);
        a.startActivityForResult(
                intent,
                512);
    }
}
