/*
 * Holds a public, initially null list of Article objects under articlelist.
 */
package com.calbedor.usedcar.bean;

import java.util.List;

public class ArticleListBean {
	
	public List<Article> articlelist;
}
