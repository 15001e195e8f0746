/*
 * Drives WXPayment, the cashier MainActivity it opens, and the wxapi entry activities through
 * Robolectric. A WXPayment call on the host activity starts the cashier, openCashier builds it
 * from that intent, and answer() then delivers a WeChat-style response to WXEntryActivity or
 * WXPayEntryActivity. That response's outcome must reach the callback handed to WXPayment and must
 * finish the cashier. Callbacks log one line each into results. setUp resets WXPayment's static
 * instance by reflection, so each test works with an instance obtained for its own host.
 */
package com.garrera.uoopay;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.garrera.sdk.SGPayRequest;
import com.garrera.sdk.wechat.WXPayment;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.zalbetro.miffy.shendong.wxapi.WXEntryActivity;
import com.zalbetro.miffy.shendong.wxapi.WXPayEntryActivity;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CashierTest {
    private final List<String> results = new ArrayList<>();
    private Activity host;
    private WXPayment payment;

    @Before
    public void setUp() throws Exception {
        Field instance = WXPayment.class.getDeclaredField("instance"); // one per run; its receiver sits on the old host
        instance.setAccessible(true);
        // setAccessible lets the test write the static field whatever its access; the host is
        // built afterwards and handed to getInstance, so the instance starts from this test's
        // host.
        instance.set(null, null);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        payment = WXPayment.getInstance(host);
    }

    /** Builds the cashier from the intent WXPayment started. */
    private MainActivity openCashier() {
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        MainActivity cashier = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        // Drains the main looper so that work the cashier posts while being set up has run before
        // any assertions.
        shadowOf(getMainLooper()).idle();
        return cashier;
    }

    private MainActivity openPayCashier() {
        SGPayRequest request = new SGPayRequest();
        request.ProductName = "Gem pack";
        // Price 600 is shown on the cashier as ￥6.0, that is 600 / 100; the callback logs "pay",
        // then the code, then the result text.
        request.Price = 600;
        payment.startWeChatPay("sid=1", request, 1, "127.0.0.1:8080",
                (result, code) -> results.add("pay " + code + " " + result));
        return openCashier();
    }

    private void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registers a package with this name in the shadow package manager; only the login and
        // share tests call this, so the pay tests run without it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** Starts a wxapi activity the way WeChat does, with its answer in the extras. */
    private <T extends Activity> T answer(Class<T> cls, int command, int errCode) {
        Bundle extras = new Bundle();
        // Both values travel as extras under these keys; idle() then lets the activity act on them
        // before it is returned.
        extras.putInt("_wxapi_command_type", command);
        extras.putInt("_wxapi_baseresp_errcode", errCode);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtras(extras);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private String row(RecyclerView rows, int index) {
        // getChildAt counts only the rows the RecyclerView has laid out, so the index is a
        // position among the visible rows.
        return ((TextView) rows.getChildAt(index).findViewById(R.id.tv_pay)).getText().toString();
    }

    @Test
    public void payCashierShowsOrderOffersBothAndClosesWithMinus500() {
        MainActivity cashier = openPayCashier();

        assertEquals("127.0.0.1:8080", cashier.getIntent().getStringExtra("server"));
        assertEquals("Gem pack", ((TextView) cashier.findViewById(R.id.tv_product_name)).getText().toString());
        assertEquals("￥6.0", ((TextView) cashier.findViewById(R.id.btn_price)).getText().toString());
        RecyclerView rows = cashier.findViewById(R.id.recy_pay);
        assertEquals(2, rows.getChildCount());
        assertEquals("Alipay", row(rows, 0));
        assertEquals("WeChat Pay", row(rows, 1));

        // Selecting the second row, WeChat Pay, and pressing pay shows String_074; no such package
        // is installed in this test.
        rows.getChildAt(1).performClick();
        cashier.findViewById(R.id.btn_goto_pay).performClick();
        assertEquals(cashier.getString(R.string.String_074), ShadowToast.getTextOfLatestToast());

        // Closing with the exit icon finishes the cashier and reports code -500 with an empty
        // result, hence the trailing space in the logged line.
        cashier.findViewById(R.id.image_exit).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(cashier.isFinishing());
        assertEquals(List.of("pay -500 "), results);
    }

    @Test
    public void weChatPayAnswerReachesThePayCallback() {
        MainActivity cashier = openPayCashier();
        // errCode -2 on a pay command finishes both the entry activity and the cashier, and
        // reaches the pay callback unchanged as the code, along with its message text.
        WXPayEntryActivity entry = answer(WXPayEntryActivity.class, ConstantsAPI.COMMAND_PAY_BY_WX, -2);

        assertTrue(entry.isFinishing());
        assertTrue(cashier.isFinishing());
        assertEquals(List.of("pay -2 用户已取消"), results);
    }

    @Test
    public void weChatLoginAnswerReachesTheLoginCallback() {
        installWeChat();
        payment.startWeChatLogin((openid, unionid, token, code) -> results.add("login " + code + " " + openid));
        MainActivity cashier = openCashier();
        // The errcode sent is -2, yet the login callback is expected to receive -201.
        answer(WXEntryActivity.class, ConstantsAPI.COMMAND_SENDAUTH, -2);

        assertTrue(cashier.isFinishing());
        assertEquals(List.of("login -201 "), results); // no open id came back
    }

    @Test
    public void weChatShareAnswerReachesTheShareCallback() {
        installWeChat();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // An 8x8 ARGB image compressed to PNG supplies the bytes, and its real width and height
        // are passed alongside them.
        payment.startWeChatShare(0, png.toByteArray(), 8, 8, "Title", "Text",
                (code, msg) -> results.add("share " + code + " " + msg));
        MainActivity cashier = openCashier();
        // A share response with errcode 0 is expected to reach the share callback as 206.
        answer(WXEntryActivity.class, ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX, 0);

        assertTrue(cashier.isFinishing());
        assertEquals(List.of("share 206 成功"), results);
    }

    @Test
    public void backInAWxapiActivityClosesTheCashierWithoutCrashing() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Swapped for a recorder so that an exception on any thread, including threads the back
        // press starts, is collected in crashes; the finally block restores the previous handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            MainActivity cashier = openPayCashier();
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
            // Threads alive before the back press are remembered, so only the threads it started
            // are joined, each for up to 2000 ms, and their exceptions reach the handler before
            // crashes is checked.
            Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());

            entry.onBackPressed();
            shadowOf(getMainLooper()).idle();
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!before.contains(thread)) {
                    thread.join(2000);
                }
            }

            assertTrue(cashier.isFinishing());
            assertEquals(List.of(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void installPluginAsksToUpdateOrInstall() {
        // startInstallPlugin returns the message it shows in an alert: 2 gives PleaseUpdate and 1
        // gives PleaseInstall. The positive button on the latest dialog then starts an APK install
        // view whose path must end in the plugin's file name.
        assertEquals(host.getString(com.garrera.sdk.R.string.PleaseUpdate), payment.startInstallPlugin(2));
        assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(host.getString(com.garrera.sdk.R.string.PleaseInstall), payment.startInstallPlugin(1));

        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent install = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString(), install.getData().getPath().endsWith("/wx_sgpf_sdk.apk"));
    }

    @Test
    public void aPaymentAfterCleanUpOnAnotherActivityStillHearsItsResult() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // cleanUp runs through the instance reached from another activity, and payment is fetched
        // again afterwards; a pay started after that must still get its -500 when the cashier is
        // closed.
        WXPayment.getInstance(game).cleanUp();
        payment = WXPayment.getInstance(host);
        MainActivity cashier = openPayCashier();
        cashier.findViewById(R.id.image_exit).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("pay -500 "), results);
    }
}
