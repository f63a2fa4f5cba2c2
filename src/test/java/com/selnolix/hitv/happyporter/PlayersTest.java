package com.selnolix.hitv.happyporter;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;

public class PlayersTest extends GameTest {
	/** Adds a player who has solved the given number of levels and stands on level curtask. */
	static void addPlayer(String name, int solved, int curtask) {
		BoxPlayer.newPlayer(name);
		String score = "0" + "1".repeat(solved) + "0".repeat(208 - solved);
		BoxActivity.database.execSQL("update player set score=?, curtask=? where name=?", new Object[]{score, curtask, name});
	}

	static void assertNote(FormActivity form, String note) {
		assertEquals(DialogActivity.class, follow(form).getClass());
		assertEquals(note, DialogActivity.information);
	}

	@Test
	public void theFamilyRaceRanksRenamesAndAddsPlayers() {
		BoxActivity game = startGame();
		addPlayer("妈妈", 3, 1);
		game.menuAction(BoxActivity.ID_FAMILY_RACE);
		FormActivity race = (FormActivity) follow(game);
		LinearLayout top = (LinearLayout) race.layout.getChildAt(1), second = (LinearLayout) race.layout.getChildAt(2);
		assertTrue(top.getChildAt(0) instanceof ImageView);
		assertEquals("妈妈(3)", ((TextView) top.getChildAt(1)).getText().toString());
		assertEquals("我(0)", ((TextView) second.getChildAt(0)).getText().toString());

		Button modify = (Button) second.getChildAt(1);
		modify.performClick();
		EditText name = (EditText) second.getChildAt(0);
		name.setText("");
		modify.performClick();
		assertNote(race, "名称不能为空！");
		name.setText("爸爸");
		modify.performClick();
		assertEquals("爸爸(0)", ((TextView) second.getChildAt(0)).getText().toString());
		assertEquals("爸爸", new BoxPlayer(1).name);

		EditText newName = race.findViewById(FormActivity.ID_INPUT_NEW_PLAYER);
		race.findViewById(FormActivity.ID_CMD_NEW_PLAYER).performClick();
		assertNote(race, "名称不能为空！");
		newName.setText("奶奶");
		race.findViewById(FormActivity.ID_CMD_NEW_PLAYER).performClick();
		assertEquals(3, BoxPlayer.getPlayerCount());
		assertEquals("奶奶(0)", ((TextView) ((LinearLayout) race.layout.getChildAt(3)).getChildAt(0)).getText().toString());
	}

	@Test
	public void changingPlayerLoadsTheirCurrentLevel() {
		BoxActivity game = startGame();
		addPlayer("妈妈", 0, 5);
		key(game, KeyEvent.KEYCODE_6);
		MenuActivity players = (MenuActivity) follow(game);
		players.findViewById(100002).performClick();
		assertTrue(players.isFinishing());
		assertEquals(2, BoxActivity.player.id);
		assertEquals(5, BoxActivity.curtask);
		assertEquals("妈妈  5/208关  未完成", game.titlebar.getText().toString());
	}
}
