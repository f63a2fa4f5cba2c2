package com.selnolix.hitv.happyporter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class CommandsTest extends GameTest {
	@Test
	public void replayAsksAfterAMoveThenReloadsTheLevel() {
		BoxActivity game = startGame();
		key(game, KeyEvent.KEYCODE_2);
		assertNull(shadowOf(game).getNextStartedActivity());
		tapCell(8, 4);
		key(game, KeyEvent.KEYCODE_2);
		answerDialog(game, true);
		assertEquals(806, GameArea.curboyx * 100 + GameArea.curboyy);
		assertEquals(0, GameArea.backsteps.size());
	}

	@Test
	public void nextAndPreviousLevelAskOnlyAfterMovesAndStayInRange() {
		BoxActivity game = startGame();
		key(game, KeyEvent.KEYCODE_1);
		assertEquals(1, BoxActivity.curtask);
		key(game, KeyEvent.KEYCODE_3);
		assertEquals(2, BoxActivity.curtask);
		key(game, KeyEvent.KEYCODE_CHANNEL_DOWN);
		assertEquals(1, BoxActivity.curtask);
		tapCell(8, 4);
		key(game, KeyEvent.KEYCODE_3);
		answerDialog(game, false);
		assertEquals(1, BoxActivity.curtask);
		assertEquals(1, GameArea.backsteps.size());
		key(game, KeyEvent.KEYCODE_3);
		answerDialog(game, true);
		assertEquals(2, BoxActivity.curtask);
		assertEquals(2, BoxActivity.player.curtask);
		game.initTask(208);
		game.drawTask();
		key(game, KeyEvent.KEYCODE_3);
		assertEquals(208, BoxActivity.curtask);
	}

	static void enter(FormActivity form, String number) {
		((EditText) form.findViewById(FormActivity.ID_INPUT_NUMBER)).setText(number);
		form.findViewById(FormActivity.MENU_FORM_OK).performClick();
		settle(500);
	}

	@Test
	public void selectingALevelOpensItAndWrongInputIsRefused() {
		BoxActivity game = startGame();
		FormActivity form = selectForm(game);
		for (String wrong : new String[]{"", "0", "209", "1a", "99999999999"}) {
			enter(form, wrong);
			assertEquals(DialogActivity.class, follow(form).getClass());
			assertEquals("请输入正确的关号(1-208)!", DialogActivity.information);
			assertFalse(form.isFinishing());
		}
		enter(form, "57");
		assertTrue(form.isFinishing());
		assertEquals(57, BoxActivity.curtask);
		assertTrue(game.titlebar.getText().toString().startsWith("我  57/208关"));
	}

	@Test
	public void theMenuKeyOpensTheGameMenuWhoseHelpButtonShowsTheHelp() {
		BoxActivity game = startGame();
		MenuActivity menu = openGameMenu(game);
		assertEquals(MenuActivity.MENU_SYSTEM, MenuActivity.function);
		button(menu.menu, "使  用  帮  助").performClick();
		assertTrue(menu.isFinishing());
		FormActivity help = (FormActivity) follow(game);
		assertEquals("使用帮助", help.title.getText().toString());
	}

	@Test
	public void exitFromTheMenuClosesTheGame() {
		BoxActivity game = startGame();
		button(openGameMenu(game).menu, "退  出 ").performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void musicTurnsOnAndOffAndPlaysTheNextTrack() {
		BoxActivity game = startGame();
		key(game, KeyEvent.KEYCODE_5);
		assertTrue(game.mediaPlayer.isPlaying());
		key(game, KeyEvent.KEYCODE_5);
		assertFalse(game.mediaPlayer.isPlaying());
		button(openGameMenu(game).menu, "音  乐  关").performClick();
		assertTrue(BoxActivity.musicflag);
		android.media.MediaPlayer first = game.mediaPlayer;
		assertTrue(first.isPlaying());
		// a track that ends starts the next one in the list
		int played = game.musicno;
		shadowOf(first).invokeCompletionListener();
		assertNotSame(first, game.mediaPlayer);
		assertTrue(game.mediaPlayer.isPlaying());
		assertEquals(DataSource.toDataSource("android.resource://com.selnolix.hitv.happyporter/" + BoxActivity.musiclist[played % 6]),
				shadowOf(game.mediaPlayer).getDataSource());
		// a turned screen keeps the music playing, also when its new player is made only after
		// the screen has resumed, as on a slow device
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			try { Thread.sleep(300); } catch (InterruptedException e) {}
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
		game = turn("land");
		assertTrue(game.mediaPlayer.isPlaying());
	}
}
