package com.selnolix.hitv.happyporter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import org.junit.Test;

public class LaunchTest extends GameTest {
	@Test
	public void onePlayerGoesStraightToTheGameSeveralPlayersLogIn() {
		WelcomeActivity welcome = startApp();
		assertEquals(BoxActivity.class, activityClass(shadowOf(welcome).getNextStartedActivity()));
		assertTrue(welcome.isFinishing());
		assertEquals(208, android.database.DatabaseUtils.queryNumEntries(BoxActivity.database, "boxlevel"));

		BoxPlayer.newPlayer("妈妈");
		welcome = startApp();
		MenuActivity login = (MenuActivity) follow(welcome);
		assertEquals(MenuActivity.MENU_LOGIN, MenuActivity.function);
		assertFalse(welcome.isFinishing());
		login.findViewById(100002).performClick();
		assertEquals(BoxActivity.class, activityClass(shadowOf(login).getNextStartedActivity()));
		assertEquals("妈妈", BoxActivity.player.name);
		assertTrue(welcome.isFinishing());
	}
}
