/*
 * Tests the store jobs on a launcher from LauncherJobs, reading the server's catalogue file and
 * the cashier screen to check what Unity hears. A purchase needs login and the product list first,
 * so productList() fetches the list and then clears the messages. buyProduct opens the cashier,
 * and order states arrive on CALLBACK_ORDERSTATE: ordering, ordered, paying, and failed once the
 * cashier closes unpaid. A refusal answers at once with a single 2 and no ASYNC before it.
 */
package com.sg.calnovan;

import static com.sg.calnovan.SGUtilUnityActivity.CALLBACK_ORDERSTATE;
import static com.sg.calnovan.SGUtilUnityActivity.CALLBACK_PAY;
import static com.sg.calnovan.SGUtilUnityActivity.CALLBACK_PRODUCT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garrera.uoopay.MainActivity;
import com.garrera.uoopay.R;
import com.unity3d.player.UnityPlayer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Unity's store jobs on the launcher: the product list, buying through the cashier, an order's state. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseJobsTest extends LauncherJobs {
    private List<JSONObject> productList() throws Exception {
        launcher.activity.getProductList(null);
        List<JSONObject> heard = launcher.await(CALLBACK_PRODUCT, 6); // ASYNC, BEGIN, three products, END
        // Messages are cleared so later asserts count from zero, but the list answers are still
        // returned.
        UnityPlayer.messages.clear();
        return heard;
    }

    /**
     * Collects the State of every order-state message heard so far, in order. A message without a
     * State gives an empty string, as the ASYNC answer to getOrderState does.
     */
    private static List<String> states() throws Exception {
        List<String> states = new ArrayList<>();
        for (JSONObject m : Launcher.heard(CALLBACK_ORDERSTATE)) {
            states.add(m.getJSONObject("Data").optString("State"));
        }
        return states;
    }

    private static String text(MainActivity cashier, int id) {
        return ((TextView) cashier.findViewById(id)).getText().toString();
    }

    @Test
    public void theProductListHasOneItemPerProductOfTheCatalogueCheapestFirst() throws Exception {
        // The expected list comes from the server's data file, sorted by price, because the
        // launcher lists the cheapest product first.
        JSONArray catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/sgserver/data.json")), "UTF-8")).getJSONArray("products");
        List<JSONObject> products = new ArrayList<>();
        for (int i = 0; i < catalogue.length(); ++i) {
            products.add(catalogue.getJSONObject(i));
        }
        products.sort(Comparator.comparingDouble(p -> p.optDouble("price")));

        List<JSONObject> heard = productList();
        // Expected codes are ASYNC, BEGIN, one item per product, then END; for three products that
        // is 4, 5, 6, 6, 6, 7.
        List<Integer> codes = new ArrayList<>(List.of(4, 5));
        products.forEach(p -> codes.add(6));
        codes.add(7);
        assertEquals(codes, Launcher.codes(heard));
        assertEquals(products.size(), heard.get(1).getJSONObject("Data").getInt("Count"));
        for (int i = 0; i < products.size(); ++i) {
            JSONObject item = heard.get(2 + i).getJSONObject("Data");
            assertEquals(products.get(i).getString("id"), item.getString("ProductID"));
            assertEquals(products.get(i).getString("name"), item.getString("ProductName"));
            // Prices are compared in hundredths, so a catalogue price of 6.0 must arrive as a
            // Price of 600. Math.round absorbs floating error in the multiplication.
            assertEquals(Math.round(products.get(i).getDouble("price") * 100), item.getInt("Price"));
        }
    }

    @Test
    public void buyingOrdersOnTheGameServerAndClosingTheCashierLeavesTheOrderFailed() throws Exception {
        launcher.login();
        productList();
        // Buys product "1", count 1. The cashier shows its name and a yuan price with one decimal
        // place.
        launcher.activity.buyProduct("1", 1);
        MainActivity cashier = launcher.screen(MainActivity.class);
        assertEquals("60 Gold", text(cashier, R.id.tv_product_name));
        assertEquals("￥6.0", text(cashier, R.id.btn_price));
        // Three states arrive before any way to pay is chosen. The second message carries the
        // OrderID the game server gave.
        assertEquals(List.of("ordering", "ordered", "paying"), states());
        String orderID = Launcher.heard(CALLBACK_ORDERSTATE).get(1).getJSONObject("Data").getString("OrderID");

        // Closing the cashier without paying answers CALLBACK_PAY with 4 then 2 and adds the
        // failed state.
        cashier.findViewById(R.id.image_exit).performClick();
        assertEquals(List.of(4, 2), launcher.codes(CALLBACK_PAY, 2));
        assertEquals(List.of("ordering", "ordered", "paying", "failed"), states());

        // Messages are cleared so that the order-state query's two answers are counted alone.
        UnityPlayer.messages.clear();
        launcher.activity.getOrderState(orderID);
        List<JSONObject> answer = launcher.await(CALLBACK_ORDERSTATE, 2);
        assertEquals(List.of(4, 6), Launcher.codes(answer));
        assertEquals(orderID, answer.get(1).getJSONObject("Data").getString("OrderID"));
        assertEquals(List.of("", "failed"), states());
        assertTrue(launcher.server.markPaid(orderID)); // the game server holds that order
    }

    @Test
    public void aPurchaseTypeLimitsTheCashierToThatWayAndEachPaymentEndsOnce() throws Exception {
        launcher.login();
        productList();
        launcher.activity.buyProduct("1", 1);
        MainActivity cashier = launcher.screen(MainActivity.class);
        // Without a purchase type, the cashier lists two ways to pay.
        assertEquals(2, ((RecyclerView) cashier.findViewById(R.id.recy_pay)).getChildCount());
        launcher.activity.buyProduct("2", 1); // one payment at a time
        // The first buy gave 4, the refused second buy gives 2 at once, and closing the cashier
        // gives the final 2, hence 4, 2, 2.
        cashier.findViewById(R.id.image_exit).performClick();
        assertEquals(List.of(4, 2, 2), launcher.codes(CALLBACK_PAY, 3));

        launcher.activity.buyProduct("1", 1, 3); // Alipay only
        cashier = launcher.screen(MainActivity.class);
        RecyclerView rows = cashier.findViewById(R.id.recy_pay);
        // With the third argument, only one row is left, and it is named as Alipay.
        assertEquals(1, rows.getChildCount());
        assertEquals(cashier.getString(R.string.alipay_name), ((TextView) rows.getChildAt(0).findViewById(R.id.tv_pay)).getText().toString());
        cashier.findViewById(R.id.image_exit).performClick();
        assertEquals(List.of(4, 2, 2, 4, 2), launcher.codes(CALLBACK_PAY, 5));
        // One more run after the last close must add nothing, so each payment has answered exactly
        // once.
        launcher.run();
        assertEquals(5, Launcher.heard(CALLBACK_PAY).size());
    }

    @Test
    public void purchasesOutOfTurnOrOfUnknownProductsOrOrdersAreRefusedAtOnce() throws Exception {
        // Each refusal here is a single 2, with no ASYNC before it.
        launcher.activity.buyProduct("1", 1); // before login
        assertEquals(List.of(2), launcher.codes(CALLBACK_PAY, 1));
        launcher.login();
        launcher.activity.buyProduct("1", 1); // before the product list
        assertEquals(List.of(2), launcher.codes(CALLBACK_PAY, 1));
        productList();
        // Product "9" is not in the list, and "U8unknown" is no order the server knows; each is
        // refused with one 2.
        launcher.activity.buyProduct("9", 1);
        launcher.activity.getOrderState("U8unknown");
        assertEquals(List.of(2), launcher.codes(CALLBACK_PAY, 1));
        assertEquals(List.of(2), launcher.codes(CALLBACK_ORDERSTATE, 1));
    }
}
