package com.brimemex.bb_modules.newstool;

import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brimemex.accorg.cardiosource.american_college_of_cardiology.R;

import java.util.ArrayList;

/**
 * The rows of the news list: header and date, unread items in bold. A click on a row goes to the
 * NewsItemClick listener with the row's position.
 */
public class NewstoolRecyclerAdapter extends RecyclerView.Adapter<NewstoolRecyclerAdapter.ViewHolder> {

	private final AppCompatActivity activity;
	/**
	 * The list is held, not copied, so changes to it show once the adapter is notified.
	 */
	private final ArrayList<NewsToolProfile> news;
	private NewsItemClick newsItemClick;

	/**
	 * selection is the selected tab; the rows look the same in every tab.
	 */
	public NewstoolRecyclerAdapter(AppCompatActivity activity, ArrayList<NewsToolProfile> news, int selection) {
		this.activity = activity;
		this.news = news;
	}

	public void setNewsItemClickListener(NewsItemClick newsItemClick) {
		this.newsItemClick = newsItemClick;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView adds the row itself.
		return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.newstool_list_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		NewsToolProfile node = news.get(position);
		holder.title.setText(node.getTitle());
		holder.title.setTypeface(null, node.isIsvisited() ? Typeface.NORMAL : Typeface.BOLD);
		// Dates not yet formatted by the list are still milliseconds.
		String date = node.getDate();
		holder.date.setText(date.matches("\\d+") ? DateFormat.format("MM/dd/yyyy", Long.parseLong(date)) : date);
	}

	@Override
	public int getItemCount() {
		return news.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		final TextView title;
		final TextView date;

		ViewHolder(View itemView) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.txtNewsTitle);
			date = (TextView) itemView.findViewById(R.id.txtNewsDate);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// getAdapterPosition is NO_POSITION while a row is being removed or before
					// layout; such clicks are dropped.
					if (newsItemClick != null && getAdapterPosition() != RecyclerView.NO_POSITION)
						newsItemClick.onNewsClick(getAdapterPosition());
				}
			});
		}
	}

	public interface NewsItemClick {
		void onNewsClick(int position);
	}
}
