/*
 * Caches city, business area, landmark, district and metro data in one SQLite file and promotion
 * news in another, both under the app's databases directory, through one shared instance. Each
 * method opens its handle lazily: most queries reopen read-only when the handle is null or closed,
 * while writes also reopen when the handle is read-only. Each replace method deletes a table's
 * rows, inserts the new ones and records a version string in tb_version_control inside one
 * transaction, and getTableVersion reads that number back. Many methods close the handle after
 * use, so the next call reopens it.
 */
package com.garteno.jjtravel.controller.global;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.garteno.jjtravel.model.net.bean.global.Business;
import com.garteno.jjtravel.model.net.bean.global.DistrictBean;
import com.garteno.jjtravel.model.net.bean.global.MetroBean;
import com.garteno.jjtravel.model.net.bean.global.MetroContainer;
import com.garteno.jjtravel.model.net.bean.global.MetroLine;
import com.garteno.jjtravel.model.net.bean.hotel.search.citylist.CityBean;
import com.garteno.jjtravel.model.net.bean.promotion.PromotionLocalBean;
import com.garteno.jjtravel.model.net.bean.promotion.PromotionNews;
import com.garteno.jjtravel.model.util.LogUtils;
import com.garteno.jjtravel.model.util.listselect.SelectData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据缓存DAO
 *
 */
public class TravelDatabaseManager {

	/**
	 * Single shared instance, created on the first getInstance call; later calls return it and
	 * ignore their context.
	 */
	private static TravelDatabaseManager instance = null;
	/**
	 * Handle to jjtravel_data.db, shared by the city, business, metro, district, landmark and
	 * version methods; null or closed means the next call opens it again.
	 */
	private SQLiteDatabase dataDb = null;
	/**
	 * Handle to jjtravel_member.db, used only by the promotion methods.
	 */
	private SQLiteDatabase memberDb = null;
	private String dataPath;
	private String memberPath;

	private static final String CITY_TABLE = "tb_city";
	private static final String BUSINESS_TABLE = "tb_business";
	private static final String METRO_TABLE = "tb_metro";
	private static final String DISTRICT_TABLE = "tb_district";

	private static final String LANDMARK_TABLE = "tb_landmark";

	private static final String TAG = "DBManager";

	/**
	 * Builds the instance on the first call from the given context, which serves only to derive
	 * the two database paths.
	 */
	public static TravelDatabaseManager getInstance(Context context) {
		if (instance == null) {

			instance = new TravelDatabaseManager(context);
		}

		return instance;
	}

	private TravelDatabaseManager(Context context) {

		initDatabasePath(context);
	}

	private void initDatabasePath(Context context) {
		dataPath = Environment.getDataDirectory() + "/data/"
				+ context.getPackageName() + "/databases/jjtravel_data.db";
		
		memberPath = Environment.getDataDirectory() + "/data/"
				+ context.getPackageName() + "/databases/jjtravel_member.db";
	}

