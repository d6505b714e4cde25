/*
 * Builds the home feature grid from strings that mean one of two things: a feature key shown in
 * item_home_grid, or a JSON object string shown as an ad row in item_ad. HomeGridFilter, given
 * this adapter, decides each item's view type, and convert branches on that type. Each feature key
 * maps to a fixed icon, title and subtitle. Ad JSON supplies an image URL and an alpha value.
 */
package com.cyrovia.md5.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.filter.HomeGridFilter;
import app.common.util.ImageLoader;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.lx.md5.R;
import com.cyrovia.md5.APP;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网格视图 适配器
 */
public class HomeGridAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public HomeGridAdapter(@Nullable List<String> data) {
        super(R.layout.item_home_grid, data);

        // Installed before the types are registered, because registerItemType works on the
        // delegate that getMultiTypeDelegate returns. The layout passed to super matches type 0.
        setMultiTypeDelegate(new HomeGridFilter(this));

        MultiTypeDelegate<String> delegate = getMultiTypeDelegate();
        delegate.registerItemType(0, R.layout.item_home_grid);
        delegate.registerItemType(1, R.layout.item_ad);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {

        // A type other than 0 or 1 matches no case, and the row stays as inflated.
        switch (helper.getItemViewType()) {
            case 0:
                ImageView imageView = helper.getView(R.id.img);
                TextView text = helper.getView(R.id.text);
                TextView text2 = helper.getView(R.id.text2);

                // Each branch sets all three views. A key with no branch keeps the icon and texts
                // this holder showed before, since nothing is cleared first.
                if ("neilv".equals(item)) {
                    imageView.setImageResource(R.drawable.ic_tiktok);
                    text.setText("内录小工具");
                    text2.setText("配合虚拟相机");
                } else if ("liveDown".equals(item)) {
                    imageView.setImageResource(R.mipmap.ic_down);
                    text.setText("直播视频下载");
                    text2.setText("视频素材剪切");
                } else if ("by_douyin".equals(item)) {
                    imageView.setImageResource(R.drawable.ic_tiktok);
                    text.setText("抖音录屏");
                    text2.setText("录屏领域");
                } else if ("banyun".equals(item)) {
                    imageView.setImageResource(R.drawable.kuaishou);
                    text.setText("快手录屏");
                    text2.setText("录屏领域");
                } else if ("onekey".equals(item)) {
                    imageView.setImageResource(R.drawable.ic_settings_ethernet);
                    text.setText("新一键处理");
                    text2.setText("智能综合处理");
                } else if ("shortvideo".equals(item)) {
                    imageView.setImageResource(R.drawable.ic_tiktok);
                    text.setText("短视频解析");
                    text2.setText("解析去水印");
                } else if ("editor".equals(item)) {
                    imageView.setImageResource(R.drawable.ic_edit);
                    text.setText("视频编辑");
                    text2.setText("高清gif、画中画等");
                } else if ("watermark".equals(item)) {
                    imageView.setImageResource(R.drawable.ic_slow_motion_video);
                    text.setText("无水印工厂");
                    text2.setText("看过即生成(无水印)");
                } else if ("md5".equals(item)) {
                    imageView.setImageResource(R.drawable.ic_filter_tilt_shift_modify);
                    text.setText("MD5");
                    text2.setText("查看及修改md5");
                } else if ("parse".equals(item)) {
                    imageView.setImageResource(R.drawable.ic_link_black_parse);
                    // Some branches take the title from a string resource instead of a literal, so
                    // it follows the app's resource strings.
                    text.setText(R.string.parse_video);
                    text2.setText("提取视频、音乐、图片");
                } else if ("m3u8".equals(item)) {
                    imageView.setImageResource(R.mipmap.ic_down);
                    text.setText(R.string.m3u8_down);
                    text2.setText("直播|点播下载");
                } else if ("spider".equals(item)) {
                    imageView.setImageResource(R.mipmap.ic_spider);
                    text.setText(R.string.spider);
                    text2.setText("爬取网站视频链接");
                } else if ("dlna".equals(item)) {
                    imageView.setImageResource(R.mipmap.ic_dlna);
                    text.setText("无线投屏");
                    text2.setText("大屏电视在线观看");
                } else if ("onlineVideo".equals(item)) {
                    imageView.setImageResource(R.drawable.ic_movie_filter);
                    text.setText("影视观看下载");
                    text2.setText("优酷爱奇艺等免费看");
                } else if ("record".equals(item)) {
                    imageView.setImageResource(R.drawable.ic_video_call);
                    text.setText(R.string.record_screen);
                    text2.setText("巧妙使用录屏");
                } else if ("xigua".equals(item)) {
                    imageView.setImageResource(R.mipmap.ic_xigua);
                    text.setText("西瓜视频下载");
                    text2.setText("电影、电视剧无水印下载");
                } else if ("iqiyi".equals(item)) {
                    imageView.setImageResource(R.mipmap.ic_iqiyi);
                    text.setText("影视解析");
                    text2.setText("高清无水印下载");
                }
                break;
            case 1:
                try {
                    // A type 1 item must parse as a JSON object. If it fails, the exception is
                    // printed and the row keeps whatever it showed before.
                    JSONObject data = new JSONObject(item);
                    String adImgUrl = data.optString("adImgUrl", "");
                    // Without an alpha field the image uses 142 on the 0 to 255 scale that
                    // setImageAlpha takes, so it is about 56 percent opaque (142 / 255 ≈ 0.557).
                    int alpha = data.optInt("alpha", 142);

                    ImageView adIv = helper.getView(R.id.adIv);
                    adIv.setImageAlpha(alpha);

                    // A URL containing gitee.com is first passed through ImageLoader.convert, and
                    // that result is loaded instead. Any other URL, including the empty default,
                    // goes to Glide as given.
                    if (adImgUrl.contains("gitee.com")) {
                        // This request is bound to APP.context rather than the adapter's mContext.
                        Glide.with(APP.context).load(ImageLoader.convert(adImgUrl)).into(adIv);
                    } else Glide.with(APP.context).load(adImgUrl).into(adIv);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }
}
