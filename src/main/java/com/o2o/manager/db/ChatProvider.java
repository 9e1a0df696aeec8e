package com.o2o.manager.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

public class ChatProvider extends ContentProvider{
	public static final String PROVIDER_NAME = "o2o.ChatProvider.manager";
	public static final String DB_NAME="DL.db";
	/**
	 * Passed to SQLiteOpenHelper: a new file runs onCreate at this version, while a file at a
	 * lower version goes through onUpgrade, which acts only for the exact version pairs it lists.
	 */
	private static final int DB_VERSION = 216;
	/**
	 * Codes returned by the matchers below; each matcher knows a single path, so match() yields
	 * either its own code or UriMatcher.NO_MATCH.
	 */
	private static final int CHAT_INFO_TABLE = 1;
	private static final int CHAT_LIST_INFO_TABLE = 2;
	private static final int CHAT_GROUP_MANAGER_INFO_TABLE = 3;
	private static final int CHAT_GROUP_CUSTOMER_INFO_TABLE = 4;
	private static final int BOUTIQUE_INFO_TABLE = 5;


	public static final String CHAT_INFO_TABLE_NAME="CHAT_INFO";//手机数据库消息聊天内容表
	public static final String CHAT_LIST_INFO_TABLE_NAME="CHAT_LIST_INFO";//复制的手机数据库消息聊天内容表
	public static final String CHAT_GROUP_MANAGER_INFO_TABLE_NAME="CHAT_GROUP_MANAGER_INFO";//手机数据库群组经理端会话列表表
	public static final String BOUTIQUE_TABLE_NAME = "BOUTIQUE";//手机数据库精品推荐展示轮播
	public static final Uri CONTENT_CHAT_URI = Uri.parse("content://" +PROVIDER_NAME + "/"+DB_NAME+"/" +CHAT_INFO_TABLE_NAME);
	public static final Uri CONTENT_CHAT_LIST_URI = Uri.parse("content://" +PROVIDER_NAME + "/"+DB_NAME+"/" +CHAT_LIST_INFO_TABLE_NAME);
	public static final Uri CONTENT_CHAT_GROUP_MANAGER_URI= Uri.parse("content://" +PROVIDER_NAME + "/"+DB_NAME+"/" +CHAT_GROUP_MANAGER_INFO_TABLE_NAME);
	public static final Uri CONTENT_BOUTIQUE_URI = Uri.parse("content://" +PROVIDER_NAME + "/"+DB_NAME+"/" +BOUTIQUE_TABLE_NAME);

	/**
	 * One matcher per table path, and no two paths are equal, so any URI hits at most one matcher
	 * and at most one table branch runs in each operation.
	 */
	private static final UriMatcher uriMatcher;
	private static final UriMatcher uriListMatcher;
	private static final UriMatcher uriManagerMatcher;
	private static final UriMatcher uriCustomerMatcher;
	private static final UriMatcher uriBoutiqueMatcher;
	static{
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(PROVIDER_NAME,DB_NAME+"/"+CHAT_INFO_TABLE_NAME,CHAT_INFO_TABLE);

		uriListMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriListMatcher.addURI(PROVIDER_NAME,DB_NAME+"/"+CHAT_LIST_INFO_TABLE_NAME,CHAT_LIST_INFO_TABLE);

		uriManagerMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriManagerMatcher.addURI(PROVIDER_NAME,DB_NAME+"/"+CHAT_GROUP_MANAGER_INFO_TABLE_NAME,CHAT_GROUP_MANAGER_INFO_TABLE);

		uriCustomerMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// This path is registered with a literal name, and every operation calls this matcher but
		// discards the result; a URI on this path therefore reaches no table: delete and update
		// return 0, and insert, query and getType return null.
		uriCustomerMatcher.addURI(PROVIDER_NAME,DB_NAME+"/"+"CHAT_GROUP_CUSTOMER_INFO",CHAT_GROUP_CUSTOMER_INFO_TABLE);

		uriBoutiqueMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriBoutiqueMatcher.addURI(PROVIDER_NAME,DB_NAME+"/"+BOUTIQUE_TABLE_NAME,BOUTIQUE_INFO_TABLE);
	}