	/**
	 * @param cityName
	 *            城市
	 */
	public List<SelectData> queryBusinessNames(String cityName) {
		// An open failure is only printed; the result is then an empty list, either through the
		// null check below or through the caught query failure.
		try {
			if (dataDb == null || !dataDb.isOpen()) {
				dataDb = SQLiteDatabase.openDatabase(dataPath, null,
						SQLiteDatabase.OPEN_READONLY
								| SQLiteDatabase.NO_LOCALIZED_COLLATORS);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<SelectData> businessNames = new ArrayList<SelectData>();
		if (null != dataDb) {
			try {
				String sql = "select business_name from " + BUSINESS_TABLE
						+ " where city_name = ?";
				// The city is bound as a parameter; String.valueOf turns a null city into the text
				// "null", so rows are then matched against that literal.
				Cursor cursor = dataDb.rawQuery(sql,
						new String[] { String.valueOf(cityName) });
				while (cursor.moveToNext()) {
					SelectData business = new SelectData();
					business.setTitle(cursor.getString(0));
					businessNames.add(business);
				}
				cursor.close();
				// Closing the handle after reading means the next method call reopens the data
				// file.
				dataDb.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return businessNames;
	}

	/**
	 * @param cityName
	 *            城市
	 */
	public List<String> queryDistrictNames(String cityName) {
		// Same open, query and close sequence as queryBusinessNames, but the district names come
		// back as plain strings instead of SelectData items.
		try {
			if (dataDb == null || !dataDb.isOpen()) {
				dataDb = SQLiteDatabase.openDatabase(dataPath, null,
						SQLiteDatabase.OPEN_READONLY
								| SQLiteDatabase.NO_LOCALIZED_COLLATORS);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<String> districtNames = new ArrayList<String>();
		if (null != dataDb) {
			try {
				String sql = "select city_district from " + DISTRICT_TABLE
						+ " where city_name = ?";
				Cursor cursor = dataDb.rawQuery(sql,
						new String[] { String.valueOf(cityName) });
				while (cursor.moveToNext()) {
					districtNames.add(cursor.getString(0));
				}
				cursor.close();
				dataDb.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return districtNames;
	}

	/**
	 * @param cityName
	 *            城市
	 */
	public List<SelectData> queryMetroStations(String cityName) {

		try {
			if (dataDb == null || !dataDb.isOpen()) {
				dataDb = SQLiteDatabase.openDatabase(dataPath, null,
						SQLiteDatabase.OPEN_READONLY
								| SQLiteDatabase.NO_LOCALIZED_COLLATORS);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Groups stations by line: each map entry is one SelectData titled with the line name,
		// whose values list collects that line's stations in cursor order.
		Map<String, SelectData> map = new HashMap<String, SelectData>();
		if (null != dataDb) {

			// Unlike the other list queries, exceptions from this query are not caught inside the
			// method and reach the caller.
			String sql = "select station_name,line_name from " + METRO_TABLE
					+ " where city_name = ? order by line_name asc";
			Cursor cursor = dataDb.rawQuery(sql,
					new String[] { String.valueOf(cityName) });
			while (cursor.moveToNext()) {
				String lineName = cursor.getString(1);				
				SelectData selectData = map.remove(lineName);
				if (selectData == null) {
					// 第一次存入
					selectData = new SelectData();
					selectData.setTitle(lineName);
				} 
				selectData.getValues().add(cursor.getString(0));// 将每条地铁站点加入到队列上
				map.put(lineName, selectData);//将地铁线路以及站点加入到Map中
			}
			cursor.close();
			dataDb.close();
		}
		
		// The SQL orders rows by line name, but HashMap values come back in hash order, so the
		// returned lines are not guaranteed to be in that order.
		return new ArrayList<SelectData>(map.values());

	}

	/**
	 * 景点取数方法
	 * 
	 * @param cityName
	 *            城市
	 */
	public List<SelectData> queryLandmarkNames(String cityName) {
		// Same open, query and close sequence as queryBusinessNames, reading tb_landmark.
		try {
			if (dataDb == null || !dataDb.isOpen()) {
				dataDb = SQLiteDatabase.openDatabase(dataPath, null,
						SQLiteDatabase.OPEN_READONLY
								| SQLiteDatabase.NO_LOCALIZED_COLLATORS);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<SelectData> landmarkNames = new ArrayList<SelectData>();
		if (null != dataDb) {
			try {
				String sql = "select landmark_name from " + LANDMARK_TABLE
						+ " where city_name = ?";
				Cursor cursor = dataDb.rawQuery(sql,
						new String[] { String.valueOf(cityName) });
				while (cursor.moveToNext()) {
					SelectData landmark = new SelectData();
					landmark.setTitle(cursor.getString(0));
					landmarkNames.add(landmark);
				}
				cursor.close();
				dataDb.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return landmarkNames;
	}

	/**
	 * 景点存储方法
	 * 
	 * @param businesses
	 *            存放城市商圈名的bean
	 */
	public void replaceLandmarks(List<Business> businesses, String tableVersion) {
		// Takes Business beans: each bean's city and the names in its business list become
		// (city_name, landmark_name) rows in tb_landmark.
		LogUtils.d(TAG, "updateLandMark");
		try {
			// A read-only handle left open by a query cannot write, so a writable one is opened in
			// its place.
			if (dataDb == null || !dataDb.isOpen() || dataDb.isReadOnly()) {
				dataDb = SQLiteDatabase.openDatabase(dataPath, null,
						SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			}

			// Delete, inserts and version update commit together; if an insert throws,
			// endTransaction runs without setTransactionSuccessful and rolls back, so the old rows
			// and the old version stay.
			dataDb.beginTransaction();
			try {
				String delSql = "delete from " + LANDMARK_TABLE;
				dataDb.execSQL(delSql);

				for (Business businessBean : businesses) {
					String cityName = businessBean.getCity();
					List<String> dataList = businessBean.getBusinessList();
					for (String businessName : dataList) {

						String insertSql = "insert into " + LANDMARK_TABLE
								+ " (city_name,landmark_name) values (?,?)";
						Object[] bindArgs = { cityName, businessName };
						dataDb.execSQL(insertSql, bindArgs);
					}
				}

				// setTableVersion finds dataDb open and writable, so it reuses this handle and its
				// update joins the transaction.
				setTableVersion(LANDMARK_TABLE, tableVersion);
				dataDb.setTransactionSuccessful();
			} finally {
				dataDb.endTransaction();
			}

			LogUtils.d(TAG, "updateLandMark end");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 商圈存储方法
	 * 
	 * @param businesses
	 *            存放城市商圈名的bean
	 */
	public void replaceBusinesses(List<Business> businesses, String tableVersion) {

		// Same delete, insert and version transaction as replaceLandmarks, writing each bean's
		// business names to tb_business; an empty list leaves the table empty but still sets the
		// version.
		try {
			if (dataDb == null || !dataDb.isOpen() || dataDb.isReadOnly()) {
				dataDb = SQLiteDatabase.openDatabase(dataPath, null,
						SQLiteDatabase.NO_LOCALIZED_COLLATORS);

			}

			dataDb.beginTransaction();
			try {
				String delSql = "delete from " + BUSINESS_TABLE;
				dataDb.execSQL(delSql);

				for (Business businessBean : businesses) {
					String cityName = businessBean.getCity();
					List<String> dataList = businessBean.getBusinessList();
					for (String businessName : dataList) {
						String insertSql = "insert into " + BUSINESS_TABLE
								+ " (city_name,business_name) values (?,?)";
						Object[] bindArgs = { cityName, businessName };
						dataDb.execSQL(insertSql, bindArgs);
					}
				}

				setTableVersion(BUSINESS_TABLE, tableVersion);
				dataDb.setTransactionSuccessful();
			} finally {
				dataDb.endTransaction();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 城区存储方法
	 * 
	 * @param districtBeans
	 */
	public void replaceDistricts(List<DistrictBean> districtBeans,
			String tableVersion) {

		try {
			if (dataDb == null || !dataDb.isOpen() || dataDb.isReadOnly()) {
				dataDb = SQLiteDatabase.openDatabase(dataPath, null,
						SQLiteDatabase.NO_LOCALIZED_COLLATORS);

			}

			dataDb.beginTransaction();
			try {
				String delSql = "delete from " + DISTRICT_TABLE;
				dataDb.execSQL(delSql);

				// One row per bean, pairing its city name with its area name.
				for (DistrictBean districtBean : districtBeans) {
					String insertSql = "insert into " + DISTRICT_TABLE
							+ " (city_name,city_district) values (?,?)";
					Object[] bindArgs = { districtBean.getCityName(),
							districtBean.getAreaName() };
					dataDb.execSQL(insertSql, bindArgs);

				}

				setTableVersion(DISTRICT_TABLE, tableVersion);
				dataDb.setTransactionSuccessful();
			} finally {
				dataDb.endTransaction();
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 地铁存储方法
	 * 
	 * @param container
	 */
	public void replaceMetros(MetroContainer container, String tableVersion) {
		LogUtils.d("DBManager", "updateMetro");

		try {
			if (dataDb == null || !dataDb.isOpen() || dataDb.isReadOnly()) {
				dataDb = SQLiteDatabase.openDatabase(dataPath, null,
						SQLiteDatabase.NO_LOCALIZED_COLLATORS);

			}

			dataDb.beginTransaction();
			try {
				String delSql = "delete from " + METRO_TABLE;
				dataDb.execSQL(delSql);

				// Flattens city, line and stations into one row per station; e.g. a city with two
				// lines of 3 and 4 stations yields 7 rows.
				for (MetroBean metro : container.getMetroBeans()) {
					String cityName = metro.getCity();
					List<MetroLine> lines = metro.getMetroBeans();
					for (MetroLine line : lines) {
						String subwayName = line.getName();
						List<String> stations = line.getStations();
						for (String stationName : stations) {
							String insertSql = "insert into " + METRO_TABLE
									+ " (city_name,line_name,station_name) values (?,?,?)";
							Object[] bindArgs = { cityName, subwayName,
									stationName };
							dataDb.execSQL(insertSql, bindArgs);
						}
					}
				}

				setTableVersion(METRO_TABLE, tableVersion);
				dataDb.setTransactionSuccessful();
			} finally {
				dataDb.endTransaction();
			}

			LogUtils.d("DBManager", "updateMetro end");
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 版本查询方法
	 * 
	 * @param tableName
	 *            表名
	 */
	public int getTableVersion(String tableName) {
		// -1 remains the result when no row has this tb_name or the read fails before any row is
		// parsed.
		int version = -1;
		try {
			if (dataDb == null || !dataDb.isOpen()) {
				dataDb = SQLiteDatabase.openDatabase(dataPath, null,
						SQLiteDatabase.OPEN_READONLY
								| SQLiteDatabase.NO_LOCALIZED_COLLATORS);

			}
			String sql = "select tb_version from tb_version_control where tb_name = ?";
			Cursor cursor = dataDb.rawQuery(sql,
					new String[] { String.valueOf(tableName) });
			// If several rows match, the last one read wins; a non-numeric value throws
			// NumberFormatException, which is printed, and the value parsed so far is returned.
			while (cursor.moveToNext()) {
				version = Integer.parseInt(cursor.getString(0));
			}
			// The handle stays open here, unlike in the list queries above.
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 版本修改
	 * 
	 * @param tableName
	 *            表名
	 * @param version
	 *            版本号
	 */
	public void setTableVersion(String tableName, String version) {
		// Only changes an existing tb_version_control row; when no row has this tb_name nothing is
		// written, and getTableVersion keeps returning -1 for that table.
		try {

			if (dataDb == null || !dataDb.isOpen() || dataDb.isReadOnly()) {
				dataDb = SQLiteDatabase.openDatabase(dataPath, null,
						SQLiteDatabase.NO_LOCALIZED_COLLATORS);

			}
			String sql = "update tb_version_control set tb_version = ? where tb_name = ?";
			// Both values are bound as text; a null version becomes the string "null", which
			// getTableVersion later fails to parse.
			Object[] bindArgs = { String.valueOf(version),
					String.valueOf(tableName) };
			dataDb.execSQL(sql, bindArgs);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Closes whichever handles are still open; the next method call reopens its handle through its
	 * own lazy check.
	 */
	public void close() {
		if (dataDb != null && dataDb.isOpen()) {
			dataDb.close();
		}
		if (memberDb != null && memberDb.isOpen()) {
			memberDb.close();
		}
	}

	/**
	 * 将现有促销的validate_flag全部置为false
	 */
	public void resetPromotionValidity() {

		try {
			if (memberDb == null || !memberDb.isOpen()
					|| memberDb.isReadOnly()) {
				memberDb = SQLiteDatabase.openDatabase(memberPath, null,
						SQLiteDatabase.NO_LOCALIZED_COLLATORS);

			}

			// Marks every stored promotion invalid; updatePromotions then sets validate_flag back
			// to 'true' only for the news IDs it receives, so rows missing from that list stay out
			// of queryValidPromotions.
			String sql = "update tb_promotion set validate_flag = 'false'";
			memberDb.execSQL(sql);
			memberDb.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 促销信息更新方法
	 */
	public void updatePromotions(List<PromotionNews> promotions) {
		try {
			if (memberDb == null || !memberDb.isOpen()
					|| memberDb.isReadOnly()) {
				memberDb = SQLiteDatabase.openDatabase(memberPath, null,
						SQLiteDatabase.NO_LOCALIZED_COLLATORS);

			}
			// If opening throws, the handle is null or closed and the finally block leaves it.
			memberDb.beginTransaction();
			// Each promotion only updates an existing row by news_id, refreshing name, image path
			// and URL and marking it valid; a promotion with no row is not added here, since
			// insertPromotions creates the rows.
			for (PromotionNews pn : promotions) {
				String sql = "update tb_promotion set validate_flag = 'true',news_name = ?"
						+ ",image_name = ?"
						+ ",news_url = ?"
						+ " where news_id = ?";
				// Values pass through String.valueOf, so a null field is stored as the text
				// "null"; news_url receives getShareDesc, the same mapping insertPromotions uses.
				Object[] bindArgs = { String.valueOf(pn.getTitle()),
						String.valueOf(pn.getIndexBannerImagePathLocalPath()),
						String.valueOf(pn.getShareDesc()),
						String.valueOf(pn.getNewsID()) };

				memberDb.execSQL(sql, bindArgs);
			}
			memberDb.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			// endTransaction commits only if setTransactionSuccessful ran; an exception in the
			// loop skips it, so the whole batch of updates rolls back.
			if (memberDb != null && memberDb.isOpen()) {
				memberDb.endTransaction();
				memberDb.close();
			}
		}

	}

	/**
	 * 
	 *@Description: 更新单个新闻为已读状态
	 * @param newsID
	 */
	public void markPromotionRead(String newsID) {
		try {
			if (memberDb == null || !memberDb.isOpen()
					|| memberDb.isReadOnly()) {
				memberDb = SQLiteDatabase.openDatabase(memberPath, null,
						SQLiteDatabase.NO_LOCALIZED_COLLATORS);

			}

			// Sets isread_flag for one news_id; an unknown ID updates nothing, and the handle is
			// closed afterwards.
			String sql = "update tb_promotion set isread_flag = 'true' where news_id = ?";
			memberDb.execSQL(sql, new Object[] { String.valueOf(newsID) });
			memberDb.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Description: 批量设置新闻为已读
	 */
	public void markAllPromotionsRead() {
		try {
			if (memberDb == null || !memberDb.isOpen()
					|| memberDb.isReadOnly()) {
				memberDb = SQLiteDatabase.openDatabase(memberPath, null,
						SQLiteDatabase.NO_LOCALIZED_COLLATORS);

			}

			// Marks every row read, valid or not, so queryUnreadPromotions returns an empty list
			// until new unread rows are inserted.
			String sql = "update tb_promotion set isread_flag = 'true'";
			memberDb.execSQL(sql);
			memberDb.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将促销信息添加到数据库中
	 * 
	 * @param promotions
	 *            促销信息（典型的多条促销信息）
	 */
	public void insertPromotions(List<PromotionNews> promotions) {

		try {
			if (memberDb == null || !memberDb.isOpen()
					|| memberDb.isReadOnly()) {
				memberDb = SQLiteDatabase.openDatabase(memberPath, null,
						SQLiteDatabase.NO_LOCALIZED_COLLATORS);

			}

			memberDb.beginTransaction();
			for (PromotionNews pn : promotions) {
				// OR IGNORE skips a row that would break a table constraint instead of failing the
				// batch; new rows start invalid and unread, so updatePromotions must run before
				// queryValidPromotions shows them.
				String insertSql = "insert OR IGNORE into tb_promotion (news_id,news_name,validate_flag,isread_flag,image_name,news_url) values (?,?,?,?,?,?)";
				// 虽然新闻有可能没有图片文件路径,但是根本不影响
				Object[] bindargs = { pn.getNewsID(), pn.getTitle(), "false",
						"false", pn.getIndexBannerImagePathLocalPath(),
						pn.getShareDesc() };// 注意getShareDesc指向的是新闻地址
											// ，返过来才是描述
				memberDb.execSQL(insertSql, bindargs);
			}
			memberDb.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();

		} finally {
			if (memberDb != null && memberDb.isOpen()) {
				memberDb.endTransaction();
				memberDb.close();
			}
		}

	}

	/**
	 * 查询当前可以显示的促销信息（数据库表中的validate_flag字段为true的促销信息）
	 * 
	 * @return 促销信息列表（已经排序好的）
	 */
	public List<PromotionLocalBean> queryValidPromotions() {

		// Rows come back ordered by news_id descending; on an open or query failure the list holds
		// only the rows collected before it.
		List<PromotionLocalBean> localPromotionBeans = new ArrayList<PromotionLocalBean>();
		try {
			if (memberDb == null || !memberDb.isOpen()) {
				memberDb = SQLiteDatabase.openDatabase(memberPath, null,
						SQLiteDatabase.OPEN_READONLY
								| SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			}

			String querySQL = "select news_id,news_name,validate_flag,isread_flag,image_name,news_url from tb_promotion where validate_flag= 'true' order by news_id desc";
			Cursor c = memberDb.rawQuery(querySQL, null);

			while (c.moveToNext()) {

				PromotionLocalBean promotion = new PromotionLocalBean();

				// Columns are looked up by name, so their order in the SELECT does not matter; the
				// flags come back as the stored text 'true' or 'false'.
				promotion.setNewsId(c.getString(c.getColumnIndex("news_id")));
				promotion.setNewsName(c.getString(c
						.getColumnIndex("news_name")));
				promotion.setIsValidate(c.getString(c
						.getColumnIndex("validate_flag")));
				promotion.setIsRead(c.getString(c
						.getColumnIndex("isread_flag")));
				promotion.setImagePath(c.getString(c
						.getColumnIndex("image_name")));
				promotion.setNewsUrl(c.getString(c.getColumnIndex("news_url")));
				localPromotionBeans.add(promotion);
			}

			c.close();
			memberDb.close();
		} catch (SQLException e) {

			e.printStackTrace();
		}

		return localPromotionBeans;
	}

	/**
	 * 查询所有未读的促销新闻信息
	 * 
	 * @return 所有未读新闻列表
	 */
	public List<PromotionLocalBean> queryUnreadPromotions() {
		List<PromotionLocalBean> localPromotionBeans = new ArrayList<PromotionLocalBean>();
		try {
			if (memberDb == null || !memberDb.isOpen()) {
				memberDb = SQLiteDatabase.openDatabase(memberPath, null,
						SQLiteDatabase.OPEN_READONLY
								| SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			}

			// Same mapping as queryValidPromotions, but without ORDER BY, so the row order is
			// whatever SQLite returns.
			String querySQL = "select news_id,news_name,validate_flag,isread_flag,image_name,news_url from tb_promotion where validate_flag= 'true' and isread_flag= 'false'";
			Cursor c = memberDb.rawQuery(querySQL, null);
			while (c.moveToNext()) {
				PromotionLocalBean promotion = new PromotionLocalBean();
				promotion.setNewsId(c.getString(c.getColumnIndex("news_id")));
				promotion.setNewsName(c.getString(c
						.getColumnIndex("news_name")));
				promotion.setIsValidate(c.getString(c
						.getColumnIndex("validate_flag")));
				promotion.setIsRead(c.getString(c
						.getColumnIndex("isread_flag")));
				promotion.setImagePath(c.getString(c
						.getColumnIndex("image_name")));
				promotion.setNewsUrl(c.getString(c.getColumnIndex("news_url")));
				localPromotionBeans.add(promotion);
			}
			c.close();
			memberDb.close();
		} catch (SQLException e) {

			e.printStackTrace();
		}

		return localPromotionBeans;
	}

	/**
	 * 替换城市列表
	 * @param cityList
	 */
	public void replaceCities(List<CityBean> cityList,String tableVersion){
		try {
			if (dataDb == null || !dataDb.isOpen() || dataDb.isReadOnly()) {
				dataDb = SQLiteDatabase.openDatabase(dataPath, null,
						SQLiteDatabase.NO_LOCALIZED_COLLATORS);

			}
			// Delete, inserts and version update run in one transaction; insertCities' own
			// transaction nests in it, so a failed insert rolls all of them back.
			dataDb.beginTransaction();
			try {
				String delSql = "delete from " + CITY_TABLE;
				dataDb.execSQL(delSql);
				insertCities(cityList);
				// The version is written only after all the city inserts have run.
				setTableVersion(CITY_TABLE, tableVersion);
				dataDb.setTransactionSuccessful();
			} finally {
				dataDb.endTransaction();
			}
			// Closing after the transaction ends means the next data call, such as queryCities,
			// reopens the file.
			dataDb.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * 添加城市列表
	 */
	private void insertCities(List<CityBean> cityList){
		// SQLException from an insert is printed here rather than rethrown, so replaceCities goes
		// on to set the version inside a transaction that will not commit.
		try {
			if (dataDb == null || !dataDb.isOpen() || dataDb.isReadOnly()) {
				dataDb = SQLiteDatabase.openDatabase(dataPath, null,
						SQLiteDatabase.NO_LOCALIZED_COLLATORS);

			}
			
			dataDb.beginTransaction();
			try {
				for (CityBean city : cityList) {
					String insertSql = "insert into " + CITY_TABLE
							+ " (city_name,city_name_pinyin,city_latitude,city_longitude) values (?,?,?,?)";
					// Latitude and longitude are bound as the bean getters return them;
					// queryCities reads them back as strings.
					Object[] bindArgs = { city.getName(), city.getNamePinyin(),
							city.getLatitude(), city.getLongitude() };
					dataDb.execSQL(insertSql, bindArgs);

				}
				dataDb.setTransactionSuccessful();
			} finally {
				dataDb.endTransaction();
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 *    查询本地城市列表             
	 */
	public List<CityBean> queryCities(){
		// Opens the handle writable even though it only reads, returns cities sorted by pinyin
		// and, on failure, the rows read so far.
		List<CityBean> cityList = new ArrayList<CityBean>();
		try {
			if (dataDb == null || !dataDb.isOpen() || dataDb.isReadOnly()) {
				dataDb = SQLiteDatabase.openDatabase(dataPath, null,
						SQLiteDatabase.NO_LOCALIZED_COLLATORS);

			}
			String querySQL = "select city_name,city_name_pinyin,city_latitude,city_longitude" +
					" from "+CITY_TABLE+" order by city_name_pinyin";
			Cursor cursor = dataDb.rawQuery(querySQL, null);
			while(cursor.moveToNext()){
				CityBean cityBean = new CityBean();
				cityBean.setName(cursor.getString(cursor.getColumnIndex("city_name")));
				cityBean.setNamePinyin(cursor.getString(cursor.getColumnIndex("city_name_pinyin")));
				cityBean.setLatitude(cursor.getString(cursor.getColumnIndex("city_latitude")));
				cityBean.setLongitude(cursor.getString(cursor.getColumnIndex("city_longitude")));
				cityList.add(cityBean);
			}
			cursor.close();
			dataDb.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return cityList;
		
	}
	
}
