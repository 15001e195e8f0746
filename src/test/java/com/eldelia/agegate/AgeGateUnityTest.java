/*
 * Runs the age gate under Robolectric over a freshly built SGUtilUnityActivity and checks what the
 * gate reports to Unity and how it looks. Each test shows the gate, presses keypad keys found by
 * view position and runs the main looper so that posted work takes effect. It then compares the
 * strings in UnityPlayer.messages, written as object|method|result, and checks whether the gate's
 * container is still in the activity.
 */
package com.eldelia.agegate;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.unity3d.player.UnityPlayer;
import com.sg.calnovan.SGUtilUnityActivity;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AgeGateUnityTest {
    /**
     * Read once when the class loads; each test year counts back from it, so YEAR - 17 is the
     * birth year 17 years back.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);
    private final AgeGateUnity gate = AgeGateUnity.getInstance();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(SGUtilUnityActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        UnityPlayer.messages.clear(); // the launcher's own messages to Unity
    }

    @After
    public void tearDown() {
        gate.closeGate(false); // the gate is one instance for the whole run
        shadowOf(getMainLooper()).idle();
    }

    private void show() {
        gate.showGate("Gate", "Grown-up?", "Year of birth", "Not stored");
        shadowOf(getMainLooper()).idle();
    }

    private LinearLayout container() {
        return activity.findViewById(R.id.gate_container);
    }

    /** Presses keypad keys: digits, or 'x' for delete. */
    private void press(String keys) {
        ViewGroup keypad = (ViewGroup) container().getChildAt(1);
        for (char c : keys.toCharArray()) {
            // Digits 1 to 9 are cells 1 to 9, '0' is cell 11 and 'x' is cell 12, so '7' lands in
            // row 2, column 0, '0' in row 3, column 1 and 'x' in row 3, column 2; each cell's
            // second child is the view that takes the click.
            int cell = c == 'x' ? 12 : c == '0' ? 11 : c - '0';
            ViewGroup row = (ViewGroup) keypad.getChildAt((cell - 1) / 3);
            ((ViewGroup) row.getChildAt((cell - 1) % 3)).getChildAt(1).performClick();
        }
    }

    /** The left column: header, instruction, the year's four entries, info. */
    private View text(int index) {
        return ((ViewGroup) container().getChildAt(0)).getChildAt(index);
    }

    private TextView entry(int index) {
        return (TextView) ((ViewGroup) text(2)).getChildAt(index);
    }

    @Test
    public void yearOfAge17ClosesWithSuccess() {
        show();
        press(String.valueOf(YEAR - 17));
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("Gate|OnGateClosed|success"), UnityPlayer.messages);
        assertNull(container());
    }

    @Test
    public void threeWrongYearsCloseWithFail() {
        show();
        press(String.valueOf(YEAR - 16));
        // Idling a second of looper time lets whatever the gate posted after a wrong year run
        // before the next year is typed. After two wrong years nothing has been sent and the first
        // entry shows the dash again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        press(String.valueOf(YEAR - 100));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(UnityPlayer.messages.isEmpty());
        assertEquals("–", entry(0).getText().toString());
        press(String.valueOf(YEAR - 5));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("Gate|OnGateClosed|fail"), UnityPlayer.messages);
        assertNull(container());
    }

    @Test
    public void deleteRemovesTheLastDigit() {
        show();
        String year = String.valueOf(YEAR - 30);
        // Presses the year's first digit, then 5, then delete, which leaves one digit; the second
        // entry shows the dash again, and the rest of the year then completes the entry.
        press(year.charAt(0) + "5x");
        assertEquals("–", entry(1).getText().toString());
        press(year.substring(1));
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("Gate|OnGateClosed|success"), UnityPlayer.messages);
    }

    @Test
    public void aGateShownRightAfterACloseOpensAnew() throws Exception {
        show();
        // The close and the new show come back to back from a thread other than the main one,
        // before the looper runs, and the new gate must still be there after idling.
        Thread unity = new Thread(() -> { // Unity calls from its own thread
            gate.closeGate(false);
            gate.showGate("Gate", "Grown-up?", "Year of birth", "Not stored");
        });
        unity.start();
        unity.join();
        shadowOf(getMainLooper()).idle();
        assertNotNull(container());
        activity.findViewById(R.id.button_close).performClick();
        shadowOf(getMainLooper()).idle();
        // Two fails are expected: one from the closeGate(false) on the other thread and one from
        // the close button of the gate shown after it.
        assertEquals(Arrays.asList("Gate|OnGateClosed|fail", "Gate|OnGateClosed|fail"), UnityPlayer.messages);
        assertNull(container());
    }

    @Test
    public void closeButtonClosesWithFail() {
        show();
        activity.findViewById(R.id.button_close).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("Gate|OnGateClosed|fail"), UnityPlayer.messages);
        assertNull(container());
    }

    private static String font(View textView) {
        // The family name holds the font's asset path, which shows which file each text view was
        // given.
        return shadowOf(((TextView) textView).getTypeface()).getFontDescription().getFamilyName();
    }

    @Test
    public void opensWithDefaultsThenTakesUnitysColoursAndFonts() {
        // no other test calls a setter, so this first gate has the defaults
        show();
        assertEquals("fonts/Quicksand-Bold.ttf", font(text(0)));
        assertEquals("fonts/Quicksand-Medium.ttf", font(text(1)));
        activity.findViewById(R.id.button_close).performClick();

        // Colours are red, green, blue and alpha from 0 to 1, so (0, 1, 0, 1) must come out as
        // 0xFF00FF00 and (1, 0, 1, 1) as 0xFFFF00FF; font names get the fonts/ folder in front.
        gate.setHeaderTextColor(1, 1, 1, 1); // opaque white
        gate.setInfoTextColor(0, 1, 0, 1);
        gate.setDashColor(0, 0, 1, 1);
        gate.setGradientTopColor(1, 1, 0, 1);
        gate.setGradientBottomColor(0, 1, 1, 1);
        gate.setBorderColor(1, 0, 1, 1);
        gate.setSupportedFontBold("ariblk.ttf");
        gate.setSupportedFontMedium("arial.ttf");
        gate.setRemoveInnerBorder(true);
        show();
        assertEquals(0xFFFFFFFF, ((TextView) text(0)).getCurrentTextColor());
        assertEquals(0xFF00FF00, ((TextView) text(3)).getCurrentTextColor());
        assertEquals(0xFF0000FF, entry(0).getCurrentTextColor());
        LayerDrawable background = (LayerDrawable) container().getBackground();
        assertEquals(3, background.getNumberOfLayers()); // no inner border
        // Layer 1 holds the gradient from the top colour to the bottom colour, and layer 2 draws
        // the border in the border colour.
        assertArrayEquals(new int[] {0xFFFFFF00, 0xFF00FFFF},
                ((GradientDrawable) background.getDrawable(1)).getColors());
        assertEquals(0xFFFF00FF, shadowOf((GradientDrawable) background.getDrawable(2)).getStrokeColor());
        assertEquals("fonts/ariblk.ttf", font(text(0)));
        assertEquals("fonts/arial.ttf", font(text(1)));
    }
}
