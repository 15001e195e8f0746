/*
 * Base activity for the SDK's screens: each subclass gets the user's chosen locale in
 * attachBaseContext, is added to AppManager and to a static list of keys in onCreate, and is
 * removed from that list in onDestroy, and when the list becomes empty the SDK is told its UI has
 * closed. Subclasses call setView to inflate a landscape or portrait layout that matches the
 * caller's orientation and to size its root. initSpinner, getAreaCode and checkPhoneNumber all
 * read the same spinner position, so the position picks both the area code and the length rule.
 * Static helpers cover colors, drawables, resource-id lookup and one reused hint toast.
 */
package com.garrera.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.garrera.sdk.R;
import com.garrera.sdk.SGSDK;
import com.garrera.sdk.util.AppManager;
import com.garrera.sdk.util.LocaleUtils;
import com.garrera.sdk.util.RegularUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SGActivity extends Activity {

    /**
     * Static, so one value is shared by every SDK activity and outlives single instances; it
     * starts at 0, the same value as ELoginKind.None.
     */
    public static int loginKind  = 0;
    /**
     * Plain int constants declared in an interface, so callers can compare them directly with
     * loginKind.
     */
    public interface ELoginKind
    {
        int None = 0;
        int Fast = 1;
        int Phone= 2;
        int Mail = 3;
        int Account = 4;
        int FB  = 5;
        int WeChat=6;
    }

    /**
     * Set by setView from the caller activity's configuration when the SDK has one, otherwise from
     * this activity's own; it decides which layout is inflated.
     */
    private int orientation;
    private final String tag = "SGActivity";

    /**
     * Created once by showHint from the application context and then reused, so a new hint
     * replaces the text of the existing toast instead of queuing another one.
     */
    private static Toast hintToast;
    /**
     * Holds the toString() keys of live SDK activities; because it is static it counts SDK screens
     * across the whole process, and emptying it triggers onSDKUIClosed.
     */
    private static List<String> activityStack = new ArrayList<String>();
    /**
     * Shared manager; subclasses use it to close every SDK activity at once, for example from an
     * exit button.
     */
    protected AppManager appManager = AppManager.getAppManager();

    /**
     * Wraps the base context with the stored user locale before any resources load, so strings and
     * layouts inflated later use that language and not the system default.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleUtils.setLanguageOnAttachBaseContext(newBase, LocaleUtils.getUserSetLocale(newBase)));
    }

    /**
     * Subclasses must call super.onCreate first, so the keyboard is hidden and the activity is
     * registered before their own setup runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // hide the keyboard when activity start
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        appManager.addActivity(this);
        registerActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterActivity();
    }

    /**
     * Back finishes the activity directly and returns false, so the key is reported as not
     * consumed; every other key keeps the default Activity handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            result = false;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * The key is this.toString(), which is taken again in unregisterActivity to find the same
     * entry.
     */
    private void registerActivity() {
        activityStack.add(this.toString());
    }

    /**
     * indexOf returns -1 for an activity that never registered, so nothing is removed and no
     * callback fires. The callback fires only when the list goes to empty: with two screens open,
     * closing both gives a single call.
     */
    private void unregisterActivity() {
        int index = activityStack.indexOf(this.toString());
        if (index >= 0) {
            activityStack.remove(index);
            if (activityStack.size() == 0)
                SGSDK.getInstance().onSDKUIClosed();
        }
    }

    /**
     * Packs the channels into an opaque ARGB int, masking each to 8 bits, so out-of-range values
     * wrap: (255, 128, 0) gives 0xFFFF8000, and r = 256 becomes 0.
     */
    public static int getColor(int r, int g, int b) {
        return (0xff000000
                | ((r & 0xff) << 16)
                | ((g & 0xff) << 8)
                | (b & 0xff));
    }

    /**
     * Maps a dialing prefix to a position in the overseas phone lists, the same positions
     * getCountryIndex produces; an unknown prefix gives 9. In the China build every input gives 0.
     * A null area throws NullPointerException, because a switch on a null String does that.
     */
    public static int getCountryByArea(String area) {
        int result = 0;
        if (SGSDK.getInstance().isChinaVersion() == false) {
            switch (area) {
                case "+60":
                    result = 3;
                    break;
                case "+65":
                    result = 5;
                    break;
                case "+886":
                    result = 0;
                    break;
                case "+852":
                    result = 1;
                    break;
                case "+853":
                    result = 2;
                    break;
                case "+64":
                    result = 4;
                    break;
                case "+81":
                    result = 6;
                    break;
                case "+82":
                    result = 7;
                    break;
                case "+86":
                    result = 8;
                    break;
                default:
                    result = 9;
                    break;
            }
        }

        return result;
    }

    /**
     * Same positions as getCountryByArea, but keyed by the default Locale's region code: a device
     * set to "JP" yields 6, as "+81" does. initSpinner uses the result as the preselected entry.
     * Any region not listed gives 9, and the China build always gives 0.
     */
    public static int getCountryIndex() {
        int result = 0;
        if (SGSDK.getInstance().isChinaVersion() == false) {
            switch (Locale.getDefault().getCountry()) {
                case "MY":
                    result = 3;
                    break;
                case "SG":
                    result = 5;
                    break;
                case "TW":
                    result = 0;
                    break;
                case "HK":
                    result = 1;
                    break;
                case "MO":
                    result = 2;
                    break;
                case "AU":
                    result = 4;
                    break;
                case "JP":
                    result = 6;
                    break;
                case "KR":
                    result = 7;
                    break;
                case "CN":
                    result = 8;
                    break;
                default:
                    result = 9;
                    break;
            }
        }
        return result;
    }

    /**
     * From API 21 the theme-aware overload is used so that themed attributes resolve; older
     * devices fall back to the one-argument call.
     */
    public static Drawable getDrable(Context ctx, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ctx.getResources().getDrawable(id, ctx.getTheme());
        } else {
            return ctx.getResources().getDrawable(id);
        }
    }

    /**
     * Resolves the name against the fixed SDK package, unlike getIdByName, which uses the host
     * app's package. className is the resource type, such as "array". An unknown name gives id 0,
     * which getIntArray rejects by throwing Resources.NotFoundException.
     */
    public static int[] getIntArrayByName(Context context, String className, String name) {
        int id =  context.getResources().getIdentifier(name, className, "com.garrera.sdk");
        return context.getResources().getIntArray(id);
    }

    /**
     * First asks Resources in the host package; 0 means it was not found there, so the lookup
     * falls back to reflection on the generated R class. The result is still 0 if both lookups
     * fail.
     */
    public static int getIdByName(Context ctx, String className, String name) {
        String packageName = ctx.getPackageName();
        int id = ctx.getResources().getIdentifier(name, className, packageName);
        if (id == 0) {
            id = getIdByReflection(ctx, className, name);
        }

        return id;
    }

    // Looks the id up through reflection on the app's R class
    public static int getIdByReflection(Context ctx, String className, String name) {
        int id = 0;

        String packageName = ctx.getPackageName();
        String rIdentifier = packageName + ".R";
        Class[] rClazzs = null;
        try {
            rClazzs = Class.forName(rIdentifier).getClasses();

            Class mappedClazz = null;
            for (int i = 0; i < rClazzs.length; i++) {
                // Nested class names look like pkg.R$drawable. '$' is escaped because split takes
                // a regex, and index 1 is the simple nested name that is compared.
                String clazzName = rClazzs[i].getName().split("\\$")[1];
                if(clazzName.equals(className))
                {
                    mappedClazz = rClazzs[i];
                    break;
                }
            }

            if (mappedClazz != null) {
                // R fields are static, so the object passed to getInt is ignored and only the
                // field value is read.
                id = mappedClazz.getField(name).getInt(mappedClazz);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return id;
    }

    /**
     * The first call builds the toast with empty text, sets msg and places it top-center 50 px
     * down. Later calls only change the text and duration, so that placement is kept. Toast
     * creation needs a Looper thread, normally the main thread.
     */
    public static void showHint(Context ctx, String msg) {
        if (hintToast == null) {
            hintToast = Toast.makeText(ctx.getApplicationContext(), "", Toast.LENGTH_LONG);
            hintToast.setText(msg);
            hintToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 50);
        } else {
            hintToast.setText(msg);
            hintToast.setDuration(Toast.LENGTH_LONG);
        }

        hintToast.show();
    }

    /**
     * Length rules keyed by spinner position in the overseas list: position 0 also rejects a
     * leading '0' and shows a hint, 1 accepts 8 or 9 digits, 2 needs 7, 6 to 8 need 11, 9 needs
     * 10, and positions 3 to 5 accept any length. In the China build only an 11-digit number goes
     * on to RegularUtils. do/while(false) just gives break one exit. Example: position 1 with
     * "91234567" has 8 digits, so the result is true.
     */
    public boolean checkPhoneNumber(Spinner countrySpinnerView, String strPhone) {
        boolean result = false;
        int index = countrySpinnerView.getSelectedItemPosition();
        do {
            if (SGSDK.getInstance().isChinaVersion()) {
                if (strPhone.length() == 11) {
                    result = RegularUtils.checkPhoneNumber(strPhone);
                    break;
                }
                result = false;
                break;
            }

            switch (index) {
                case 0:
                    // charAt(0) needs a non-empty strPhone; isPhoneValid checks for empty input
                    // before calling this.
                    if (strPhone.charAt(0) == '0') {
                        showHint(this, getResources().getString(R.string.String_076));
                        result = false;
                        break;
                    }

                    if (strPhone.length() == 9)
                        result = true;
                    else
                        result = false;
                    break;
                case 1:
                    if (strPhone.length() == 9 || strPhone.length() == 8)
                        result = true;
                    else
                        result = false;
                    break;
                case 2:
                    if (strPhone.length() == 7)
                        result = true;
                    else
                        result = false;
                    break;
                case 6:
                case 7:
                case 8:
                    if (strPhone.length() == 11)
                        result = true;
                    else
                        result = false;
                    break;
                case 9:
                    if (strPhone.length() == 10)
                        result = true;
                    else
                        result = false;
                    break;
                default:
                    result = true;
                    break;
            }
        } while (false);
        return result;
    }

    /**
     * Same position rules as the other overload, but it also shows succeedRes on a match and
     * failedRes once the input is longer than allowed. Shorter input leaves the image unchanged,
     * so no failure tip appears while typing. This overload never calls RegularUtils, unlisted
     * positions return true without touching the image, and tipImageView may be null.
     */
    public boolean checkPhoneNumber(Spinner countrySpinnerView, String strPhone, ImageView tipImageView, int succeedRes, int failedRes) {
        boolean result = false;
        int index = countrySpinnerView.getSelectedItemPosition();
        do {
            if (SGSDK.getInstance().isChinaVersion()) {
                if (strPhone.length() == 11) {
                    if (tipImageView != null)
                        tipImageView.setImageResource(succeedRes);
                    return true;
                } else if (strPhone.length() > 11 && tipImageView != null) {
                    tipImageView.setImageResource(failedRes);
                    return false;
                } else {
                    return false;
                }
            }

            switch (index) {
                case 0:
                    // With no image view this falls through to break and returns the initial
                    // false.
                    if (strPhone.charAt(0) == '0') {
                        showHint(this, getResources().getString(R.string.String_076));
                        if (tipImageView != null) {
                            tipImageView.setImageResource(failedRes);
                            return false;
                        }
                        break;
                    }

                    // Input shorter than 9 sets neither the image nor result, so result stays
                    // false.
                    if (strPhone.length() == 9) {
                        if (tipImageView != null)
                            tipImageView.setImageResource(succeedRes);
                        result = true;
                    } else if (strPhone.length() > 9 && tipImageView != null) {
                        tipImageView.setImageResource(failedRes);
                        result = false;
                    }
                    break;
                case 1:
                    if (strPhone.length() == 9 || strPhone.length() == 8) {
                        if (tipImageView != null)
                            tipImageView.setImageResource(succeedRes);
                        result = true;
                    } else if (strPhone.length() > 9 && tipImageView != null) {
                        tipImageView.setImageResource(failedRes);
                        result = false;
                    }
                    break;
                case 2:
                    if (strPhone.length() == 7) {
                        if (tipImageView != null)
                            tipImageView.setImageResource(succeedRes);
                        result = true;
                    } else if (strPhone.length() > 7 && tipImageView != null) {
                        tipImageView.setImageResource(failedRes);
                        result = false;
                    }
                    break;
                case 6:
                case 7:
                case 8:
                    if (strPhone.length() == 11) {
                        if (tipImageView != null)
                            tipImageView.setImageResource(succeedRes);
                        result = true;
                    } else if (strPhone.length() > 11 && tipImageView != null) {
                        tipImageView.setImageResource(failedRes);
                        result = false;
                    }
                    break;
                case 9:
                    if (strPhone.length() == 10) {
                        if (tipImageView != null)
                            tipImageView.setImageResource(succeedRes);
                        result = true;
                    } else if (strPhone.length() > 10 && tipImageView != null) {
                        tipImageView.setImageResource(failedRes);
                        result = false;
                    }
                    break;
                default:
                    return true;
            }
        } while (false);
        return result;
    }

    /**
     * Reads the code at the spinner position from the array for the current build, so its order
     * must match the display array that initSpinner loads. A position past the end gives an empty
     * result instead of throwing.
     */
    public String getAreaCode(Spinner countrySpinnerView) {
        final int index = countrySpinnerView.getSelectedItemPosition();
        String result = "";
        String[] codes;
        if (SGSDK.getInstance().isChinaVersion()) {
            codes = getResources().getStringArray(R.array.ChinaPhoneTitle);
        } else {
            codes = getResources().getStringArray(R.array.PhoneTitle);
        }

        if(index < codes.length)
            result = codes[index];

        return result;
    }

    /**
     * Sizes the whole window to 75% of the display in each direction, truncated to int: 1080x1920
     * gives 810x1440.
     */
    public void initResoulation(){
        Display display = getWindowManager().getDefaultDisplay();
        // 得到屏幕的宽高
        Point point = new Point();
        display.getSize(point);
        int screenWidth = point.x;
        int screenHeight = point.y;
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.height = (int) (screenHeight*0.75);
        wlp.width = (int) (screenWidth*0.75);
        // 这里设置透明度为1.0,1.0表示完全不透明
        wlp.alpha = 1.0f;
        // 这里设置屏幕黑暗度,范围在0.0-1.0之间,0.0完全不暗,1.0全黑
        wlp.dimAmount = 0.0f;
        getWindow().setAttributes(wlp);
    }

    /**
     * Sizes the rl_root layout instead of the window. Landscape uses 90% of screen height, with
     * width 80% of that height; portrait uses 55% of height, with width 75% of that. Portrait at
     * height 1920 gives 1056 tall by 792 wide. setView calls this after setContentView, so view
     * must contain rl_root.
     */
    public void initResoulation(int orientation,View view){
        Display display = getWindowManager().getDefaultDisplay();
        // 得到屏幕的宽高
        Point point = new Point();
        display.getSize(point);
        int screenWidth = point.x;
        int screenHeight = point.y;

        RelativeLayout rlRoot = (RelativeLayout) view.findViewById(R.id.rl_root);
        android.view.ViewGroup.LayoutParams llParams = rlRoot.getLayoutParams();

        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            llParams.height = (int) (screenHeight*0.9);
            llParams.width = (int) (llParams.height * 0.8);
        }else {
            llParams.height = (int) (screenHeight*0.55);
            llParams.width = (int) (llParams.height * 0.75);
        }
        rlRoot.setLayoutParams(llParams);
    }

    /**
     * Fills the spinner from the display-string array for the build and preselects
     * getCountryIndex(); these entries must line up with getAreaCode's code arrays and with
     * checkPhoneNumber's positions.
     */
    public void initSpinner(Spinner spinner){
        ArrayAdapter<CharSequence> mAdapter;
        if (SGSDK.getInstance().isChinaVersion()) {
            mAdapter = ArrayAdapter.createFromResource(this, R.array.ChinaPhoneTitleStr, R.layout.ui_spinner);
        } else {
            mAdapter = ArrayAdapter.createFromResource(this, R.array.PhoneTitleStr, R.layout.ui_spinner);
        }

        spinner.setAdapter(mAdapter);
        spinner.setSelection(getCountryIndex());
    }

    /**
     * Uses the caller activity's orientation when the SDK has one, then locks this screen to the
     * sensor variant of that orientation so rotation stays on the same side. layoutLand and
     * layoutPort must both contain rl_root for initResoulation. When isLogin is true, a gray
     * backdrop is also set on the decor view.
     */
    public void setView(int layoutLand,int layoutPort,boolean isLogin){
        View view = null;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //获取屏幕方向,1表示竖屏，2表示横屏
        orientation = getResources().getConfiguration().orientation;

        if (SGSDK.getInstance().mCallerActivity != null) {
             orientation = SGSDK.getInstance().mCallerActivity.getResources().getConfiguration().orientation;
        }
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            view = View.inflate(this,layoutLand, null);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if(orientation == Configuration.ORIENTATION_PORTRAIT){
            //竖屏
            view = View.inflate(this,layoutPort, null);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        setContentView(view);
        initResoulation(orientation,view);

        if (isLogin) {
            getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.colorTransparentGray));
        }
    }
}
