/*
 * Serializable node of coded reference data: each entry carries its own code, its parent's code
 * and a name, and once linked into a tree it also points to its parent and holds its children.
 */
package com.cyvonia.fp.android.phone.poor.model;

import com.cyvonia.fp.android.phone.base.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseDataBean implements Serializable {
    public String code;
    public String parentcode;
    public String name;
    // 树中有效
    public BaseDataBean parentdata;
    public ArrayList<BaseDataBean> childdatas = new ArrayList<>();

    public BaseDataBean(String code, String parentcode, String name) {
        this.code = code;
        this.parentcode = parentcode;
        this.name = name;
    }

    /**
     * Equality rests on code alone and is false whenever this bean's code is empty by
     * StringUtil.isEmpty, so beans without a code never match another bean.
     */
    @Override
    public boolean equals(Object obj) {
        if (!StringUtil.isEmpty(code) && obj != null) {
            if (obj instanceof BaseDataBean) {
              return code.equals(((BaseDataBean) obj).code);
            }
        }
        return false;
    }

    /**
     * Only parentcode decides this; a bean whose parentdata link is set still counts as a root if
     * parentcode is empty.
     */
    public boolean isRoot(){
        return StringUtil.isEmpty(parentcode);
    }
}
