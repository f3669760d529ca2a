package com.cyvonia.fp.android.phone.helplog.util;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.transfer.bean.FileBean;
import com.cyvonia.fp.android.phone.helplog.bean.ChooseBean;
import com.cyvonia.fp.android.phone.helplog.bean.HelpLog;
import com.cyvonia.fp.android.phone.helplog.bean.HelpTypeBean;
import com.cyvonia.fp.android.phone.helplog.bean.SimplePoorBean;
import com.cyvonia.fp.android.phone.poor.common.PoorCon;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

/**
 * Rules and conversions of the help log screens.
 */
public class HelpLogUtil {
	/** The main kinds of help. */
	public static final String[] types = {"产业扶贫", "教育扶贫", "健康扶贫", "就业扶贫", "易地搬迁", "金融扶贫",
			"社会保障", "危房改造", "生态扶贫", "其他"};

	public static String getAcceptance(boolean acceptance) {
		return acceptance ? "是" : "否";
	}

	/** A household's state: 0 未脱贫, 1 已脱贫. */
	public static String getState(int state) {
		return state == PoorCon.STATE_POOR_OFF ? "已脱贫" : "未脱贫";
	}

	/** The sum of the costs typed for the children of the type code among types. */
	public static String getChildTypesSumCost(String code, ArrayList<HelpTypeBean> types) {
		BigDecimal sum = BigDecimal.ZERO;
		for (HelpTypeBean type : types) {
			if (code.equals(type.parentcode)) {
				String cost = type.childTypes.isEmpty() ? type.cost : getChildTypesSumCost(type.code, types);
				sum = sum.add(cost == null || cost.isEmpty() || cost.equals(".") ? BigDecimal.ZERO : new BigDecimal(cost));
			}
		}
		return sum.stripTrailingZeros().toPlainString();
	}

	/** The types without those that are the parent of another of them. */
	public static ArrayList<HelpTypeBean> removeParentType(ArrayList<HelpTypeBean> types) {
		ArrayList<HelpTypeBean> leaves = new ArrayList<HelpTypeBean>(types);
		for (HelpTypeBean type : types) {
			ArrayList<HelpTypeBean> parents = new ArrayList<HelpTypeBean>();
			getAllParentType(parents, type);
			leaves.removeAll(parents);
		}
		return leaves;
	}

	/** Adds the parent, grandparent and so on of type to parents. */
	public static void getAllParentType(ArrayList<HelpTypeBean> parents, HelpTypeBean type) {
		for (HelpTypeBean p = type.parent; p != null; p = p.parent) {
			parents.add(p);
		}
	}

	/** The types in the order of the type tree. */
	public static ArrayList<HelpTypeBean> sortHelpTypeList(ArrayList<HelpTypeBean> types) {
		ArrayList<HelpTypeBean> sorted = new ArrayList<HelpTypeBean>();
		for (HelpTypeBean type : HelpTypeCache.buildHelpTypeMap(HelpTypeCache.getHelpTypeBeans()).values()) {
			if (types.contains(type)) {
				sorted.add(types.get(types.indexOf(type)));
			}
		}
		for (HelpTypeBean type : types) {
			if (!sorted.contains(type)) {
				sorted.add(type);
			}
		}
		return sorted;
	}

	public static int getMaxHelpTypeNameLength(ArrayList<HelpTypeBean> types) {
		int max = 0;
		for (HelpTypeBean type : types) {
			max = Math.max(max, type.name == null ? 0 : type.name.length());
		}
		return max;
	}

	/** One choice per household, the one with selectedPoorid selected. */
	public static ArrayList<ChooseBean> getChooseBeansByPoorList(ArrayList<SimplePoorBean> poors, String selectedPoorid) {
		ArrayList<ChooseBean> beans = new ArrayList<ChooseBean>();
		for (SimplePoorBean poor : poors) {
			beans.add(new ChooseBean(poor.poorid, poor.name, poor.poorid.equals(selectedPoorid)));
		}
		return beans;
	}

	/** The household of a choice, null for none. */
	public static SimplePoorBean convertChooseBean2Poor(ChooseBean bean, ArrayList<SimplePoorBean> poors) {
		for (SimplePoorBean poor : poors) {
			if (bean != null && poor.poorid.equals(bean.id)) {
				return poor;
			}
		}
		return null;
	}

	/** Takes the add-picture tile out of a picture list. */
	public static void removeAddImg(ArrayList<FileBean> pics) {
		for (Iterator<FileBean> it = pics == null ? null : pics.iterator(); it != null && it.hasNext();) {
			if (String.valueOf(R.drawable.choose_photo).equals(it.next().getPath())) {
				it.remove();
			}
		}
	}

	public static boolean isSamePoorid(HelpLog a, HelpLog b) {
		return Objects.equals(emptyToNull(a.poorid), emptyToNull(b.poorid));
	}

	private static String emptyToNull(String s) {
		return s == null || s.isEmpty() ? null : s;
	}

	/** Whether both lists hold the same files in the same order. */
	public static boolean isSamePics(ArrayList<FileBean> a, ArrayList<FileBean> b) {
		int sizeA = a == null ? 0 : a.size();
		if (sizeA != (b == null ? 0 : b.size())) {
			return false;
		}
		for (int i = 0; i < sizeA; i++) {
			if (!Objects.equals(a.get(i).getId(), b.get(i).getId()) || !Objects.equals(a.get(i).getPath(), b.get(i).getPath())) {
				return false;
			}
		}
		return true;
	}

	/** A new list of the same files. */
	public static ArrayList<FileBean> clonePiclist(ArrayList<FileBean> pics) {
		return pics == null ? new ArrayList<FileBean>() : new ArrayList<FileBean>(pics);
	}
}
