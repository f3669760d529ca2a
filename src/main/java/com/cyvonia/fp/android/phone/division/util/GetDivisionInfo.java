/*
 * Links each division in a flat list to its parent by matching parent codes against codes, and
 * moves the root to the front. The input list itself is reordered and returned, while null or
 * empty input yields a new empty list.
 */
package com.cyvonia.fp.android.phone.division.util;

import com.cyvonia.fp.android.phone.base.util.StringUtil;
import com.cyvonia.fp.android.phone.division.bean.AdmDivision;

import java.util.ArrayList;

public class GetDivisionInfo {

	public static ArrayList<AdmDivision> buildChildsTree(ArrayList<AdmDivision> mlist){
		ArrayList<AdmDivision> list;
		if(mlist != null && mlist.size() > 0){
			for(int i = 0; i < mlist.size(); i++){
				AdmDivision node = mlist.get(i);
				if(StringUtil.isEmpty(node.getParentCode())){
					// 根区划移到列表首位
					mlist.remove(i);
					// Removing at i and inserting at 0 shifts the earlier entries up by one, so
					// index i+1 still holds the next unvisited node.
					mlist.add(0, node);
				}else{
					for(int j = 0; j < mlist.size(); j++){
						// Every match is assigned, so with duplicate codes the last match becomes
						// the parent.
						if(node.getParentCode().equals(mlist.get(j).getCode())){
							node.setParentDivision(mlist.get(j));
						}
					}
				}
			}
			list = mlist;
		}else{
			list = new ArrayList<AdmDivision>();
		}
		return list;
	}
}
