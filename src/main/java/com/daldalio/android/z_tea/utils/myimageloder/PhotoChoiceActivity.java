/*
 * initVariable merges the caller's preselected paths into the shared selection, takes a snapshot
 * of it, and collects the images. setViewData then hands the sorted paths to an ImageAdapter. The
 * before snapshot and the confirmed flag make finish the one place that decides whether the
 * selection is kept. Any exit that reaches finish without the save click restores the snapshot.
 * The folder scan walks every nested subfolder, so its cost grows with the size of the gallery.
 */
package com.daldalio.android.z_tea.utils.myimageloder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.z_tea.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选图: 列出手机相册 (Pictures、DCIM) 里的图片, 最新的在前。选中的图片放在共用的 ImageAdapter.mSeletedImg,
 * 最多 extra "addMaxNum" 张; 已选的 "havePicPath" 仍算选中。完成时以 RESULT_OK 返回全部已选图片 "listPath",
 * 调用页用它替换自己的列表; 不点完成就离开时, 已选图片恢复为进来时的样子。
 */
public class PhotoChoiceActivity extends BaseActivity {

    private TextView back, header_tv, header_save, empty;
    private GridView gridview;
    private int maxNum;
    private List<String> paths = new ArrayList<String>();
    /** 进来时的已选图片 */
    private List<String> before;
    private boolean confirmed;

    @Override
    protected int getLayoutId() {
        return R.layout.screen_photo_choice;
    }

    @Override
    protected void initVariable() {
        // The limit defaults to 9 when the caller passes none.
        maxNum = getIntent().getIntExtra("addMaxNum", 9);
        ArrayList<String> have = getIntent().getStringArrayListExtra("havePicPath");
        if (have != null) {
            for (String path : have) {
                // Paths that are already selected are skipped, so merging never adds a duplicate.
                if (!ImageAdapter.mSeletedImg.contains(path)) {
                    ImageAdapter.mSeletedImg.add(path);
                }
            }
        }
        // The snapshot is taken after the merge, so cancelling keeps the caller's preselected
        // paths selected.
        before = new ArrayList<String>(ImageAdapter.mSeletedImg);
        List<File> files = new ArrayList<File>();
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
        // Newest files come first by modification time; Long.compare avoids the overflow that
        // subtracting two timestamps could cause.
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }
    }

    private void findImages(File dir, List<File> out) {
        // A null folder, or a listing that returns null, adds nothing.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // The extension check is case-insensitive, so IMG.JPG matches .jpg; files with other
            // extensions are ignored.
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                findImages(file, out);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                out.add(file);
            }
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        back = (TextView) findViewById(R.id.back);
        header_tv = (TextView) findViewById(R.id.header_tv);
        header_save = (TextView) findViewById(R.id.header_save);
        empty = (TextView) findViewById(R.id.empty);
        gridview = (GridView) findViewById(R.id.gridview);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comeBack(PhotoChoiceActivity.this);
            }
        });
        header_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The selection is copied, so the result does not change if the shared list is
                // edited later.
                intent.putStringArrayListExtra("listPath", new ArrayList<String>(ImageAdapter.mSeletedImg));
                setResult(RESULT_OK, intent);
                // The flag is set before comeBack, so finish sees it and keeps the selection.
                confirmed = true;
                comeBack(PhotoChoiceActivity.this);
            }
        });
    }

    @Override
    protected void setViewData() {
        header_tv.setText("选择图片");
        gridview.setAdapter(new ImageAdapter(this, paths, maxNum));
        // With no images, the grid is hidden and the empty view is shown instead.
        gridview.setVisibility(paths.isEmpty() ? View.GONE : View.VISIBLE);
        empty.setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void finish() {
        // Without the save click, the shared list is put back to the snapshot, undoing the taps
        // made here.
        if (!confirmed) {
            ImageAdapter.mSeletedImg.clear();
            ImageAdapter.mSeletedImg.addAll(before);
        }
        super.finish();
    }
}
