/*
 * Lets the user browse the file system from a single root entry and toggle files in and out of the
 * host activity's selection. directoryStack records the opened folders: its top is the folder on
 * screen, and an empty stack means the root level, where the list holds only the "/sdcard/" entry.
 * Tapping a folder pushes it and reloads, back pops it and reloads, and each reload rebuilds the
 * adapter from the sorted children. Selection state is kept in SelectMediaActivity.
 */
package com.cyrovia.md5.app.select.ui.main;

import android.os.Bundle;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.mvp.BasePresenter;
import app.select.adapter.FileAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;
import com.pellarex.baselib.base.BaseFragment;
import com.cyrovia.md5.app.select.SelectMediaActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

public class SelectFileFragment extends BaseFragment {
    /**
     * Opened folders with the innermost on top; empty means the root list is shown.
     */
    public Stack<File> directoryStack = new Stack<>();
    /**
     * Read from a "format" argument, which newInstance does not put, so it stays null unless a
     * caller adds it; this class does not filter by it.
     */
    public String format;
    public RecyclerView recyclerView;
    public BaseQuickAdapter<File, BaseViewHolder> adapter;

    public SelectFileFragment() {
    }

    /**
     * Raw-typed static accessor for directoryStack.
     */
    public static Stack getDirectoryStack(SelectFileFragment fragment) {
        return fragment.directoryStack;
    }

    /**
     * Stores the index under "section_number"; onCreate does not read that key.
     */
    public static SelectFileFragment newInstance(int index) {
        SelectFileFragment fragment = new SelectFileFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            format = getArguments().getString("format");
        }
    }

    /**
     * Reads selection state from the host; any other host reports every path as unselected.
     */
    public final boolean isSelected(String path) {
        if (getActivity() instanceof SelectMediaActivity) {
            return ((SelectMediaActivity) getActivity()).getSelectList().contains(path);
        }

        return false;
    }

    public static boolean isPathSelected(SelectFileFragment fragment, String path) {
        return fragment.isSelected(path);
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new

                LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider, null));
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void initListener() {

    }

    /**
     * Sorts the given list in place, so it must support set; Arrays.asList and ArrayList both do.
     */
    public final void setupAdapter(List<File> files) {
        // Directories first, then files, each group by name ignoring case
        Collections.sort(files, (o1, o2) -> {
            int ret;
            if ((o1.isDirectory() && o2.isDirectory()) || (o1.isFile() && o2.isFile())) {
                ret = o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
            } else if (o1.isDirectory() && o2.isFile()) {
                ret = -1;
            } else {
                ret = 1;
            }

            return ret;
        });

        adapter = new FileAdapter(this, R.layout.item_select_file, files);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            File dir = this.adapter.getItem(position);
            // Folders navigate: the push comes first so loadFiles lists the pushed folder as the
            // new top.
            if (dir.isDirectory()) {
                directoryStack.push(dir);
                loadFiles();
            } else {
                // Files toggle selection, and the row is redrawn whatever the host decides.
                String path = dir.getAbsolutePath();
                handleSelect(path);
                this.adapter.notifyItemChanged(position);
            }
        });
    }

    public final void handleSelect(String path) {
        if (getActivity() instanceof SelectMediaActivity) {
            ((SelectMediaActivity) getActivity()).handleSelect(path);
        }
    }

    @Override
    public void initData() {
        // The first load runs directly with an empty stack, so the list is just the root entry;
        // passing null works only because listChildFiles ignores its argument while the stack is
        // empty.
        setupAdapter(Arrays.asList(listChildFiles(null)));
    }

    /**
     * Returns false at the root so the caller can handle back itself; otherwise leaves one level,
     * e.g. stack [/sdcard, /sdcard/Music] becomes [/sdcard] and the children of /sdcard are shown.
     */
    public boolean back() {
        if (directoryStack.empty()) {
            return false;
        }
        directoryStack.pop();
        loadFiles();

        return true;
    }

    public final void loadFiles() {
        Observable.create((ObservableOnSubscribe<List<File>>) e -> {
            File[] files = null;
            if (directoryStack.size() == 0) {
                files = listChildFiles(null);
            } else {
                File file = directoryStack.peek();
                files = listChildFiles(file);
            }

            // File.listFiles returns null when the folder cannot be read or is not a directory;
            // that case is shown as an empty list.
            if (null == files) {
                e.onNext(new ArrayList<File>());
            } else {
                e.onNext(Arrays.asList(files));
            }
            e.onComplete();
        }).compose(bindToLifecycle()).subscribe(files -> setupAdapter(files));
    }

    /**
     * Checks the stack, not the argument: while the stack is empty the result is the single root
     * entry; otherwise it lists the given folder's children without hidden entries.
     */
    public final File[] listChildFiles(File file) {
        if (directoryStack.size() == 0) {
            return new File[]{new File("/sdcard/")};
        }
        return file.listFiles(pathname -> !pathname.isHidden());
    }
}
