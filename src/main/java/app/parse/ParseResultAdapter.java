/*
 * Shows each VideoItem's title in the row's android.R.id.text1 view, so the layout passed as resId
 * must contain a view with that id.
 */
package app.parse;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import app.parse.model.VideoItem;
import com.cyrovia.md5.app.parse.ParseRsActivity;

import java.util.List;

public class ParseResultAdapter extends BaseQuickAdapter<VideoItem, BaseViewHolder>
{

  private final ParseRsActivity activity;

  public ParseResultAdapter(ParseRsActivity activity, int resId, List<VideoItem> data)
  {
    super(resId, data);
    this.activity = activity;
  }


  @Override
  public void convert(BaseViewHolder helper, VideoItem item)
  {
    helper.setText(android.R.id.text1, item.title);
  }
}