	/**
	 * Owns the schema: onCreate creates every table at the current version, and onUpgrade adds the
	 * columns and tables introduced after the version already on disk.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper{

		/**
		 * Chat message table; upgraded files get ishave_draft/draft_content from updateVersion3
		 * and addFriend, remarkname, groupheads and message_type from updateVersion2, so a column
		 * added here also needs a matching ALTER step for existing installs.
		 */
		private final String createChatInfoTalbe = "CREATE TABLE "
				+ CHAT_INFO_TABLE_NAME
				+ " (_id INTEGER PRIMARY KEY "
				+ ",time TEXT"            //时间 time（时间格式化到时分）
				+ ",message TEXT"	      //消息内容
				+ ",sender_id INTEGER"    //发送者ID
				+ ",ishave_draft TEXT"    //判断是否是草稿
				+ ",draft_content TEXT"   //草稿内容
				+ ",receive_id INTEGER"   //接收者的id
				+ ",receive_type INTEGER" //接收类型接收者主动方的角色类型（1:管家  2商家 3设计师 4客户 22:草稿）
				+ ",friend_id INTEGER"    //朋友ID
				+ ",image TEXT"           //图片
				+ ",message_type INTEGER" //聊天数据类型（1文字 ,2图片 ,3语音 ,4草稿,5文字语音混合,6产品 ,7-10:  系统消息 7:咨询产品  8:注册普通客户 9:关注普通产品 10:下载APP 11:新客户联系管家）
				+ ",relname TEXT" 	//真实姓名
				+ ",my_id INTEGER"           //我的id
				+ ",send_type INTEGER"    //发送类型(发送消息者主动方的角色 1:管家  2商家 3设计师 4客户)
				+ ",sender_type INTEGER"  //消息发送者的什么群组 （ 1:代表客户组2商家组3设计师组 0代表管家组 ）(接收到的消息的发送者 对应的是哪个组的成员（管家群还是客户群） 1:代表客户组2商家组3设计师组 0代表管家组 4自己 )
				+ ",voice TEXT"            //语音
				+ ",product_info TEXT"            //产品信息
				+ ",addFriend TEXT"       //好友请求 1:同意添加好友请求 2:拒绝添加好友请求
				+ ",remarkname TEXT"      //好友自定义备注
				+ ",groupheads TEXT"      //群创建者头像 （ 1:代表客户组 2商家组 3设计师组 0代表管家组 ）
				+ ",is_read INTEGER"      //是否读 1:未读 0:已读(客户端使用查询消息发送者是否是 message_type 为 1 2 5 的数据 已读 未读)
				+ ",isVoiceRead INTEGER"   //语音消息是否读 1:未读 0:已读（客户端 消息内容有 语音 的消息数据 已读 未读 ）
				+ ",head_img TEXT)";      //头像
		//好友聊天消息的会话表

		private final String createChatListInfoTalbe = "CREATE TABLE "
				+ CHAT_LIST_INFO_TABLE_NAME
				+ " (_id INTEGER PRIMARY KEY "
				+ ",time TEXT"            //时间 time（时间格式化到时分）
				+ ",message TEXT"         //消息内容
				+ ",sender_id INTEGER"    //发送者ID
				+ ",ishave_draft TEXT"    //判断是否是草稿
				+ ",draft_content TEXT"   //草稿内容
				+ ",receive_id INTEGER"   //接收者的id
				+ ",receive_type INTEGER" //接收类型接收者主动方的角色类型（1:管家  2商家 3设计师 4客户 22:草稿）
				+ ",friend_id INTEGER"    //朋友ID
				+ ",image TEXT"           //图片
				+ ",message_type INTEGER" //聊天数据类型（1文字 ,2图片 ,3语音 ,4草稿 ,5文字语音混合 ,6产品 , 7-10:  系统消息 7:咨询产品  8:注册普通客户 9:关注普通产品 10:下载APP 11:新客户联系管家）
				+ ",relname TEXT"		  //真实姓名
				+ ",my_id INTEGER"        //我的id
				+ ",send_type INTEGER"    //发送类型(发送消息者主动方的角色 1:管家  2商家 3设计师 4客户)
				+ ",sender_type INTEGER"  //消息发送者的什么群组 （ 1:代表客户组2商家圈3设计师圈 0代表管家圈 ）
				+ ",groupuserid INTEGER"  //接收者年龄 （ 1:代表客户组2商家组3设计师组 0代表管家组）
				+ ",voice TEXT" 		  //语音
				+ ",addFriend TEXT" 	  //好友请求 1:同意添加好友请求 2:拒绝添加好友请求
				+ ",remarkname TEXT"      //好友自定义备注
				+ ",groupheads TEXT" 	  //群创建者头像 （ 1:代表客户组 2商家组 3设计师组 0代表管家组 ）
				+ ",group_name TEXT" 	//群名称
				+ ",product_info TEXT"  //需要对接管家的产品消息（传输JSON格式数据）
				+ ",isVoiceRead INTEGER"//语音消息是否读 1:未读 0:已读（客户端消息内容有 语音 的消息数据 已读 未读 ）
				+ ",head_img TEXT)";      //头像

