/*
 * Shows a city picker: a sectioned city list with a letter sidebar, plus a search box whose
 * matches appear in a second list. onCreate looks up the views, then initData loads saved history
 * and the city list and builds the sections into the list adapter, and only then are listeners
 * attached. Each non-empty edit of the search text starts a fresh CitySearchTask, cancelling one
 * that has not finished. The task filters cityList on a worker thread and swaps the results list
 * in for the main layout on the UI thread. Clearing the text, or pressing back while results show,
 * brings the main layout back.
 */
package com.garteno.jjtravel.controller.hotel.hotelsearch.citysearch;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.controller.hotel.HotelNavBaseActivity;
import com.garteno.jjtravel.controller.hotel.hotelsearch.citysearch.stikytool.StickyListHeadersListView;
import com.garteno.jjtravel.model.globaldata.BigDataConstant;
import com.garteno.jjtravel.model.net.bean.hotel.search.citylist.CityBean;
import com.garteno.jjtravel.model.net.bean.hotel.search.citylist.CityBeanHolder;
import com.garteno.jjtravel.model.util.DensityUtil;
import com.garteno.jjtravel.model.util.FileUtil;
import com.garteno.jjtravel.model.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 城市列表选择 Activity
 */
public class CitySelectActivity extends HotelNavBaseActivity implements
		TextWatcher, View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, StickyListHeadersListView.StickyHeaderListener {
	private static final String TAG="CitySelectionActivity";
	private StickyListHeadersListView stickyListView;
	private TextView centerAlphabet;
	private MyLetterListView letterListView;
	private EditText searchEditText;
	private ListView searchResultList;
	private ImageView clearButton;
	private RelativeLayout mainLayout;
	private ImageView backButton;

	private static final int SELECTION_OFFSET = 30; // List view top offset for
													// selection (dip)

	private String[] cityNames;// 初始信息的城市数据
	/**
	 * Row selected after the adapter is set in buildSections; nothing in this class assigns it, so
	 * that selection is row 0.
	 */
	private int initialSelection;

	/**
	 * Latest search text, trimmed and lowercased by afterTextChanged; this exact string is what
	 * the search task matches against.
	 */
	private String currentKeyword;

	// a-z的26个字母
	private static final String LETTERS[] = { "a", "b", "c", "d", "e", "f",
			"g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s",
			"t", "u", "v", "w", "x", "y", "z" };

	// 保存a-z字母与对应位置的map
	private HashMap<String, Integer> letterPositions = new HashMap<String, Integer>();

	// 城市信息
	private List<CityBean> cityList = new ArrayList<CityBean>();
	// 历史信息

	private CityBeanHolder historyHolder = new CityBeanHolder();
	private final String historyKey = "citylist";
	// 搜索结果
	private List<CityBean> searchResults = new ArrayList<CityBean>();
	private HashMap<String, Integer> pinyinIndex = new HashMap<String, Integer>();

	private CitySearchTask searchTask = null;// 城市搜索后台任务
	private boolean hasSearchResult = false;// 是否有城市搜索结果
	private Object lock = new Object();

	/**
	 * doInBackground runs searchCities on a worker thread; AsyncTask then calls onPostExecute on
	 * the UI thread, which is the only place the views are touched.
	 */
	private class CitySearchTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			return searchCities(params);
		}

		@Override
		protected void onPostExecute(String result) {
			onSearchFinished(result);
		}

		/**
		 * 后台线程，执行城市搜索操作
		 */
		protected String searchCities(String... strings) {
			// A new result list is filled on the background thread, so the adapter built in the
			// previous onSearchFinished keeps the list it shows.
			searchResults = new ArrayList<CityBean>();
			// The keyword arrives already trimmed and lowercased, so only the pinyin side needs
			// lowercasing here.
			String kw = strings[0];
			hasSearchResult = kw.length() > 0;
			if (hasSearchResult) {
				for (CityBean ci : cityList) {
					// A city matches when the keyword occurs anywhere in its lowercased pinyin or
					// in its name; for example "bei" matches any city whose pinyin contains "bei"
					// in any letter case.
					boolean pinyinMatch = ci.getNamePinyin().toLowerCase()
							.indexOf(kw) > -1;// 通过拼音查找到数据
					boolean nameMatch = ci.getName().indexOf(kw) > -1;// 通过汉字匹配到数据
					if (pinyinMatch || nameMatch) {
						searchResults.add(ci);
					}
				}
			}
			return null;
		}

		protected void onSearchFinished(String result) {
			// The results list replaces the main layout even when nothing matched, so an empty
			// list is then shown.
			mainLayout.setVisibility(View.GONE);
			searchResultList.setVisibility(View.VISIBLE);
			CitySearchAdapter searchAdapter = new CitySearchAdapter(
					CitySelectActivity.this, searchResults);
			searchResultList.setAdapter(searchAdapter);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {// 搜索文本变更的时候
		// Trimming means text made only of spaces counts as empty and restores the main layout
		// rather than searching.
		currentKeyword = searchEditText.getText().toString().trim()
				.toLowerCase();
		if (currentKeyword.length() == 0) {
			mainLayout.setVisibility(View.VISIBLE);
			searchResultList.setVisibility(View.GONE);
			clearButton.setVisibility(View.GONE);
		} else {
			clearButton.setVisibility(View.VISIBLE);
			// 取消前一次查找
			if (searchTask != null
					&& searchTask.getStatus() != AsyncTask.Status.FINISHED) {
				try {
					// A task cancelled this way does not get onPostExecute, so an older, slower
					// search cannot replace the results of a newer one.
					searchTask.cancel(true);
				} catch (Exception e) {
					LogUtils.i(TAG, "Fail to cancel running search task");
				}
			}
			// A new task is made for every edit because an AsyncTask instance can be executed only
			// once.
			searchTask = new CitySearchTask();
			// 开始查找
			searchTask.execute(currentKeyword);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_btn:// 返回
			onBackPressed();
			break;
		case R.id.titlebar_search_clear:// 清空
			// Setting empty text fires afterTextChanged, which hides the results and the clear
			// button and shows the main layout again.
			searchEditText.setText("");
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isIntercept = false;
		// While results are showing, back returns to the city list instead of leaving; returning
		// true consumes the key, and the setText call also runs afterTextChanged with empty text.
		if (searchResultList.getVisibility() == View.VISIBLE
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			mainLayout.setVisibility(View.VISIBLE);
			searchResultList.setVisibility(View.GONE);
			searchEditText.setText("");
			isIntercept = true;
		}else {
			isIntercept=super.onKeyDown(keyCode, event);
		}
		return isIntercept;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_selection);
		beginPageView(BigDataConstant.View.城市列表页面.toString());
		initNavViews();
		bindViews();
		// initData must follow bindViews because buildSections sets the adapter on stickyListView,
		// and bindListeners comes last so listeners attach to views that already hold data.
		initData();
		bindListeners();
	}

	/**
	 * 绑定页面元素
	 */
	private void bindViews() {
		stickyListView = (StickyListHeadersListView) findViewById(R.id.list);
		centerAlphabet = (TextView) findViewById(R.id.center_alphabet);
		letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);
		searchEditText = (EditText) findViewById(R.id.titlebar_search_edittext);
		searchResultList = (ListView) findViewById(R.id.city_search_list);
		backButton = (ImageView) findViewById(R.id.titlebar_left_btn);
		mainLayout = (RelativeLayout) findViewById(R.id.activity_city_select_layout);
		clearButton = (ImageView) findViewById(R.id.titlebar_search_clear);

		mainLayout.setVisibility(View.VISIBLE);
		searchResultList.setVisibility(View.GONE);
	}

	/**
	 * 初始化页面数据
	 */
	private void initData() {
		// Only the length of this array is used, passed to CityListAdapter in buildSections.
		cityNames = getResources().getStringArray(R.array.citys);

		// History is loaded before the sections are built because the adapter created there
		// receives historyHolder.
		loadHistory();
		loadCities();

		buildSections();

	}

	/**
	 * 初始化各监听器
	 */
	private void bindListeners() {

		stickyListView.setOnScrollListener(this);
		stickyListView.setOnItemClickListener(this);
		
		stickyListView.setStickyHeaderListener(this);
		letterListView.setLetterSelectListener(new LetterSelectHandler());
		
		// 搜索相关监听
		searchEditText.addTextChangedListener(this);
		backButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);

	}

	/**
	 * 读取城市列表数据
	 */
	private void loadCities() {
		// Replaces the empty list created with the field, so both buildSections and the search
		// task read the loaded cities.
		cityList = appHelper.queryCities();
	}

	/**
	 * 创建列表分区
	 */
	private void buildSections() {
		// Row 0 is an empty CityBean placeholder, which is the row the "热门" and "历史" sidebar
		// entries jump to.
		List<CityBean> cities = new ArrayList<CityBean>();
		CityBean firstSection = new CityBean();
		cities.add(firstSection);
		for (int i = 0; i < LETTERS.length; i++) {
			String letter = LETTERS[i];
			// Records where this letter's cities start before appending them; if the placeholder
			// is followed by three cities starting with "a", then "a" maps to 1 and "b" to 4, and
			// a letter with no cities shares the next letter's position.
			letterPositions.put(letter, cities.size());
			for (CityBean ci : cityList) {
				String pinyin = ci.getNamePinyin();
				// Cities are grouped by the first letter of their pinyin as written; a city whose
				// pinyin starts with anything other than a lowercase a–z letter is put in no
				// section.
				if (pinyin.startsWith(letter)) {
					cities.add(ci);
				}
			}
		}
		CityBean presetCity=new CityBean(); 
		try {
			AppApplication application = (AppApplication) getApplication();
			// Any exception thrown here or on the next line is swallowed, leaving the list without
			// this adapter.
			stickyListView.setAdapter(new CityListAdapter(this,cities,cityNames.length,historyHolder,presetCity.getNowCity(application.coordinate)));
			stickyListView.setSelection(initialSelection);
		} catch (Exception e) {
		}

	}

	private void loadHistory() {
		try {
			// If reading throws, the stack trace is printed and historyHolder keeps the empty
			// holder it was created with.
			historyHolder = (CityBeanHolder) FileUtil.getObject(this,
					"historyCitys");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 城市目录监听器
	private class LetterSelectHandler implements MyLetterListView.LetterSelectListener {

		@Override
		public void onLetterSelected(String s) {
			centerAlphabet.setText(s);
			// Both entries scroll to row 0; the negative offset places the row's top
			// SELECTION_OFFSET dip, converted to pixels, above the top of the list.
			if("热门".equals(s)||"历史".equals(s)){
				stickyListView.setSelectionFromTop(
						0, -DensityUtil.dip2px(
								CitySelectActivity.this,
								CitySelectActivity.SELECTION_OFFSET));
			}else{
				String lowerStr=s.toLowerCase();
				// Only the 26 lowercase letters have positions, so any other sidebar entry leaves
				// the list where it is.
				if (null != letterPositions.get(lowerStr)) {
					stickyListView.setSelectionFromTop(
							letterPositions.get(lowerStr), -DensityUtil.dip2px(
									CitySelectActivity.this,
									CitySelectActivity.SELECTION_OFFSET));
				}
			}
			
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onStickyHeaderChanged(StickyListHeadersListView l, View header,
			int itemPosition, long headerId, boolean currentlySticky) {
		
	}
}
