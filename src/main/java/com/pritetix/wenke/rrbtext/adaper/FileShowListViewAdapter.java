/*
 * Binds one file-browser row from two parallel lists read at the same position: names for the
 * label and paths for the icon. The markers "@1" and "@2" get fixed labels.
 */
package com.pritetix.wenke.rrbtext.adaper;

import android.content.Context;

import com.pritetix.wenke.rrbtext.R;

import java.io.File;
import java.util.List;

/**
 * 文件浏览的一行: "@1" 回根目录, "@2" 回上一级, 其余为文件夹或文件
 */
public class FileShowListViewAdapter extends MyAdaper<String> {
    private final List<String> paths;

    public FileShowListViewAdapter(Context context, List<String> names, List<String> paths) {
        super(names, R.layout.item_fileshow);
        this.paths = paths;
    }

    @Override
    public void bindView(ViewHolder holder, String name, int position) {
        if ("@1".equals(name)) {
            holder.setText(R.id.tv_file, "返回根目录");
        } else if ("@2".equals(name)) {
            holder.setText(R.id.tv_file, "返回上一级");
        } else {
            holder.setText(R.id.tv_file, name);
        }
        // The markers are checked first so their paths are never read; other rows show the folder
        // icon only if paths.get(position) is an existing directory.
        boolean folder = "@1".equals(name) || "@2".equals(name) || new File(paths.get(position)).isDirectory();
        holder.setImageResource(R.id.iv_file, folder ? R.drawable.file_icon_folder : R.drawable.file_icon_default);
    }
}
