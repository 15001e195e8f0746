/*
 * Drives the account screens SGSDK starts: the child profile, the account's phone binding, the
 * parental lock, sharing and Facebook linking. Each test asks the SDK for a screen, opens it from
 * the captured intent, fills and clicks its views, and then checks listener codes, SDK state and
 * whether the screen finished. ScreenTestBase has already initialised the SDK, so awaited counts
 * include init's result at index 0.
 */
package com.garrera.sdk.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garrera.sdk.R;
import com.garrera.sdk.ScreenTestBase;
import com.garrera.uoopay.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends ScreenTestBase {

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void aChildAddedOnMyKidIsSavedAndShownAgain() throws Exception {
        loginByToken();
        // Only asks for the screen; open builds it from the started intent.
        sdk.myKid();
        ActivityController<MyKidActivity> controller = open(MyKidActivity.class);
        MyKidActivity kid = controller.get();

        type(kid, R.id.text_kid_name, "Mia");
        kid.findViewById(R.id.btn_sex2).performClick();
        kid.findViewById(R.id.btn_select_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month is zero-based, so 4 is May: 6 May 2019, shown again below as 05/06/19.
        picker.updateDate(2019, 4, 6);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the date listener the dialog's button posted before the face is picked.
        shadowOf(getMainLooper()).idle();
        kid.findViewById(R.id.btn_open_face).performClick();
        kid.findViewById(R.id.btn_face_3).performClick();
        kid.findViewById(R.id.btn_save).performClick();
        // Four results: init, the two from the token login, then the save.
        await(4);
        assertEquals(801, lastCode());
        assertTrue(kid.isFinishing()); // the first child: the screen closes
        // Destroyed before the second open so the reopened screen is a new instance that reads the
        // saved child back.
        controller.destroy();

        sdk.myKid();
        MyKidActivity again = open(MyKidActivity.class).get();
        assertEquals("Mia", text(again, R.id.text_kid_name));
        assertEquals("05/06/19", text(again, R.id.text_birthday));
        assertTrue(((RadioButton) again.findViewById(R.id.btn_sex2)).isChecked());
        // The third face button's choice comes back as the kid3 drawable, checked through the
        // resource the button's image was created from.
        assertEquals(R.drawable.kid3,
                shadowOf(((ImageButton) again.findViewById(R.id.btn_open_face)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void myAccountBindsAPhoneWithTheSentCodeAndTheCodeCountdownEnds() throws Exception {
        // A guest login, answered with 301 as result 1.
        sdk.loginByGuest(null); // a guest has no phone yet
        await(2);
        assertEquals(301, lastCode());
        sdk.myAccount();
        MyAccountActivity account = open(MyAccountActivity.class).get();

        type(account, R.id.edit_phone, "13900000001");
        account.findViewById(R.id.btn_phone_code).performClick();
        await(3);
        assertEquals(310, lastCode());
        // The server's last code for that phone, so no text message is needed.
        type(account, R.id.edit_phone_code, server.lastCode("13900000001"));
        type(account, R.id.edit_password, "secret1");
        account.findViewById(R.id.btn_submit).performClick();
        // Submitting asks for confirmation in an alert, and its positive button sends the bind.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(4);
        assertEquals(1801, lastCode());
        assertEquals("13900000001", sdk.getPhone());
        // The area comes back as +86 although only the number was typed.
        assertEquals("+86", sdk.getArea());
        assertFalse(account.findViewById(R.id.edit_phone).isEnabled());

        // idleFor advances the looper clock, so the countdown's posted ticks all run without real
        // waiting.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(4)); // the code's three minutes run out
        assertEquals(account.getString(R.string.String_030), text(account, R.id.text_phone_code));
        assertEquals(account.getString(R.string.String_031), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLockOpensOnTheThreeAskedDigitsAndAWrongDigitReshuffles() {
        sdk.openMyKidAfterUnlock(false);
        sdk.parentalLock();
        ParentalLockActivity lock = open(ParentalLockActivity.class).get();

        // The first asked digit plus one, mod 10, is never that digit: an asked 9 presses 0.
        int wrong = (askedDigits(lock)[0] + 1) % 10;
        press(lock, wrong);
        assertTrue(lock.findViewById(KEYS[wrong]).isEnabled()); // every key works again, for a new question
        assertFalse(lock.isFinishing());

        // askedDigits reads the new prompt shown after the reshuffle.
        unlock(lock);
        assertTrue(lock.isFinishing());
        // The code the lock reports once opened.
        assertEquals(2401, lastCode());
    }

    @Test
    public void choosingAWeChatSceneHandsTheShareToTheCashierWhichFailsWithoutWeChat() throws Exception {
        sdk.showShare(new byte[]{1, 2, 3}, 8, 8, "Title", "Text");
        ShareActivity share = open(ShareActivity.class).get();
        // The WeChat Moments button hands the share to the cashier as share_type 1.
        share.findViewById(R.id.btn_wechat_circle).performClick();
        assertTrue(share.isFinishing());

        Intent cashier = started(MainActivity.class);
        assertEquals("wxshare", cashier.getStringExtra("from"));
        assertEquals(1, cashier.getIntExtra("share_type", -1));
        // Building the cashier with that intent runs the share, which ends in 207 here.
        Robolectric.buildActivity(MainActivity.class, cashier).setup();
        await(2);
        assertEquals(207, lastCode());
    }

    @Test
    public void closingTheShareScreenCancelsAndLeavesTheLoginScreenAlone() throws Exception {
        // Built but not set up: only its identity matters, to show the share screen leaves the
        // SDK's login reference untouched.
        LoginThrActivity login = Robolectric.buildActivity(LoginThrActivity.class).get();
        sdk.ActivityLogin = login;
        sdk.showShare(new byte[]{1, 2, 3}, 8, 8, "Title", "Text");
        ActivityController<ShareActivity> share = open(ShareActivity.class);
        assertSame(share.get(), sdk.ActivityShare);

        // The back key closes the share screen; the cancel (208) and the cleared ActivityShare are
        // checked after destroy below.
        share.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(share.get().isFinishing());
        share.destroy();
        assertEquals(208, results.get(1).Code);
        assertNull(sdk.ActivityShare);
        assertSame(login, sdk.ActivityLogin);
    }

    @Test
    public void linkingFacebookWithoutFacebookClosesTheScreen() throws Exception {
        loginByToken();
        sdk.linkFB();
        ActivityController<LinkFBActivity> link = open(LinkFBActivity.class);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // the sign-in starts a second after the screen
        assertTrue(link.get().isFinishing());
        link.destroy();
        assertEquals(41, lastCode()); // the SDK's screens closed, nothing linked
        // An empty string, not null, when no Facebook ID is linked.
        assertEquals("", sdk.getFBID());
    }
}
