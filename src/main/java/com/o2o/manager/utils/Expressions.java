/*
 * Holds the emoji tables: two pairs of parallel arrays of images and names, matched by index, and
 * a list of every real name. The picker pages are laid out straight from the image arrays, and
 * CommonUtil looks names up to swap them for images. Changing a slot in one array of a pair
 * without the other breaks that match.
 */
package com.o2o.manager.utils;

import android.view.View;
import android.widget.SimpleAdapter;

import com.o2o.manager.R;

/**
 * 聊天表情：每个表情的图片和它在消息文字中的名字（如 "[微笑]"）。
 * 小表情三页，每页 18 格，第 17、35、53 格是删除键，第 52 格空着；
 * 大表情两页，每页 10 格，第 9、19 格是删除键。删除键和空格的名字为空串。
 */
public class Expressions {

	/** 小表情页的格子：删除键在图片上写着“删除”，其他格不写（格子会被复用）。 */
	public static final SimpleAdapter.ViewBinder deleteWord = new SimpleAdapter.ViewBinder() {
		// data is the image id being bound; only the delete key gets the word shown, and every
		// other slot hides it since views are reused.
		@Override
		public boolean setViewValue(View view, Object data, String text) {
			((View) view.getParent()).findViewById(R.id.tv_delete)
					.setVisibility(data.equals(R.drawable.delete) ? View.VISIBLE : View.GONE);
			// Returning false lets SimpleAdapter still bind the image itself.
			return false;
		}
	};

	/**
	 * 54 slots: 50 faces, delete keys at indexes 17, 35 and 53, and the blank image at 52.
	 */
	public static int[] expressionImgs100 = new int[] {
			R.drawable.f000, R.drawable.f001, R.drawable.f002, R.drawable.f003,
			R.drawable.f004, R.drawable.f005, R.drawable.f006, R.drawable.f007,
			R.drawable.f008, R.drawable.f009, R.drawable.f010, R.drawable.f011,
			R.drawable.f012, R.drawable.f013, R.drawable.f014, R.drawable.f015,
			R.drawable.f016, R.drawable.delete, R.drawable.f017, R.drawable.f018,
			R.drawable.f019, R.drawable.f020, R.drawable.f021, R.drawable.f022,
			R.drawable.f023, R.drawable.f024, R.drawable.f025, R.drawable.f026,
			R.drawable.f027, R.drawable.f028, R.drawable.f029, R.drawable.f030,
			R.drawable.f031, R.drawable.f032, R.drawable.f033, R.drawable.delete,
			R.drawable.f034, R.drawable.f035, R.drawable.f036, R.drawable.f037,
			R.drawable.f038, R.drawable.f039, R.drawable.f040, R.drawable.f041,
			R.drawable.f042, R.drawable.f043, R.drawable.f044, R.drawable.f045,
			R.drawable.f046, R.drawable.f047, R.drawable.f048, R.drawable.f049,
			R.drawable.chat_fill_blank, R.drawable.delete };

	/**
	 * Same 54 slots as the small images; the delete and blank slots have empty names.
	 */
	public static String[] expressionImgNames100 = new String[] {
			"[微笑]", "[撇嘴]", "[色]", "[发呆]", "[得意]", "[流泪]", "[害羞]", "[闭嘴]",
			"[睡]", "[大哭]", "[尴尬]", "[发怒]", "[调皮]", "[呲牙]", "[惊讶]", "[难过]",
			"[酷]", "", "[冷汗]", "[抓狂]", "[吐]", "[偷笑]", "[可爱]", "[白眼]",
			"[傲慢]", "[饥饿]", "[困]", "[惊恐]", "[流汗]", "[憨笑]", "[大兵]", "[奋斗]",
			"[咒骂]", "[疑问]", "[嘘]", "", "[晕]", "[折磨]", "[衰]", "[骷髅]",
			"[敲打]", "[再见]", "[擦汗]", "[抠鼻]", "[鼓掌]", "[糗大了]", "[坏笑]", "[左哼哼]",
			"[右哼哼]", "[哈欠]", "[鄙视]", "[委屈]", "", "" };

	/**
	 * 20 slots: 18 faces with delete keys at indexes 9 and 19.
	 */
	public static int[] expressionImgsFromQieXi = new int[] {
			R.drawable.f051, R.drawable.f052, R.drawable.f053, R.drawable.f054,
			R.drawable.f055, R.drawable.f056, R.drawable.f057, R.drawable.f058,
			R.drawable.f059, R.drawable.delete, R.drawable.f060, R.drawable.f061,
			R.drawable.f062, R.drawable.f063, R.drawable.f064, R.drawable.f065,
			R.drawable.f066, R.drawable.f067, R.drawable.f068, R.drawable.delete };

	/**
	 * Matches the 20 large images index by index, with empty names at 9 and 19.
	 */
	public static String[] expressionImgNamesFromQieXi = new String[] {
			"[阴险]", "[亲亲]", "[吓]", "[可怜]", "[菜刀]", "[西瓜]", "[啤酒]", "[篮球]",
			"[乒乓]", "", "[咖啡]", "[饭]", "[猪头]", "[玫瑰]", "[凋谢]", "[示爱]",
			"[爱心]", "[心碎]", "[蛋糕]", "" };

	/** 所有表情的名字，用于删除整个表情和把名字换成图片 */
	public static String[] expressionNameSum = new String[] {
			"[微笑]", "[撇嘴]", "[色]", "[发呆]", "[得意]", "[流泪]", "[害羞]", "[闭嘴]",
			"[睡]", "[大哭]", "[尴尬]", "[发怒]", "[调皮]", "[呲牙]", "[惊讶]", "[难过]",
			"[酷]", "[冷汗]", "[抓狂]", "[吐]", "[偷笑]", "[可爱]", "[白眼]", "[傲慢]",
			"[饥饿]", "[困]", "[惊恐]", "[流汗]", "[憨笑]", "[大兵]", "[奋斗]", "[咒骂]",
			"[疑问]", "[嘘]", "[晕]", "[折磨]", "[衰]", "[骷髅]", "[敲打]", "[再见]",
			"[擦汗]", "[抠鼻]", "[鼓掌]", "[糗大了]", "[坏笑]", "[左哼哼]", "[右哼哼]", "[哈欠]",
			"[鄙视]", "[委屈]", "[阴险]", "[亲亲]", "[吓]", "[可怜]", "[菜刀]",
			"[西瓜]", "[啤酒]", "[篮球]", "[乒乓]", "[咖啡]", "[饭]", "[猪头]", "[玫瑰]",
			"[凋谢]", "[示爱]", "[爱心]", "[心碎]", "[蛋糕]" };
}
