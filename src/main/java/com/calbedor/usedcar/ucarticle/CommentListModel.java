/*
 * Fetches one page of an article's comments and defines the beans its JSON result is read into.
 * requestCommentList puts the article id, page size and page number into a sorted map and passes
 * it to ApiParams.signParamsOptional. It then issues a GET through the inherited
 * BaseRequest.request with a Gson TypeToken, so the callback receives a
 * ResponseBean<CommentListBean>. CommentListBean holds the counts and the page's list of Comment
 * objects, and a Comment may hold a Quote with the quoted floor's fields. The beans are plain
 * fields with getters and setters and hold no logic.
 */
package com.calbedor.usedcar.ucarticle;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.usedcar.IKeepBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 评论列表model
 */
public class CommentListModel extends BaseRequest {

    /**
     * 请求评论列表
     **/
    private static final String API_URL = "https://api.usedcar.example/phone/V53/article/GetArticleReplyList.ashx";

    /**
     * A null or empty articleId is sent as an empty id. pageSize and pageIndex are sent as decimal
     * strings with no range check, so CommentListFragment's 1-based index goes through unchanged.
     */
    public static void requestCommentList(Context context, String articleId, int pageSize, int pageIndex, ResponseCallback<CommentListBean> callback) {
        // TreeMap keeps the keys sorted, here id, pageindex, pagesize, and that is the order
        // signParamsOptional receives them in.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("id", TextUtils.isEmpty(articleId) ? "" : articleId);
        treeMap.put("pagesize", String.valueOf(pageSize));
        treeMap.put("pageindex", String.valueOf(pageIndex));
        String method = "GET";
        String url = API_URL;
        // The request sends this signed map, not treeMap itself.
        Map<String, String> requestParams = ApiParams.signParamsOptional(context, false, treeMap);

        // The anonymous subclass keeps the full generic type ResponseBean<CommentListBean> at
        // runtime. Gson needs this because type arguments are erased from an ordinary class
        // literal.
        TypeToken<ResponseBean<CommentListBean>> typeToken = new TypeToken<ResponseBean<CommentListBean>>() {
        };

        // request is inherited from BaseRequest; the result and any error reach the caller only
        // through callback.
        request(context, method, url, requestParams, typeToken, callback);
    }

    /**
     * 评论列表 返回实体类
     **/
    public class CommentListBean implements IKeepBean {
        /**
         * The parsed result is bound through the Gson TypeToken, so under Gson's default naming
         * each field name in these beans doubles as its JSON key. Renaming a field changes what it
         * binds to.
         */
        private int page;
        /**
         * 当前评论总条数
         **/
        private int commentcount;
        /**
         * 评论总数
         **/
        private int commentcountall;
        /**
         * 评论列表
         **/
        private List<Comment> commentlist;

        public void setPage(int page) {
            this.page = page;
        }

        public void setCommentcount(int commentcount) {
            this.commentcount = commentcount;
        }

        public void setCommentcountall(int commentcountall) {
            this.commentcountall = commentcountall;
        }

        /**
         * Stores the given list itself, not a copy, so later changes to that list show through
         * getCommentlist.
         */
        public void setCommentlist(List<Comment> commentlist) {
            this.commentlist = commentlist;
        }

        public int getPage() {
            return page;
        }

        /**
         * CommentListFragment treats this value as the total comment count, both for its page
         * count and for its count text, not as the size of this page's list.
         */
        public int getCommentcount() {
            return commentcount;
        }

        public int getCommentcountall() {
            return commentcountall;
        }

        /**
         * Returns null when no list was set; the fragment checks for null and for an empty list
         * before using it.
         */
        public List<Comment> getCommentlist() {
            return commentlist;
        }

        /**
         * 评论实体类
         **/
        public class Comment implements IKeepBean {
            /**
             * 评论id
             **/
            private int ReplyId;
            /**
             * 文章id
             **/
            private String RObjId;
            /**
             * 评论内容
             **/
            private String RContent;
            /**
             * 评论日期
             **/
            private String RReplyDate;
            /**
             * 引用楼层评论id
             **/
            private int RTargetReplyId;
            /**
             * 引用楼层评论人id
             **/
            private int RTargetMemberId;
            /**
             * 认证车友id
             **/
            private long RMemberId;
            /**
             * 认证车友名字
             **/
            private String RMemberName;
            /**
             * 评论楼层
             **/
            private int RFloor;
            /**
             * 认别车友性别
             **/
            private int RMemberSex;
            /**
             * 评论内容长度
             **/
            private int RContentLength;
            /**
             * 创建类型
             **/
            private int CreateType;
            private int RCounty;
            /**
             * 评论json字段
             **/
            private String RJson;
            /**
             * A date string held apart from RReplyDate; nothing in these beans converts between
             * the two.
             */
            private String replydate;
            /**
             * 评论类型
             **/
            private String SpType;
            /**
             * 引用楼层
             **/
            private Quote Quote;
            private int Duihua;
            /**
             * 点赞
             **/
            private int RUp;
            /**
             * 状态
             **/
            private int RStatus;
            /**
             * Comment has RMemberType, Quote and ImageUrl, and Quote has none of the three.
             */
            private int RMemberType;

