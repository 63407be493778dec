/*
 * One page of push records: the inherited BaseListBean plus a list of PushRecordBean. Each record
 * holds an id, message text, jump URL, creation time text, a numeric push type, a separate type
 * name string, an avatar URL and a read flag.
 */
package com.calbedor.usedcar.bean;

import java.util.List;

/**
 * 推送列表data-bean
 * 
 */
public class PushRecordListBean extends BaseListBean {
    /**
     * 推送信息列表实体
     */
    public static class PushRecordBean {

        private long id;    //推送id
        private String message; //消息内容
        private String url;//跳转的url
        private String createtime;//创建时间
        private int pushtype;//推送类型  0:关注 1:降价 2:在售 3:下线 4:通知
        /**
         * typename is a String with its own code set, kept apart from the numeric pushtype. Code
         * that branches on one should not assume the other matches.
         */
        private String typename;// 0:下架(显示) 走定制化transform 1:关注降价 2:订阅降价 3:新上架 4:在售变下线
        private String imgurl;//头像地址
        /**
         * A record built without a value stays 0, meaning unread.
         */
        private int isread; // 0:未读 1:已读
        public int getIsread() {
			return isread;
		}

		public void setIsread(int isread) {
			this.isread = isread;
		}

		public void setId(long id) {
            this.id = id;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public void setPushtype(int pushtype) {
            this.pushtype = pushtype;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public long getId() {
            return id;
        }

        public String getMessage() {
            return message;
        }

        public String getUrl() {
            return url;
        }

        public String getCreatetime() {
            return createtime;
        }

        public int getPushtype() {
            return pushtype;
        }

        public String getImgurl() {
            return imgurl;
        }

		public String getTypename() {
			return typename;
		}

		public void setTypename(String typename) {
			this.typename = typename;
		}
    }

    /**
     * Null until set. setList stores the caller's list and getList returns that same reference, so
     * changes made through either are shared.
     */
    private List<PushRecordBean> list;

    public void setList(List<PushRecordBean> list) {
        this.list = list;
    }

    public List<PushRecordBean> getList() {
        return list;
    }

}
