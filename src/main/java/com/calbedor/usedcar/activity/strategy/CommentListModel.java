/*
 * Fetches one page of replies for an article and defines the beans that the response is parsed
 * into. getCommentList puts the id, page size and page index into a sorted map and passes it
 * through APIHelper.toSignedMap. It then hands it to BaseModel.request with a TypeToken, so the
 * callback receives a ResponseBean wrapping a CommentListBean. CommentListBean carries the paging
 * counts and a list of Comment entries. Each Comment may hold a Quote, which repeats most of the
 * reply fields for the quoted reply.
 */
package com.calbedor.usedcar.activity.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.funcmodule.APIHelper;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.TreeMap;

public class CommentListModel extends BaseModel{
    /**
     * Endpoint that returns the reply list for one article page.
     */
    private static final String COMMENT_LIST = "https://api.example/phone/V53/article/GetArticleReplyList.ashx";

    public static void getCommentList(Context context,String id,int pageSize,int pageIndex,BaseModel.OnModelRequestCallback<CommentListBean> onModelRequestCallback){
        // A TreeMap keeps keys in sorted order: id, pageindex, pagesize.
        TreeMap<String,String> treeMap = new TreeMap<String, String>();
        // A null or empty id is sent as an empty string, so the map never holds a null value.
        treeMap.put("id",TextUtils.isEmpty(id) ? "" : id);
        // Numbers are sent as decimal strings. A page size of 24 on page 2 gives "24" and "2".
        treeMap.put("pagesize",String.valueOf(pageSize));
        treeMap.put("pageindex",String.valueOf(pageIndex));
        // The anonymous TypeToken subclass keeps the full generic type
        // ResponseBean<CommentListBean> at runtime, so the parser can build the nested beans.
        request(context,0,COMMENT_LIST, APIHelper.toSignedMap(false, treeMap),new TypeToken<ResponseBean<CommentListBean>>(){},onModelRequestCallback);
    }

    public class CommentListBean {
        private int page;
        /**
         * Total number of comments. The fragment derives the page count and the "共N条评论" label from
         * it, and shows the empty view when it is 0.
         */
        private int commentcount;
        /**
         * A second count returned by the server. The fragment reads commentcount instead.
         */
        private int commentcountall;
        /**
         * Null when the key is absent. The fragment checks for null and for an empty list before
         * touching the adapter.
         */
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
        public void setCommentlist(List<Comment> commentlist) {
            this.commentlist = commentlist;
        }

        public int getPage() {
            return page;
        }

        public int getCommentcount() {
            return commentcount;
        }

        public int getCommentcountall() {
            return commentcountall;
        }

        public List<Comment> getCommentlist() {
            return commentlist;
        }

        /**
         * One reply entry. The fragment reads ReplyId, RObjId and RMemberName from it to aim a
         * reply at this comment.
         */
        public class Comment {
            /**
             * Passed to ReplyManager.setReplyId when the user replies to this comment. The bottom
             * bar uses 0 for a reply to the article itself.
             */
            private int ReplyId;
            /**
             * A String here, while Quote declares RObjId as an int. The fragment passes this value
             * on as the article id of a reply.
             */
            private String RObjId;
            private String RContent;
            private String RReplyDate;
            private int RTargetReplyId;
            private int RTargetMemberId;
            /**
             * Stored as a long. Both setRMemberId overloads write into it.
             */
            private long RMemberId;
            /**
             * Passed to ReplyManager.setCommentator as the name being replied to.
             */
            private String RMemberName;
            private int RFloor;
            private int RMemberSex;
            private int RContentLength;
            private int CreateType;
            private int RCounty;
            private String RJson;
            private String replydate;
            private String SpType;
            /**
             * The field shares its type's name. Java tells them apart by context, so the getter
             * returns the field, not the class. It is null when the comment quotes nothing.
             */
            private Quote Quote;
            private int Duihua;
            private int RUp;
            private int RStatus;
            private int RMemberType;
            /**
             * Only Comment carries ImageUrl and RMemberType; Quote has neither.
             */
            private String ImageUrl;

            public String getImageUrl() {
                return ImageUrl;
            }

            public void setImageUrl(String imageUrl) {
                ImageUrl = imageUrl;
            }

            /**
             * Overload taking a long. The int overload at setRMemberId(int) widens into the same
             * field, so either call stores the same value.
             */
            public void setRMemberId(long RMemberId) {
                this.RMemberId = RMemberId;
            }

            public void setReplyId(int ReplyId) {
                this.ReplyId = ReplyId;
            }

