package com.widget.lib.pickerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The index that MyProfileActivity reads from onOptionsSelect, and its dismiss listener. */
@RunWith(RobolectricTestRunner.class)
public class OptionsPopupWindowTest {

    private int mChosen = -1;
    private boolean mDismissed;

    @Test
    public void confirmHandsOverTheTurnedToIndexAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OptionsPopupWindow options = new OptionsPopupWindow(activity);
        options.setPicker(new ArrayList<>(Arrays.asList("zh", "en", "nl", "es", "de", "fr", "it", "pt")));
        options.setSelectOptions(0);
        options.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                mChosen = options1;
            }
        });
        options.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mDismissed = true;
            }
        });
        View row = activity.getWindow().getDecorView();
        options.showAtLocation(row, Gravity.BOTTOM, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup content = (ViewGroup) options.getContentView();
        ((NumberPicker) content.getChildAt(1)).setValue(5);
        ViewGroup bar = (ViewGroup) content.getChildAt(0);
        Button confirm = (Button) bar.getChildAt(bar.getChildCount() - 1);
        assertEquals(activity.getString(android.R.string.ok), confirm.getText().toString());
        confirm.performClick();

        assertEquals(5, mChosen);
        assertTrue(mDismissed);
        assertFalse(options.isShowing());
    }
}
