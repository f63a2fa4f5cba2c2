package com.selnolix.hitv.happyporter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class AnswerTest extends GameTest {
	static void play(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static boolean solved(byte[][] map) {
		for (byte[] row : map)
			for (byte cell : row)
				if (cell == 3 || cell == 4) return false;
		return true;
	}

	/** Lifts a finger from one of the answer buttons: 2 pause, 3 stop, 4 music. */
	static void press(int button) {
		long now = SystemClock.uptimeMillis();
		BoxActivity.game_layout.getChildAt(button).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	static BoxActivity startAnswer() {
		BoxActivity game = startGame();
		game.menuAction(BoxActivity.ID_ANSWER_MODE);
		answerDialog(game, true);
		return game;
	}

	@Test
	public void theReferenceAnswerPlaysUntilTheLevelIsSolved() {
		BoxActivity game = startAnswer();
		assertNotNull(BoxActivity.answerarea);
		play(60);
		assertTrue(solved(AnswerArea.map_iv));
		assertEquals(102, BoxActivity.answerarea.runflag);
		follow(game);
		assertEquals("答案播放完毕！", DialogActivity.information);
	}

	@Test
	public void pausedPlaybackStepsForwardAndBackAndTheMusicButtonTurnsMusicOn() {
		BoxActivity game = startAnswer();
		play(1);
		press(2);
		assertEquals(102, BoxActivity.answerarea.runflag);
		String before = Arrays.deepToString(AnswerArea.map_iv) + AnswerArea.curboyx + "," + AnswerArea.curboyy;
		play(10);
		assertEquals(before, Arrays.deepToString(AnswerArea.map_iv) + AnswerArea.curboyx + "," + AnswerArea.curboyy);
		key(game, KeyEvent.KEYCODE_MEDIA_NEXT);
		key(game, KeyEvent.KEYCODE_MEDIA_NEXT);
		assertNotEquals(before, Arrays.deepToString(AnswerArea.map_iv) + AnswerArea.curboyx + "," + AnswerArea.curboyy);
		key(game, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
		key(game, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
		assertEquals(before, Arrays.deepToString(AnswerArea.map_iv) + AnswerArea.curboyx + "," + AnswerArea.curboyy);
		key(game, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		press(4);
		assertTrue(BoxActivity.musicflag);
		assertTrue(game.mediaPlayer.isPlaying());
		play(60);
		assertTrue(solved(AnswerArea.map_iv));
	}

	@Test
	public void stopAsksThenReturnsToTheLevel() {
		BoxActivity game = startAnswer();
		press(3);
		answerDialog(game, false);
		assertEquals(103, BoxActivity.answerarea.runflag);
		key(game, KeyEvent.KEYCODE_MEDIA_STOP);
		answerDialog(game, true);
		assertNull(BoxActivity.answerarea);
		assertTrue(BoxActivity.game_layout.getChildAt(0) instanceof GameArea);
		assertFalse(solved(GameArea.map_iv));
		assertEquals(806, GameArea.curboyx * 100 + GameArea.curboyy);
	}

	@Test
	public void theMenuKeyDuringPlaybackOpensTheAnswerHelp() {
		BoxActivity game = startAnswer();
		menuKey(game);
		assertEquals(BoxActivity.ID_ABOUT_ANSWER, FormActivity.function);
		assertEquals(FormActivity.class, activityClass(shadowOf(game).getNextStartedActivity()));
	}

	@Test
	public void everyLevelIsItsOwnAndItsAnswerSolvesIt() {
		BoxActivity game = startGame();
		Set<String> boards = new HashSet<>();
		for (int task = 1; task <= BoxActivity.MAXTASK; task++) {
			game.getAnswer(task, 0);
			if (BoxActivity.reverse) AnswerArea.reverse();
			byte[][] map = AnswerArea.map_iv;
			boards.add(Arrays.deepToString(map));
			assertTrue("level " + task, map[AnswerArea.curboyx][AnswerArea.curboyy] == 2 || map[AnswerArea.curboyx][AnswerArea.curboyy] == 3);
			for (int i = 0; i < map.length; i++)
				for (int j = 0; j < map[0].length; j++)
					if (i == 0 || j == 0 || i == map.length - 1 || j == map[0].length - 1)
						assertTrue("level " + task, map[i][j] <= 1);
			assertFalse("level " + task, solved(map));
			AnswerArea area = new AnswerArea(game, game.game_width, game.game_height);
			while (area.step < AnswerArea.answer.length) area.playAnswerStep();
			assertTrue("level " + task, solved(AnswerArea.map_iv));
		}
		assertEquals(BoxActivity.MAXTASK, boards.size());
	}
}
