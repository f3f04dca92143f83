/*
 * Shows the member's point balance and their point history, fetched once in the background when
 * the page opens, with tabs for all, income and expense records. onCreate builds the views and
 * starts LoadScoreHistoryTask, whose completion stores the full list, splits it into income and
 * expense lists, installs an adapter and selects the all tab. Tab clicks reach selectTab through
 * onClick, which rebuilds a flag map to restyle the tabs and then swaps in an adapter over the
 * matching list without fetching again.
 */
package com.garteno.jjtravel.controller.member.score.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.hotel.HotelNavBaseActivity;
import com.garteno.jjtravel.model.globaldata.BigDataConstant;
import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.garteno.jjtravel.model.net.bean.member.score.ScoreHistoryBean;
import com.garteno.jjtravel.model.net.bean.member.score.ScoreHistoryContainer;
import com.garteno.jjtravel.model.net.bean.member.score.ScoreHistoryForm;
import com.garteno.jjtravel.model.util.BigDataUtil;
import com.garteno.jjtravel.model.util.StringUtils;
import android.os.AsyncTask;
import com.garteno.jjtravel.model.util.net.RequestSevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 积分历史记录页面
 */
public class ScoreHistroyActivity extends HotelNavBaseActivity implements View.OnClickListener {
	/** 请求码 */
	private static final int REQUEST_CODE = 20031;

	/** 积分历史数据 */
	private ScoreHistoryContainer scoreContainer;
	/** 所有的积分 */
	private List<ScoreHistoryBean> allScores;
	/** 收入积分 */
	private List<ScoreHistoryBean> inScores;
	/** 支出积分 */
	private List<ScoreHistoryBean> outScores;
	/** 积分记录适配器 */
	private ScoreHistoryAdapter adapter;
	/** 记录分类标识符 */
	private HashMap<String,String> map;
	
	/** 当前人的积分 */
	private TextView currentPointsText;
	/** 所有积分 */
	private TextView pointsAllText;
	/** 积分收入 */
	private TextView pointsInText;
	/** 积分支出 */
	private TextView pointsOutText;
	/** 所有积分线 */
	private TextView pointsAllTextLine;
	/** 积分收入线 */
	private TextView pointsInTextLine;
	/** 积分支出线 */
	private TextView pointsOutTextLine;
	/** 积分列表 */
	private ListView pointsListView;
	/** 加载进度框 */
	private LinearLayout pointsLoading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDefaults();
		// setStatusBarTint runs before setContentView, so the window flags are in place when the
		// layout and navigation bar are built.
		setContentView(R.layout.activity_points_new);
		
		// 统计页面显示
		beginPageView(BigDataConstant.View.积分历史页面.toString());
		
		// initViews must run before loadHistory, which writes to currentPointsText and starts a
		// task whose onPreExecute shows pointsLoading.
		initViews();
		
