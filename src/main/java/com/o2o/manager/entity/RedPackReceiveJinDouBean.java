/*
 * Serializable record of gold-bean red-packet receipts. It holds sender and receiver ids,
 * receiving state, messages sent and received, creation and receipt times, packet name, number and
 * totals, group, and the receiver's name and head image. It also carries start, end, pageSize and
 * totalCount strings beside the record fields. All two dozen fields are Strings with plain
 * accessors, and the class parses, checks or links none of them. Related values, such as a date
 * and its string form, therefore stay consistent only if both are set.
 */
package com.o2o.manager.entity;

import java.io.Serializable;

public class RedPackReceiveJinDouBean implements Serializable {
    /**
     * Fixed at 1L; a change makes previously serialized instances unreadable by this class.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String sendUserid;
    private String receiveUserid;
    private String receivingState;
    private String goodsType;
    private String sendmessageContent;
    private String receivemessageContent;
    private String createDate;
    private String redname;
    private String rednumber;
    private String redtotalnumber;
    private String goldBeansRedEnvelopType;
    private String groupId;
    /**
     * receivingamountvenosa and totalvenosa are separate strings; nothing here keeps one within
     * the other.
     */
    private String receivingamountvenosa;
    private String createDateStr;
    private String headimage;
    private String relname;
    private String redId;
    /**
     * start, end, pageSize and totalCount sit in the same object as one record's fields, so a
     * single instance can carry both kinds of value.
     */
    private String start;
    private String end;
    private String pageSize;
    private String totalCount;
    private String totalvenosa;
    /**
     * 领取时间毫秒
     */
    private String getTimeStr;

    public String getReceivemessageContent() {
        return receivemessageContent;
    }

    /**
     * Receiver's message, kept apart from sendmessageContent; setting one does not touch the
     * other.
     */
    public void setReceivemessageContent(String receivemessageContent) {
        this.receivemessageContent = receivemessageContent;
    }

    /**
     * Because the field is named getTimeStr, its accessors become getGetTimeStr and setGetTimeStr.
     * The value stays a string and is never converted to a number here.
     */
    public String getGetTimeStr() {
        return getTimeStr;
    }

