/*
 * Starts the splash screen, follows it to Login, saves a 480x800 PNG of the Login screen under
 * target, prints its title and texts, and checks that "Login" is on screen.
 */
package com.cybetra.VHSchoolApp;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartActivityTest {
    @Test
    public void splashOpensLogin() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Login login = AppFlow.next(start, Login.class);
        AppFlow.screenshot(login, "target/start-screen.png");
        String texts = AppFlow.texts(login);
        System.out.println("Title: " + login.getTitle() + "\nOn screen:\n" + texts);
        assertTrue(texts, texts.contains("Login"));
    }
}
