package com.selnolix.hitv.happyporter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;

public class SlipsTest extends GameTest {
	static MenuActivity openGameMenu(BoxActivity game) {
		game.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		game.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		return (MenuActivity) follow(game);
	}

	static Button button(LinearLayout menu, String text) {
		for (int i = 0; i < menu.getChildCount(); i++)
			if (((Button) menu.getChildAt(i)).getText().toString().equals(text)) return (Button) menu.getChildAt(i);
		throw new AssertionError("no button " + text);
	}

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
}