            public void setRObjId(String RObjId) {
                this.RObjId = RObjId;
            }
            public void setRContent(String RContent) {
                this.RContent = RContent;
            }
            public void setRReplyDate(String RReplyDate) {
                this.RReplyDate = RReplyDate;
            }
            public void setRTargetReplyId(int RTargetReplyId) {
                this.RTargetReplyId = RTargetReplyId;
            }
            public void setRTargetMemberId(int RTargetMemberId) {
                this.RTargetMemberId = RTargetMemberId;
            }
            /**
             * The int argument is widened to long on assignment, so no value is lost.
             */
            public void setRMemberId(int RMemberId) {
                this.RMemberId = RMemberId;
            }
            public void setRMemberName(String RMemberName) {
                this.RMemberName = RMemberName;
            }
            public void setRFloor(int RFloor) {
                this.RFloor = RFloor;
            }
            public void setRMemberSex(int RMemberSex) {
                this.RMemberSex = RMemberSex;
            }
            public void setRContentLength(int RContentLength) {
                this.RContentLength = RContentLength;
            }
            public void setCreateType(int CreateType) {
                this.CreateType = CreateType;
            }
            public void setRCounty(int RCounty) {
                this.RCounty = RCounty;
            }
            public void setRJson(String RJson) {
                this.RJson = RJson;
            }
            public void setReplydate(String replydate) {
                this.replydate = replydate;
            }
            public void setSpType(String SpType) {
                this.SpType = SpType;
            }
            /**
             * Replaces the quoted reply. Passing null clears it.
             */
            public void setQuote(Quote Quote) {
                this.Quote = Quote;
            }
            public void setDuihua(int Duihua) {
                this.Duihua = Duihua;
            }
            public void setRUp(int RUp) {
                this.RUp = RUp;
            }
            public void setRStatus(int RStatus) {
                this.RStatus = RStatus;
            }
            public void setRMemberType(int RMemberType) {
                this.RMemberType = RMemberType;
            }

            public int getReplyId() {
                return ReplyId;
            }

            /**
             * Returns the String object id that the fragment hands to ReplyManager.setArticleId.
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

            /**
             * Returns the long id whichever setter stored it.
             */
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
             * May return null, since the response can omit the quote.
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
             * The reply being quoted. It has the same field names as Comment except Quote,
             * ImageUrl and RMemberType, so a quote cannot itself hold a quote. It is an inner
             * class of Comment, which is itself inner to CommentListBean.
             */
            public class Quote {
                private int ReplyId;
                /**
                 * Declared int here, unlike the String in Comment. The two values cannot be
                 * assigned to each other without conversion.
                 */
                private int RObjId;
                private String RReplyDate;
                private String RContent;
                private int RTargetReplyId;
                private int RTargetMemberId;
                /**
                 * A long, matching Comment's RMemberId.
                 */
                private long RMemberId;
                private String RMemberName;
                private int RFloor;
                private int RMemberSex;
                private int RContentLength;
                private int CreateType;
                private int RCounty;
                private String RJson;
                private String replydate;
                private String SpType;
                private int Duihua;
                private int RUp;
                private int RStatus;

                /**
                 * Setters mirror Comment's, except setRObjId, which takes an int.
                 */
                public void setReplyId(int ReplyId) {
                    this.ReplyId = ReplyId;
                }
                public void setRObjId(int RObjId) {
                    this.RObjId = RObjId;
                }
                public void setRReplyDate(String RReplyDate) {
                    this.RReplyDate = RReplyDate;
                }
                public void setRContent(String RContent) {
                    this.RContent = RContent;
                }
                public void setRTargetReplyId(int RTargetReplyId) {
                    this.RTargetReplyId = RTargetReplyId;
                }
                public void setRTargetMemberId(int RTargetMemberId) {
                    this.RTargetMemberId = RTargetMemberId;
                }
                public void setRMemberId(long RMemberId) {
                    this.RMemberId = RMemberId;
                }
                public void setRMemberName(String RMemberName) {
                    this.RMemberName = RMemberName;
                }
                public void setRFloor(int RFloor) {
                    this.RFloor = RFloor;
                }
                public void setRMemberSex(int RMemberSex) {
                    this.RMemberSex = RMemberSex;
                }
                public void setRContentLength(int RContentLength) {
                    this.RContentLength = RContentLength;
                }
                public void setCreateType(int CreateType) {
                    this.CreateType = CreateType;
                }
                public void setRCounty(int RCounty) {
                    this.RCounty = RCounty;
                }
                public void setRJson(String RJson) {
                    this.RJson = RJson;
                }
                public void setReplydate(String replydate) {
                    this.replydate = replydate;
                }
                public void setSpType(String SpType) {
                    this.SpType = SpType;
                }
                public void setDuihua(int Duihua) {
                    this.Duihua = Duihua;
                }
                public void setRUp(int RUp) {
                    this.RUp = RUp;
                }
                public void setRStatus(int RStatus) {
                    this.RStatus = RStatus;
                }

                public int getReplyId() {
                    return ReplyId;
                }

                /**
                 * Returns the int object id, not the String form used by Comment.getRObjId.
                 */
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

                /**
                 * Returns the quoted reply's member id as a long.
                 */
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

                /**
                 * Returns the status as sent in the response; Quote has no RMemberType
                 * counterpart.
                 */
                public int getRStatus() {
                    return RStatus;
                }
            }
        }
    }
}
