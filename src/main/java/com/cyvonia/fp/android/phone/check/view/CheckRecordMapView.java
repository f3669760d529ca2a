/*
 * Loads today's records once, builds two search indexes from the checker names, and lists the
 * records grouped by place. Each record is keyed by the number in its tempRecordId. One index
 * stores every name character with its position. The other stores each pinyin syllable with its
 * position. Every edit of the search box reruns search and rebuilds the place rows from its
 * result. places holds the records behind each row, in the same order as placeAdapter, so a tap on
 * row i opens the records of places.get(i). A failed load leaves the earlier lists as they were
 * and shows a tip.
 */
package com.cyvonia.fp.android.phone.check.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.check.activity.CheckRecordMapDetailActivity;
import com.cyvonia.fp.android.phone.check.bean.CheckList;
import com.cyvonia.fp.android.phone.check.index.Index4Str;
import com.cyvonia.fp.android.phone.check.index.Index4phonetic;
import com.cyvonia.fp.android.phone.check.index.InvertedIndex;
import com.cyvonia.fp.android.phone.check.index.InvertedPhonetic;
import com.cyvonia.fp.android.phone.check.task.CheckRecordListTask;
import com.cyvonia.fp.android.phone.contact.utils.PinYin;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Today's check records by place (no map is drawn: each place is a row), with a quick search of
 * the checkers' names by Chinese characters or by pinyin syllables ("zh", "zh s", "zhang san").
 * A place opens its records in CheckRecordMapDetailActivity.
 */
public class CheckRecordMapView extends LinearLayout {
	/**
	 * The full result of the last good load; search returns this very list for an empty text.
	 */
	private final ArrayList<CheckList> records = new ArrayList<CheckList>();
	/**
	 * Kept in step with placeAdapter, row for row, by showPlaces.
	 */
	private final ArrayList<ArrayList<CheckList>> places = new ArrayList<ArrayList<CheckList>>();
	private final Index4Str strIndex = new Index4Str();
	private final Index4phonetic phoneticIndex = new Index4phonetic();
	private final ArrayAdapter<String> placeAdapter;
	private final TextView tipTv;
	private final EditText searchEdt;

	public CheckRecordMapView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.check_map_view, this, true);
		tipTv = (TextView) findViewById(R.id.map_tip);
		searchEdt = (EditText) findViewById(R.id.map_search);
		ListView placeList = (ListView) findViewById(R.id.map_place_list);
		placeAdapter = new ArrayAdapter<String>(context, R.layout.check_place_item, R.id.check_place_text);
		placeList.setAdapter(placeAdapter);
		placeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getContext(), CheckRecordMapDetailActivity.class);
				// The row's records go as a Serializable extra; the activity gets its own list,
				// not this one.
				intent.putExtra(CheckRecordMapDetailActivity.EXTRA_DETAIL_LIST, places.get(position));
				getContext().startActivity(intent);
			}
		});
		searchEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every change, with spaces around the text dropped first.
				showPlaces(search(s.toString().trim()));
			}
		});
		// One request when the view is built; RecordHandler receives the answer.
		new CheckRecordListTask(context, new RecordHandler(), null).getcheckRecordList(null, true);
	}

	private class RecordHandler extends Handler {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what != 0) {
				// The message object, when present, is shown as the tip; records and rows stay as
				// they were.
				tipTv.setText(msg.obj == null ? "加载失败" : String.valueOf(msg.obj));
				tipTv.setVisibility(VISIBLE);
				return;
			}
			// Lists and both indexes are cleared before refilling, so a second answer does not
			// leave duplicates.
			records.clear();
			strIndex.clear();
			phoneticIndex.clear();
			records.addAll((ArrayList<CheckList>) msg.getData().getSerializable("list"));
			for (CheckList record : records) {
				// Throws NumberFormatException when tempRecordId is not an integer. The number is
				// matched back by its decimal text, so "7" is found but "07" would not be.
				int index = Integer.parseInt(record.getTempRecordId());
				String name = record.getCheckName();
				for (int loc = 0; loc < name.length(); loc++) {
					// loc is the character's place in the name, e.g. 0 and 1 for a two-character
					// name.
					strIndex.put(name.charAt(loc), new InvertedIndex(loc, index));
				}
				// The syllables are split on single spaces and get positions 0, 1 and so on in
				// order.
				String[] syllables = PinYin.transform(record.getPhonetic()).split(" ");
				for (int loc = 0; loc < syllables.length; loc++) {
					phoneticIndex.put(new InvertedPhonetic(syllables[loc], loc, index));
				}
			}
			// Re-applies whatever is in the box, so a reload keeps the current filter.
			showPlaces(search(searchEdt.getText().toString().trim()));
		}
	}

	/**
	 * The records whose checker's name matches: all for an empty text, by characters when the text
	 * holds Chinese, otherwise by the pinyin syllables it lists.
	 */
	private ArrayList<CheckList> search(String text) {
		if (text.length() == 0) {
			return records;
		}
		ArrayList<InvertedIndex> found;
		try {
			// One character in U+4E00 to U+9FA5 is enough for a character search, even if Latin
			// letters surround it.
			if (text.matches(".*[\\u4e00-\\u9fa5].*")) {
				found = strIndex.find(text);
			} else {
				// Lowercased and split on runs of whitespace, so "Zhang  San" becomes the two
				// syllables zhang and san.
				String[] syllables = text.toLowerCase().split("\\s+");
				found = syllables.length == 1 ? phoneticIndex.find(syllables[0], true)
						: phoneticIndex.findByMultiPhonetic(syllables);
			}
		} catch (Exception e) {
			// Any error from either index counts as no match, giving an empty result.
			found = null;
		}
		ArrayList<CheckList> matched = new ArrayList<CheckList>();
		// Keeps the records' own order, and the break adds each record at most once even if
		// several hits name it.
		for (CheckList record : records) {
			for (int i = 0; found != null && i < found.size(); i++) {
				if (String.valueOf(found.get(i).getIndex()).equals(record.getTempRecordId())) {
					matched.add(record);
					break;
				}
			}
		}
		return matched;
	}

	private void showPlaces(ArrayList<CheckList> shown) {
		LinkedHashMap<String, ArrayList<CheckList>> byPlace = new LinkedHashMap<String, ArrayList<CheckList>>();
		for (CheckList record : shown) {
			// Address and coordinates together form the key, so one address at two coordinates
			// makes two rows; LinkedHashMap keeps the order in which places first appear.
			String place = record.getAddress() + "@" + record.getLat() + "," + record.getLng();
			if (!byPlace.containsKey(place)) {
				byPlace.put(place, new ArrayList<CheckList>());
			}
			byPlace.get(place).add(record);
		}
		places.clear();
		placeAdapter.clear();
		for (ArrayList<CheckList> place : byPlace.values()) {
			StringBuilder names = new StringBuilder();
			for (CheckList record : place) {
				names.append(names.length() > 0 ? "、" : "").append(record.getCheckName());
			}
			places.add(place);
			// Two records of A and B at place X make the row "X（2条）" with "A、B" on the next line.
			placeAdapter.add(place.get(0).getAddress() + "（" + place.size() + "条）\n" + names);
		}
		// Set on each call, which also replaces a failure message. It is shown whenever no row is
		// listed, including when a search matches nothing.
		tipTv.setText("今日暂无打卡记录");
		tipTv.setVisibility(places.isEmpty() ? VISIBLE : GONE);
	}
}
