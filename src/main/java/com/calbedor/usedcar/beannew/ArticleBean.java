/*
 * Holds one page of articles: Result carries paging counters and a List of Articlelist entries,
 * each with ids, titles, URLs, a publish date and the classid and typeid codes. Both nested types
 * are non-static inner classes, so each needs an enclosing instance. Everything is stored as
 * received; the codes are plain ints with no check against the listed values.
 */
package com.calbedor.usedcar.beannew;

import java.util.List;

/**
 * 文章接口实体类
 */

public class ArticleBean extends BaseBean{
	
	/**
	 * Public field, null until assigned.
	 */
	public Result result;
	
    /**
     * Unlike the other paged results here, this Result has no pageindex; the sample values of 21
     * rows at 20 per page give 2 pages, but nothing here computes pagecount.
     */
    public class Result{
    	private int pagesize;// 20;
		private int rowcount;// 21;
		private int pagecount;// 2;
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

		/**
		 * Returns the stored list reference, or null when none was set.
		 */
		public List<Articlelist> getArticlelist() {
			return articlelist;
		}

		public class Articlelist{
			private int articleid;// 16413;
			private String url;
			private String imgurl;
			/**
			 * Date kept as a string like the sample; not parsed here.
			 */
			private String articlepublishdate;// "2014-08-18";
			private String articletitle;// "保有车价5.53万-6.29万元 MINI COUNTRYMAN新车降价";
			private int classid; /*文章栏目类型 13选车攻略 14买车宝典 15养车宝典 16 车主宝 上传车辆认证才有的*/
			private int typeid;/*02首页，03汽车百科，04购车攻略，05养车知识，06行业知识 07首页-优信拍 01首页-二手车*/
			private String typename;/**栏目名称**/
			private String articleintroduce;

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

			/**
			 * Declared among the setters; field position has no effect on the class.
			 */
			private String classname;
			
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
			/**
			 * Separate from url; both are plain strings with no relation enforced between them.
			 */
			private String shorturl;

			public String getShorturl() {
				return shorturl;
			}

			public void setShorturl(String shorturl) {
				this.shorturl = shorturl;
			}
		}
	}
	
}
