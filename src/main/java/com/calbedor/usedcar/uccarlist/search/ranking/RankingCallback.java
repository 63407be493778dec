/*
 * Callback contract for ranking lists: reports loaded lists, item clicks, and page selection.
 */
package com.calbedor.usedcar.uccarlist.search.ranking;

public interface RankingCallback {

    void onListLoaded(int position, RankingListBean bean);

    void onItemClicked(int position, RankingItemBean carItem, int index);

    void onPageSelected2(int position);
}
