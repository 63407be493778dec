/*
 * Shows strategy articles as one list section. All articles sit in a single list stored in
 * mListMap under the fixed key KEY, so the section count is 0 until a list is set and 1
 * afterwards. setList replaces that list and addList appends to it, and both notify the adapter.
 * getItemView reuses rows through ViewHolder, and bindData fills a row: the title is greyed if the
 * article was already viewed, the introduction is shortened, the reply count is capped, the
 * publish time is cut to the day, and an icon appears only when there is an image URL.
 */
package com.calbedor.usedcar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.ahkit.view.sectionlist.SectionListAdapter;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.Article;
import com.calbedor.usedcar.constants.UsedCarConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StrategyNewAdapter extends SectionListAdapter {

    /**
     * The only map key ever used, which keeps every article in one section.
     */
    private final String KEY = "key";

    private final Context mContext;
    private final Map<String, List<Article>> mListMap;

    private final ListView mListView;

    public StrategyNewAdapter(Context context, ListView listView) {
        mListMap = new LinkedHashMap<String, List<Article>>();
        mContext = context;
        mListView = listView;
    }

    @Override
    public Article getItem(int section, int position) {
        // The section is ignored; position indexes the single stored list.
        return mListMap.get(KEY) != null ? mListMap.get(KEY).get(position) : null;
    }

    @Override
    public long getItemId(int section, int position) {
        return position;
    }

    @Override
    public int getSectionCount() {
        // Either 0 or 1, since only KEY is ever inserted.
        return mListMap.size();
    }

    @Override
    public int getCount(int section) {

        int count;
        if (mListMap.get(KEY) != null) {
            count = mListMap.get(KEY).size();
        } else {
            count = 0;
        }
        return count;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Any recycled view is assumed to carry the ViewHolder tag set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.strategy_item_new, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.txt_name);
            holder.tvIntroduce = (TextView) convertView.findViewById(R.id.txt_introduce);
            holder.tvReplyCount = (TextView) convertView.findViewById(R.id.txt_replycount);
            holder.tvTime = (TextView) convertView.findViewById(R.id.txt_time);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        bindData(mContext, holder, getItem(section, position));
        return convertView;
    }

    public void bindData(Context mContext, ViewHolder holder, Article model) {
        // Every field is reset first because recycled rows still hold the previous article's text
        // and icon; a null model therefore leaves a blank row.
        holder.tvTitle.setText("");
        holder.tvIntroduce.setText("");
        holder.tvReplyCount.setText("");
        holder.tvTime.setText("");
        holder.ivIcon.setVisibility(View.GONE);

        if (model != null) {
            holder.tvTitle.setText(model.getArticletitle());
            // The article id must be non-null and parse as a long after trimming, otherwise
            // Long.parseLong throws and the row cannot be bound.
            final long articleId = Long.parseLong(model.getArticleid().trim());
            // 设置已点击文章的Title颜色为灰色
            if (UsedCarConstants.GLANCEDARTICLESET != null && UsedCarConstants.GLANCEDARTICLESET.contains(articleId)) {
                holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.aColorGray4));
            } else {
                holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
            }

            String subContents = "";
            if (!TextUtils.isEmpty(model.getArticleintroduce())) {
                subContents = model.getArticleintroduce();
            }

            // An introduction of 40 characters becomes its first 28 characters plus "...", 31 in
            // total; 28 or fewer are left whole.
            if (!TextUtils.isEmpty(subContents) && subContents.length() > 28) {
                subContents = subContents.substring(0, 28) + "...";
            }
            holder.tvIntroduce.setText(subContents);

            // A count of 12000 shows as "9999+评论", and 42 as "42评论", each after a leading tab.
            if (model.getReplycount() > 9999) {
                holder.tvReplyCount.setText("\t9999+评论");
            } else {
                holder.tvReplyCount.setText("\t" + model.getReplycount() + "评论");
            }

            String time = model.getArticlepublishdate();
            if (!TextUtils.isEmpty(time)) {
                // The publish time is read with the pattern yyyy-MM-dd HH:mm and written back as
                // yyyy-MM-dd, dropping the hour and minute; text that fails to parse shows as
                // empty.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    Date timeDate = sdf.parse(time);
                    sdf = new SimpleDateFormat("yyyy-MM-dd");
                    time = sdf.format(timeDate);
                } catch (ParseException e) {
                    time = "";
                    e.printStackTrace();
                }

                // Only reached with a non-empty date; otherwise the reset blank text stays.
                holder.tvTime.setText(time);
            }
            if (!TextUtils.isEmpty(model.getImgurl())) {
                holder.ivIcon.setVisibility(View.VISIBLE);
                ImageLoader.display(mContext, model.getImgurl(), holder.ivIcon);
            }
        }
    }

    @Override
    public View getSectionView(int section, View convertView, ViewGroup parent) {
        // A blank view, so the single section has no visible header.
        return new View(mContext);
    }

    public List<Article> getList() {
        return mListMap.get(KEY);
    }

    /**
     * The caller's list object itself is stored, so later addList calls append into that same
     * list.
     */
    public void setList(List<Article> list) {
        mListMap.remove(KEY);
        mListMap.put(KEY, list);
        notifyDataSetChanged();
    }

    /**
     * With no list stored yet, the passed list itself becomes the stored one; otherwise its items
     * are copied onto the end of the stored list.
     */
    public void addList(List<Article> list) {
        if (mListMap.containsKey(KEY)) {
            mListMap.get(KEY).addAll(list);
        } else {
            mListMap.put(KEY, list);
        }
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvIntroduce;
        TextView tvReplyCount;
        TextView tvTime;
        ImageView ivIcon;
    }
}