            public String getImageUrl() {
                return ImageUrl;
            }

            public void setImageUrl(String imageUrl) {
                ImageUrl = imageUrl;
            }

            /**
             * 图片url
             **/
            private String ImageUrl;

            /**
             * RMemberId has two setters, this one taking a long and the one below taking an int.
             * Both write the same long field, the int value by widening.
             */
            public void setRMemberId(long rMemberId) {
                RMemberId = rMemberId;
            }

            public void setReplyId(int replyId) {
                ReplyId = replyId;
            }

            public void setRObjId(String rObjId) {
                RObjId = rObjId;
            }

            public void setRContent(String rContent) {
                RContent = rContent;
            }

            public void setRReplyDate(String rReplyDate) {
                RReplyDate = rReplyDate;
            }

            public void setRTargetReplyId(int rTargetReplyId) {
                RTargetReplyId = rTargetReplyId;
            }

            public void setRTargetMemberId(int rTargetMemberId) {
                RTargetMemberId = rTargetMemberId;
            }

            public void setRMemberId(int rMemberId) {
                RMemberId = rMemberId;
            }

            public void setRMemberName(String rMemberName) {
                RMemberName = rMemberName;
            }

            public void setRFloor(int rFloor) {
                RFloor = rFloor;
            }

            public void setRMemberSex(int rMemberSex) {
                RMemberSex = rMemberSex;
            }

            public void setRContentLength(int rContentLength) {
                RContentLength = rContentLength;
            }

            public void setCreateType(int createType) {
                CreateType = createType;
            }

            public void setRCounty(int rCounty) {
                RCounty = rCounty;
            }

            public void setRJson(String rJson) {
                RJson = rJson;
            }

            public void setReplydate(String replydate) {
                this.replydate = replydate;
            }

            public void setSpType(String spType) {
                SpType = spType;
            }

            public void setQuote(Quote quote) {
                Quote = quote;
            }

            public void setDuihua(int duihua) {
                Duihua = duihua;
            }

            public void setRUp(int rUp) {
                RUp = rUp;
            }

            public void setRStatus(int rStatus) {
                RStatus = rStatus;
            }

            public void setRMemberType(int rMemberType) {
                RMemberType = rMemberType;
            }

            /**
             * When a row is replied to, the fragment passes this value to
             * ReplyManager.setTargetReplyId, getRObjId to setObjectId and getRMemberName to
             * updateHint.
             */
            public int getReplyId() {
                return ReplyId;
            }

            /**
             * RObjId is a String here but an int in Quote, so comparing the two needs a
             * conversion.
             */
            public String getRObjId() {
                return RObjId;
            }

            public String getRContent() {
                return RContent;
            }

            public String getRReplyDate() {
                return RReplyDate;
            }

            public int getRTargetReplyId() {
                return RTargetReplyId;
            }

            public int getRTargetMemberId() {
                return RTargetMemberId;
            }

            public long getRMemberId() {
                return RMemberId;
            }

            public String getRMemberName() {
                return RMemberName;
            }

            public int getRFloor() {
                return RFloor;
            }

            public int getRMemberSex() {
                return RMemberSex;
            }

            public int getRContentLength() {
                return RContentLength;
            }

            public int getCreateType() {
                return CreateType;
            }

            public int getRCounty() {
                return RCounty;
            }

            public String getRJson() {
                return RJson;
            }

            public String getReplydate() {
                return replydate;
            }

            public String getSpType() {
                return SpType;
            }

            /**
             * Returns null when no Quote was set; callers must check it before reading the quoted
             * floor.
             */
            public Quote getQuote() {
                return Quote;
            }

            public int getDuihua() {
                return Duihua;
            }

            public int getRUp() {
                return RUp;
            }

            public int getRStatus() {
                return RStatus;
            }

