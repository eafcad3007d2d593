/*
 * Holds comment labels in six separate lists named zero through five. Every element type has the
 * same two fields, a long id and a text. Each list is independent and may be null. Because the
 * element types are distinct nested classes, an element of one list cannot be put into another
 * without conversion.
 */
package com.brabevik.teacher.entity;

import java.util.List;

public class CommentLable {

    /**
     * The fields are declared in a different order from their names; the accessors do not depend
     * on that order.
     */
    private List<OneBean> one;
    private List<TwoBean> two;
    private List<FiveBean> five;
    private List<ZeroBean> zero;
    private List<FourBean> four;
    private List<ThreeBean> three;

    public List<OneBean> getOne() {
        return one;
    }

    public void setOne(List<OneBean> one) {
        this.one = one;
    }

    public List<TwoBean> getTwo() {
        return two;
    }

    public void setTwo(List<TwoBean> two) {
        this.two = two;
    }

    public List<FiveBean> getFive() {
        return five;
    }

    public void setFive(List<FiveBean> five) {
        this.five = five;
    }

    public List<ZeroBean> getZero() {
        return zero;
    }

    public void setZero(List<ZeroBean> zero) {
        this.zero = zero;
    }

    public List<FourBean> getFour() {
        return four;
    }

    public void setFour(List<FourBean> four) {
        this.four = four;
    }

    public List<ThreeBean> getThree() {
        return three;
    }

    public void setThree(List<ThreeBean> three) {
        this.three = three;
    }

    /**
     * The setter takes an int that widens into the long field, so ids set through it are limited
     * to the int range even though the getter returns a long.
     */
    public static class OneBean {
        private long commentLabelId;
        private String commentLabel;

        public long getCommentLabelId() {
            return commentLabelId;
        }

        public void setCommentLabelId(int commentLabelId) {
            this.commentLabelId = commentLabelId;
        }

        public String getCommentLabel() {
            return commentLabel;
        }

        public void setCommentLabel(String commentLabel) {
            this.commentLabel = commentLabel;
        }
    }

    /**
     * This is the only label type whose setter takes a long, so it can carry the full range of the
     * field.
     */
    public static class ZeroBean {
        private long commentLabelId;
        private String commentLabel;

        public long getCommentLabelId() {
            return commentLabelId;
        }

        public void setCommentLabelId(long commentLabelId) {
            this.commentLabelId = commentLabelId;
        }

        public String getCommentLabel() {
            return commentLabel;
        }

        public void setCommentLabel(String commentLabel) {
            this.commentLabel = commentLabel;
        }
    }

    /**
     * The setter takes an int that widens into the long field, as in OneBean.
     */
    public static class FourBean {
        private long commentLabelId;
        private String commentLabel;

        public long getCommentLabelId() {
            return commentLabelId;
        }

        public void setCommentLabelId(int commentLabelId) {
            this.commentLabelId = commentLabelId;
        }

        public String getCommentLabel() {
            return commentLabel;
        }

        public void setCommentLabel(String commentLabel) {
            this.commentLabel = commentLabel;
        }
    }

    /**
     * The setter takes an int, so ids set through it stay within the int range.
     */
    public static class ThreeBean {
        private long commentLabelId;
        private String commentLabel;

        public long getCommentLabelId() {
            return commentLabelId;
        }

        public void setCommentLabelId(int commentLabelId) {
            this.commentLabelId = commentLabelId;
        }

        public String getCommentLabel() {
            return commentLabel;
        }

        public void setCommentLabel(String commentLabel) {
            this.commentLabel = commentLabel;
        }
    }

    /**
     * The setter takes an int that widens into the long field.
     */
    public static class FiveBean {
        private long commentLabelId;
        private String commentLabel;

        public long getCommentLabelId() {
            return commentLabelId;
        }

        public void setCommentLabelId(int commentLabelId) {
            this.commentLabelId = commentLabelId;
        }

        public String getCommentLabel() {
            return commentLabel;
        }

        public void setCommentLabel(String commentLabel) {
            this.commentLabel = commentLabel;
        }
    }

    /**
     * The setter takes an int, so ids set through it stay within the int range.
     */
    public static class TwoBean {
        private long commentLabelId;
        private String commentLabel;

        public long getCommentLabelId() {
            return commentLabelId;
        }

        public void setCommentLabelId(int commentLabelId) {
            this.commentLabelId = commentLabelId;
        }

        public String getCommentLabel() {
            return commentLabel;
        }

        public void setCommentLabel(String commentLabel) {
            this.commentLabel = commentLabel;
        }
    }
}