		/**
		 * Group-manager conversation table; on upgraded files head_img and is_read come from
		 * updateVersion1, and the draft, friend and voice-read columns come from the later steps.
		 */
		private final String createChatGroupManagerInfoTalbe = "CREATE TABLE "
				+ CHAT_GROUP_MANAGER_INFO_TABLE_NAME
				+ " (_id INTEGER PRIMARY KEY "
				+ ",time TEXT"            //时间 time（时间格式化到时分）
				+ ",message TEXT"         //消息内容
				+ ",sender_id INTEGER"    //发送者ID
				+ ",receive_id INTEGER"   //接收者的id
				+ ",receive_type INTEGER" //接收类型 (------全部(消息接收者客户组成员)全部(消息接收者设计师组成员)全部(消息接收者管家组成员)多个客户(消息接收者客户群组成员)多个设计师(消息接收者设计师群组成员)多个管家(消息接收者管家群组成员))
				+ ",message_type INTEGER" //聊天数据类型(0-3发送消息的文本 1文字 ,2图片 ,3语音 ,4草稿,5文字语音混合,4对应的是发送消息的文本)
				+ ",friend_id INTEGER" 	  //朋友ID
				+ ",image TEXT" 	      //图片
				+ ",relname TEXT"		  //真实姓名
				+ ",my_id INTEGER"
				+ ",ishave_draft TEXT"    //判断是否是草稿
				+ ",draft_content TEXT"   //草稿内容
				+ ",send_type INTEGER"    //发送类型(发送消息者主动方的角色 1:管家  2商家 3设计师 4客户)
				+ ",sender_type INTEGER"  //消息发送者的什么群组 （ 1:代表客户组2商家组3设计师组 0代表管家组 ）----(发送消息者主动方所在的组或圈)1客户组 2商家组 3 设计师组 4管家组
				+ ",groupuserid INTEGER"  //接收者年龄 （ 1:代表客户组2商家组3设计师组 0代表管家组）----(消息接收者对应的 群聊 组或圈 所在 (1:客户群聊，2:设计师群聊，3管家群聊 1客户 2商家 3设计师 4管家))
				+ ",voice TEXT" 		  //语音
				+ ",group_name TEXT" 	  //群名称
				+ ",head_img TEXT" 		  //群头像
				+ ",addFriend TEXT" 	  //好友请求 1:同意添加好友请求 2:拒绝添加好友请求
				+ ",remarkname TEXT"      //好友自定义备注----(好友真实姓名)
				+ ",groupheads TEXT" 	  //群创建者头像 （ 1:代表客户组 2商家组 3设计师组 0代表管家组 ）----(群组的类型 1:代表客户组 2商家圈3设计师圈 0代表管家圈 )
				+ ",is_read INTEGER"      //是否读 1:未读 0:已读(客户端使用查询消息发送者是否是 message_type 为 1 2 5 的数据 已读 未读)
				+ ",isVoiceRead INTEGER"   //语音消息是否读 1:未读 0:已读（客户端 消息内容有 语音 的消息数据 已读 未读 ）
				+ ",product_info TEXT)";    //需要对接管家的产品消息（传输JSON格式数据）

		/**
		 * Carousel table holding only a link, a display name and an image per row.
		 */
		private final String createBoutiqueTable = "CREATE TABLE "
				+ BOUTIQUE_TABLE_NAME
				+ " (_id INTEGER PRIMARY KEY "
				+ ",url TEXT"
				+ ",name TEXT"
				+ ",image TEXT)";

		//增加我的提醒表

		//productCode  //产品计价码
		//buychengjiaodate  //购买成交日期 eg:2015-06-07 10:26:12
		//buychengjiaodate_ymd  //购买成交日期年月日 eg:2015-06-07
		//chengjiao_danwei_jingzhi //成交单位净值
		//chengjiao_leiji_jingzhi  //成交累计净值
		//dangqian_danwei_jingzhi  //当前单位净值
		//dangqian_leiji_jingzhi   //当前累计净值
		//profit					//收益
		//shouyi_remindtime         //收益提醒时间


		private final String remindtable = "CREATE TABLE "
				+ "remindtable"
				+ " (_id INTEGER PRIMARY KEY "
				+ ",customerName TEXT"               //客户name
				+ ",iszhuanshu TEXT"
				+ ",productName TEXT"               //产品名字
				+ ",productStyle TEXT"              //产品类型
				+ ",lastfournumber TEXT"            //产品尾号
				+ ",buymoney decimal"               //购买金额
				+ ",buydate TEXT"                   //购买日期
				+ ",daoqidate TEXT"                 //到期日期  "货架一年期到期日期：20150722 下滑结束"
				+ ",daoqi_remind_time TEXT"         //到期提醒时间(时间戳) 1|0|-1(提前X天)|-2(提前X周)|-3(提前X月)|-4(5点)+X天|-5(5点)+X周|-6(5点)+X月|-7(5点)+X天+X|-8(5点)+X周+X|-9(5点)+X月+X|
				+ ",repeat_remind_style TEXT"       //重复提提醒方式(月、年)
				+ ",remarkcontent TEXT"             //备注（内容）
				+ ",issettingremind TEXT"           //是否设置提醒（1|0）
				+ ",netid INTEGER"                  //每条提醒的netid
				+ ",starcount INTEGER"              //星级客户评分
				+ ",createtime datetime"            //创建日期
				+ ",remind_time_format TEXT"        // 时间格式化
				+ ",managerid INTEGER"              //管家用户id
				+ ",remind_timestamp datetime"      //提醒数据类型(1|2)（1：正常 2：加星）
				+ ",productCode TEXT"               //产品计价码
				+ ",buychengjiaodate TEXT"          //购买成交日期 eg:2015-06-07 10:26:12
				+ ",buychengjiaodate_ymd TEXT"      //购买成交日期年月日 eg:2015-06-07
				+ ",chengjiao_danwei_jingzhi TEXT"  //成交单位净值
				+ ",chengjiao_leiji_jingzhi TEXT"   //成交累计净值
				+ ",dangqian_danwei_jingzhi TEXT"   //当前单位净值
				+ ",dangqian_leiji_jingzhi TEXT"    //当前累计净值
				+ ",profit TEXT"                    //收益
				+ ",shouyi_remindtime TEXT"         //收益提醒时间
				+ ",remind_customerName TEXT"       //客户的名字
				+ ",remindCustomerUserId INTEGER"   //客户的UserId
				+ ",jingzhi_updatetime TEXT"        //净值更新时间
				+ ",jiedian_times TEXT"             //净值更新时间
				+ ",isdaoqi INTEGER)";      //是否已过期(0：未过期 1：过期 2：已赎回)

