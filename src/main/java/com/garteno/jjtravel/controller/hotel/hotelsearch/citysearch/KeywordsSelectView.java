/*
 * Builds a three-level keyword picker on top of a SelectHolder: a title list of group names, a
 * content list of that group's items, and a sub-list of the values of an item that has children.
 * setData or addData must be called before use, since setupLists creates all three adapters and
 * selects the first title. Clicks flow through one onItemClick, which keeps currentItems,
 * currentParent, currentSubValues and keywordType in step with what is on screen. A leaf content
 * item reports its title to the listener, and a sub-list value reports the parent title joined to
 * the value with "-". The keyword type sent with each pick comes from the title that was selected.
 */
package com.garteno.jjtravel.controller.hotel.hotelsearch.citysearch;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.model.util.StringUtils;
import com.garteno.jjtravel.model.util.listselect.SelectData;
import com.garteno.jjtravel.model.util.listselect.SelectHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 关键字搜索的下拉模块
 */
public class KeywordsSelectView extends FrameLayout implements AdapterView.OnItemClickListener {

    public static final String TYPE_LANDMARK = "landMark";
    public static final String TYPE_METRO_STATION = "metroStation";
    public static final String TYPE_BRAND = "brand";
    public static final String TYPE_BUSINESS = "business";
    public static final String TYPE_DISTRICT = "district";
    public static final String TYPE_OTHER = "other";
    /**
     * Has a click listener that does nothing, which makes it clickable so taps on it are consumed
     * instead of reaching the lists below.
     */
    private TextView overlayView;
    private ListView titleList;
    private ListView contentList;
    private ListView subContentList;
    private List<String> titles;
    private Context context;
    private LayoutInflater inflater;
    private FrameLayout root;
    private SelectHolder selectHolder;
    private ContentAdapter contentAdapter;
    private SubContentAdapter subContentAdapter;
    private TitleAdapter titleAdapter;
    /**
     * Title of the content item whose values fill the sub-list; it becomes the prefix of every
     * sub-list selection.
     */
    private String currentParent = "";
    /**
     * Starts as TYPE_DISTRICT and changes only through setKeywordType, so a title outside the five
     * known ones keeps the previous type.
     */
    private String keywordType = TYPE_DISTRICT;
    private KeywordSelectListener listener;
    /**
     * The same list object the data map holds for the selected title, read by index when a content
     * row is clicked.
     */
    private List<SelectData> currentItems = new ArrayList<SelectData>();
    private List<String> currentSubValues = new ArrayList<String>();
    /**
     * Passed to ContentAdapter as its selected title, so the item with this title starts
     * highlighted or checked.
     */
    private String presetKeyword;

