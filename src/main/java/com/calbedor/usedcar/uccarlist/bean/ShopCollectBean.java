/*
 * Response model for a paged list of shops. The BaseBean subclass holds a Result, which carries
 * the paging numbers (page size, row count, page count, page index) and the page's ShopData rows.
 * Result and ShopData are non-static inner classes, so code that builds one by hand needs an
 * enclosing instance, as in bean.new Result(). ShopData mostly stores raw fields; its only derived
 * value is the badge text that getLogo returns.
 */
package com.calbedor.usedcar.uccarlist.bean;

import com.calbedor.ahkit.bean.BaseBean;
import com.calbedor.usedcar.IKeepBean;

import java.util.List;

public class ShopCollectBean extends BaseBean {
    private Result result;

    public void setResult(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }

    /**
     * Paging metadata plus the rows of the current page; getList returns null while no list has
     * been set.
     */
    public class Result implements IKeepBean {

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

        /**
         * One shop row; pid and cid are long, while dealerid and the counts are int.
         */
        public class ShopData implements IKeepBean {
            private long pid;
            private int isgoldshop;
            private String pname;
            private String cname;
            private int kindid;
            private int selledcount;
            private String lastupdatetime;
            private int dealerid;
            private int sellingcount;
            private String dealername;
            private long cid;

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

            /**
             * Returns the raw int flag, not a boolean, so callers compare the value themselves.
             */
            public int getIsGoldShop() {
                return isgoldshop;
            }

            public void setIsGoldShop(int isgoldshop) {
                this.isgoldshop = isgoldshop;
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
             * Maps kindid to badge text: 2 gives "4S", 3 gives the sales-company label, 4 gives
             * the individual-broker label and 5 gives the agency label. Any other value, including
             * the default 0 and also 1, gives an empty string.
             */
            public String getLogo() {
                if (kindid == 2) {
                    return "4S";
                }else if (kindid == 3) {
                    return "销售公司";
                }else if (kindid == 4) {
                    return "个人经纪";
                }else if (kindid == 5) {
                    return "中介";
                }else {
                    return "";
                }
            }
        }
    }
}