		// 到期提醒：（1|0|-1(提前X天)|-2(提前X周)|-3(提前X月)|-4(5点)+X天|-5(5点)+X周|-6(5点)+X月|-7(5点)+X天+X|-8(5点)+X周+X|-9(5点)+X月+X|）
		// 日期格式默认：YYYY-MM-DD
		@Override
		public void onCreate(SQLiteDatabase db) {

			// Every statement shares this one try, so a failure stops all later CREATE and INSERT
			// statements; the exception is only printed and does not escape, so the helper still
			// records the new version.
			try{
				db.execSQL(createChatInfoTalbe);
				db.execSQL(createChatListInfoTalbe);
				db.execSQL(createChatGroupManagerInfoTalbe);
				db.execSQL(createBoutiqueTable);
				// The same remindtable string is handed to updateVersion4, so fresh installs and
				// upgrades from 213 create this table from one definition.
				db.execSQL(remindtable);
				//创建数据库后对数据库的操作
				String time_table="CREATE TABLE timetable(id INTEGER PRIMARY KEY,_id INTEGER,servertime TEXT "
						+ ",local_begin_time TEXT )";
				// Created with exactly one seed row (_id 1, both time fields '--'), so the table
				// starts with one row keyed by _id 1.
				db.execSQL(time_table);
				String time_table1= "insert into timetable (_id,servertime,local_begin_time) values";
				time_table1 = time_table1+"('1','--','--')";
				db.execSQL(time_table1);

				//新创建屏蔽群聊的表格
				String see_group_remark="CREATE TABLE see_group_remark(id INTEGER PRIMARY KEY,_id INTEGER,localid TEXT "
						+ ",groupid TEXT "
						+ ",groupremarkname TEXT )";
				db.execSQL(see_group_remark);
				String see_group_remark1= "insert into see_group_remark (_id,localid,groupid,groupremarkname) values";
				see_group_remark1 = see_group_remark1+"('1','0','0','')";
				// Seed row for the group-remark table: localid and groupid are '0' and
				// groupremarkname is empty.
				db.execSQL(see_group_remark1);

				//新消息提醒表格
				String settingmsg="CREATE TABLE settingmsg(id INTEGER PRIMARY KEY,_id INTEGER,receiveMessage INTEGER "
						+ ",disturb INTEGER "
						+ ",sound INTEGER "
						+ ",vibrate INTEGER "
						+ ",time2 TEXT "
						+ ",time1 TEXT )";
				db.execSQL(settingmsg);
				String settingmsg1= "insert into settingmsg (_id,receiveMessage,disturb,sound,vibrate,time2,time1) values";
				settingmsg1 = settingmsg1+"('1','1','0','1','1','08:00','22:00')";
				// Settings start as one row: receiveMessage 1, disturb 0, sound 1, vibrate 1,
				// time2 '08:00', time1 '22:00'.
				db.execSQL(settingmsg1);


				//构车表
				String credit_qipao1 = "CREATE TABLE gouche_qipao(_id INTEGER PRIMARY KEY,id INTEGER,pushstatus INTEGER "
						+ ",name TEXT "
						+ ",brand_pic TEXT )";
				// Identical to the statements in updateVersion6, so fresh installs and upgrades to
				// 216 end up with the same two tables.
				db.execSQL(credit_qipao1);
				//安居表
				String credit_qipao2 = "CREATE TABLE anju_qipao(_id INTEGER PRIMARY KEY,id INTEGER,pushstatus INTEGER "
						+ ",name TEXT "
						+ ",logo TEXT )";
				db.execSQL(credit_qipao2);
			}catch (Exception e) {
				e.printStackTrace();

			}

		}


