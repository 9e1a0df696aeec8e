/*
 * Inflates the app's layouts in Robolectric under the app theme and checks what the inflated trees
 * contain. The first test walks the LAYOUTS table and resolves every layout and id by its resource
 * name at run time with Resources.getIdentifier, so a renamed or deleted resource fails here as an
 * assertion rather than at compile time. The second test reads texts from three layouts: category
 * labels that must all differ from each other and from the confirm string, expertise labels that
 * must match MyDetailFragmentActivity.parseExpertise for codes 1 to 5, and a password hint. Each
 * test builds its own context, and the two share no state.
 */
package com.o2o.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.o2o.manager.activity.MyDetailFragmentActivity;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every layout the first commit's code sets or inflates inflates, and holds each id that the code
 * looks up, injects or binds in it. One line per layout: its name, then those ids.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    /**
     * Each entry is one string of names separated by single spaces. The first name is a layout
     * resource name, and every later name is an id resource name that must occur somewhere in that
     * layout's inflated tree. An entry with only a layout name, such as "grid1", checks just that
     * the layout resolves and inflates. Because lines are split on one space, a doubled space
     * would add an empty name that is then looked up as an id. The same id name may appear under
     * many layouts, and each occurrence is checked against its own layout.
     */
    private static final String[] LAYOUTS = {
            "activity_about view tv_version iv_left ll_service ll_privacy ll_statement rl_check_update rl_call",
            "activity_add_contact_friend tv_name tv_area tv_info iv_header btn_add iv_left",
            "activity_add_friend lv_list iv_left",
            "activity_break_egg_history lv_break_egg_history layout_staus iv_left iv_right",
            "activity_breakdown_inassignment tv_summary iv_fund_collect lv_paihangbang ll_main1 iv_left",
            "activity_egg_break iv_egg_area iv_egg_shadow tv_chance iv_left iv_right",
            "activity_exclusive_viewpoint tv_title lv_viewpoint iv_leftph",
            "activity_invite_add_friend iv_left ll_contact ll_qq ll_qq_circle ll_wechat ll_wechat_circle",
            "activity_manager_daoqitixing iv_left iv_right rl_tab1 rl_tab2 rl_tab3 rl_goumaidate rl_daoqidate iv_jine_select1 iv_jine_select2 iv_jine_select3 iv_jine_select4 iv_riqiorder1 iv_riqiorder2 iv_jine_order1 iv_jine_order2 bt_reset bt_sure_shaixuan et_shaixuan1 et_shaixuan2 iv_nodata rl_nodatabg et_search rl_toumingbg listView ll_dropdownview linear_more_select tv_goumairiqi_saixuan tv_daoqiriqi_saixuan tv_title_content1 tv_title_content2 tv_title_content3 iv_tab1 iv_tab2 iv_tab3",
            "activity_manager_zhaoshangzhengquan administration iv_leftph",
            "activity_myaccount_pay_center et_money rg_pay_way iv_left btn_next radio_money",
            "activity_mycustomers tv_allstate tv_statetime tv_totle view iv_tab1 iv_tab2 bt_myaccountquery lv_customerlist iv_leftph rl_allnews rl_benyue",
            "activity_new_notify iv_left rl_wurao iv_receive_notify iv_sound_setting iv_vibrate_setting iv_addfriend_notify tv_w_time",
            "activity_notedetial tv_detail_boday tv_detail_title tv_detail_time tv_detail_name iv_left",
            "activity_open_treasurebox_history lv_break_egg_history layout_staus iv_left",
            "activity_protocol tv_title tv_content iv_left",
            "activity_red_packet tv_balance tv_gold_bean tv_silver_bean iv_left iv_right btn_pay btn_gold_product btn_gold_bean btn_gold_bean2 btn_vault btn_send_packet btn_receiver_packet",
            "activity_redpacket_choose lv_friend tv_title iv_right tv_tip iv_left",
            "activity_rewardrule iv_left",
            "activity_securities administration iv_leftph tv_title",
            "activity_securities_invite ll_guize tv_guize tv_mycode iv_left ll_contact ll_wechat ll_wechat_circle ll_qq ll_qq_circle",
            "activity_selectdate ll_totle tv_starttime tv_endtime iv_left tv_ok ll_starttime ll_endtime",
            "activity_setting iv_left news_notifi news_clear advice_give about_weiyinhang tv_size rl_black_set",
            "activity_setting_remark iv_left bt_save tv_lefttext et_content",
            "activity_stockmark_calender lv_list1 lv_list2 bt_receive_one_managernotify bt_receive_three_managernotify iv_left tv_title",
            "activity_toppaihangbang iv_leftph rl_newfriends ll_main view tv_newfriends tv_address tv_newmore tv_totle lv_paihangbang iv_tab1 tv_bottmzhushi",
            "activity_toppaihangbang_inassignment ll_main1 lv_paihangbang iv_header tv_summary tv_person_name iv_ranking tv_bank_name tv_complete tv_complete_rate tv_staus tv_toast iv_left",
            "activity_treasure_box iv_open_button iv_animation_area tv_chance fl_container iv_left iv_right",
            "activity_update_pay_pwd et_check tv_phonenumber tv_timer iv_left btn_next",
            "activity_update_pay_pwd_1 et_pwd iv_delete1 et_new_pwd iv_delete2 iv_left btn_commit btn_phone_dialog",
            "activity_ziliaoshezhi_mainpage iv_left layout_root tv_showname btn_delete_delete rl_setting_remarkname rl_blacklist",
            "add_and_friend_item tv_name iv_header",
            "add_friend_list lv_friends iv_left",
            "add_friend_list_item iv_header tv_name",
            "biaoqin gv_img_item tv_name",
            "change_password iv_left et_new_pwd et_confirm_pwd iv_delete1 iv_delete2 iv_delete3 et_orgin_pwd btn_commit",
            "chanpinggrideviewitem cp_name cp_image cp_red_point",
            "chat_pop_view tv_copy view_line tv_delete",
            "cities_layout country city button_ok button_cancle",
            "congye_item iv_image tv_congyename",
            "congyezige ll_content iv_left",
            "contactsuscall btn_cancel btn_phone pop_layout",
            "country_layout country_name",
            "data_dialog_get_model liear_main btn_sure btn_delete btn_cancel tv_show_content",
            "dc_zhengquanzhuanqu rl_yaoqingkaihu rl_customer_statequery ll_zhaoshangzhengquan iv_left",
            "del_score_detail tv_date tv_score",
            "findcustomeritem fc_item_name fc_item_add fc_item_wait fc_item_image fc_item",
            "findleftpager lv_left left_null",
            "fragment_gift tv_egg_count layout_egg_tip rl_friend rl_break_egg",
            "friend_dynamic_item tv_name tv_date tv_delete tv_title tv_product_earing tv_product_title tv_product_start ll_product ll_lv ll_image lv_comment iv_head tv_comment",
            "grid1",
            "grid_change1",
            "grid_change_bigexpression",
            "gridview_item iv_pic tv_pic",
            "hammer_window iv_hammer",
            "information_news_item tv_content tv_title",
            "item_assignment_item_breakdown tv_time_item tv_count_item tv_newmore_item",
            "item_child childCheckBox childText",
            "item_group groupText groupCheckBox imageView1",
            "jianhangzixun_item tv_time iv_consult llzixun_singletile llzixun_singletime tv_moretile tv_single_summary llzixun_titletile relative_moretile llzixun_single llzixun_more ll_zixun",
            "kaihu_zhuangtai_chaxun iv_left ll_nodata_notify lv_list1",
            "kaihu_zhuangtai_chaxun_item tv_realname tv_kaihu_phone tv_apply_time tv_passtime tv_cause_show tv_cause bt_apply_kaihu iv_shenghezhuangtai rl_passtime ll_click_pop",
            "layout_image_shower iv_chat_photo",
            "listitem_break_egg_history tv_time tv_amount iv_staus explain",
            "listitem_pop_group cb_staus tv_group_name",
            "listitem_redpacket_share_friends_item cb_staus tv_name iv_header",
            "listitem_redpacket_share_groups_item cb_staus tv_name cbiv_header iv_header",
            "lvitem_product_collect slide_menu iv_head tv_name tv_date tv_title",
            "my_dynamic lv_friend_dynamic tv_staus rl_send et_content btn_send",
            "myinvitecode tv_2 iv_left bt_share",
            "new_remind_mainitem iv_remindstar iv_iszhuanshu tv_cus_name tv_rem_status tv_remind_content tv_remind_jine ll_daoqicontent tv_guoqi tv_chanping_style iv_naozhong iv_remind_arrow",
            "notify_main_manageractivity iv_left ll_nodata_notify lv_list1",
            "notify_manager_item_slidemenu slide_menu tv_content tv_time",
            "o2o_about_product tv_version ll_service ll_privacy ll_statement",
            "o2o_account_activation btn_commit edt_code edt_first_pwd",
            "o2o_add_friends tv_qr_username et_content iv_search rl_myqrcodeaddfriend ll_add_phone_friend ll_find_manager ll_invite_manager ll_saomiao_manager",
            "o2o_add_friends_item iv_header tv_name tv_info btn_add tv_area",
            "o2o_add_member et_chat iv_chat_search lv_create_group iv_left imgList btn_sure",
            "o2o_assignment_commit iv_left et_int_count tv_committ et_note tv_hint",
            "o2o_boutique lv_boutique",
            "o2o_boutique_item tv_name iv_image iv_close",
            "o2o_boutique_item_add",
            "o2o_branch_bank lv_branch_bank rl_tip",
            "o2o_branch_bank_item tv_name tv_skill iv_consult iv_head_branch",
            "o2o_card_index iv_left tv_textView1 tv_textView2",
            "o2o_change_bind iv_left tv_phone et_new_phone iv_delete btn_next",
            "o2o_change_bind_success iv_left tv_phone btn_complete",
            "o2o_change_group_name iv_left iv_right tv_title edt_group_name",
            "o2o_change_login btn_login btn_activation edt_phonenumber edt_pwd btn_forget_pwd",
            "o2o_change_name et_name",
            "o2o_chat_find_group",
            "o2o_chat_group",
            "o2o_chat_group_item_msg_text_left tv_sendtime tv_chatcontent iv_pic iv_userhead tv_name tv_title tv_earnings tv_start tv_period tv_filename tv_filesize tv_staus iv_file_icon file_item money_item iv_icon tv_blessings redpacket_item iv_voice ll_left_item_main tv_voice_time iv_weixindiandian",
            "o2o_chat_item_msg_text_left tv_qiangyindou ll_qiangyindou ll_left_item_main tv_sendtime tv_chatcontent iv_pic iv_userhead iv_icon tv_title tv_earnings tv_start tv_period tv_filename tv_filesize tv_staus tv_blessings file_item money_item redpacket_item iv_voice tv_voice_time iv_weixindiandian",
            "o2o_chat_item_msg_text_right tv_sendtime tv_chatcontent iv_pic iv_userhead tv_name tv_title tv_earnings tv_start tv_period tv_filename tv_filesize tv_staus iv_file_icon file_item money_item iv_icon tv_blessings redpacket_item tv_redpacket_item_right_up iv_voice ll_left_item_main tv_voice_time iv_weixindiandian iv_black_send iv_black_send_pic",
            "o2o_chat_list lv_chat_main et_chat iv_chat_search ll_search linear_maincontent",
            "o2o_chat_main_item iv_head_portrait tv_nickname tv_msg tv_msg_count ll_onclick",
            "o2o_chat_message_second1 iv_left btn_send listview tv_title iv_right et_sendmessage chatting_voice_btn ll_pager chatting_keyboard_btn ll_menu chatting_biaoqing_btn chatting_biaoqing_focuse_btn chatting_other viewpager ll_pager_under1 ll_pager_under2 gridview ll_point_group linear_voice btn_yuyin volume linear_huatong_and_volume iv_voice_tanhao rl_half_touming bt_voice ll_fasong ll_yuyin button_huodong tv_voice_daojishi rl_bottom linear_temp1",
            "o2o_chat_more iv_group iv_friend",
            "o2o_clear_record btn_clear btn_cancel",
            "o2o_comment_item tv_name tv_content tv_date",
            "o2o_consult lv_consult iv_left",
            "o2o_consult_item1111 iv_more_item tv_more_item",
            "o2o_create_group lv_create_group btn_sure imgList iv_chat_search et_chat iv_left",
            "o2o_detail_query lv_query iv_left tv_score tv_title all add del",
            "o2o_down_boutique lv_down_boutique",
            "o2o_down_boutique_item iv_picture tv_name tv_ready btn_download",
            "o2o_draw_money",
            "o2o_draw_money_pop tv_cancel tv_query_manager",
            "o2o_draw_money_pop1 tv_cancel",
            "o2o_exchange_item tv_currency tv_newPrice tv_priceRise",
            "o2o_exit_group btn_sure btn_cancel",
            "o2o_feedback_records lv_feedback_records iv_left tv_staus",
            "o2o_feedback_records_item slide_menu tv_summary tv_time iv_arrow",
            "o2o_feedbackrecorditem_details iv_left rl_select_person tv_summary2 tv_time2 tv_select_person tv_content2",
            "o2o_find_customer viewpager_money ll_all iv_left tv_nearby tv_search",
            "o2o_friend_information iv_left tv_realname tv_username tv_cardnumber btn_send_messgae linear_relname linear_idcard tv_address tv_introduce iv_head_portrait person_dongtai tv_work_number tv_beizhu iv_right linear_zhuanchang tv_zhuanchang linear_zige tv_zige bt_request_qianyue",
            "o2o_friend_main friend_lv filter_edit iv_new_friend iv_signed_friends iv_friend iv_group tv_new_count tv_staus",
            "o2o_friend_main_manager_group cbiv_header tv_name iv_header",
            "o2o_friend_main_manager_item slide_menu tv_name iv_header iv_change",
            "o2o_fund_pop_item tv_pop_content ll_pop_item",
            "o2o_group_dynamic lv_group_dynamic",
            "o2o_group_dynamic_item iv_group tv_name tv_date tv_content",
            "o2o_group_head_item iv_close iv_head tv_name",
            "o2o_group_information iv_left tv_title ll_name group_name btn_delete_exit rl_setting_groupremark tv_group_shangxian tv_shownamegroup group_name_arrow gv",
            "o2o_home_second_pop iv_close ll_main ll_inner iv_go_back ll_fund ll_friend ll_setting ll_order ll_metal ll_exchange ll_money ll_find ll_card ll_insurance",
            "o2o_image_acitivity iv_image btn_back",
            "o2o_images_acitivity vp_imageviews ll_point_group btn_back",
            "o2o_information_introduction edt_introduction iv_left iv_right",
            "o2o_information_phone edt_phonenumber iv_left iv_right",
            "o2o_information_speciality iv_left rb_check1 rb_check2 rb_check3 rb_check4 rb_check5 tv_check_1 tv_check_2 tv_check_3 tv_check_4 tv_check_5",
            "o2o_information_speciality_fragment iv_left ll_check1 ll_check2 ll_check3 ll_check4 ll_check5 rb_check1 rb_check2 rb_check3 rb_check4 rb_check5 tv_check_1 tv_check_2 tv_check_3 tv_check_4 tv_check_5 tv_save",
            "o2o_input_information iv_default_photo tv_relname introduce speciality phonenumber qualification btn_complete choose_photo choose_speciality choose_sex choose_phone choose_qualification choose_introduce sex",
            "o2o_input_number edt_phonenumber btn_next",
            "o2o_input_password edt_pwd btn_next",
            "o2o_input_verification_code tv_phonenumber tv_timer et_input_code btn_next",
            "o2o_introduce et_introduce tv_length iv_left tv_save",
            "o2o_join_black btn_sure btn_cancel",
            "o2o_login btn_login btn_retrieve_pwd btn_change_account btn_avi_account et_pwd tv_name head_img",
            "o2o_main rl_main btn_chat btn_find btn_friends btn_home tv_new_friend_count tv_new_find_count o2o_tab_bottom o2o_tab_middle tv_chat_count iv_left tv_left ll_left iv_right tv_right ll_right iv_middle tv_title iv_pull o2o_tab_title",
            "o2o_main_enter btn_login btn_activation",
            "o2o_manager_group lv_group",
            "o2o_manager_group_item slide_menu tv_name iv_header",
            "o2o_metal iv_metal iv_information iv_metal_price iv_metal_buy",
            "o2o_metal_price_item tv_type tv_buy_price tv_sell_price tv_unit tv_qutation_time",
            "o2o_money_item tv_title tv_earnings tv_start tv_period",
            "o2o_move_to lv_group tv_add_new",
            "o2o_move_to_pop tv_cancel et_name tv_query_manager",
            "o2o_moveto_item cb_staus tv_name",
            "o2o_my_assignments iv_left lv_counts_items tv_staus",
            "o2o_my_assignments_details iv_left tv_right tv_assignment_time2 tv_assignment_type2 tv_summary2 tv_assignment_deadtime2 iv_assignment_stat tv_assignment_stat rl_assignment_stat rl_assignment_stat_down ll_assignment_stat_down ll_assignment_stat_down3 tv_assignment_stat_down3_note1 tv_assignment_count2 iv_assignment_breakdown tv_assignment_stat_down2_count1_down tv_assignment_stat_down2_count1 tv_assignment_stat_down2_time tv_assignment_fromwho2 tv_assignment_fromwhostime2 tv_content2 ll_content ll_content_up textContentListView ll_assignment_deadtime ll_assignment_deadtime_up",
            "o2o_myassignment_item slide_menu tv_summary tv_time iv_assignment_stat",
            "o2o_mydetail tv_name tv_phone iv_head iv_left tv_myinitcode tv_city tv_introduce tv_business tv_qualification tv_sex ll_city ll_header ll_update_pwd ll_change_bind ll_name ll_sex ll_introduce ll_qualification ll_business ll_Invitecode relative_qrcode",
            "o2o_myscore_home tv_score tv_name tv_start_time tv_end_time iv_left onemonth threemonth btn_start_time btn_end_time query",
            "o2o_mysroce_date_item button_cancle button_ok year month day",
            "o2o_new_message lv_newmessage tv_staus",
            "o2o_new_message_item tv_name tv_content tv_tip tv_staus iv_head",
            "o2o_opinions_box iv_left ll_summary tv_summary2 ll_content tv_content tv_content2 rl_select_person selecter_person btn_commit tv_feedback_records",
            "o2o_opinions_box_content et_cotent iv_left tv_committ tv_hint",
            "o2o_opinions_box_summary iv_left et_cotent tv_committ tv_hint",
            "o2o_product_collect lv_collect tv_staus iv_left",
            "o2o_product_open_detail tv_title tv_earnings tv_start_money tv_product_id tv_earnings_type tv_deduct_money tv_appropriation tv_deal_type tv_time iv_left iv_right tv_pay tv_nearSite",
            "o2o_product_share iv_share_cancel iv_share_collect iv_share_dynamic iv_share_friends",
            "o2o_protocol tv_content",
            "o2o_publish_dynamic1 et_content",
            "o2o_qualication_item iv_photo tv_name",
            "o2o_qualication_update et_name iv_delete iv_left tv_save iv_add_photo iv_close",
            "o2o_qualification iv_left tv_save et_name iv_delete lv_photo iv_add_photo ll_part tv_staus",
            "o2o_query_manager_pop tv_cancel tv_query_manager",
            "o2o_real_info et_name et_identity_card iv_delete1 iv_delete2 btn_next",
            "o2o_real_info_pop tv_cancel tv_confirm tv_name tv_card",
            "o2o_regist_3 iv_left tv_phonenumber tv_timer et_check btn_next",
            "o2o_regist_forget_complete btn_complete",
            "o2o_search_customer lv_search et_keyword iv_provenceandcity_staus tv_provenceandcity iv_sex_staus tv_sex fc_null ll_keyword ll_three_title ll_sex ll_provenceandcity",
            "o2o_search_location_pop level_city1 level_provence ll_showlocation ll_listviews gray_transparent_bg",
            "o2o_search_sex_pop1 tv_all tv_male tv_female gray_transparent_bg",
            "o2o_select_person title_person tv_committ iv_left expandableListView tv_staus",
            "o2o_serviceitem tv_privacy tv_service",
            "o2o_set_login_pwd edt_set_login_pwd btn_next username",
            "o2o_setting iv_friend_default tv_name tv_phone iv_left rl_myaccount rl_dynamic rl_myDetail rl_collect rl_score rl_finalbao btn_exit_login",
            "o2o_sex button_cancel sex button_ok",
            "o2o_share2friends lv_share_friends tv_status iv_friends iv_group iv_manager filter_edit iv_left iv_right",
            "o2o_share_friend_pop tv_title tv_profit tv_start tv_date ccb_logo et_content iv_close iv_send",
            "o2o_share_friends_item cb_staus tv_name iv_header",
            "o2o_share_friends_item_group cbiv_header iv_header cb_staus tv_name",
            "o2o_singleexpression image",
            "o2o_singleexpression1 image",
            "o2o_singleexpression1_delete image",
            "o2o_singleexpression_bigexpression image imageName",
            "paihangbang_item ll_new iv_paiming_item tv_paiming_item tv_kehujingli_item tv_wangdian_item tv_newmore_item",
            "pop_add_friend_reject btn_cancel btn_ok",
            "pop_list lv_poplist gray_transparent_bg",
            "pop_redpacket_tips cb_staus btn_left btn_right layout_remind",
            "pop_sign_friend lv_group btn_cancel btn_ok",
            "poplist_item tv_desc iv_ischecked",
            "popmain tv_content1 tv_content2 tv_content3 tv_content4 tv_content_center image1 image2 image3 image4 bt_button",
            "popup_redpacket_main btn_cancel btn_pwd btn_tip",
            "popwindow_list1 rl11 rl22 rl33 rl44 allremind_style1 allremind_style2 allremind_style3 allremind_style4 gray_transparent_bg",
            "pupop_egg_fail_tip tv_query_manager",
            "pupop_egg_tip tv_query_manager tv_amount gold_detail",
            "pupop_treasurebox_fail_tip title explain tv_query_manager",
            "quanbutixing_style allremind_style1 allremind_style2 allremind_style3 allremind_style4 allremind_style5 rl11 rl55 rl22 rl33 rl44",
            "red_baoxian_item tv_insuranceName tv_productName tv_insuredAge",
            "red_pack_baoxian iv_left tv_pay tv_nearSite lv_baoxian",
            "red_pack_jump iv_left rl_sunlien tv_who_send_jinhongbao tv_receive_jindou_random rl__click_chaihongbao",
            "red_pack_jump_second tv_douzi_style iv_left tv_receive_what tv_chanping_name tv_jingdoucount_lingqu rl_sunlien tv_who_send_second ll_get_jindou_count tv_who_send_jinhongbao bt_chankan_detail",
            "red_pack_send_hongbao_dialog bt_jindou_send_dialog_cancel bt_jindou_send_dialog_sure et_send_dialog_content tv_message",
            "remind_main_select_person lv_list iv_left iv_right",
            "remind_pop_main tv_m_content bt_cancel bt_look",
            "remind_select_person iv_header person_check tv_name ll_main_item",
            "score_detail_item tv_date tv_count",
            "second_menu_main iv_left tv_title ll_second_maincontent ll_second_maincontent_grid iv_saoyisao",
            "secondmenu_chanpingzhuanqu gv_list iv_left chanpingzhuanqu_tab11 credit_red_point chanpingzhuanqu_tab1 chanpingzhuanqu_tab2 chanpingzhuanqu_tab3 chanpingzhuanqu_tab4 chanpingzhuanqu_tab5 chanpingzhuanqu_tab6 chanpingzhuanqu_tab7 chanpingzhuanqu_tab8 chanpingzhuanqu_tab9 chanpingzhuanqu_tab10",
            "securities_state_item tv_customer_item tv_applydate_item tv_kaihustate_item tv_beizhu_item",
            "send_menu_item rl_main_semenu tv_tabname iv_huodong_addnew_secondmenu icon_new",
            "send_menu_item_grid icon_new tv_tabname rl_item_main",
            "sms_pop tv_group_msg tv_group_information",
            "text_list_item",
            "textview_list_item textItem",
            "textview_list_item1 textItem selecter_right",
            "tixing_style_popwindow allremind_style1aa allremind_style2aa allremind_style3aa allremind_style6aa allremind_style4aa allremind_style5aa rl111 rl222 rl333 rl444 rl555 rl666",
            "update_information_center lv_news first second three four iv_left",
            "update_o2o_account_activation edt_code edt_first_pwd btn_commit iv_left",
            "update_o2o_add_friends et_content tv_qr_username iv_left iv_search rl_myqrcodeaddfriend ll_add_phone_friend ll_saomiao_manager ll_invite_manager ll_find_manager",
            "update_o2o_change_login edt_pwd edt_phonenumber btn_activation btn_login iv_left btn_forget_pwd",
            "update_o2o_friend_main tv_staus friend_lv filter_edit tv_new_count iv_left iv_right iv_group iv_friend iv_signed_friends iv_new_friend",
            "update_o2o_home_exchange lv_exchange iv_left tv_nearSite tv_pay",
            "update_o2o_home_metal lv_metal iv_left tv_pay tv_nearSite",
            "update_o2o_home_money viewpager_money tv_fixedTermProduct tv_openProduct tv_all tv_pre tv_inpre iv_left ll_all ll_pre ll_inpre",
            "update_o2o_input_information btn_complete tv_relname qualification phonenumber introduce speciality iv_default_photo choose_photo choose_qualification choose_sex choose_phone choose_speciality choose_introduce iv_left ll_maininput sex",
            "update_o2o_input_number edt_phonenumber btn_next iv_left",
            "update_o2o_input_password edt_pwd btn_next iv_left",
            "update_o2o_input_verification_code et_input_code btn_next tv_phonenumber tv_timer iv_left",
            "update_o2o_login btn_login btn_change_account btn_avi_account btn_retrieve_pwd et_pwd head_img tv_name",
            "update_o2o_manager_group lv_group tv_title iv_right iv_left",
            "update_o2o_move_to lv_group tv_add_new iv_left",
            "update_o2o_new_message iv_left lv_newmessage tv_staus",
            "update_o2o_real_info et_name et_identity_card iv_delete1 iv_delete2 iv_left btn_next",
            "update_progress update_progressBar",
            "xiaowei_list_item slide_menu xiaowei_tv_title xiaowei_tv_time xiaowei_tv_person",
            "xiaowei_notify_activity lv_notifys iv_left",
            "zhengquanpop_view_reason tv_reason_content"
    };

    /**
     * Assertions throw, so the loop stops at the first missing layout or id, and entries after it
     * stay unchecked until that one passes. Failure messages carry the layout name, and for ids
     * the id name too, so the report shows which table entry to fix.
     */
    @Test
    public void everyLayoutHoldsTheIdsItsCodeLooksUp() {
        // Wrapping the Robolectric application in R.style.AppTheme gives inflation the app's
        // theme. Attributes the layouts take from the theme then resolve as they would in the
        // running app, not against an unthemed application context.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // The same Resources instance resolves both the layout names and the id names. Both
        // lookups pass context.getPackageName(), so names are searched in the app's package.
        Resources res = context.getResources();
        // The inflater comes from the themed wrapper, so every view it creates gets that theme
        // through its context.
        LayoutInflater inflater = LayoutInflater.from(context);
        // Each entry is handled on its own: its layout is resolved and inflated once, and all of
        // its id names are checked against that one tree.
        for (String line : LAYOUTS) {
            // For example, "add_friend_list lv_friends iv_left" splits into three names: names[0]
            // is the layout, and names[1] and names[2] are the ids. "grid1" gives a one-element
            // array, so the id loop below does not run for it.
            String[] names = line.split(" ");
            // getIdentifier returns 0 when no layout resource of that name exists.
            int layout = res.getIdentifier(names[0], "layout", context.getPackageName());
            // The layout name is the failure message. Without this check, a 0 would reach inflate
            // and fail with a resource exception that does not say which table entry was at fault.
            assertNotEquals(names[0], 0, layout);
            // The throwaway FrameLayout is passed as the parent with attachToRoot false. The
            // inflater uses it only to build the root's layout params from its layout_ attributes
            // and does not attach the returned root to it. Only the root is kept, for the id
            // search.
            View root = inflater.inflate(layout, new FrameLayout(context), false);
            // Starts at 1 to skip the layout name. For a layout-only entry, names.length is 1 and
            // no id is checked.
            for (int i = 1; i < names.length; i++) {
                // Id names go through the same by-name lookup, and an unknown name gives 0.
                int id = res.getIdentifier(names[i], "id", context.getPackageName());
                // findViewById searches the root and every descendant, so an id may sit at any
                // depth, including inside included layouts, which are part of the inflated tree. A
                // failure reads, for example, "add_friend_list lacks lv_friends".
                assertNotNull(names[0] + " lacks " + names[i], root.findViewById(id));
            }
        }
    }

    /** The news category buttons read apart; each expertise row reads the name the profile shows for its code; the current-password field says so. */
    @Test
    public void controlsOfOneRowReadTheirOwnWords() {
        // Same themed context as in the first test, built again here because the tests share no
        // fields.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // Inflated with no parent, so the root's layout_ attributes are dropped. That does not
        // matter here, since only texts are read.
        View news = LayoutInflater.from(context).inflate(R.layout.update_information_center, null);
        // Equal texts collapse in the set, which is how duplicates are detected below.
        Set<String> words = new HashSet<>();
        // Each of the four category views must be a TextView or a subclass such as Button. Any
        // other view type makes the cast throw ClassCastException before any comparison is made.
        for (int id : new int[] { R.id.first, R.id.second, R.id.three, R.id.four }) {
            // getText can return a styled CharSequence, so toString makes the set compare plain
            // characters.
            words.add(((TextView) news.findViewById(id)).getText().toString());
        }
        // The confirm string joins the same set, so none of the four labels may equal it either.
        words.add(context.getString(R.string.sure));
        // Four distinct labels plus a different confirm text make 5 entries. If two buttons showed
        // the same label, or one showed the confirm text, the set would hold 4 and the test would
        // fail.
        assertEquals(5, words.size());
        View rows = LayoutInflater.from(context).inflate(R.layout.o2o_information_speciality_fragment, null);
        // Row containers in code order: index 0 holds code 1.
        int[] row = { R.id.ll_check1, R.id.ll_check2, R.id.ll_check3, R.id.ll_check4, R.id.ll_check5 };
        // Parallel to row: name[i] is the label expected inside row[i].
        int[] name = { R.id.tv_check_1, R.id.tv_check_2, R.id.tv_check_3, R.id.tv_check_4, R.id.tv_check_5 };
        // n runs over the expertise codes 1 to 5, and both arrays are indexed with n - 1.
        for (int n = 1; n <= 5; n++) {
            // The label is searched only inside its own row, so a tv_check_n placed outside
            // ll_check_n is not found. A missing row or label makes this line or the next throw
            // NullPointerException instead of failing an assertion.
            TextView shown = (TextView) rows.findViewById(row[n - 1]).findViewById(name[n - 1]);
            // For n = 3, the code string is "3": parseExpertise("3") is trimmed and must equal the
            // text of tv_check_3 exactly. Whitespace around the parsed name is ignored, but the
            // label itself may carry none. The activity is only constructed to call this method,
            // and no lifecycle runs.
            assertEquals(new MyDetailFragmentActivity().parseExpertise("" + n).trim(), shown.getText().toString());
        }
        View pwd = LayoutInflater.from(context).inflate(R.layout.change_password, null);
        // Only inflation has run, so this hint must come from the layout XML or the resources it
        // references.
        assertEquals("请输入原密码", ((TextView) pwd.findViewById(R.id.et_orgin_pwd)).getHint().toString());
    }
}
