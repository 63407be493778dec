package com.calbedor.usedcar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.usedcar.bean.Article;

/**
 * The home page's list of guide articles: one row per article, drawn as the article list draws
 * its rows ({@link StrategyNewAdapter}: title, greyed once read, intro, comment count, date,
 * picture); an index past the list gives no article.
 */
public class HomeStrategyAdapter extends AbsListAdapter<Article> {

    private final StrategyNewAdapter mRows;

    public HomeStrategyAdapter(Context context) {
        super(context);
        mRows = new StrategyNewAdapter(context, null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mRows.getList() != mDataList) {
            mRows.setList(mDataList);
        }
        return mRows.getItemView(0, position, convertView, parent);
    }
}
