package com.galvotra.daiwa.family;
import android.app.Activity;
import android.view.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
@RunWith(RobolectricTestRunner.class)
public class DbgInflateTest {
    @Test public void t() throws Exception {
        Activity a = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        a.setTheme(com.galvotra.daiwa.R.style.AppTheme);
        for (String n : new java.util.Scanner(new java.io.File("/tmp/p4/mine_names.txt")).useDelimiter("\\Z").next().split("\n")) {
            int id = a.getResources().getIdentifier(n.trim(), "layout", "com.galvotra.daiwa");
            try { LayoutInflater.from(a).inflate(id, new android.widget.FrameLayout(a), false); }
            catch (Throwable t) { Throwable c = t; while (c.getCause() != null) c = c.getCause(); System.out.println("FAIL " + n + " " + c); }
        }
    }
}