		loadHistory();
	}

	/** 初始化默认值 */
	private void initDefaults() {
		setStatusBarTint();
	}

	/** 初始化控件 */
	private void initViews() {
		initNavViews();
		setNavTitle(getString(R.string.home_page_point));
		currentPointsText = (TextView) findViewById(R.id.points_new_current_points_text);
		pointsAllText = (TextView) findViewById(R.id.points_new_tab_all);
		pointsInText = (TextView) findViewById(R.id.points_new_tab_in);
		pointsOutText = (TextView) findViewById(R.id.points_new_tab_out);
		pointsAllTextLine = (TextView) findViewById(R.id.points_new_tab_all_selectedline);
		pointsInTextLine = (TextView) findViewById(R.id.points_new_tab_in_selectedline);
		pointsOutTextLine = (TextView) findViewById(R.id.points_new_tab_out_selectedline);
		pointsLoading = (LinearLayout) findViewById(R.id.points_new_loading_layout);
		pointsListView = (ListView) findViewById(R.id.points_new_list);
		// The empty view is inflated without a parent and appended to the list's parent, which
		// must be a ViewGroup; ListView then shows it in the list's place whenever its adapter is
		// missing or empty, including before the history loads.
		View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_points_history_list, null);
		emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		emptyView.setVisibility(View.GONE);
		((ViewGroup)(pointsListView.getParent())).addView(emptyView);
		pointsListView.setEmptyView(emptyView);
		bindTabClicks();
	}

	/** 绑定选项卡监听器 */
	private void bindTabClicks() {
		pointsAllText.setOnClickListener(this);
		pointsInText.setOnClickListener(this);
		pointsOutText.setOnClickListener(this);
	}
	
	/** 加载积分历史 */
	private void loadHistory() {
		// 当前积分赋值
		if (StringUtils.isValid(app.loginContainer.getPoint())) {
			// Runs only when the login data's point string passes StringUtils.isValid; otherwise
			// the layout's own text stays.
			currentPointsText.setText(app.loginContainer.getPoint());
		}
		ScoreHistoryForm form = new ScoreHistoryForm();
		// The form is default-constructed and the user id travels separately in requestHistory.
		// Passing a ScoreHistoryForm[] as the varargs array keeps its runtime type, which the cast
		// in doInBackground relies on; execute(form) would build an Object[] and that cast would
		// fail.
		new LoadScoreHistoryTask().execute(new ScoreHistoryForm[]{form});
	}
	
	/** 选择选项卡 */
	private void selectTab(String tab) {
		buildTabFilter(tab);
		updateAdapter(tab);
	}

	/** 构造选项卡记录 */
	private void buildTabFilter(String tab) {
		// A new map is built on each call with exactly one of the three keys set to "true";
		// updateTabStyles reads all three keys.
		map = new HashMap<String, String>();
		if (tab.equalsIgnoreCase("all")) {
			map.put("all", "true");
			map.put("in", "false");
			map.put("out", "false");
		} else if (tab.equalsIgnoreCase("in")) {
			map.put("all", "false");
			map.put("in", "true");
			map.put("out", "false");
		} else if (tab.equalsIgnoreCase("out")) {
			map.put("all", "false");
			map.put("in", "false");
			map.put("out", "true");
		}
		updateTabStyles(map);
	}

	/** 更新整个列表的适配器 */
	private void updateAdapter(String tab) {
		// adapter stays null until the first load completes, so earlier tab clicks only restyle
		// the tabs. Each switch builds a fresh adapter over a list already split in memory.
		if (adapter != null) {
			if (tab.equalsIgnoreCase("all")) {
				adapter = new ScoreHistoryAdapter(ScoreHistroyActivity.this, allScores);
				pointsListView.setAdapter(adapter);
			} else if (tab.equalsIgnoreCase("in")) {
				adapter = new ScoreHistoryAdapter(ScoreHistroyActivity.this, inScores);
				pointsListView.setAdapter(adapter);
			} else if (tab.equalsIgnoreCase("out")) {
				adapter = new ScoreHistoryAdapter(ScoreHistroyActivity.this, outScores);
				pointsListView.setAdapter(adapter);
			}
		}
	}

	/** 更新选项卡样式 */
	private void updateTabStyles(HashMap<String, String> mapFilter) {
		if (mapFilter != null) {
			// The selected tab is coloured gold_dark with its underline visible; the others turn
			// gray_light and hide their underline as INVISIBLE, which keeps its space so the tab
			// row does not shift.
			if (mapFilter.get("all").equalsIgnoreCase("true")) {
				pointsAllText.setTextColor(getResources().getColor(R.color.gold_dark));
				pointsAllTextLine.setVisibility(View.VISIBLE);
			} else if (mapFilter.get("all").equalsIgnoreCase("false")){
				pointsAllText.setTextColor(getResources().getColor(R.color.gray_light));
				pointsAllTextLine.setVisibility(View.INVISIBLE);
			}
			if (mapFilter.get("in").equalsIgnoreCase("true")) {
				pointsInText.setTextColor(getResources().getColor(R.color.gold_dark));
				pointsInTextLine.setVisibility(View.VISIBLE);
			} else if (mapFilter.get("in").equalsIgnoreCase("false")){
				pointsInText.setTextColor(getResources().getColor(R.color.gray_light));
				pointsInTextLine.setVisibility(View.INVISIBLE);
			}
			if (mapFilter.get("out").equalsIgnoreCase("true")) {
				pointsOutText.setTextColor(getResources().getColor(R.color.gold_dark));
				pointsOutTextLine.setVisibility(View.VISIBLE);
			} else if (mapFilter.get("out").equalsIgnoreCase("false")){
				pointsOutText.setTextColor(getResources().getColor(R.color.gray_light));
				pointsOutTextLine.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/** 加载历史积分任务 */
	class LoadScoreHistoryTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			// 执行任务 -> 请求拼装和网络请求
			return requestHistory((ScoreHistoryForm[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// 积分记录加载完成
			onHistoryLoaded((BaseContainer) result);
		}

		
		/** 请求积分记录信息 */
		protected ScoreHistoryContainer requestHistory(ScoreHistoryForm... form) {
			// Sends form[0] to the points history URL with the logged-in user's id and casts the
			// reply to ScoreHistoryContainer.
			return (ScoreHistoryContainer) new RequestSevice(form[0], Constant.URL_POINTS_HISTORY, app.loginContainer.getUserId(), ScoreHistoryContainer.class)
	        		.httpClient();
		}

		/** 积分记录加载完成 */
		protected void onHistoryLoaded(BaseContainer resultContainer) {
			super.onPostExecute(resultContainer);
			// The loading layout is hidden before the response is checked, so it also disappears
			// when the request fails.
			hideLoadingPage(pointsLoading);
			// Records are used only when the base class's handleResponse accepts the result; any
			// exception while installing them is printed and swallowed.
			if (handleResponse(resultContainer, false, true)) {
				try {
					scoreContainer = (ScoreHistoryContainer) resultContainer;
					// allScores is the container's own list; the split below puts the same beans
					// into two new lists.
					allScores = scoreContainer.getScoreHistory();
					splitScoresByType(scoreContainer.getScoreHistory());
					adapter = new ScoreHistoryAdapter(ScoreHistroyActivity.this, allScores);
					pointsListView.setAdapter(adapter);
					// Selecting all restyles the tabs and replaces the adapter just set with
					// another one over allScores.
					selectTab("all");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the main thread before doInBackground, so the loading layout shows for the
			// whole request.
			showLoadingPage(pointsLoading);
		}
	}

	@Override
	public void onClick(View v) {
		// Each tab case logs an analytics event under this page's name before switching; the back
		// icon, not bound in bindTabClicks, logs its own event and exits.
		switch (v.getId()) {
		// 点击返回
		case R.id.nav_titlebar_lefticon:
			BigDataUtil.event(BigDataConstant.Event.点击返回按钮.toString(), BigDataConstant.View.积分历史页面.toString());
			exitActivity();
			break;
		case R.id.points_new_tab_all:
			BigDataUtil.event(BigDataConstant.Event.点击所有积分.toString(), BigDataConstant.View.积分历史页面.toString());
			selectTab("all");
			break;
		case R.id.points_new_tab_in:
			BigDataUtil.event(BigDataConstant.Event.点击积分收入.toString(), BigDataConstant.View.积分历史页面.toString());
			selectTab("in");
			break;
		case R.id.points_new_tab_out:
			BigDataUtil.event(BigDataConstant.Event.点击积分支出.toString(), BigDataConstant.View.积分历史页面.toString());
			selectTab("out");
			break;

		default:
			break;
		}

	}
	
	/** 按收入/支出拆分积分记录 */
	private void splitScoresByType(List<ScoreHistoryBean> scores) {
		// A null list leaves inScores and outScores as they were, which is null before any load.
		if (scores != null) {
			inScores = new ArrayList<ScoreHistoryBean>();
			outScores = new ArrayList<ScoreHistoryBean>();
			for (ScoreHistoryBean bean : scores) {
				// Only an exact, case-sensitive "IN" counts as income; any other type, including a
				// lower-case value or none, goes to outScores.
				if("IN".equals(bean.getConsumeType())){
					inScores.add(bean);
				}else{
					outScores.add(bean);
				}
			}
		}
	}

}
