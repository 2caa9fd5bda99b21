/*
 * Sets the walking goal as a distance and checks the step target derived from it in four places:
 * live on the screen, in the database, in the preferences and on Home after it refreshes.
 */
package com.torsatro.fitzer.activity;

import android.app.Activity;
import android.widget.TextView;

import com.torsatro.fitzer.Steps;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.host.Host;
import com.torsatro.fitzer.util.DBController;
import com.torsatro.keefit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Workout goal, from Home's menu → Personal. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutGoalTest {

    /** A goal above 25.5 km is refused; 9 km at a 75 cm stride gives 12000 steps, live, stored and on Home. */
    @Test
    public void distanceGoalGivesTheStepTarget() throws Exception {
        HomeActivity home = Steps.atHome("walker");
        Activity goal = Steps.personal(home, R.id.mrl_goal);
        Steps.type(goal, R.id.met_goal, "25.6");
        Steps.save(goal);
        // The toast is the only sign of the refusal, and the screen stays open.
        assertEquals(goal.getString(R.string.tt_target_setting_error), ShadowToast.getTextOfLatestToast());
        assertFalse(goal.isFinishing());

        Steps.type(goal, R.id.met_goal, "9");
        // 9 km is 900000 cm, and 900000 / 75 cm per step = 12000 steps, shown while typing.
        assertEquals("12000", ((TextView) goal.findViewById(R.id.tv_steps_target)).getText().toString());
        Steps.save(goal);
        Steps.closed(goal);
        // The goal is stored in tenths of a kilometre, so 9 km is 90.
        assertEquals(90L, (long) DBController.getUserInfo().getStepTaget());
        // The step target is kept under the user id followed by a hyphen.
        assertEquals(12000L, (long) BaseApplication.getInstance().getSharePreUtil()
                .getLongPresByKey(BaseApplication.getInstance().getUserInfo().getUserId() + "-", 0L));

        // Covering and uncovering Home makes it read the new target.
        Host.cover(home);
        Host.uncover(home);
        assertEquals(home.getString(R.string.action_info_goals) + " 12000 " + home.getString(R.string.action_info_step),
                ((TextView) home.findViewById(R.id.targetStep)).getText().toString());
    }

}