		/**
		 * Each branch tests one exact (old, new) pair, so only the listed pairs run migrations;
		 * for example 214→216 runs updateVersion6 and then updateVersion5. A pair with no branch,
		 * such as 210→215, changes nothing, and the helper still records the new version.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if(oldVersion==210 && newVersion==211){
				updateVersion1(db);
			}
			// 211→212 adds four columns to all three chat tables and creates and seeds the
			// timetable, see_group_remark and settingmsg tables.
			if(oldVersion==211 && newVersion==212){
				updateVersion2(db);
			}
			if(oldVersion==212 && newVersion==213){
			 	updateVersion3(db);
			}
			if(oldVersion==213 && newVersion==214){
				updateVersion4(db, remindtable);
			}
			if(oldVersion==214 && newVersion==215){
				updateVersion5(db);
			}
			// Multi-step paths call the single-step helpers in version order; updateVersion4 must
			// run before updateVersion5 because updateVersion5 alters remindtable, which
			// updateVersion4 creates.
			if(oldVersion==212 && newVersion==215){
				updateVersion3(db);
				updateVersion4(db, remindtable);
				updateVersion5(db);
			}
			if(oldVersion==213 && newVersion==215){
			 	updateVersion4(db, remindtable);
				updateVersion5(db);
			}
			// Order is drafts (3), remindtable (4), the two credit tables (6), then the
			// voice columns; remindtable is created with all its columns, so the
			// remindtable part of step 5 is not run on these paths.
			if(oldVersion==212 && newVersion==216){
				updateVersion3(db);
				updateVersion4(db, remindtable);
				updateVersion6(db);
				addVoiceReadColumns(db);
			}
			if(oldVersion==213 && newVersion==216){
				updateVersion4(db, remindtable);
				updateVersion6(db);
				addVoiceReadColumns(db);
			}
			if(oldVersion==214 && newVersion==216){
				updateVersion6(db);
				updateVersion5(db);
			}
			if(oldVersion==215 && newVersion==216){
				updateVersion6(db);
			}
			if(oldVersion==210 && newVersion==216){
				updateVersion1(db);
			}
			if((oldVersion==210 || oldVersion==211) && newVersion==216){
				updateVersion2(db);
				updateVersion3(db);
				updateVersion4(db, remindtable);
				updateVersion6(db);
				addVoiceReadColumns(db);
			}
		}


		/**
		 * A null cursor factory makes the helper use the default cursors; the name and version
		 * decide which file is opened and whether onCreate or onUpgrade runs.
		 */
		DatabaseHelper (Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

	}
	/**
	 * Shared by all provider instances in the process and by getDB; it is assigned only in
	 * onCreate and stays null until then, or if opening failed.
	 */
	private static SQLiteDatabase db;
	/**
	 * Adds the two columns the group-manager table needs for the 210→211 step, matching the fresh
	 * schema above.
	 */
	private static void updateVersion1(SQLiteDatabase db) {
		String sql1 = "alter table CHAT_GROUP_MANAGER_INFO add head_img text";
		db.execSQL(sql1);
		String sql2 = "alter table CHAT_GROUP_MANAGER_INFO add is_read INTEGER";
		db.execSQL(sql2);
	}
	//从211升级到212
	private static void updateVersion2(SQLiteDatabase db) {
		//加四个字段
		//addFriend TEXT  //好友请求 1:同意添加好友请求 2:拒绝添加好友请求
		//remarkname TEXT //好友自定义备注
		//groupheads TEXT //群创建者头像 （ 1:代表客户组 2商家组 3设计师组 0代表管家组 ）
		//message_type INTEGER //消息类型 对于聊天记录表 :聊天数据类型(0-3发送消息的文本 1文字 ,2图片 ,3语音 ,4草稿)  对于会话表：聊天数据类型（1文字 ,2图片 ,3语音 ,4草稿, 5文字语音混合, 6产品）
		String sql1 = "alter table CHAT_GROUP_MANAGER_INFO add addFriend TEXT";
		// Each column is added to all three chat tables; SQLite rejects ADD for a column that
		// already exists, and nothing here catches that, so the error escapes onUpgrade.
		db.execSQL(sql1);
		String sql2 = "alter table CHAT_LIST_INFO add addFriend TEXT";
		db.execSQL(sql2);
		String sql3 = "alter table CHAT_INFO add addFriend TEXT";
		db.execSQL(sql3);

		String sql4 = "alter table CHAT_GROUP_MANAGER_INFO add remarkname TEXT";
		db.execSQL(sql4);
		String sql5 = "alter table CHAT_LIST_INFO add remarkname TEXT";
		db.execSQL(sql5);
		String sql6 = "alter table CHAT_INFO add remarkname TEXT";
		db.execSQL(sql6);

		String sql7 = "alter table CHAT_GROUP_MANAGER_INFO add groupheads TEXT";
		db.execSQL(sql7);
		String sql8 = "alter table CHAT_LIST_INFO add groupheads TEXT";
		db.execSQL(sql8);
		String sql9 = "alter table CHAT_INFO add groupheads TEXT";
		db.execSQL(sql9);

		String sql10 = "alter table CHAT_GROUP_MANAGER_INFO add message_type INTEGER";
		db.execSQL(sql10);
		String sql11 = "alter table CHAT_LIST_INFO add message_type INTEGER";
		db.execSQL(sql11);
		String sql12 = "alter table CHAT_INFO add message_type INTEGER";
		db.execSQL(sql12);

		//创建数据库后对数据库的操作
		String time_table="CREATE TABLE timetable(id INTEGER PRIMARY KEY,_id INTEGER,servertime TEXT "
				+ ",local_begin_time TEXT )";
		// Repeats onCreate's timetable, see_group_remark and settingmsg creation and seed rows, so
		// files upgraded from 211 match new installs.
		db.execSQL(time_table);
		String time_table1= "insert into timetable (_id,servertime,local_begin_time) values";
		time_table1 = time_table1+"('1','--','--')";
		db.execSQL(time_table1);

		//新创建屏蔽群聊的表格
		String see_group_remark="CREATE TABLE see_group_remark(id INTEGER PRIMARY KEY,_id INTEGER,localid TEXT "
				+ ",groupid TEXT "
				+ ",groupremarkname TEXT )";
		db.execSQL(see_group_remark);
		String see_group_remark1= "insert into see_group_remark (_id,localid,groupid,groupremarkname) values";
		see_group_remark1 = see_group_remark1+"('1','0','0','')";
		db.execSQL(see_group_remark1);

		//新消息提醒表格
		String settingmsg="CREATE TABLE settingmsg(id INTEGER PRIMARY KEY,_id INTEGER,receiveMessage INTEGER "
				+ ",disturb INTEGER "
				+ ",sound INTEGER "
				+ ",vibrate INTEGER "
				+ ",time2 TEXT "
				+ ",time1 TEXT )";
		db.execSQL(settingmsg);
		String settingmsg1= "insert into settingmsg (_id,receiveMessage,disturb,sound,vibrate,time2,time1) values";
		settingmsg1 = settingmsg1+"('1','1','0','1','1','08:00','22:00')";
		db.execSQL(settingmsg1);

	}

