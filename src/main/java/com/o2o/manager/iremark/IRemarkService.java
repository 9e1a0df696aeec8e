package com.o2o.manager.iremark;

import android.content.Context;

import com.o2o.manager.bean.FriendQueryBean;
import com.o2o.manager.framework.IProgressMonitor;
import com.o2o.manager.iremark.bean.FriendRelationResult;
import com.o2o.manager.iremark.bean.QueryRemarkNameBean;
import com.o2o.manager.iremark.bean.UpdateGroupRemarkBean;
import com.o2o.manager.iremark.bean.UpdateRemarkBean;

/**
 * 备注管理接口.
 */
public interface IRemarkService {


    /**
     * 获取到服务器的当前时间
     *
     * @param token
     * @param context
     * @param progressMonitor
     * @return
     */
    Long getServerTime(String token, Context context, IProgressMonitor progressMonitor);

    /**
     * 根据两个人之间的id 值，获取到备注信息
     *
     * @param userId
     * @param friendId
     * @param token
     * @param context
     * @param progressMonitor
     * @return
     */
    QueryRemarkNameBean queryRemarkName(int userId, int friendId, String token, Context context, IProgressMonitor progressMonitor);


    /**
     * 设置备注上传到服务器
     *
     * @param friendId
     * @param userId
     * @param token
     * @param context
     * @param progressMonitor
     * @return
     */
    UpdateRemarkBean updateRemarkName(int friendId, int userId, String token, String remark, Context context, IProgressMonitor progressMonitor);

    /**
     * 将好友移入到黑名单
     *
     * @param userId
     * @param friendId
     * @param type
     * @param token
     * @param context
     * @param progressMonitor
     * @return
     */
    Integer pullFriendBlack(int userId, int friendId, int type, String token, String remark, Context context, IProgressMonitor progressMonitor);


    /**
     * 删除好友
     *
     * @param userId
     * @param friendId
     * @param token
     * @param context
     * @param progressMonitor
     * @return
     */
    Integer deleteGoodFriend(int userId, int friendId, String token, String remark, Context context, IProgressMonitor progressMonitor);


    /**
     * 查询am 信息
     *
     * @param amId
     * @param token
     * @param context
     * @param progressMonitor
     * @return
     */
    String queryManagerNet(String amId, String token, Context context, IProgressMonitor progressMonitor);

    /**
     * 根据好友id 查询好友关系
     * @param userId
     * @param friendId
     * @param token
     * @param context
     * @param iProgressMonitor
     * @return
     */
    FriendRelationResult queryFriendRelation(int userId, int friendId, String token, Context context, IProgressMonitor iProgressMonitor);

    /**
     * 根据用户id 获取到用户所有的数据
     *
     * @param userId
     * @param token
     * @param context
     * @param progressMonitor
     * @return
     */
    FriendQueryBean getUserQueryAll(int requestType,String userId, String token, Context context, IProgressMonitor progressMonitor);

    /**
     * 查询用户还有哪些提醒信息没有查询到，服务器进行查询
     * @param token
     * @param phoneNum
     * @param context
     * @param progressMonitor
     * @return
     */
    String queryAllRemind(String token,String phoneNum, Context context, IProgressMonitor progressMonitor);

    /**
     * 删除当前用户提醒
     * @param token
     * @param remindId
     * @param context
     * @param progressMonitor
     * @return
     */
    String deleteRemind(String token, String remindId, Context context, IProgressMonitor progressMonitor);

    /**
     * 建立日程安排
     * @param token
     * @param remindName
     * @param phoneNum
     * @param nikeName
     * @param headUrl
     * @param fromReport  // 提醒头像显示，如果是用户’info‘那么显示用户头像
     *                    // 如果是服务质量跟踪，显示   ’qt‘用户头像，再显示am对应的头像
     * @param remindClass   // 日程的大的分类
     * @param remindStatus
     * @param remindType
     * @param remindLevel
     * @param backToList  // 提醒有什么内容
     * @param backToPage
     * @param backLevel   // 日程里面的详细分类
     * @param backCount
     * @param remindWay   // 提醒方式
     * @param period
     * @param remindTime
     * @param toRemindTime  //提醒客户的时间
     * @param alertTime
     * @param lastTime    //轮询的时间
     * @param context
     * @param progressMonitor
     * @return
     */
    String insertRemind(String token,
                        String remindName,
                        String phoneNum,
                        String nikeName,
                        String headUrl,
                        String fromReport,
                        String remindClass,
                        String remindStatus,
                        String remindType,
                        String remindLevel,
                        String backToList,
                        String backToPage,
                        String backLevel,
                        String backCount,
                        String remindWay,
                        String period,
                        String remindTime,
                        String toRemindTime,
                        String alertTime,
                        String lastTime,
                        String remark,
                        String extra,
                        String soundUrl,
                        int soundLong,
                        String soundName,
                        String soundPeople,
                        Context context, IProgressMonitor progressMonitor);

    /**
     * 查询群成员的备注名称
     * @param groupId
     * @param userId
     * @param token
     * @param context
     * @param progressMonitor
     * @return
     */
    String queryGroupRemarkName(int groupId, int userId, String token, String memoJson, Context context, IProgressMonitor progressMonitor);

    /**
     * 查询群的六个头像
     * @param groupId
     * @param token
     * @param context
     * @param progressMonitor
     * @return
     */
    String queryGroupHeads(int groupId, String token, Context context, IProgressMonitor progressMonitor);


    /**
     *
     * @param groupId
     * @param userId
     * @param type
     * @param token
     * @param memoJson
     * @param context
     * @param progressMonitor
     * @return
     */
    UpdateGroupRemarkBean updateGroupRemarkName(int groupId, int userId, int type, String token, String memoJson, Context context, IProgressMonitor progressMonitor);


    Integer deleteManagerBinded(String userId, int userRole, int cxDomainId, int cxEnterpriseId, int cxEntityId, String vcaarSoler, String token, Context context, IProgressMonitor progressMonitor);
}
