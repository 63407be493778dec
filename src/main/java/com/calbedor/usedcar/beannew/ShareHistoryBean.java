/*
 * Adds to BaseBean a paged result of shared items: four int paging values and a list of entries,
 * each entry carrying creation times, content, thumbnail URLs, counts and dealer data. Every field
 * sits behind one plain setter and getter with no checks or derived values, so whatever the caller
 * or parser put in is what comes back out.
 */
package com.calbedor.usedcar.beannew;

import java.util.List;

public class ShareHistoryBean extends BaseBean {
    /**
     * The four paging ints are stored independently; nothing derives pagecount from rowcount and
     * pagesize, so rowcount 45 with pagesize 20 still yields whatever pagecount was set, not 3.
     */
    public class Result {
        private int pagesize;
        private int rowcount;
        private int pagecount;
        private int pageindex;
        /**
         * Null until set; getSharelist hands back this same list reference, so changes made
         * through it show up here.
         */
        private List<SharelistEntity> sharelist;

        public void setPagesize(int pagesize) {
            this.pagesize = pagesize;
        }

        public void setRowcount(int rowcount) {
            this.rowcount = rowcount;
        }

        public void setPagecount(int pagecount) {
            this.pagecount = pagecount;
        }

        public void setPageindex(int pageindex) {
            this.pageindex = pageindex;
        }

        public void setSharelist(List<SharelistEntity> sharelist) {
            this.sharelist = sharelist;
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

        public int getPageindex() {
            return pageindex;
        }

        public List<SharelistEntity> getSharelist() {
            return sharelist;
        }

        /**
         * As a non-static inner class of Result, each entry needs an enclosing Result instance,
         * and its fields read 0 or null until their setters run.
         */
        public class SharelistEntity {

            /**
             * createtime and createtimeshow are separate strings set independently; neither is
             * derived from the other here.
             */
            private String createtime;
            private String content;
            private int channeltype;
            private int dealerid;
            private String createtimeshow;
            /**
             * Kept as a single String; this class does not split it into separate addresses.
             */
            private String thumbnailurls;
            private int appid;
            private int shareid;
            private int carcount;
            private int type;
            private String dealername;

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setChanneltype(int channeltype) {
                this.channeltype = channeltype;
            }

            public void setDealerid(int dealerid) {
                this.dealerid = dealerid;
            }

            public void setCreatetimeshow(String createtimeshow) {
                this.createtimeshow = createtimeshow;
            }

            public void setThumbnailurls(String thumbnailurls) {
                this.thumbnailurls = thumbnailurls;
            }

            public void setAppid(int appid) {
                this.appid = appid;
            }

            public void setShareid(int shareid) {
                this.shareid = shareid;
            }

            public void setCarcount(int carcount) {
                this.carcount = carcount;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setDealername(String dealername) {
                this.dealername = dealername;
            }

            public String getCreatetime() {
                return createtime;
            }

            public String getContent() {
                return content;
            }

            public int getChanneltype() {
                return channeltype;
            }

            public int getDealerid() {
                return dealerid;
            }

            public String getCreatetimeshow() {
                return createtimeshow;
            }

            public String getThumbnailurls() {
                return thumbnailurls;
            }

            public int getAppid() {
                return appid;
            }

            public int getShareid() {
                return shareid;
            }

            public int getCarcount() {
                return carcount;
            }

            public int getType() {
                return type;
            }

            public String getDealername() {
                return dealername;
            }
        }
    }

    /**
     * Null until assigned, so callers need to check it before reading the page.
     */
    public Result result;
}
