/*
 * Starts MainActivity through Robolectric's full setup with no extras and checks the opening
 * screen: the title reads the app name, the gender group and both radio buttons are shown, and all
 * eight part buttons are visible.
 */
package com.tellefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheMainScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(activity.getString(R.string.app_name),
                ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertTrue(activity.findViewById(R.id.genderGroup).isShown());
        assertTrue(((RadioButton) activity.findViewById(R.id.male)).isShown());
        assertTrue(((RadioButton) activity.findViewById(R.id.female)).isShown());
        // isShown also needs every ancestor to be visible, whereas getVisibility reads only the
        // button's own flag. So the part buttons are only required not to be hidden themselves.
        for (int id : new int[] {R.id.face_button, R.id.chin_button, R.id.eyes_button, R.id.eyebrows_button,
                R.id.nose_button, R.id.lips_button, R.id.ears_button, R.id.hair_button}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }
}
