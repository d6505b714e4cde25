package app.videoeditor.callback;

import android.widget.ImageView;

import b.c.a.b_2;
import b.c.a.c.b.s;
import app.common.util.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;
import com.cyrovia.md5.app.videoeditor.SelectPicActivity;

import java.util.List;

public class SelectPicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public final SelectPicActivity activity;

    public SelectPicAdapter(SelectPicActivity activity, int layoutResId, List data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    public void a(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.img);
        // URLs that contain "gitee.com" go through ImageLoader.convert first, and all other paths
        // are loaded unchanged.
        if (item.contains("gitee.com"))
        {
            b_2.A(mContext).T(ImageLoader.convert(item)).a(s.ALL).c(imageView);
        }
        else
        {
            b_2.A(mContext).load(item).a(s.ALL).c(imageView);
        }
    }
}