            public int getRMemberType() {
                return RMemberType;
            }

            /**
             * 评论引用楼层实体类
             **/
            public class Quote implements IKeepBean {
                /**
                 * 评论id
                 **/
                private int ReplyId;
                /**
                 * 被引用评论文章id
                 **/
                private int RObjId;
                /**
                 * 评论日期
                 **/
                private String RReplyDate;
                /**
                 * 评论内容
                 **/
                private String RContent;
                /**
                 * 引用楼层评论id
                 **/
                private int RTargetReplyId;
                /**
                 * 引用楼层评论人id
                 **/
                private int RTargetMemberId;
                /**
                 * 认证车友id
                 **/
                private long RMemberId;
                /**
                 * 认证车友名字
                 **/
                private String RMemberName;
                /**
                 * 评论楼层
                 **/
                private int RFloor;
                /**
                 * 认别车友性别
                 **/
                private int RMemberSex;
                /**
                 * 评论内容长度
                 **/
                private int RContentLength;
                /**
                 * 创建类型
                 **/
                private int CreateType;
                private int RCounty;
                /**
                 * 评论json字段
                 **/
                private String RJson;
                private String replydate;
                /**
                 * 评论类型
                 **/
                private String SpType;
                private int Duihua;
                /**
                 * 点赞
                 **/
                private int RUp;
                /**
                 * 状态
                 **/
                private int RStatus;

                /**
                 * Quote repeats Comment's fields apart from Quote, RMemberType and ImageUrl, and
                 * it has a single, long setter for RMemberId.
                 */
                public void setReplyId(int replyId) {
                    ReplyId = replyId;
                }

                /**
                 * Unlike Comment.setRObjId, this one takes an int.
                 */
                public void setRObjId(int rObjId) {
                    RObjId = rObjId;
                }

                public void setRReplyDate(String replyDate) {
                    RReplyDate = replyDate;
                }

                public void setRContent(String rContent) {
                    RContent = rContent;
                }

                public void setRTargetReplyId(int rTargetReplyId) {
                    RTargetReplyId = rTargetReplyId;
                }

                public void setRTargetMemberId(int rTargetMemberId) {
                    RTargetMemberId = rTargetMemberId;
                }

                public void setRMemberId(long rMemberId) {
                    RMemberId = rMemberId;
                }

                public void setRMemberName(String rMemberName) {
                    RMemberName = rMemberName;
                }

                public void setRFloor(int rFloor) {
                    RFloor = rFloor;
                }

                public void setRMemberSex(int rMemberSex) {
                    RMemberSex = rMemberSex;
                }

                public void setRContentLength(int rContentLength) {
                    RContentLength = rContentLength;
                }

                public void setCreateType(int createType) {
                    CreateType = createType;
                }

                public void setRCounty(int rCounty) {
                    RCounty = rCounty;
                }

                public void setRJson(String rJson) {
                    RJson = rJson;
                }

                public void setReplydate(String replydate) {
                    this.replydate = replydate;
                }

                public void setSpType(String spType) {
                    SpType = spType;
                }

                public void setDuihua(int duihua) {
                    Duihua = duihua;
                }

                public void setRUp(int rUp) {
                    RUp = rUp;
                }

                public void setRStatus(int rStatus) {
                    RStatus = rStatus;
                }

                public int getReplyId() {
                    return ReplyId;
                }

                public int getRObjId() {
                    return RObjId;
                }

                public String getRReplyDate() {
                    return RReplyDate;
                }

                public String getRContent() {
                    return RContent;
                }

                public int getRTargetReplyId() {
                    return RTargetReplyId;
                }

                public int getRTargetMemberId() {
                    return RTargetMemberId;
                }

                public long getRMemberId() {
                    return RMemberId;
                }

                public String getRMemberName() {
                    return RMemberName;
                }

                public int getRFloor() {
                    return RFloor;
                }

                public int getRMemberSex() {
                    return RMemberSex;
                }

                public int getRContentLength() {
                    return RContentLength;
                }

                public int getCreateType() {
                    return CreateType;
                }

                public int getRCounty() {
                    return RCounty;
                }

                public String getRJson() {
                    return RJson;
                }

                public String getReplydate() {
                    return replydate;
                }

                public String getSpType() {
                    return SpType;
                }

                public int getDuihua() {
                    return Duihua;
                }

                public int getRUp() {
                    return RUp;
                }

                public int getRStatus() {
                    return RStatus;
                }
            }
        }
    }
}
