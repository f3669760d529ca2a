/*
 * Covers the help-log screens end to end against the stub server. This includes the log circle
 * list and the add/edit screen with its poor-person dialog, help-type picker, state dialog, album
 * and camera pictures and location. It also covers the upload service and editing and deleting a
 * saved log. Activities started for a result are taken from the shadow, launched by hand, and
 * given their results through receiveResult, so each step between screens is explicit. The second
 * test checks how FPApp.logvalid decides whether an old log can still be submitted or deleted, and
 * also checks the photo grid's add tile and the submit checks.
 */
package com.cyvonia.fp.android.phone.helplog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.AppRule;
import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.common.FucCon;
import com.cyvonia.fp.android.phone.base.multiphoto.activity.PhotoActivity;
import com.cyvonia.fp.android.phone.base.transfer.service.FileUploadService;
import com.cyvonia.fp.android.phone.helplog.activity.AddLogActivity;
import com.cyvonia.fp.android.phone.helplog.activity.SomeoneHelpLogActivity;
import com.cyvonia.fp.android.phone.helplog.bean.HelpLog;
import com.cyvonia.fp.android.phone.helplog.util.HelpLogTypeCache;
import com.cyvonia.fp.android.phone.helpmeasure.activity.HelpTypeListActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpLogTest {
	@Rule
	public AppRule app = new AppRule();

	/**
	 * Keeps only HelpLog items and skips any other adapter entries.
	 */
	private static List<String> contents(ListView list) {
		List<String> contents = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof HelpLog) {
				contents.add(((HelpLog) list.getAdapter().getItem(i)).content);
			}
		}
		return contents;
	}

	/**
	 * Idles the main looper after the click so that posted work, such as dialogs and toasts, is
	 * finished before the caller checks it.
	 */
	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A small PNG file, as a phone's picker or camera app leaves one. */
	private static File picture(File file) throws Exception {
		// Writes a real compressed image so that code decoding the picked or captured file gets a
		// valid picture.
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/**
	 * The add tile is the grid's last item. A real view for it is passed to performItemClick,
	 * unlike the item clicks elsewhere in these tests, which pass null.
	 */
	private static void tapAddTile(AddLogActivity log) {
		GridView grid = (GridView) log.findViewById(R.id.photo_grid);
		int add = grid.getAdapter().getCount() - 1;
		grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, add);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void newLogWithPicturesAndLocationIsUploadedSavedEditedAndDeleted() throws Exception {
		// Mounted external storage and granted location and camera permissions are set up before
		// the app starts, because the picture and location steps need them.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(FPApp.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
		Intent circleIntent = AppRule.openMenu(app.start("u_helper"), FucCon.FUNCTION_HELPLOG);
		SomeoneHelpLogActivity circle = AppRule.launch(SomeoneHelpLogActivity.class, circleIntent);
		ListView list = (ListView) circle.findViewById(R.id.helplog_list);
		AppRule.waitFor(() -> contents(list).size() == 3);

		click(circle, R.id.nav_right_iv);
		// The circle starts the add screen for a result. The intent is kept so the saved log can
		// be returned to the circle later.
		Intent addIntent = shadowOf(circle).getNextStartedActivityForResult().intent;
		AddLogActivity log = AppRule.launch(AddLogActivity.class, addIntent);
		assertEquals("走访慰问", ((TextView) log.findViewById(R.id.log_type)).getText().toString());

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(40.8321234567);
		fix.setLongitude(111.6621234567);
		// A simulated GPS fix; the location text updates asynchronously, hence the wait.
		shadowOf((LocationManager) FPApp.getInstance().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		TextView location = (TextView) log.findViewById(R.id.locationname);
		AppRule.waitFor(() -> location.getText().toString().startsWith("当前位置："));

		// Submitting with empty content is refused with a toast before any other check.
		click(log, R.id.submit_btn);
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

		// The dialog lists households as tags. Picking the first and confirming copies its name
		// onto the form.
		click(log, R.id.log_poor_person);
		AppRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog poorDialog = ShadowDialog.getLatestDialog();
		ViewGroup tags = (ViewGroup) ((ViewGroup) poorDialog.findViewById(R.id.corner_body)).getChildAt(0);
		assertEquals("刘桂兰", ((TextView) tags.getChildAt(0)).getText().toString());
		tags.getChildAt(0).performClick();
		poorDialog.findViewById(R.id.corner_positive).performClick();
		assertEquals("刘桂兰", ((TextView) log.findViewById(R.id.poor_person_name)).getText().toString());

		click(log, R.id.log_help_type);
		Intent typeIntent = shadowOf(log).getNextStartedActivityForResult().intent;
		HelpTypeListActivity types = AppRule.launch(HelpTypeListActivity.class, typeIntent);
		ListView typeList = (ListView) types.findViewById(R.id.help_type_list);
		// Picks row 2 of the type list, then hands the picker's result intent back to the add
		// screen by hand.
		typeList.performItemClick(null, 2, 2);
		shadowOf(log).receiveResult(typeIntent, Activity.RESULT_OK, shadowOf(types).getResultIntent());
		assertEquals("养殖业", ((TextView) log.findViewById(R.id.typename)).getText().toString());

		click(log, R.id.log_poor_state);
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_state_yes).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.corner_positive).performClick();
		assertEquals("是", ((TextView) log.findViewById(R.id.poor_state)).getText().toString());

		// Album path: the add tile opens a chooser dialog, and photo_album starts PhotoActivity
		// for a result, which starts a picker of its own. The picked file's URI goes back through
		// both screens, and the grid grows from the add tile alone to two items.
		tapAddTile(log);
		ShadowDialog.getLatestDialog().findViewById(R.id.photo_album).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent albumIntent = shadowOf(log).getNextStartedActivityForResult().intent;
		PhotoActivity picker = AppRule.launch(PhotoActivity.class, albumIntent);
		Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
		shadowOf(picker).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture(new File(FPApp.getInstance().getCacheDir(), "album.png")))));
		shadowOf(log).receiveResult(albumIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		GridView grid = (GridView) log.findViewById(R.id.photo_grid);
		AppRule.waitFor(() -> grid.getAdapter().getCount() == 2);

		// Camera path: the capture intent carries an EXTRA_OUTPUT file URI. The test writes the
		// image there itself and returns OK with no data, so the screen has to read the picture
		// from that URI; the grid then reaches three.
		tapAddTile(log);
		ShadowDialog.getLatestDialog().findViewById(R.id.photo_camera).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent camera = shadowOf(log).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(log).receiveResult(camera, Activity.RESULT_OK, null);
		AppRule.waitFor(() -> grid.getAdapter().getCount() == 3);

		((EditText) log.findViewById(R.id.help_content_edit)).setText("帮助联系羊羔收购商");
		// Submit starts FileUploadService rather than finishing at once. The service is created
		// and started by hand so that the upload runs, after which the screen finishes with the
		// success toast.
		click(log, R.id.submit_btn);
		Intent upload = shadowOf(log).getNextStartedService();
		assertEquals(FileUploadService.class.getName(), upload.getComponent().getClassName());
		Robolectric.buildService(FileUploadService.class, upload).create().startCommand(0, 1);
		AppRule.waitFor(log::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// The new log is the fifth stored one. Its latitude is kept to six decimals (40.8321234567
		// is stored as 40.832123), its type and household are saved, and the second household is
		// marked as accepted.
		HelpLog saved = (HelpLog) shadowOf(log).getResultIntent().getSerializableExtra("data");
		JSONObject stored = app.stub.data.getJSONArray("helplogs").getJSONObject(4);
		assertEquals(saved.id, stored.getString("id"));
		assertEquals("p2", stored.getString("poorid"));
		assertEquals("12", stored.getString("assisttype"));
		assertEquals(2, stored.getJSONArray("fileids").length());
		assertEquals(40.832123, stored.getDouble("lat"), 1e-9);
		assertTrue(app.stub.data.getJSONArray("poors").getJSONObject(1).getBoolean("acceptance"));

		// Returning the result puts the new log at the top of the circle list, making four.
		shadowOf(circle).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(log).getResultIntent());
		AppRule.waitFor(() -> contents(list).size() == 4);
		assertEquals("帮助联系羊羔收购商", contents(list).get(0));

		// Opening the new log starts the edit screen for a result. The delete label shows the
		// 24-hour window, and the grid holds both pictures plus the add tile.
		list.performItemClick(null, 1, 1);
		Intent editIntent = shadowOf(circle).getNextStartedActivityForResult().intent;
		AddLogActivity edit = AppRule.launch(AddLogActivity.class, editIntent);
		assertEquals("删除(24小时内可以删除)", ((TextView) edit.findViewById(R.id.del_btn)).getText().toString());
		assertEquals(3, ((GridView) edit.findViewById(R.id.photo_grid)).getAdapter().getCount());
		((EditText) edit.findViewById(R.id.help_content_edit)).setText("帮助联系羊羔收购商，已谈妥价格");
		click(edit, R.id.submit_btn);
		AppRule.waitFor(edit::isFinishing);
		// The earlier stored reference sees the new content, so the stub changes that object in
		// place.
		assertEquals("帮助联系羊羔收购商，已谈妥价格", stored.getString("content"));

		// The same edit intent is launched again for deleting. Confirming returns the log's id,
		// and the stub is back to four logs.
		AddLogActivity delete = AppRule.launch(AddLogActivity.class, editIntent);
		click(delete, R.id.del_btn);
		ShadowDialog.getLatestDialog().findViewById(R.id.corner_positive).performClick();
		AppRule.waitFor(delete::isFinishing);
		assertEquals(saved.id, shadowOf(delete).getResultIntent().getStringExtra("extra_del_log_id"));
		assertEquals(4, app.stub.data.getJSONArray("helplogs").length());
	}

	@Test
	public void editWindowFollowsLogvalidAndSubmitChecksTypeAndContent() {
		app.start("u_helper");
		SomeoneHelpLogActivity circle = AppRule.launch(SomeoneHelpLogActivity.class, new Intent(app.context(), SomeoneHelpLogActivity.class));
		ListView list = (ListView) circle.findViewById(R.id.helplog_list);
		AppRule.waitFor(() -> contents(list).size() == 3);
		Intent old = new Intent(app.context(), AddLogActivity.class).putExtra(AddLogActivity.EXTRA_HELP_LOG,
				(HelpLog) list.getAdapter().getItem(list.getHeaderViewsCount() + 2));

		// With logvalid 0, an old log can be neither submitted nor deleted.
		FPApp.getInstance().logvalid = 0;
		AddLogActivity never = AppRule.launch(AddLogActivity.class, old);
		assertEquals(View.GONE, never.findViewById(R.id.submit_btn).getVisibility());
		assertEquals(View.GONE, never.findViewById(R.id.del_btn).getVisibility());
		// With logvalid -1, deleting is allowed and the label has no time window.
		FPApp.getInstance().logvalid = -1;
		AddLogActivity always = AppRule.launch(AddLogActivity.class, old);
		assertEquals(View.VISIBLE, always.findViewById(R.id.del_btn).getVisibility());
		assertEquals("删除", ((TextView) always.findViewById(R.id.del_btn)).getText().toString());
		// The log is filled to nine pictures, then request 3001 returns seven. The grid shows
		// eight items, seven pictures plus the add tile, and the add tile still opens the chooser.
		HelpLog full = (HelpLog) list.getAdapter().getItem(list.getHeaderViewsCount() + 1);
		while (full.pics.size() < 9) {
			full.pics.add(full.pics.get(0));
		}
		AddLogActivity grid = AppRule.launch(AddLogActivity.class, new Intent(old).putExtra(AddLogActivity.EXTRA_HELP_LOG, full));
		shadowOf(grid).callOnActivityResult(3001, Activity.RESULT_OK,
				new Intent().putExtra("image_urls", new ArrayList<>(full.pics.subList(0, 7))));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(8, ((GridView) grid.findViewById(R.id.photo_grid)).getAdapter().getCount());
		tapAddTile(grid);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.photo_album) != null);
		// With logvalid 24, this old log falls outside the window, so both buttons are hidden.
		FPApp.getInstance().logvalid = 24;
		AddLogActivity late = AppRule.launch(AddLogActivity.class, old);
		assertEquals(View.GONE, late.findViewById(R.id.submit_btn).getVisibility());
		assertEquals(View.GONE, late.findViewById(R.id.del_btn).getVisibility());

		// New logs need content longer than five characters; "走访" is too short.
		AddLogActivity fresh = AppRule.launch(AddLogActivity.class, new Intent(app.context(), AddLogActivity.class));
		((EditText) fresh.findViewById(R.id.help_content_edit)).setText("走访");
		click(fresh, R.id.submit_btn);
		assertEquals("内容需超过5个字", ShadowToast.getTextOfLatestToast());
		// With an empty type cache, no type is preset, so content that is long enough is still
		// refused until a type is chosen.
		HelpLogTypeCache.setHelpLogTypeBeans(new ArrayList<>());
		AddLogActivity untyped = AppRule.launch(AddLogActivity.class, new Intent(app.context(), AddLogActivity.class));
		((EditText) untyped.findViewById(R.id.help_content_edit)).setText("走访王大山一家");
		click(untyped, R.id.submit_btn);
		assertEquals("请选择日志类别", ShadowToast.getTextOfLatestToast());
	}
}