	/**
	 * Adds the valuation and profit columns to remindtable and isVoiceRead to the three chat
	 * tables; it needs remindtable to exist, which is why the combined paths call it after
	 * updateVersion4.
	 */
	private static void updateVersion5(SQLiteDatabase db) {
		String sql19 = "alter table remindtable add productCode TEXT";
		db.execSQL(sql19);

		String sql20 = "alter table remindtable add buychengjiaodate TEXT";
		db.execSQL(sql20);

		String sql21 = "alter table remindtable add buychengjiaodate_ymd TEXT";
		db.execSQL(sql21);

		String sql22 = "alter table remindtable add chengjiao_danwei_jingzhi TEXT";
		db.execSQL(sql22);

		String sql23 = "alter table remindtable add chengjiao_leiji_jingzhi TEXT";
		db.execSQL(sql23);

		String sql24 = "alter table remindtable add dangqian_danwei_jingzhi TEXT";
		db.execSQL(sql24);

		String sql25 = "alter table remindtable add dangqian_leiji_jingzhi TEXT";
		db.execSQL(sql25);

		String sql26 = "alter table remindtable add profit TEXT";
		db.execSQL(sql26);

		String sql27 = "alter table remindtable add shouyi_remindtime TEXT";
		db.execSQL(sql27);

		String sql28 = "alter table remindtable add remind_customerName TEXT";
		db.execSQL(sql28);

		String sql29 = "alter table remindtable add jingzhi_updatetime TEXT";
		db.execSQL(sql29);

		String sql30 = "alter table remindtable add jiedian_times TEXT";
		db.execSQL(sql30);

		String sql31 = "alter table remindtable add remindCustomerUserId INTEGER";
		db.execSQL(sql31);

		addVoiceReadColumns(db);
	}

	private static void addVoiceReadColumns(SQLiteDatabase db) {
		String sql32 = "alter table CHAT_GROUP_MANAGER_INFO add isVoiceRead INTEGER";
		db.execSQL(sql32);
		String sql33 = "alter table CHAT_LIST_INFO add isVoiceRead INTEGER";
		db.execSQL(sql33);
		String sql34 = "alter table CHAT_INFO add isVoiceRead INTEGER";
		db.execSQL(sql34);
	}
//从213升级到214
	private static void updateVersion4(SQLiteDatabase db,String remindtable) {
		// Runs the CREATE statement handed in by the helper; the string is an instance field of
		// DatabaseHelper, which this static method cannot reach directly.
		db.execSQL(remindtable);
	}

	//从212升级到213
	private static void updateVersion3(SQLiteDatabase db) {
		// Adds the draft flag and draft text columns to each of the three chat tables for the
		// 212→213 step.
		String sql1 = "alter table CHAT_GROUP_MANAGER_INFO add ishave_draft TEXT";
		db.execSQL(sql1);
		String sql21 = "alter table CHAT_LIST_INFO add ishave_draft TEXT";
		db.execSQL(sql21);
		String sql31 = "alter table CHAT_INFO add ishave_draft TEXT";
		db.execSQL(sql31);
		String sql10 = "alter table CHAT_GROUP_MANAGER_INFO add draft_content TEXT";
		db.execSQL(sql10);
		String sql11 = "alter table CHAT_LIST_INFO add draft_content TEXT";
		db.execSQL(sql11);
		String sql12 = "alter table CHAT_INFO add draft_content TEXT";
		db.execSQL(sql12);
	}

	/**
	 * Creates the two credit tables with the same columns that onCreate uses, for any path that
	 * ends at 216.
	 */
	private static void updateVersion6(SQLiteDatabase db) {

		//构车表
		String credit_qipao1 = "CREATE TABLE gouche_qipao(_id INTEGER PRIMARY KEY,id INTEGER,pushstatus INTEGER "
				+ ",name TEXT "
				+ ",brand_pic TEXT )";
		db.execSQL(credit_qipao1);
		//安居表
		String credit_qipao2 = "CREATE TABLE anju_qipao(_id INTEGER PRIMARY KEY,id INTEGER,pushstatus INTEGER "
				+ ",name TEXT "
				+ ",logo TEXT )";
		db.execSQL(credit_qipao2);
	}


