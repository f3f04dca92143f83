/*
 * Binds score history beans to list rows, reusing each row's child views through a ViewHolder kept
 * in the view tag. A row shows the product name, the consume date split into date and time, and
 * the score signed and coloured by consume type, on backgrounds that alternate by position.
 */
package com.garteno.jjtravel.controller.member.score.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.model.net.bean.member.score.ScoreHistoryBean;

import java.util.List;

/**
 * 显示积分历史详细内容
 * */
public class ScoreHistoryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<ScoreHistoryBean> scores;

	public ScoreHistoryAdapter(Context context, List<ScoreHistoryBean> scores) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.scores = scores;
	}


	@Override
	public int getCount() {
		return scores.size();
	}

	@Override
	public Object getItem(int position) {
		return scores.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the record.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when the ListView offers no recycled view; recycled rows reuse
		// the holder from their tag and skip the findViewById lookups.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_points_history_new,
					null);

			// 积分数量
            holder.scoreText = (TextView) convertView
                    .findViewById(R.id.item_points_history_new_right_point);
			// 积分描述
			holder.descText = (TextView) convertView.findViewById(R.id.item_points_history_new_right_point_desc);

			// 日期
            holder.dateText = (TextView) convertView.findViewById(R.id.item_points_history_new_left_yymmdd);

			// 时间
            holder.timeText = (TextView) convertView.findViewById(R.id.item_points_history_new_left_mmss);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Any failure while binding is printed and swallowed, so a recycled row can keep text from
		// its previous record in fields not yet set.
		try {
            // Positions 0, 2, 4 get white and positions 1, 3, 5 get white_bg.
            if ((position + 1) % 2 == 0) {
                convertView.setBackgroundColor(context.getResources().getColor(R.color.white_bg));
            } else {
                convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            holder.descText.setText(scores.get(position).getProductName());
            // Expects a date part and a time part separated by a space; a value without a space
            // yields one element, so reading dateStr[1] throws and the catch below ends binding.
            String dateStr[] = scores.get(position).getConsumeDate()
                    .split(" ");
            holder.dateText.setText(dateStr[0]);
            holder.timeText.setText(dateStr[1]);
            // Only an exact "IN" gets green and a plus sign; any other type, including null, gets
            // red and a minus sign.
            if ("IN".equals(scores.get(position).getConsumeType())) {
                holder.scoreText.setTextColor(context.getResources().getColor(R.color.green_dark));
                holder.scoreText.setText("+" + scores.get(position).getScore());
            } else {
                holder.scoreText.setTextColor(context.getResources().getColor(R.color.red));
                holder.scoreText.setText("-" + scores.get(position).getScore());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * 列表项控件缓存
	 * */
	static class ViewHolder {
		TextView scoreText;
		TextView dateText;
		TextView timeText;
		TextView descText;

	}

}
