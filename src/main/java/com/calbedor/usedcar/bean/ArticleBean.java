/*
 * Wraps an article-list reply: BaseBean's return code and message plus a Result holding three int
 * counters and a list of Articlelist items. Each item keeps most of Article's fields, but it
 * stores articleid as an int and has no replycount. The two types therefore can't stand in for
 * each other without conversion.
 */
package com.calbedor.usedcar.bean;

import java.util.List;

/**
 * 文章
 */
public class ArticleBean extends BaseBean {

	/**
	 * Null until assigned.
	 */
	public Result result;

	/**
	 * Non-static inner class; outside code needs an ArticleBean instance to create one, as in
	 * bean.new Result().
	 */
	public class Result {
		private int pagesize;
		private int rowcount;
		private int pagecount;
		/**
		 * Null until setArticlelist runs; the getter hands back this list itself, so edits by
		 * callers show up here.
		 */
		private List<Articlelist> articlelist;

		public void setPagesize(int pagesize) {
			this.pagesize = pagesize;
		}

		public void setRowcount(int rowcount) {
			this.rowcount = rowcount;
		}

		public void setPagecount(int pagecount) {
			this.pagecount = pagecount;
		}

		public void setArticlelist(List<Articlelist> articlelist) {
			this.articlelist = articlelist;
		}

		public int getPagesize() {
			return pagesize;
		}

		public int getRowcount() {
			return rowcount;
		}

		public int getPagecount() {
			return pagecount;
		}

		public List<Articlelist> getArticlelist() {
			return articlelist;
		}

		/**
		 * Also non-static, so each Articlelist needs an enclosing Result.
		 */
		public class Articlelist {
			private String articlepublishdate;
			/**
			 * An int here, whereas Article stores the id as a String.
			 */
			private int articleid;
			private String typename;
			private int typeid;
			private String classname;
			private String articleintroduce;
			private String articletitle;
			private String url;
			private int classid;
			private String imgurl;
			/**
			 * Lowercase shorturl, matching the accessor names getShorturl and setShorturl below.
			 */
			private String shorturl;

			public void setArticlepublishdate(String articlepublishdate) {
				this.articlepublishdate = articlepublishdate;
			}

			public void setArticleid(int articleid) {
				this.articleid = articleid;
			}

			public void setTypename(String typename) {
				this.typename = typename;
			}

			public void setTypeid(int typeid) {
				this.typeid = typeid;
			}

			public void setClassname(String classname) {
				this.classname = classname;
			}

			public void setArticleintroduce(String articleintroduce) {
				this.articleintroduce = articleintroduce;
			}

			public void setArticletitle(String articletitle) {
				this.articletitle = articletitle;
			}

			public void setUrl(String url) {
				this.url = url;
			}

			public void setClassid(int classid) {
				this.classid = classid;
			}

			public void setImgurl(String imgurl) {
				this.imgurl = imgurl;
			}

			public String getArticlepublishdate() {
				return articlepublishdate;
			}

			public int getArticleid() {
				return articleid;
			}

			public String getTypename() {
				return typename;
			}

			public int getTypeid() {
				return typeid;
			}

			public String getClassname() {
				return classname;
			}

			public String getArticleintroduce() {
				return articleintroduce;
			}

			public String getArticletitle() {
				return articletitle;
			}

			public String getUrl() {
				return url;
			}

			public int getClassid() {
				return classid;
			}

			public String getImgurl() {
				return imgurl;
			}

			public String getShorturl() {
				return shorturl;
			}

			public void setShorturl(String shorturl) {
				this.shorturl = shorturl;
			}
		}
	}
}