	/**
	 * Does no setup; the framework calls onCreate afterwards, and that is where the database is
	 * opened.
	 */
	public ChatProvider() {

	}


	/**
	 * Deletes from the matched table and returns the number of rows removed. Deleting from
	 * CHAT_INFO notifies both the chat and chat-list URIs, the manager table notifies the manager
	 * and chat-list URIs, the boutique table notifies its own URI, and CHAT_LIST_INFO notifies
	 * none. A thrown error is logged, and the count collected so far (0) is returned.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count=0;
		int u1=uriMatcher.match(uri);
		int u1_list=uriListMatcher.match(uri);
		int u1_manager=uriManagerMatcher.match(uri);
		uriCustomerMatcher.match(uri);//客户群聊
		int u1_boutique=uriBoutiqueMatcher.match(uri);

		try{
			if(u1==CHAT_INFO_TABLE){
				count+=db.delete(CHAT_INFO_TABLE_NAME, selection, selectionArgs);
				getContext().getContentResolver().notifyChange(ChatProvider.CONTENT_CHAT_URI, null);
				getContext().getContentResolver().notifyChange(ChatProvider.CONTENT_CHAT_LIST_URI, null);
			}
			if(u1_list==CHAT_LIST_INFO_TABLE){
				count+=db.delete(CHAT_LIST_INFO_TABLE_NAME, selection, selectionArgs);
			}
			if(u1_manager==CHAT_GROUP_MANAGER_INFO_TABLE){
				count+=db.delete(CHAT_GROUP_MANAGER_INFO_TABLE_NAME, selection, selectionArgs);

				getContext().getContentResolver().notifyChange(ChatProvider.CONTENT_CHAT_GROUP_MANAGER_URI, null);
				getContext().getContentResolver().notifyChange(ChatProvider.CONTENT_CHAT_LIST_URI, null);

			}
			if(u1_boutique==BOUTIQUE_INFO_TABLE){
				count+=db.delete(BOUTIQUE_TABLE_NAME, selection, selectionArgs);
				getContext().getContentResolver().notifyChange(ChatProvider.CONTENT_BOUTIQUE_URI, null);
			}
		}catch(Exception e){
			Log.e("DB","ChatProvider delete error:"+e.toString());
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Always returns null, never a row URI; the row id from db.insert is dropped.
	 * SQLiteDatabase.insert returns -1 on a failed row instead of throwing, so the change
	 * notification is still sent in that case.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int u1=uriMatcher.match(uri);
		int u1_list=uriListMatcher.match(uri);
		int u1_manager=uriManagerMatcher.match(uri);
		uriCustomerMatcher.match(uri);
		int u1_boutique=uriBoutiqueMatcher.match(uri);
		try{
			if(u1==CHAT_INFO_TABLE)
			{
				db.insert(CHAT_INFO_TABLE_NAME, null, values);
				getContext().getContentResolver().notifyChange(ChatProvider.CONTENT_CHAT_URI, null);

			}
			if(u1_list==CHAT_LIST_INFO_TABLE)
			{
				db.insert(CHAT_LIST_INFO_TABLE_NAME, null, values);

				getContext().getContentResolver().notifyChange(ChatProvider.CONTENT_CHAT_LIST_URI, null);

			}
			if(u1_manager==CHAT_GROUP_MANAGER_INFO_TABLE)
			{
				db.insert(CHAT_GROUP_MANAGER_INFO_TABLE_NAME, null, values);
				getContext().getContentResolver().notifyChange(ChatProvider.CONTENT_CHAT_GROUP_MANAGER_URI, null);

			}
			if (u1_boutique == BOUTIQUE_INFO_TABLE) {
				db.insert(BOUTIQUE_TABLE_NAME, null, values);
				getContext().getContentResolver().notifyChange(ChatProvider.CONTENT_BOUTIQUE_URI, null);
			}
		}catch(Exception e){
			e.printStackTrace();
			Log.e("DB","ChatProvider insert error:"+e.toString());
		}

		return null;
	}

	/**
	 * The count is assigned rather than summed, which is enough because only one branch can match.
	 * All three chat tables notify only CONTENT_CHAT_LIST_URI, and boutique updates send no
	 * notification.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
		int count=0;
		int u1=uriMatcher.match(uri);
		int u1_list=uriListMatcher.match(uri);
		int u1_manager=uriManagerMatcher.match(uri);
		uriCustomerMatcher.match(uri);
		int u1_boutique = uriBoutiqueMatcher.match(uri);
		db.beginTransaction();
		try{
			if(u1==CHAT_INFO_TABLE)
			{
				count=db.update(CHAT_INFO_TABLE_NAME, values, selection, selectionArgs);
				getContext().getContentResolver().notifyChange(ChatProvider.CONTENT_CHAT_LIST_URI, null);

			}
			if(u1_list==CHAT_LIST_INFO_TABLE)
			{
				count=db.update(CHAT_LIST_INFO_TABLE_NAME, values, selection, selectionArgs);
				getContext().getContentResolver().notifyChange(ChatProvider.CONTENT_CHAT_LIST_URI, null);

			}
			if(u1_manager==CHAT_GROUP_MANAGER_INFO_TABLE)
			{
				count=db.update(CHAT_GROUP_MANAGER_INFO_TABLE_NAME, values, selection, selectionArgs);
				getContext().getContentResolver().notifyChange(ChatProvider.CONTENT_CHAT_LIST_URI, null);

			}
			if(u1_boutique == BOUTIQUE_INFO_TABLE){
				count = db.update(BOUTIQUE_TABLE_NAME,values,selection,selectionArgs);
			}
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
			Log.e("DB","ChatProvider update error:"+e.toString());
		}finally{
			db.endTransaction();
		}
		return count;
	}


	/**
	 * Passes projection, selection, arguments and sort order straight to SQLiteDatabase.query with
	 * no GROUP BY or HAVING. The result is null for an unmatched URI or when the query throws, so
	 * callers must check for null.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
		int u1=uriMatcher.match(uri);
		int u1_list=uriListMatcher.match(uri);
		int u1_manager=uriManagerMatcher.match(uri);
		uriCustomerMatcher.match(uri);
		int u1_boutique = uriBoutiqueMatcher.match(uri);
		Cursor cursor = null;
		try{

			if(u1==CHAT_INFO_TABLE)
			{
				cursor = db.query(CHAT_INFO_TABLE_NAME,
						projection,
						selection,
						selectionArgs,
						null,//no group
						null,//no filter
						sortOrder);
			}
			if(u1_list==CHAT_LIST_INFO_TABLE)
			{
				cursor = db.query(CHAT_LIST_INFO_TABLE_NAME,
						projection,
						selection,
						selectionArgs,
						null,//no group
						null,//no filter
						sortOrder);
			}
			if(u1_manager==CHAT_GROUP_MANAGER_INFO_TABLE )
			{
				cursor = db.query(CHAT_GROUP_MANAGER_INFO_TABLE_NAME,
						projection,
						selection,
						selectionArgs,
						null,//no group
						null,//no filter
						sortOrder);
			}
			if(u1_boutique == BOUTIQUE_INFO_TABLE){
				cursor = db.query(BOUTIQUE_TABLE_NAME,projection, selection,selectionArgs,null,null,sortOrder);
			}

		}catch(Exception e){
			e.printStackTrace();
		}

		return cursor;
	}


	/**
	 * Builds the type string "o2o/" + authority + "/" + table, for example
	 * "o2o/o2o.ChatProvider.manager/BOUTIQUE". A log line is written before each later check, so a
	 * boutique URI logs three times before it returns, and an unmatched URI logs four times and
	 * returns null.
	 */
	@Override
	public String getType(Uri uri) {
		int u1 = uriMatcher.match(uri);
		int u1_list=uriListMatcher.match(uri);
		int u1_manager=uriManagerMatcher.match(uri);
		uriCustomerMatcher.match(uri);
		int u1_boutique = uriBoutiqueMatcher.match(uri);
		if(u1==CHAT_INFO_TABLE){
			return "o2o/"+PROVIDER_NAME+"/"+CHAT_INFO_TABLE_NAME;
		}
		try{
			Log.e("DB", "not suport the uri:" + uri.toString());
			if(u1_list==CHAT_LIST_INFO_TABLE){
				return "o2o/"+PROVIDER_NAME+"/"+CHAT_LIST_INFO_TABLE_NAME;
			}
			Log.e("DB", "not suport the uri:" + uri.toString());
			if(u1_manager==CHAT_GROUP_MANAGER_INFO_TABLE){
				return "o2o/"+PROVIDER_NAME+"/"+CHAT_GROUP_MANAGER_INFO_TABLE_NAME;
			}
			Log.e("DB", "not suport the uri:" + uri.toString());
			if(u1_boutique ==BOUTIQUE_INFO_TABLE){
				return "o2o/"+PROVIDER_NAME+"/"+BOUTIQUE_TABLE_NAME;
			}
			Log.e("DB","not suport the uri:"+uri.toString());
		}catch(Exception e){
			e.printStackTrace();
		}

		return null;
	}



	/**
	 * getWritableDatabase creates or upgrades the file on first open through DatabaseHelper. The
	 * provider reports success only when db was assigned; if opening throws, the error is printed
	 * and false is returned.
	 */
	@Override
	public boolean onCreate() {
		Context context = getContext();
		try{
			DatabaseHelper dbHelper = new DatabaseHelper(context);
			db = dbHelper.getWritableDatabase();
		}catch(Exception e){
			e.printStackTrace();
		}
		boolean flag = false;
		if(db!=null){
			flag = true;
		}
		return flag;
	}
	/**
	 * Hands out the shared database, so writes made through it skip the provider's change
	 * notifications; it returns null until onCreate has opened the database successfully.
	 */
	public static SQLiteDatabase getDB(){
		return db;
	}
}