    public KeywordsSelectView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public KeywordsSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        inflater = LayoutInflater.from(context);
        root = (FrameLayout) inflater.inflate(R.layout.keywords_select, null);
        overlayView = (TextView) root.findViewById(R.id.keyword_view_overlay);
        titleList = (ListView) root.findViewById(R.id.keywords_list_title);
        contentList = (ListView) root.findViewById(R.id.keywords_list_content);
        subContentList = (ListView) root.findViewById(R.id.keywords_list_subContent);
        overlayView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 什么也不干
            }
        });

        // Starts empty so addData can append to it before any setData call.
        titles = new ArrayList<String>();
        addView(root);
    }

    /**
     * 下拉列表基础设施初始化设置
     */
    private void setupLists() {
        // Each call makes new adapters, so selections shown before are dropped and the first title
        // is selected again.
        titleAdapter = new TitleAdapter(titles, context);
        titleList.setAdapter(titleAdapter);

        subContentAdapter = new SubContentAdapter(new ArrayList<String>(), context);
        subContentList.setAdapter(subContentAdapter);

        // Requires at least one title and a group for it in the map; with no titles, get(0) throws
        // IndexOutOfBoundsException.
        currentItems = selectHolder.getDataMap().get(titles.get(0));
        contentAdapter = new ContentAdapter(currentItems, context, presetKeyword);
        contentList.setAdapter(contentAdapter);

        subContentList.setOnItemClickListener(this);
        contentList.setOnItemClickListener(this);
        titleList.setOnItemClickListener(this);

        // 默认设置第一个title为页面初始显示
        setKeywordType(titles.get(0));
        // When the first content entry has children they are shown and its title becomes the
        // parent for sub-item selections; otherwise the sub list is hidden.
        if (currentItems.size() > 0 && currentItems.get(0).isHasChild()) {
            currentParent = currentItems.get(0).getTitle();
            currentSubValues = currentItems.get(0).getValues();
            subContentAdapter.setItems(currentSubValues);
            subContentList.setVisibility(View.VISIBLE);
        } else {
            subContentList.setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves all three lists, so the list's view id decides which level was
        // clicked.
        switch (parent.getId()) {
            case R.id.keywords_list_title:// 标题
                // Switching title loads that group's items; when the first item has children, its
                // values fill the sub-list and it becomes both the highlighted item and the parent
                // for sub selections.
                String title = titles.get(position);
                setKeywordType(title);
                currentItems = selectHolder.getDataMap().get(title);
                if (currentItems.size() > 0 && currentItems.get(0).isHasChild()) {
                    currentSubValues = currentItems.get(0).getValues();
                    subContentAdapter.setItems(currentSubValues);
                    subContentList.setVisibility(View.VISIBLE);
                    contentAdapter.setSelectedIndex(0);
                    subContentAdapter.notifyDataSetChanged();
                    currentParent = currentItems.get(0).getTitle();
                } else {
                    subContentList.setVisibility(View.GONE);
                }

                // The adapters only keep references, so the new items must be set before
                // notifyDataSetChanged redraws the rows.
                contentAdapter.setItems(currentItems);
                titleAdapter.setSelectedIndex(position);

                // 刷新
                titleAdapter.notifyDataSetChanged();
                contentAdapter.notifyDataSetChanged();
                break;
            case R.id.keywords_list_content:
                // The range check ignores clicks on positions the current group does not contain.
                if (currentItems != null && currentItems.size() > position) {
                    SelectData selectData = currentItems.get(position);
                    contentAdapter.setSelectedIndex(position);
                    contentAdapter.notifyDataSetChanged();
                    // An item with children opens its values in the sub-list and reports nothing;
                    // only a leaf is reported, with its own title as the value.
                    if (selectData.isHasChild()) {
                        //当前父亲标题内容
                        currentParent = selectData.getTitle();
                        //当前二级标题内容(地铁线)
                        currentSubValues = selectData.getValues();
                        subContentAdapter.setItems(currentSubValues);
                        subContentAdapter.notifyDataSetChanged();
                        subContentList.setVisibility(View.VISIBLE);

                    } else {
                        subContentList.setVisibility(View.GONE);
                        if (listener != null) {
                            listener.onKeywordSelected(keywordType, selectData.getTitle());
                        }
                    }
                }
                break;
            case R.id.keywords_list_subContent:
                if (listener != null) {
                    listener.onKeywordSelected(keywordType, currentParent + '-' + currentSubValues.get(position));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Maps the five known title strings to TYPE_BUSINESS, TYPE_METRO_STATION, TYPE_LANDMARK,
     * TYPE_DISTRICT and TYPE_BRAND; TYPE_OTHER is never assigned here.
     */
    private void setKeywordType(String title) {
        if ("商圈".equals(title)) {
            keywordType = TYPE_BUSINESS;
        } else if ("地铁".equals(title)) {
            keywordType = TYPE_METRO_STATION;
        } else if ("地标".equals(title)) {
            keywordType = TYPE_LANDMARK;
        } else if ("区域".equals(title)) {
            keywordType = TYPE_DISTRICT;
        } else if ("品牌".equals(title)) {
            keywordType = TYPE_BRAND;
        }
    }

    public void setKeywordSelectListener(KeywordSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 带有默认值的设置内容
     */
    public void setData(SelectHolder selectHolder, String keyword) {
        // The title order is the iteration order of the holder's map key set, and titles.get(0)
        // becomes the group shown first.
        this.selectHolder = selectHolder;
        this.presetKeyword = keyword;
        titles = new ArrayList<String>();
        // 显示的id既是标题
        titles.addAll(selectHolder.getDataMap().keySet());
        setupLists();
    }

    /**
     * Unlike setData, this appends to the existing titles and groups and leaves presetKeyword
     * unchanged.
     */
    public void addData(SelectHolder datas) {
        // Without an earlier holder the given one is used as is; otherwise its groups are copied
        // into the existing map, where a group with the same name replaces the old one.
        if (selectHolder == null) {
            this.selectHolder = datas;
        } else {
            selectHolder.getDataMap().putAll(datas.getDataMap());
        }
        // 显示的id既是标题
        titles.addAll(datas.getDataMap().keySet());
        // Rebuilding the lists resets the view to the first title and its first item.
        setupLists();
    }

    public void setOverlayVisible(boolean visible) {
        if (visible) {
            overlayView.setVisibility(View.VISIBLE);
        } else {
            overlayView.setVisibility(View.GONE);
        }
    }

    /**
     * 是否是品牌，其他标签------属于品牌关键字
     */
    public static boolean isBrandOrOther(String value) {
        // Returns true for every value that is not one of the four location types, including
        // TYPE_BRAND, TYPE_OTHER and null, since equals on a constant string returns false for
        // null.
        if (!TYPE_BUSINESS.equals(value)
                && !TYPE_DISTRICT.equals(value)
                && !TYPE_LANDMARK.equals(value)
                && !TYPE_METRO_STATION.equals(value)) {
            // 商圈，地标，地铁，区域以外的标签全部为--品牌关键字
            return true;
        } else {
            return false;
        }

    }

    /**
     * Draws a group's items in two styles: leaf rows get a check mark when their title equals
     * selectedTitle, and rows with children are highlighted by selectedIndex or by title.
     */
    class ContentAdapter extends BaseAdapter {

        /**
         * -1 means no row is highlighted by index; the three-argument constructor sets 0 when no
         * preset keyword is given.
         */
        private int selectedIndex = -1;
        private String selectedTitle = "";
        private List<SelectData> items;
        private Context context;
        private boolean hasChild;

        private ContentAdapter(List<SelectData> items, Context context) {
            this.items = items;
            this.context = context;
        }

        /**
         * With a blank preset keyword the first row is highlighted by index; otherwise rows are
         * matched by title alone.
         */
        private ContentAdapter(List<SelectData> items, Context context, String selectedTitle) {
            this.items = items;
            this.context = context;
            this.selectedTitle = selectedTitle;
            // 没有默认关键字时选中第一项
            if (StringUtils.isBlank(this.selectedTitle)) {
                this.selectedIndex = 0;
            }
            // 判断第一个标签，是否含有子标签
            if (items.size() > 0) {
                // This first value is only a starting point, since getView overwrites the field
                // for each row it draws.
                this.hasChild = items.get(0).isHasChild();
            }
        }

        public String getSelectedTitle() {
            return selectedTitle;
        }

        public void setSelectedTitle(String selectedTitle) {
            this.selectedTitle = selectedTitle;
        }

        public boolean isHasChild() {
            return hasChild;
        }

        public void setHasChild(boolean hasChild) {
            this.hasChild = hasChild;
        }

        public List<SelectData> getItems() {
            return items;
        }

        public void setItems(List<SelectData> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * 设置选中的下标
         */
        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ContentHolder holder;
            // Rows are recycled through the holder tag, so each branch below sets background, text
            // color and check mark again to clear what the previous row left.
            if (convertView == null) {
                holder = new ContentHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_content_list, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.item_content_name);
                holder.selectView = (ImageView) convertView.findViewById(R.id.item_content_select);
                convertView.setTag(holder);
            } else {
                holder = (ContentHolder) convertView.getTag();
            }
            // Stores this row's flag in the field, so isHasChild reports the row drawn most
            // recently.
            hasChild = items.get(position).isHasChild();
            // INVISIBLE keeps the check mark's space in leaf rows so their text lines up whether
            // or not the row is checked.
            if (!hasChild) {
                // 处理没有二级标题而只有选中的事项
                convertView.setBackgroundColor(Color.WHITE);
                holder.nameView.setTextColor(context.getResources().getColor(R.color.gray_light));
                if (selectedTitle.equals(items.get(position).getTitle())) {
                    holder.selectView.setVisibility(View.VISIBLE);
                } else {
                    holder.selectView.setVisibility(View.INVISIBLE);
                }
            } else {
                // 处理有二级子标题事件
                holder.selectView.setVisibility(View.GONE);
                // 处理新标签的显示
                if (selectedIndex == position
                        || selectedTitle.equals(items.get(position).getTitle())) {
                    convertView.setBackgroundColor(context.getResources().getColor(R.color.blue_light));
                    holder.nameView.setTextColor(Color.WHITE);
                } else {
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.gray_light));
                    convertView.setBackgroundColor(Color.WHITE);
                }

            }
            holder.nameView.setText(items.get(position).getTitle());
            return convertView;
        }

        class ContentHolder {
            TextView nameView;
            ImageView selectView;
        }

    }

    /**
     * Shows the selected item's values as white text; setItems only swaps the list reference, so
     * callers must call notifyDataSetChanged after it.
     */
    class SubContentAdapter extends BaseAdapter {

        private List<String> items;
        private Context context;

        private SubContentAdapter(List<String> items, Context context) {
            this.items = items;
            this.context = context;
        }

        public List<String> getItems() {
            return items;
        }

        public void setItems(List<String> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SubContentHolder holder;
            if (convertView == null) {
                holder = new SubContentHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_content_list, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.item_content_name);
                convertView.setTag(holder);
            } else {
                holder = (SubContentHolder) convertView.getTag();
            }
            holder.nameView.setTextColor(Color.WHITE);
            holder.nameView.setText(items.get(position));
            return convertView;
        }

        class SubContentHolder {
            TextView nameView;
        }
    }

    class TitleAdapter extends BaseAdapter {

        /**
         * Starts at 0 so the first title is highlighted, matching setupLists, which shows the
         * first title's items.
         */
        private int selectedIndex = 0;

        private List<String> items;
        private Context context;

        private TitleAdapter(List<String> items, Context context) {
            this.items = items;
            this.context = context;
        }

        public List<String> getItems() {
            return items;
        }

        public void setItems(List<String> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TitleHolder holder;
            if (convertView == null) {
                holder = new TitleHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_title_list, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.item_areas_name);
                convertView.setTag(holder);
            } else {
                holder = (TitleHolder) convertView.getTag();
            }
            // Selected and unselected rows swap the same two colors, and both are set every time
            // because rows are reused.
            if (selectedIndex == position) {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.main_blue));
                convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.white));
                convertView.setBackgroundColor(context.getResources().getColor(R.color.main_blue));
            }
            holder.nameView.setText(items.get(position));
            return convertView;
        }

        public void setSelectedIndex(int index) {
            this.selectedIndex = index;
        }

        class TitleHolder {
            TextView nameView;
        }
    }

    /**
     * Receives the keyword type from setKeywordType and either a leaf item's title or a parent
     * title and sub value joined by "-".
     */
    public interface KeywordSelectListener {

        public void onKeywordSelected(String keywordType, String value);

    }


}
