package com.selnolix.hitv.happyporter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.Stack;

import org.junit.Test;

public class EdgeCasesTest extends GameTest {
	@Test
	public void withMusicOnTheMenuButtonTurnsItOff() {
		BoxActivity game = startGame();
		key(game, KeyEvent.KEYCODE_5);
		assertTrue(BoxActivity.musicflag);
		MenuActivity menu = openGameMenu(game);
		button(menu.menu, "音  乐  开").performClick();
		assertFalse(BoxActivity.musicflag);
		assertFalse(game.mediaPlayer.isPlaying());
	}

	/** A walk from (1,2) followed by a push upward from (3,4), as GameArea records them. */
	static Stack<int[]> steps() {
		Stack<int[]> steps = new Stack<int[]>();
		steps.push(new int[]{1, 2});
		steps.push(new int[]{GameArea.UP, 3, 4});
		return steps;
	}

	static int totalstep(int task) {
		android.database.Cursor cur = BoxActivity.database.rawQuery("select totalstep from answer where playerid=1 and task=?", new String[]{"" + task});
		assertEquals(1, cur.getCount());
		cur.moveToFirst();
		int total = cur.getInt(0);
		cur.close();
		return total;
	}

	@Test
	public void onlyABetterSolveReplacesTheSavedOne() {
		startGame();
		BoxActivity.player.saveAnswer(5, 10, 5, steps(), false);
		assertEquals('1', new BoxPlayer(1).score.charAt(5));
		BoxActivity.player.saveAnswer(5, 6, 2, steps(), false);
		assertEquals(8, totalstep(5));
		BoxActivity.player.saveAnswer(5, 8, 3, steps(), false);
		assertEquals(8, totalstep(5));
		BoxActivity.player.saveAnswer(5, 7, 1, steps(), false);
		assertEquals(8, totalstep(5));
	}

	@Test
	public void aPlayerWhoSolvedEveryLevelCanStillSelectOne() {
		BoxActivity game = startGame();
		BoxActivity.database.execSQL("update player set score=replace(score,'0','1')");
		BoxActivity.player.reset(1);
		FormActivity form = selectForm(game);
		assertEquals("剩余：", ((android.widget.TextView) form.layout.getChildAt(2)).getText().toString());
	}

	@Test
	public void backClosesAForm() {
		BoxActivity game = startGame();
		FormActivity form = selectForm(game);
		key(form, KeyEvent.KEYCODE_BACK);
		assertTrue(form.isFinishing());
	}

	@Test
	public void theTrophyOpensTheCupScreen() {
		BoxActivity game = startGame();
		game.menuAction(BoxActivity.ID_FAMILY_RACE);
		FormActivity form = (FormActivity) follow(game);
		tap(((LinearLayout) form.layout.getChildAt(1)).getChildAt(0));
		assertEquals(CupActivity.class, follow(form).getClass());
	}

	@Test
	public void aTurnedScreenSavesTheAnswerInTheFileOrientation() {
		BoxActivity game = startGame();
		game.getAnswer(1, 0);
		byte[] file = AnswerArea.answer.clone();
		game = turn("land");
		solve(game, file);
		assertArrayEquals(file, savedAnswer().getBlob(3));
	}
}
