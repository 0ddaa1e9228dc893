package com.selriro.home.radio;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start: launches MainActivity in Robolectric as the launcher does and prints what the
 * screen shows once the stations have arrived. README: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() {
        ActivityController<MainActivity> app = Phone.launch(new Intent());
        long end = System.currentTimeMillis() + 3000;
        Phone.until(() -> System.currentTimeMillis() > end);
        System.out.println("--- screen ---\n" + Phone.screen(app.get().getWindow().getDecorView()) + "---");
    }
}
