/*
 * Lists the valid promotions in the order set by weights, and opens a tapped promotion in a web
 * view. loadPromotions uses the promotions cached on the application when there are any, and
 * otherwise fetches them with PromotionsLoadTask, which stores the response in that cache. Both
 * paths pass the raw list through filterAndSortPromotions, which fills promotionList, and then set
 * an adapter that shows that same list. An empty view is added next to the list and is shown when
 * the list has no rows.
 */
package com.garteno.jjtravel.controller.information.promotion;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.AppWebViewActivity;
import com.garteno.jjtravel.controller.hotel.HotelNavBaseActivity;
import com.garteno.jjtravel.model.globaldata.BigDataConstant;
import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.garteno.jjtravel.model.net.bean.promotion.NewPromotionBean;
import com.garteno.jjtravel.model.net.bean.promotion.NewPromotionContainer;
import com.garteno.jjtravel.model.net.bean.promotion.PromotionWeight;
import com.garteno.jjtravel.model.util.BigDataUtil;
import com.garteno.jjtravel.model.util.SortUtil;
import com.garteno.jjtravel.model.util.StringUtils;
import com.garteno.jjtravel.model.util.net.RequestSevice;

import java.util.ArrayList;
import java.util.List;

public class PromotionsActivity extends HotelNavBaseActivity implements
		View.OnClickListener {

	private NewPromotionContainer promotionContainer;
	private ListView promotionsList;
	/**
	 * The list the adapter displays, filled only by filterAndSortPromotions and never cleared
	 * here.
	 */
	private List<NewPromotionBean> promotionList = new ArrayList<NewPromotionBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promotions);
		beginPageView(BigDataConstant.View.营销中心列表页面.toString());
		initViews();
		loadPromotions();
	}

	private void initViews() {
		initNavViews();
		setNavTitle(getString(R.string.promotion_center_title));

		promotionsList = (ListView) findViewById(R.id.promotions_list);

		LayoutInflater inflater = LayoutInflater.from(this);
		// The empty view is added to the list's parent with full-size params and starts hidden;
		// the ListView switches its visibility once it is set as the empty view.
		View empty = inflater.inflate(R.layout.empty_promotions, null);

		empty.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		empty.setVisibility(View.GONE);

		((ViewGroup) promotionsList.getParent()).addView(empty);

		promotionsList.setEmptyView(empty);

		setItemClickListener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_titlebar_lefticon:
			BigDataUtil.event(BigDataConstant.Event.点击返回按钮.toString(),
					BigDataConstant.View.营销中心列表页面.toString());
			exitActivity();
			break;
		default:
			break;
		}
	}

	private void setItemClickListener() {
		promotionsList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						BigDataUtil.event(
								BigDataConstant.Event.点击活动.toString(),
								BigDataConstant.View.营销中心列表页面.toString());
						// A bounds check: a tap beyond the filtered list does nothing apart from
						// the analytics event.
						if (promotionList.size() > position) {
							Bundle b = new Bundle();
							b.putString("title", promotionList.get(position)
									.getTitle());
							// The promotion's content field is passed as the page URL, and sharing
							// is enabled for that page.
							b.putString("web_url", promotionList.get(position)
									.getContent());
							b.putBoolean("share", true);
							BigDataUtil.view(endPageView(promotionList.get(
									position).getTitle()));
							startPageForResult(AppWebViewActivity.class, -1, b);
						}
					}
				});

	}

	private void loadPromotions() {
		try {
			promotionContainer = app.newPromotionContainer;
			// A missing container or list counts as empty, so the request below is made.
			if (promotionContainer != null && promotionContainer.getPromotions() != null
					&& promotionContainer.getPromotions().getPromotions() != null
					&& promotionContainer.getPromotions().getPromotions().size() > 0) {
				filterAndSortPromotions(promotionContainer.getPromotions()
						.getPromotions());
				promotionsList.setAdapter(new PromotionsAdapter(this,
						promotionList, imageFetcher));
			} else {
				executeTask(new PromotionsLoadTask(
						app.loginContainer.getUserId()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds promotionList from the raw promotions using two "||"-separated strings from the
	 * version info: the promotion ids and their weights. The id and weight at the same index
	 * belong together. If the version info is missing, or either string is empty, nothing is
	 * added, so the list stays empty and the empty view shows.
	 */
	private void filterAndSortPromotions(List<NewPromotionBean> result) {
		try {
			if (app.versionContainer.getVersionObj() == null)
				return;
			String eventVersionId = app.versionContainer.getVersionObj()
					.getEventVersion().trim();
			String promotionWeightStr = app.versionContainer.getVersionObj()
					.getPromotionVersion();
			if (StringUtils.isValid(promotionWeightStr)
					&& StringUtils.isValid(eventVersionId)) {
				final String[] promotionWeightArr = promotionWeightStr
						.split("\\|\\|");
				final String[] promotionId = eventVersionId.split("\\|\\|");
				List<PromotionWeight> promoWeightList = new ArrayList<PromotionWeight>();
				List<Integer> weights = new ArrayList<Integer>();
				// Loops over the weights, so a weight string with more parts than the id string
				// throws when the ids run out. The exception is caught below, and nothing has been
				// added yet.
				for (int j = 0; j < promotionWeightArr.length; j++) {
					PromotionWeight p = new PromotionWeight();
					p.setPromotionId(promotionId[j]);
					p.setPromotionWeight(Integer
							.parseInt(promotionWeightArr[j]));
					promoWeightList.add(p);
					weights.add(Integer.parseInt(promotionWeightArr[j]));
				}
				List<Integer> sortedWeights = SortUtil.sortIntegerDesc(weights);
				// Order the weight entries by descending weight
				List<PromotionWeight> sortedList = new ArrayList<PromotionWeight>();
				// Walks the weights in the order SortUtil returns them and, for each weight,
				// collects every entry that has it. For repeated weights the contains check keeps
				// an entry from being added twice. With weights 9||5||5 for ids a||b||c, the first
				// 5 adds both b and c, and the second 5 adds nothing.
				for (Integer i : sortedWeights) {
					for (PromotionWeight p : promoWeightList) {
						if (i == p.getPromotionWeight() && !sortedList.contains(p)) {
							sortedList.add(p);
						}
					}
				}

				// Adds the valid promotions whose id matches each weight entry, in weighted order.
				// Invalid promotions are never listed.
				for (PromotionWeight p : sortedList) {
					for (NewPromotionBean promotionTemp : result) {
						if (promotionTemp.isValidPromotion()
								&& p.getPromotionId().equals(
										promotionTemp.getId())) {
							promotionList.add(promotionTemp);
						}
					}
				}

				// Valid promotions with no weight entry go after the weighted ones, in the order
				// the server sent them.
				for (NewPromotionBean promotionTemp : result) {
					if (promotionTemp.isValidPromotion() && !promotionList.contains(promotionTemp)) {
						promotionList.add(promotionTemp);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class PromotionsLoadTask extends AsyncTask {
		/**
		 * Replaced by the constructor argument.
		 */
		String userId = "0";

		public PromotionsLoadTask(String loginUserId) {
			super();
			this.userId = loginUserId;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return requestPromotions((String[]) params);
		}

		protected BaseContainer requestPromotions(String... params) {
			return new RequestSevice(null, Constant.URL_PROMOTION_PROMOTIONS,
					userId, NewPromotionContainer.class).httpClient();
		}

		@Override
		protected void onPostExecute(Object result) {
			onPromotionsLoaded((BaseContainer) result);
		}

		/**
		 * Only a successful response replaces the application cache and fills the list. On failure
		 * no adapter is set.
		 */
		protected void onPromotionsLoaded(BaseContainer result) {
			if (result.isResultOK()) {
				app.newPromotionContainer = (NewPromotionContainer) result;
				promotionContainer = app.newPromotionContainer;
				filterAndSortPromotions(promotionContainer.getPromotions()
						.getPromotions());
				promotionsList.setAdapter(new PromotionsAdapter(
						PromotionsActivity.this, promotionList, imageFetcher));
			}

		}

	}

}