    public void setGetTimeStr(String getTimeStr) {
        this.getTimeStr = getTimeStr;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the sendUserid
     */
    public String getSendUserid() {
        return sendUserid;
    }

    /**
     * @param sendUserid
     *            the sendUserid to set
     */
    public void setSendUserid(String sendUserid) {
        this.sendUserid = sendUserid;
    }

    /**
     * @return the receiveUserid
     */
    public String getReceiveUserid() {
        return receiveUserid;
    }

    /**
     * @param receiveUserid
     *            the receiveUserid to set
     */
    public void setReceiveUserid(String receiveUserid) {
        this.receiveUserid = receiveUserid;
    }

    /**
     * @return the receivingState
     */
    public String getReceivingState() {
        return receivingState;
    }

    /**
     * @param receivingState
     *            the receivingState to set
     */
    public void setReceivingState(String receivingState) {
        // Stored as given; the class defines no allowed states, so any string is accepted.
        this.receivingState = receivingState;
    }

    /**
     * @return the goodsType
     */
    public String getGoodsType() {
        return goodsType;
    }

    /**
     * @param goodsType
     *            the goodsType to set
     */
    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    /**
     * @return the sendmessageContent
     */
    public String getSendmessageContent() {
        return sendmessageContent;
    }

    /**
     * @param sendmessageContent
     *            the sendmessageContent to set
     */
    public void setSendmessageContent(String sendmessageContent) {
        this.sendmessageContent = sendmessageContent;
    }

    /**
     * @return the createDate
     */
    public String getCreateDate() {
        return createDate;
    }

    /**
     * @param createDate
     *            the createDate to set
     */
    public void setCreateDate(String createDate) {
        // createDate and createDateStr are independent fields; updating one leaves the other as it
        // was.
        this.createDate = createDate;
    }

    /**
     * @return the totalvenosa
     */
    public String getTotalvenosa() {
        return totalvenosa;
    }

    /**
     * @param totalvenosa
     *            the totalvenosa to set
     */
    public void setTotalvenosa(String totalvenosa) {
        // Stored as text; arithmetic on it requires parsing first, and a non-numeric string is
        // kept without complaint.
        this.totalvenosa = totalvenosa;
    }

    /**
     * @return the goldBeansRedEnvelopType
     */
    public String getGoldBeansRedEnvelopType() {
        return goldBeansRedEnvelopType;
    }

    /**
     * @param goldBeansRedEnvelopType
     *            the goldBeansRedEnvelopType to set
     */
    public void setGoldBeansRedEnvelopType(String goldBeansRedEnvelopType) {
        // goldBeansRedEnvelopType is kept as text with no check against a fixed set of values.
        this.goldBeansRedEnvelopType = goldBeansRedEnvelopType;
    }

    /**
     * @return the redname
     */
    public String getRedname() {
        return redname;
    }

    /**
     * @param redname
     *            the redname to set
     */
    public void setRedname(String redname) {
        this.redname = redname;
    }

    /**
     * @return the rednumber
     */
    public String getRednumber() {
        // rednumber and redtotalnumber are stored separately; nothing here checks that the first
        // is not above the second.
        return rednumber;
    }

    /**
     * @param rednumber
     *            the rednumber to set
     */
    public void setRednumber(String rednumber) {
        this.rednumber = rednumber;
    }

    /**
     * @return the redtotalnumber
     */
    public String getRedtotalnumber() {
        return redtotalnumber;
    }

    /**
     * @param redtotalnumber
     *            the redtotalnumber to set
     */
    public void setRedtotalnumber(String redtotalnumber) {
        this.redtotalnumber = redtotalnumber;
    }

    /**
     * @return the groupId
     */
    public String getGroupId() {
        return groupId;
    }

    /**
     * @param groupId
     *            the groupId to set
     */
    public void setGroupId(String groupId) {
        // groupId may stay null when no group is set; no default is applied.
        this.groupId = groupId;
    }

    /**
     * @return the receivingamountvenosa
     */
    public String getReceivingamountvenosa() {
        return receivingamountvenosa;
    }

    /**
     * @param receivingamountvenosa
     *            the receivingamountvenosa to set
     */
    public void setReceivingamountvenosa(String receivingamountvenosa) {
        this.receivingamountvenosa = receivingamountvenosa;
    }

    /**
     * @return the relname
     */
    public String getRelname() {
        return relname;
    }

    /**
     * @param relname
     *            the relname to set
     */
    public void setRelname(String relname) {
        this.relname = relname;
    }

    /**
     * @return the createDateStr
     */
    public String getCreateDateStr() {
        return createDateStr;
    }

    /**
     * @param createDateStr
     *            the createDateStr to set
     */
    public void setCreateDateStr(String createDateStr) {
        this.createDateStr = createDateStr;
    }

    /**
     * @return the headimage
     */
    public String getHeadimage() {
        return headimage;
    }

    /**
     * @param headimage
     *            the headimage to set
     */
    public void setHeadimage(String headimage) {
        // Holds whatever head image string is set; no loading or validation happens in this class.
        this.headimage = headimage;
    }

    /**
     * @return the redId
     */
    public String getRedId() {
        return redId;
    }

    /**
     * @param redId
     *            the redId to set
     */
    public void setRedId(String redId) {
        // redId is distinct from id; the two can hold different values.
        this.redId = redId;
    }

    /**
     * @return the start
     */
    public String getStart() {
        return start;
    }

    /**
     * @param start
     *            the start to set
     */
    public void setStart(String start) {
        // start and end are strings, so comparing them as numbers needs parsing first; "9" sorts
        // after "10" as text.
        this.start = start;
    }

    /**
     * @return the end
     */
    public String getEnd() {
        return end;
    }

    /**
     * @param end
     *            the end to set
     */
    public void setEnd(String end) {
        this.end = end;
    }

    /**
     * @return the pageSize
     */
    public String getPageSize() {
        return pageSize;
    }

    /**
     * @param pageSize
     *            the pageSize to set
     */
    public void setPageSize(String pageSize) {
        // pageSize is stored as text; a value of "0" or a negative number is accepted without
        // change.
        this.pageSize = pageSize;
    }

    /**
     * @return the totalCount
     */
    public String getTotalCount() {
        return totalCount;
    }

    /**
     * @param totalCount
     *            the totalCount to set
     */
    public void setTotalCount(String totalCount) {
        // totalCount is set independently of pageSize and the record fields, with no derived value
        // computed here.
        this.totalCount = totalCount;
    }

}
