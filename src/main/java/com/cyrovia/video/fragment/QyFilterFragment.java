/*
 * Shows a three-column grid of video entries under a header of three horizontal filter rows
 * (channel, area, type), and reloads it page by page as the selections change. initView builds the
 * grid and the header and fills the area and type rows for the current channel from filterJson;
 * initData then makes the first load. Every click on a filter row resets page to 1 and calls
 * loadData. loadData reads the selected position of all three rows and passes them, with page and
 * filterJson, to the parser inside an Observable that QyFilterCallback subscribes to. Scrolling to
 * the end raises page and loads again, and tapping an entry opens a detail screen.
 */
package com.cyrovia.video.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.rx.LifecycleUtil;
import app.common.util.DensityUtil;
import app.ui.callback2.QyFilterCallback;
import app.iqiyi.IqiyiParser;
import app.video.resource.ViewIds;
import app.video.resource.LayoutIds;
import app.ui.mvp.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pellarex.baselib.base.BaseFragment;
import com.pellarex.baselib.utils.GridItemDecoration;
import com.cyrovia.video.adapter.BajieListAdapter;
import com.cyrovia.video.adapter.FilterAdapter;
import com.cyrovia.video.model.entity.BajieBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 爱奇艺专用筛选Fragment
 */
public class QyFilterFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public BajieListAdapter adapter;
    /**
     * Backing list given to BajieListAdapter in initView, so the grid shows whatever this list
     * holds.
     */
    public List<BajieBean> beans = new ArrayList<>();

    public RecyclerView recyclerView1; // 频道（电影/电视剧...）
    public RecyclerView recyclerView3; // 地区
    public RecyclerView recyclerView4; // 类型

    /**
     * Four channels in the same order as the four entries of filterJson, so a channel's position
     * is used directly as the index into that array.
     */
    public String[] channelNames = {"电影", "电视剧", "动漫", "综艺"};
    /**
     * Starting names only: parseFilters replaces both arrays with the selected channel's names.
     * Because they are static, the replaced arrays are shared by every instance of this fragment.
     */
    public static String[] areaNames = {"全部", "美剧", "韩剧", "日剧", "英剧", "国产剧"};
    public static String[] typeNames = {"全部", "剧情", "喜剧", "动作", "爱情", "犯罪", "战争", "恐怖"};

    /**
     * Page number sent to the parser, starting at 1. Load-more increments it and every filter
     * change resets it to 1.
     */
    public int page = 1;
    public int categoryIndex = 0; // 0=电影, 1=电视剧, 2=动漫, 3=综艺

    /**
     * Single-quoted JSON, which org.json parses leniently. Each channel holds an area list and a
     * type list of name/id pairs, with ids written sometimes as strings and sometimes as numbers.
     * parseFilters reads only the names, while loadData passes the whole string to the parser
     * together with the selected positions.
     */
    public String filterJson = "[{'name':'电影','id':'1','area':[{'name':'全部','id':''},{'name':'华语','id':'1'},{'name':'香港','id':'28997'},{'name':'美国','id':'2'},{'name':'欧洲','id':'3'},{'name':'韩国','id':'4'},{'name':'日本','id':'308'},{'name':'泰国','id':'1115'},{'name':'印度','id':'28999'}],'type':[{'name':'全部','id':''},{'name':'喜剧','id':'8'},{'name':'爱情','id':'6'},{'name':'动作','id':'11'},{'name':'枪战','id':'131'},{'name':'犯罪','id':'291'},{'name':'惊悚','id':'128'},{'name':'恐怖','id':'10'},{'name':'动画','id':'12'},{'name':'家庭','id':'27356'},{'name':'奇幻','id':'1284'},{'name':'魔幻','id':'129'},{'name':'科幻','id':'9'},{'name':'战争','id':'7'},{'name':'青春','id':'130'},{'name':'悬疑','id':'289'}]},{'name':'剧集','id':'2','area':[{'name':'全部','id':''},{'name':'内地','id':'15'},{'name':'港剧','id':'16'},{'name':'韩剧','id':'17'},{'name':'美剧','id':'18'},{'name':'日剧','id':'309'},{'name':'泰剧','id':'1114'},{'name':'台湾地区','id':'1117'},{'name':'英剧','id':'28916'}],'type':[{'name':'全部','id':''},{'name':'古装','id':'24'},{'name':'喜剧','id':'135'},{'name':'言情','id':'20'},{'name':'武侠','id':'23'},{'name':'偶像','id':'30'},{'name':'家庭','id':'1654'},{'name':'青春','id':1653},{'name':'都市','id':24064},{'name':'喜剧','id':135},{'name':'战争','id':27916},{'name':'军旅','id':1655},{'name':'谍战','id':290},{'name':'悬疑','id':32},{'name':'罪案','id':149},{'name':'穿越','id':148},{'name':'宫廷','id':139},{'name':'历史','id':21},{'name':'神话','id':145},{'name':'科幻','id':34},{'name':'年代','id':27},{'name':'农村','id':29},{'name':'商战','id':140},{'name':'剧情','id':24063},{'name':'奇幻','id':27881},{'name':'网剧','id':24065}]},{'name':'动漫','id':'4','area':[{'name':'全部','id':''},{'name':'日本','id':38},{'name':'中国大陆','id':37},{'name':'韩国','id':1106},{'name':'欧美','id':30218},{'name':'其它','id':40}],'type':[{'name':'全部','id':''},{'name':'搞笑','id':30230},{'name':'热血','id':30232},{'name':'催泪','id':30233},{'name':'治愈','id':30234},{'name':'励志','id':30237},{'name':'机战','id':30241},{'name':'恋爱','id':30243},{'name':'科幻','id':30245},{'name':'奇幻','id':30247},{'name':'推理','id':30248},{'name':'校园','id':30249},{'name':'日常','id':30252},{'name':'历史','id':30254},{'name':'美食','id':30255},{'name':'职场','id':30256},{'name':'偶像','id':30258},{'name':'泡面','id':30265},{'name':'冒险','id':30267},{'name':'竞技','id':30268},{'name':'合家欢','id':30270},{'name':'武侠','id':32792},{'name':'玄幻','id':32793}]},{'name':'综艺','id':'6','area':[{'name':'全部','id':''},{'name':'内地','id':151},{'name':'港台','id':152},{'name':'韩国','id':33306},{'name':'欧美','id':154}],'type':[{'name':'全部','id':''},{'name':'音乐','id':33163},{'name':'舞蹈','id':33172},{'name':'文化','id':33173},{'name':'美食','id':33182},{'name':'伦理','id':33184},{'name':'相亲','id':33193},{'name':'纪实','id':33195},{'name':'生活','id':33196},{'name':'亲子','id':33197},{'name':'少儿','id':33198},{'name':'财经','id':33199},{'name':'健康','id':33200},{'name':'时尚','id':33203},{'name':'旅游','id':33205},{'name':'教育','id':33206},{'name':'其它','id':33220},{'name':'爱情','id':33316},{'name':'搞笑','id':33317},{'name':'益智','id':33318},{'name':'职场','id':33319},{'name':'语言','id':33530},{'name':'辩论','id':33531}]}]";

    /**
     * These static accessors return the fields themselves, so callers share and can change the
     * same page value, list, adapter and view.
     */
    public static int getPage(QyFilterFragment fragment) {
        return fragment.page;
    }

    public static List getBeans(QyFilterFragment fragment) {
        return fragment.beans;
    }

    public static BajieListAdapter getAdapter(QyFilterFragment fragment) {
        return fragment.adapter;
    }

    public static RecyclerView getRecyclerView(QyFilterFragment fragment) {
        return fragment.recyclerView;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_channel_filter;
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(ViewIds.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The same 4 dp spacing, converted to pixels, serves as both the outer margin and the gap
        // between cells, and the first and last rows also get transparent spacing.
        int spacingInPixels = DensityUtil.dp2px(getActivity(), 4.0F);
        GridItemDecoration.Builder builder = new GridItemDecoration.Builder(getActivity());
        builder.color(android.R.color.transparent);
        builder.margin(spacingInPixels, spacingInPixels);
        builder.spacing(spacingInPixels);
        builder.showFirstLine(true);
        builder.showLastLine(true);
        GridItemDecoration decoration = builder.build();
        recyclerView.addItemDecoration(decoration);
        adapter = new BajieListAdapter(beans);
        // Keeps the header visible alongside the empty view, so the filter rows stay on screen
        // when a query returns nothing.
        adapter.setHeaderFooterEmpty(true, false);
        recyclerView.setAdapter(adapter);

        // Inflated without a parent, then attached as the adapter's header once its rows have
        // adapters.
        View headerView = LayoutInflater.from(getActivity()).inflate(LayoutIds.fragment_channel_filter_header, null);
        recyclerView1 = headerView.findViewById(ViewIds.recyclerView1);
        recyclerView3 = headerView.findViewById(ViewIds.recyclerView3);
        recyclerView4 = headerView.findViewById(ViewIds.recyclerView4);

        // Order matters: parseFilters gives the area and type rows their FilterAdapters and
        // setupCategoryFilter gives one to the channel row. loadData casts all three adapters, so
        // it cannot run before these calls.
        parseFilters();
        setupCategoryFilter(recyclerView1, channelNames);
        adapter.addHeaderView(headerView);
    }

    @Override
    public void initData() {
        loadData();
    }

    @Override
    public void initListener() {
        // Load-more only advances the page, and the results come back through the same
        // QyFilterCallback path as any other load.
        adapter.setOnLoadMoreListener(() -> {
            page++;
            loadData();
        }, recyclerView);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Reads from the field adapter rather than the lambda parameter of the same name, to
            // get a typed BajieBean.
            BajieBean bean = QyFilterFragment.this.adapter.getItem(position);
            // Implicit intent restricted to this app's package, so only an activity here that
            // declares this action and the default category receives the entry.
            Intent intent = new Intent("com.cyrovia.video.iqiyi.detail");
            intent.setPackage(getActivity().getPackageName());
            // This putExtra overload requires BajieBean to be Serializable or Parcelable.
            intent.putExtra("entity", bean);
            intent.addCategory("android.intent.category.DEFAULT");
            startActivity(intent);
        });
    }

    public final void loadData() {
        // The three selected positions are read now and captured, but page is a field, so the
        // value used is whatever it holds when the emitter runs.
        final int channelIdx = ((FilterAdapter) recyclerView1.getAdapter()).getSelectedPosition();
        final int areaIdx = ((FilterAdapter) recyclerView3.getAdapter()).getSelectedPosition();
        final int typeIdx = ((FilterAdapter) recyclerView4.getAdapter()).getSelectedPosition();

        Observable.create((ObservableOnSubscribe<List<BajieBean>>) emitter -> {
            // Emits exactly one list per load and then completes. The result or any error goes to
            // QyFilterCallback, and the lifecycle transformer ties the subscription to this
            // fragment.
            emitter.onNext(new IqiyiParser().parseRecommendList(channelIdx, areaIdx, typeIdx, page, filterJson));
            emitter.onComplete();
        }).compose(LifecycleUtil.bindToLifecycle(QyFilterFragment.this)).subscribe(new QyFilterCallback(QyFilterFragment.this, null));
    }

    @Override
    public boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    public final void setupCategoryFilter(RecyclerView recyclerView, String[] items) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        FilterAdapter filterAdapter = new FilterAdapter(Arrays.asList(items));
        recyclerView.setAdapter(filterAdapter);
        filterAdapter.setOnItemClickListener((adapter, view, position) -> {
            filterAdapter.setSelectedPosition(position);
            filterAdapter.notifyDataSetChanged();
            // categoryIndex must be set before parseFilters, which reads it to rebuild the area
            // and type rows at position 0. page is then reset so the new channel starts at page 1.
            categoryIndex = position;
            parseFilters();
            page = 1;
            loadData();
        });
    }

    /**
     * Installs a new adapter on every call, so any earlier selection on that row is dropped;
     * selected sets the initial highlight.
     */
    public final void setupFilterList(RecyclerView recyclerView, String[] items, int selected) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        FilterAdapter filterAdapter = new FilterAdapter(Arrays.asList(items));
        filterAdapter.setSelectedPosition(selected);
        recyclerView.setAdapter(filterAdapter);
        filterAdapter.setOnItemClickListener((adapter, view, position) -> {
            filterAdapter.setSelectedPosition(position);
            filterAdapter.notifyDataSetChanged();
            // An area or type change keeps the channel and restarts the listing at page 1.
            page = 1;
            loadData();
        });
    }

    public final void parseFilters() {
        try {
            JSONArray parentArray = new JSONArray(filterJson);
            // Throws for an index outside the four channels. That, or a missing area or type array
            // (optJSONArray then returns null), ends in the catch and leaves the rows as they
            // were.
            JSONObject obj = parentArray.getJSONObject(categoryIndex);

            // 解析地区
            JSONArray areaArray = obj.optJSONArray("area");
            areaNames = new String[areaArray.length()];
            for (int i = 0; i < areaArray.length(); i++) {
                // For channel 0 this gives 9 area names, from 全部 to 印度, and the type loop below
                // gives 16.
                areaNames[i] = areaArray.getJSONObject(i).optString("name");
            }

            // 解析类型
            JSONArray typeArray = obj.optJSONArray("type");
            typeNames = new String[typeArray.length()];
            for (int i = 0; i < typeArray.length(); i++) {
                typeNames[i] = typeArray.getJSONObject(i).optString("name");
            }

            // Both rows start at position 0, which is 全部 in every channel.
            setupFilterList(recyclerView3, areaNames, 0);
            setupFilterList(recyclerView4, typeNames, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
