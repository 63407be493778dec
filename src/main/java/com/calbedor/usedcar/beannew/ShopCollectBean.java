/*
 * Adds to BaseBean a paged list of shop records, each with place ids and names, a kind id, sold
 * and selling counts, an update time and dealer data. The result field is private and is reached
 * through getResult and setResult. ShopData maps its kindid to a text label in getLogo.
 */
package com.calbedor.usedcar.beannew;

import java.util.List;

public class ShopCollectBean extends BaseBean {

    /**
     * Private and null until setResult is called; getResult returns this same reference.
     */
    private Result result;

    public void setResult(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }

    /**
     * The paging ints are held as set, with no derived relation among them; list is null until
     * setList runs.
     */
    public class Result {
        private int pagesize;
        private int rowcount;
        private int pagecount;
        private int pageindex;
        private List<ShopData> list;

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

        public void setList(List<ShopData> list) {
            this.list = list;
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

        public List<ShopData> getList() {
            return list;
        }

        public class ShopData {

            /**
             * pid and cid are longs while dealerid is an int, so an id cannot be moved between
             * these fields without a cast.
             */
            private long pid;
            private String pname;
            private long cid;
            private String cname;
            private int kindid;

            /**
             * selledcount and sellingcount are independent; no total or check ties them together.
             */
            private int selledcount;
            private int sellingcount;
            private String lastupdatetime;
            private int dealerid;
            private String dealername;

            public long getPid() {
                return pid;
            }

            public void setPid(long pid) {
                this.pid = pid;
            }

            public long getCid() {
                return cid;
            }

            public void setCid(long cid) {
                this.cid = cid;
            }

            public String getPname() {
                return pname;
            }

            public void setPname(String pname) {
                this.pname = pname;
            }

            public String getCname() {
                return cname;
            }

            public void setCname(String cname) {
                this.cname = cname;
            }

            public int getKindid() {
                return kindid;
            }

            public void setKindid(int kindid) {
                this.kindid = kindid;
            }

            public void setSelledcount(int selledcount) {
                this.selledcount = selledcount;
            }

            public void setLastupdatetime(String lastupdatetime) {
                this.lastupdatetime = lastupdatetime;
            }

            public void setDealerid(int dealerid) {
                this.dealerid = dealerid;
            }

            public void setSellingcount(int sellingcount) {
                this.sellingcount = sellingcount;
            }

            public void setDealername(String dealername) {
                this.dealername = dealername;
            }

            public int getSelledcount() {
                return selledcount;
            }

            public String getLastupdatetime() {
                return lastupdatetime;
            }

            public int getDealerid() {
                return dealerid;
            }

            public int getSellingcount() {
                return sellingcount;
            }

            public String getDealername() {
                return dealername;
            }

            /**
             * Returns a text label rather than an image reference, and never null: kindid 2 gives
             * "4S", 3 gives 销售公司, 4 gives 个人经纪, 5 gives 中介, and any other value, such as the
             * default 0 or 6, gives an empty string. Callers testing for no label should compare
             * with empty, not null.
             */
            public String getLogo() {
                String imgres = "";
                // Each branch tests one exact value; kindid 1 matches none and keeps the initial
                // empty string.
                if (kindid == 2) {
                    imgres = "4S";
                } else if (kindid == 3) {
                    imgres = "销售公司";
                } else if (kindid == 4) {
                    imgres = "个人经纪";
                } else if (kindid == 5) {
                    imgres = "中介";
                }
                return imgres;
            }

        }

    }
}
