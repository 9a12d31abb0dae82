package com.quatedor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void launcherOpensTheHomeLayout() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.quatedor");
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        assertTrue(found.size() == 1);
        main.setClassName("com.quatedor", found.get(0).activityInfo.name);
        android.app.Activity act = Robolectric.buildActivity(Act_Main.class, main).setup().get();
        assertNotNull(act.findViewById(R.id.recycler_view));
        assertNotNull(act.findViewById(R.id.slider));
    }
}
