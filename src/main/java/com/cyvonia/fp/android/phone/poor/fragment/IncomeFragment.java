package com.cyvonia.fp.android.phone.poor.fragment;

/**
 * 收入情况 of a household: the items of its income indicator, drawn as CommonFragment draws its.
 */
public class IncomeFragment extends CommonFragment {
}
