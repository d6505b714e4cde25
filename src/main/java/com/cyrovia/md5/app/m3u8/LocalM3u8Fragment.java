package com.cyrovia.md5.app.m3u8;

import android.os.Environment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.FileUtils;
import app.m3u8.LocalM3u8Adapter;
import app.m3u8.M3u8Parser;
import app.m3u8.MediaScanCallback;
import app.ui.mvp.BasePresenter;
import app.ui.rx.LifecycleUtil;
import media.ffmpeg.MediaPathUtils;
import media.ffmpeg.VideoConcatUtils;

import io.reactivex.Observable;

import com.lx.md5.R;
import com.pellarex.baselib.base.BaseFragment;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the local .m3u8 playlists on external storage ({title, path}); a tap joins the playlist's
 * local segments into one mp4 with ffmpeg concat and adds it to the media store.
 */
public class LocalM3u8Fragment extends BaseFragment {
    public static final int MAX_DEPTH = 5;
    public RecyclerView recyclerView;
    public LocalM3u8Adapter adapter;
    public List<JSONObject> list = new ArrayList<>();

    public static LocalM3u8Fragment newInstance() {
        return new LocalM3u8Fragment();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_m3_u8;
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new LocalM3u8Adapter(this, android.R.layout.simple_list_item_1, list);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        adapter.setOnItemClickListener((adapter, view, position) ->
                convert(new File(this.adapter.getItem(position).optString("path"))));
    }

    @Override
    public void initData() {
        Observable.fromCallable(() -> {
            List<JSONObject> found = new ArrayList<>();
            findPlaylists(Environment.getExternalStorageDirectory(), 0, found);
            return found;
        }).compose(LifecycleUtil.bindLifecycle(this))
                .subscribe(found -> adapter.setNewData(found), Throwable::printStackTrace);
    }

    public static void findPlaylists(File dir, int depth, List<JSONObject> out) throws Exception {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                if (depth < MAX_DEPTH) findPlaylists(f, depth + 1, out);
            } else if (f.getName().toLowerCase().endsWith(".m3u8")) {
                JSONObject item = new JSONObject();
                item.put("title", f.getParentFile().getName() + "/" + f.getName());
                item.put("path", f.getAbsolutePath());
                out.add(item);
            }
        }
    }

    /**
     * Segments of an encrypted playlist are decrypted into copies in the cache when the key is a
     * local file; the playlist's own files stay untouched.
     */
    public final void convert(File playlist) {
        Observable.fromCallable(() -> {
            List<String> items = new ArrayList<>();
            String keyUri = M3u8Parser.parsePlaylist(items, playlist);
            if (keyUri != null && !keyUri.startsWith("http")) {
                String keyPath = keyUri.replace("file://", "");
                File keyFile = keyPath.startsWith("/") ? new File(keyPath) : new File(playlist.getParentFile(), keyPath);
                String key = readKey(keyFile);
                File tmp = new File(getContext().getExternalCacheDir(), "local_m3u8");
                MediaPathUtils.deleteDir(tmp);
                tmp.mkdirs();
                for (int i = 0; i < items.size(); i++) {
                    File copy = new File(tmp, i + ".ts");
                    FileUtils.copyFile(new File(items.get(i).replace("file://", "")), copy);
                    if (!FileUtils.decryptFileInPlace(key, copy)) {
                        throw new Exception("处理失败");
                    }
                    items.set(i, copy.getPath());
                }
            }
            String name = playlist.getParentFile().getName() + "_" + playlist.getName().replaceAll("(?i)\\.m3u8$", "");
            File out = new File(MediaPathUtils.getPath(), name + ".mp4");
            if (VideoConcatUtils.concat(getContext(), items, out.getPath()) != 0) {
                out.delete();
            }
            return out;
        }).compose(LifecycleUtil.bindLifecycle(this))
                .doOnSubscribe(d -> showLoading())
                .doFinally(this::hideLoading)
                .subscribe(new MediaScanCallback(this, this));
    }

    /** A 16-byte binary key is passed on as hex, a text key as its first line. */
    public static String readKey(File keyFile) throws Exception {
        byte[] buf = new byte[(int) keyFile.length()];
        try (FileInputStream in = new FileInputStream(keyFile)) {
            int n = 0, r;
            while (n < buf.length && (r = in.read(buf, n, buf.length - n)) > 0) n += r;
        }
        if (buf.length != 16) return new String(buf, "UTF-8").split("\n")[0].trim();
        StringBuilder sb = new StringBuilder();
        for (byte b : buf) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
