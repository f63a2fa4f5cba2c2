package com.selnolix.hitv.happyporter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MenuTest extends GameTest {
	@Test
	public void longPressOnTheBoardShowsTheContextMenu() {
		BoxActivity game = startGame();
		GameArea.backgroundiv[8][5].performLongClick();
		ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		String titles = "";
		for (int i = 0; i < items.getCount(); i++) titles += items.getAdapter().getItem(i) + ",";
		assertEquals("重玩,选择任务,参考答案,使用帮助,退出,", titles);
		shadowOf(items).performItemClick(1);
		assertEquals(BoxActivity.ID_SELECT_TASK, FormActivity.function);
		assertEquals(FormActivity.class, activityClass(shadowOf(game).getNextStartedActivity()));
	}
}
