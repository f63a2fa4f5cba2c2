package com.selnolix.hitv.happyporter;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start example: launches the app from WelcomeActivity under Robolectric, lets the splash move
 * on by its own timer, prints the game screen's title line and saves that screen to
 * target/start.png. Run: mvn -B -q test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends GameTest {
	@Test
	public void start() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Thread.sleep(1600);
		BoxActivity game = (BoxActivity) follow(welcome);
		System.out.println("game screen: " + game.titlebar.getText());
		View screen = game.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved: target/start.png");
	}
}
