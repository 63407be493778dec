package com.calbedor.usedcar.beannew;

/**
 * 文章首页广告实体类
 */

public class ArticleAdvertisementBean extends BaseBean {

    public class Result{
        private String context;// "Content"
        private String shortUrl;// "ShortUrl"
        private String title;// "Title!"
        private String link;// "Link"
        private String imageUrl;/*ImageURL!*/
        /**
         * A String, so the layout codes compare as text: "3", not 3.
         */
        private String imageType; /*图片排版标识 1两个横向 2三个横向 3 大图*/
    }
}
