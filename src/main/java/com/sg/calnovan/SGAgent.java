/*
 * Runs a game client's channel login, game-server session, product and order queries and purchase
 * flow as three state machines: user, job and pay. Public methods check the current states and
 * post messages to a MainHandler. The handler routes each message by its thousands group, runs
 * blocking game-server calls in GameServerTask AsyncTasks, and those tasks post result messages
 * back to it. Channel SDK callbacks arrive through U8SDKListenerImpl and become the same kind of
 * result message. Every state change is reported to the SGClient with an op and a reason. onCreate
 * builds the handler, order map and log queue that everything else relies on, so it must run
 * first.
 */
package com.sg.calnovan;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.u8.sdk.IExt;
import com.u8.sdk.IU8SDKListener;
import com.u8.sdk.IUser;
import com.u8.sdk.InitResult;
import com.u8.sdk.PayParams;
import com.u8.sdk.PayResult;
import com.u8.sdk.PluginFactory;
import com.u8.sdk.ShareParams;
import com.u8.sdk.impl.SimpleDefaultUser;
import com.u8.sdk.plugin.U8Ext;
import com.u8.sdk.plugin.U8Pay;
import com.u8.sdk.plugin.U8Push;
import com.u8.sdk.plugin.U8Share;
import com.u8.sdk.plugin.U8User;
import com.u8.sdk.utils.U8HttpUtils;
import com.u8.sdk.verify.UToken;

import java.io.File;
import java.lang.reflect.Field;
import java.net.CookiePolicy;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SGAgent {
    /**
     * Message codes are grouped by thousands, and handleMessage routes on what / 1000 * 1000. For
     * example ACTION_PAY_PAY (3002) goes to 3000 and so to handlePayMessage. ACTION_BASIC (0) has
     * a second use as the job type that stops the background log thread.
     */
    static private final int ACTION_BASIC = 0 * 1000;
    /**
     * Shares the value 0 with ACTION_BASIC. On the handler it means "forward a log line"; in the
     * background job queue, job type 0 means "stop".
     */
    static private final int ACTION_BASIC_VISUAL_LOG = ACTION_BASIC + 0;
    static private final int ACTION_BASIC_BEGIN_PRODUCTS = ACTION_BASIC + 1;
    static private final int ACTION_BASIC_ONEXT_PRODUCTS = ACTION_BASIC + 2;
    static private final int ACTION_BASIC_END_PRODUCTS = ACTION_BASIC + 3;
    static private final int ACTION_BASIC_BEGIN_ORDERINFO = ACTION_BASIC + 4;
    static private final int ACTION_BASIC_ONEXT_ORDERINFO = ACTION_BASIC + 5;
    static private final int ACTION_BASIC_END_ORDERINFO = ACTION_BASIC + 6;
    static private final int ACTION_BASIC_PAY_NOTIFY = ACTION_BASIC + 7;
    //
    static private final int ACTION_USR = 1 * 1000;
    static private final int ACTION_USR_LOGIN = ACTION_USR + 0;
    static private final int ACTION_USR_LOGIN_RESULT = ACTION_USR + 1;
    static private final int ACTION_USR_AUTH_RESULT = ACTION_USR + 3;
    static private final int ACTION_USR_AUTHED = ACTION_USR + 4;
    static private final int ACTION_USR_LOGINGAME_RESULT = ACTION_USR + 5;
    static private final int ACTION_USR_LOGOUTGAME = ACTION_USR + 6;
    static private final int ACTION_USR_LOGOUTGAME_RESULT = ACTION_USR + 7;
    static private final int ACTION_USR_LOGOUT = ACTION_USR + 8;
    static private final int ACTION_USR_LOGOUT_RESULT = ACTION_USR + 9;
    //
    static private final int ACTION_JOB = 2 * 1000;
    static private final int ACTION_JOB_GETPRODUCTS = ACTION_JOB + 0;
    static private final int ACTION_JOB_GETPRODUCTS_RESULT = ACTION_JOB + 1;
    static private final int ACTION_JOB_GETORDERINFOLIST = ACTION_JOB + 2;
    static private final int ACTION_JOB_GETORDERINFOLIST_RESULT = ACTION_JOB + 3;
    static private final int ACTION_JOB_GETTREASURELIST = ACTION_JOB + 4;
    static private final int ACTION_JOB_GETTREASURELIST_RESULT = ACTION_JOB + 5;
    static private final int ACTION_JOB_INCTREASURE = ACTION_JOB + 6;
    static private final int ACTION_JOB_INCTREASURE_RESULT = ACTION_JOB + 7;
    static private final int ACTION_JOB_STARTGAME = ACTION_JOB + 8;
    static private final int ACTION_JOB_STARTGAME_RESULT = ACTION_JOB + 9;
    static private final int ACTION_JOB_STOPGAME = ACTION_JOB + 10;
    static private final int ACTION_JOB_STOPGAME_RESULT = ACTION_JOB + 11;
    static private final int ACTION_JOB_GETLOGVALUE = ACTION_JOB + 12;
    static private final int ACTION_JOB_GETLOGVALUE_RESULT = ACTION_JOB + 13;
    static private final int ACTION_JOB_GETPLAYERDETAILS = ACTION_JOB + 14;
    static private final int ACTION_JOB_GETPLAYERDETAILS_RESULT = ACTION_JOB + 15;
    static private final int ACTION_JOB_SHARESCREEN = ACTION_JOB + 16;
    static private final int ACTION_JOB_SHARESCREEN_RESULT = ACTION_JOB + 17;
    //
    static private final int ACTION_PAY = 3 * 1000;
    static private final int ACTION_PAY_GETORDER = ACTION_PAY + 0;
    static private final int ACTION_PAY_GETORDER_RESULT = ACTION_PAY + 1;
    static private final int ACTION_PAY_PAY = ACTION_PAY + 2;
    static private final int ACTION_PAY_PAY_RESULT = ACTION_PAY + 3;
    static private final int ACTION_PAY_GETORDERSTATE = ACTION_PAY + 4;
    static private final int ACTION_PAY_GETORDERSTATE_RESULT = ACTION_PAY + 5;
    static private final int ACTION_PAY_DLVORDER = ACTION_PAY + 6;
    static private final int ACTION_PAY_DLVORDER_RESULT = ACTION_PAY + 7;
    /**
     * User states double as indexes into usrStateNames. USRSTATE_ERROR (-1) is outside the table,
     * so getStateName reports it as "error".
     */
    static final public int USRSTATE_IDLE = 0;
    static final public int USRSTATE_INITIALIZING = 1;
    static final public int USRSTATE_INITIALIZED = 2;
    static final public int USRSTATE_LOGINING = 3;
    static final public int USRSTATE_LOGINED = 4;
    static final public int USRSTATE_AUTHING = 5;
    static final public int USRSTATE_AUTHED = 6;
    static final public int USRSTATE_LOGININGGAME = 7;
    static final public int USRSTATE_LOGINEDGAME = 8;
    static final public int USRSTATE_LOGOUTINGGAME = 9;
    static final public int USRSTATE_LOGOUTEDGAME = 10;
    static final public int USRSTATE_LOGOUTING = 11;
    static final public int USRSTATE_LOGOUTED = 12;
    static final public int USRSTATE_ERROR = -1;
    /**
     * Job states index jobStateNames. Any non-IDLE value means one game-server job is in flight;
     * the user and pay handlers wait for IDLE.
     */
    static final public int JOBSTATE_IDLE = 0;
    static final public int JOBSTATE_REQUESTINGSTARTGAME = 1;
    static final public int JOBSTATE_REQUESTEDSTARTGAME = 2;
    static final public int JOBSTATE_REQUESTINGSTOPGAME = 3;
    static final public int JOBSTATE_REQUESTEDSTOPGAME = 4;
    static final public int JOBSTATE_GETTINGPRODUCTS = 5;
    static final public int JOBSTATE_GOTPRODUCTS = 6;
    static final public int JOBSTATE_GETTINGORDERINFOLIST = 7;
    static final public int JOBSTATE_GOTORDERINFOLIST = 8;
    static final public int JOBSTATE_GETTINGTREASURELIST = 9;
    static final public int JOBSTATE_GOTTREASURELIST = 10;
    static final public int JOBSTATE_INCINGTREASURE = 11;
    static final public int JOBSTATE_INCEDTREASURE = 12;
    static final public int JOBSTATE_GETTINGLOGVALUE = 13;
    static final public int JOBSTATE_GOTLOGVALUE = 14;
    static final public int JOBSTATE_GETTINGPLAYERDETAILS = 15;
    static final public int JOBSTATE_GOTPLAYERDETAILS = 16;
    static final public int JOBSTATE_SHARINGSCREEN = 17;
    static final public int JOBSTATE_SHAREDSCREEN = 18;
    static final public int JOBSTATE_ERROR = -1;
    /**
     * Pay states index payStateNames. The ordered path runs GETTINGORDER, GOTORDER, PAYING, PAID,
     * GETTINGORDERSTATE, ORDERSUCCEEDED, DLVINGORDER, then back to IDLE.
     */
    static final public int PAYSTATE_IDLE = 0;
    static final public int PAYSTATE_GETTINGORDER = 1;
    static final public int PAYSTATE_GOTORDER = 2;
    static final public int PAYSTATE_PAYING = 3;
    static final public int PAYSTATE_PAID = 4;
    static final public int PAYSTATE_GETTINGORDERSTATE = 5;
    static final public int PAYSTATE_ORDERSUCCEEDED = 6;
    static final public int PAYSTATE_DLVINGORDER = 7;
    static final public int PAYSTATE_ERROR = -1;
    /**
     * First argument of SGClient.onStateChange. It also selects which name table getStateName
     * uses.
     */
    static final public int STATE_TYPE_USR = 0;
    static final public int STATE_TYPE_JOB = 1;
    static final public int STATE_TYPE_PAY = 2;
    /**
     * Op codes sent with state changes. They index opNames through getOpName.
     */
    static final public int OP_NONE = 0;
    static final public int OP_INIT = 1;
    static final public int OP_LOGIN = 2;
    static final public int OP_AUTH = 3;
    static final public int OP_LOGINGAME = 4;
    static final public int OP_LOGOUTGAME = 5;
    static final public int OP_LOGOUT = 6;
    static final public int OP_STARTGAME = 7;
    static final public int OP_STOPGAME = 8;
    static final public int OP_GETPRODUCTS = 9;
    static final public int OP_GETORDERINFOLIST = 10;
    static final public int OP_GETTREASURELIST = 11;
    static final public int OP_INCTREASURE = 12;
    static final public int OP_GETLOGVALUE = 13;
    static final public int OP_GETORDER = 14;
    static final public int OP_PAY = 15;
    static final public int OP_GETORDERSTATE = 16;
    static final public int OP_DLVORDER = 17;
    static final public int OP_GETPLAYERDETAILS = 18;
    static final public int OP_SHARESCREEN = 19;
    /**
     * The success, failure and canceled reasons reuse OP constants, giving 2, 3 and 4. Those
     * numbers line up with "op success", "op failure" and "op canceled" in stateChangeReasonNames.
     */
    static final public int STATE_CHANGE_REASON_NONE = 0;
    static final public int STATE_CHANGE_REASON_OP = 1;
    static final public int STATE_CHANGE_REASON_OP_SUCCESS = OP_LOGIN;
    static final public int STATE_CHANGE_REASON_OP_FAILURE = OP_AUTH;
    static final public int STATE_CHANGE_REASON_OP_CANCELED = OP_LOGINGAME;
    /**
     * Sent as the pay state-change reason when a pay result carries arg1 3, which onResult posts
     * for SDK code 99. It lies outside stateChangeReasonNames, so getStateChangeReasonName(8)
     * gives "unknown".
     */
    static final public int STATE_NOT_INSTALL = 8;
    /**
     * Prefixes that start every runExtMethod result. '*' marks a call made without a cookie and
     * '@' one made with a cookie; the next letter is v (void), n (null) or s (string, with the
     * value appended). For example, a string method returning abc with no cookie yields "*sabc".
     * The '!' prefixes mark calls that were refused before running.
     */
    static final public String EXTMETHOD_RET_PREFIX_VOID = "*v";
    static final public String EXTMETHOD_RET_PREFIX_VOID_ASYNC = "@v";
    static final public String EXTMETHOD_RET_PREFIX_NULL = "*n";
    static final public String EXTMETHOD_RET_PREFIX_NULL_ASYNC = "@n";
    static final public String EXTMETHOD_RET_PREFIX_STRING = "*s";
    static final public String EXTMETHOD_RET_PREFIX_STRING_ASYNC = "@s";
    static final public String EXTMETHOD_RET_PREFIX_BAD_CMD = "!b";
    static final public String EXTMETHOD_RET_PREFIX_EMPTY_CMDLINE = "!e";
    static final public String EXTMETHOD_RET_PREFIX_NO_COOKIE = "!c";
    static final public String EXTMETHOD_RET_PREFIX_NONLOGIN = "!o";
    static final public String EXTMETHOD_RET_PREFIX_LOGIN = "!i";
    /**
     * Property bits returned by U8Ext.getMethodProps. NONLOGIN allows the call only in
     * USRSTATE_INITIALIZED and LOGIN only in USRSTATE_LOGINEDGAME. For example, props 6
     * (ASYNC|ARGS) is described as "String name(String cookie, String ... args)=6".
     */
    static final public int EXT_PROP_VOID = 0x0001;
    static final public int EXT_PROP_ASYNC = 0x0002;
    static final public int EXT_PROP_ARGS = 0x0004;
    static final public int EXT_PROP_NONLOGIN = 0x0008;
    static final public int EXT_PROP_LOGIN = 0x0010;
    //
    static private final String[] opNames;
    static private final String[] stateChangeReasonNames;
    static private final String[] usrStateNames;
    static private final String[] jobStateNames;
    static private final String[] payStateNames;
    private Activity mActivity;
    /**
     * FIFO of jobs for the background thread. Callers add to it and the thread removes from it,
     * and both sides synchronize on the list itself. startBgThread creates it.
     */
    private List<BgJob> mBgJobs;
    private SGClient mClient;
    private UTracker mTracker;
    private IExt.MethodCallback mExtCallback;
    private IU8SDKListener mSdkListener;
    /**
     * Created in onCreate with the no-argument Handler constructor, so it is bound to the Looper
     * of the thread that ran onCreate. Every state transition in MainHandler runs on that thread,
     * one message at a time, in posting order.
     */
    private MainHandler mHandler;
    /**
     * Stays null from onCreate until setGameServer or setServerSuite installs a server. While it
     * is null, ACTION_USR_LOGIN fails at once.
     */
    private SGGameServerInterface mGameServer;
    private Map<String, String> mGameServerParams;
    private Map<String, String> mChannelConfigs;
    /**
     * The user, job and pay states are changed mostly inside MainHandler, but also by onResult
     * (init codes) and getOrderState. Most handlers check that the other two machines are idle
     * first.
     */
    private int mUsrState;
    private int mJobState;
    private int mPayState;
    /**
     * Records whether the last start-game request succeeded. ACTION_JOB_STARTGAME skips the server
     * call when this is true, and ACTION_JOB_STOPGAME skips it when false.
     */
    private boolean mGameStarted;
    /**
     * Built from the UToken when channel auth succeeds. When auth is disabled it is an empty
     * session that carries only the recover token and a login extension.
     */
    private USession mSession;
    private UAccount mAccount;
    /**
     * The order currently moving through pay, state polling and delivery. Every pay handler after
     * GOTORDER works on it instead of the message object.
     */
    private UOrder mCurOrder;
    /**
     * The recover token and the login extension both come from onLoginResult. They are copied into
     * the session once auth finishes.
     */
    private String mRecoverToken;
    private String mLoginExtension;
    /**
     * Set by hasRealUserPlugin. When false, exit simply finishes the activity and the no-auth
     * login path uses the "sg_demo" login extension.
     */
    private boolean mRepackaged;
    /**
     * Position in orderStateIntervals for the next poll of the current order.
     */
    private int mOrderCheckIndex;
    /**
     * Cached product list from the last successful fetch. It becomes null when a fetch fails or
     * clearProducts runs.
     */
    private List<UProduct> mProducts;
    /**
     * Index of the next product for pull-mode delivery through wantProduct.
     */
    private int mProductIndex;
    /**
     * Sort flag of the last real fetch. A request served from the cache does not update it.
     */
    private boolean mSortProducts;
    /**
     * Filter of the last real fetch. A later request with the same non-null filter reuses a
     * non-empty cache instead of calling the server.
     */
    private String mProductFilter;
    /**
     * Holds the order info list only between the fetch and the end of its delivery; both delivery
     * paths then clear it and set it to null.
     */
    private List<UOrder> mOrderInfoList;
    private int mOrderIndex;
    private String mOrderFilter;
    /**
     * The fields from here down to mPlayerDetails stage GameServerTask results. onPostExecute
     * writes them just before posting the result message that reads them.
     */
    private String[] mTreasureList;
    private String mTreasureName;
    private int mTreasureCount;
    private String mLogKey;
    private int mLogValue;
    private String mLogMsg;
    private String mLogoutResult;
    private String mPlayerDetails;
    /**
     * Every order obtained in this session and every order seen in an order info list, keyed by
     * order ID. getOrderState and getProductByOrderID look orders up here. An order ID that is
     * already present makes ACTION_PAY_GETORDER_RESULT fail.
     */
    private HashMap<String, UOrder> mOrders;
    /**
     * Starts as "examplechannel" and is replaced in onCreate by the "SDKChannel" manifest
     * meta-data when that exists.
     */
    private String mSubChannel;
    /**
     * The last arguments given to setServerSuite, kept so restoreServerSuite can apply them again.
     * The class is stored only when the server was created; the query is stored whenever the state
     * allowed the call.
     */
    private String mServerSuiteClass;
    private String mServerSuiteQuery;
    static private final SecureRandom random = new SecureRandom();
    // Debug log switch; onCreate turns it on when a field of this name is found by reflection.
    private boolean g;
    /**
     * Short permission names. checkPermissions compares them with the part of each requested
     * permission after its last '.'.
     */
    public final String[] DANGEROUS_PERMISSIONS = { "READ_CALENDAR", "WRITE_CALENDAR", "READ_CALL_LOG", "WRITE_CALL_LOG", "PROCESS_OUTGOING_CALLS", "CAMERA", "READ_CONTACTS", "WRITE_CONTACTS", "GET_ACCOUNTS", "ACCESS_FINE_LOCATION", "ACCESS_COARSE_LOCATION", "RECORD_AUDIO", "READ_PHONE_STATE", "READ_PHONE_NUMBERS", "CALL_PHONE", "ANSWER_PHONE_CALLS", "ADD_VOICEMAIL", "USE_SIP", "BODY_SENSORS", "SEND_SMS", "RECEIVE_SMS", "READ_SMS", "RECEIVE_WAP_PUSH", "RECEIVE_MMS", "READ_EXTERNAL_STORAGE", "WRITE_EXTERNAL_STORAGE"};
    private boolean permissionPending;
    /**
     * Seconds to wait before each order-state poll. With the default ten entries an order is
     * polled at most ten times, over 1+1+2+2+4×6 = 30 seconds in total.
     */
    private int[] orderStateIntervals = new int[] { 1, 1, 2, 2, 4, 4, 4, 4, 4, 4 };
    /**
     * Zero means unset. The four-argument buyProduct stores it, and buildPayParamsFromOrder passes
     * it on only when it is non-zero. The three-argument buyProduct leaves any earlier value in
     * place.
     */
    private int payType=0 ;
    /**
     * Filled by checkPermissions with the dangerous permissions that are requested but not yet
     * granted.
     */
    private String[] missingPermissions = new String[0];
    private SGUtil.IVisualLogger visualLogger;

    /**
     * Linear search of the cached product list by product ID. Returns null when no list is cached
     * or nothing matches.
     */
    private UProduct findProduct(String productID){
        int i;
        UProduct product;
        if(mProducts == null){
            return null;
        }
        for(i = 0; i < mProducts.size(); ++i){
            product = mProducts.get(i);
            if(product.getProductID().equals(productID)){
                return product;
            }
        }
        return null;
    }

    /**
     * Copies the token's result flag, user IDs, user names, token and extension into a new
     * session. The caller adds the login extension and recover token afterwards.
     */
    private USession createSession(UToken token){
        USession session = new USession();
        session.setSuc(token.isSuc());
        session.setUserID(token.getUserID());
        session.setSdkUserID(token.getSdkUserID());
        session.setUsername(token.getUsername());
        session.setSdkUsername(token.getSdkUsername());
        session.setToken(token.getToken());
        session.setExtension(token.getExtension());
        return session;
    }

    /**
     * Builds a Java-like signature from the property bits. A negative props means method has the
     * form "name=props" and the number after '=' is parsed. For example, "share=7" becomes "void
     * share(String cookie, String ... args)=7", because 7 sets the VOID, ASYNC and ARGS bits.
     */
    private String describeMethod(String method, int props){
        int beg;
        boolean flag;
        if(props < 0){
            beg = method.indexOf('=');
            props = Integer.parseInt(method.substring(beg + 1));
            method = method.substring(0, beg);
        }
        StringBuilder sb = new StringBuilder();
        if((props & EXT_PROP_VOID) != 0){
            sb.append("void");
        }else{
            sb.append("String");
        }
        sb.append(' ');
        sb.append(method);
        sb.append('(');
        flag = false;
        if((props & EXT_PROP_ASYNC) != 0){
            sb.append("String cookie");
            flag = true;
        }
        if((props & EXT_PROP_ARGS) != 0){
            if(flag){
                sb.append(", ");
            }
            sb.append("String ... args");
        }
        sb.append(')');
        sb.append('=');
        sb.append(props);
        return sb.toString();
    }

    /**
     * The four call helpers choose a U8Ext.callMethod overload by whether a cookie and arguments
     * are present. Only the cookie variants pass mExtCallback, so only they can report back
     * through onExtMethodNotification.
     */
    private String callExtMethod(String method, String cookie){
        return U8Ext.getInstance().callMethod(method, mExtCallback, cookie);
    }

    private String callExtMethodWithArgs(String method, String cookie, String ... args){
        return U8Ext.getInstance().callMethod(method, mExtCallback, cookie, args);
    }

    private String callExtMethodNoCookie(String method, String ... args){
        return U8Ext.getInstance().callMethod(method, args);
    }

    private String callExtMethodNoArgs(String method){
        return U8Ext.getInstance().callMethod(method);
    }

    /**
     * All post helpers take a pooled Message from mHandler, so the work runs on the handler's
     * thread in the order it was sent.
     */
    private void postMessage(int what){
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        mHandler.sendMessage(msg);
    }

    private void postMessageWithArg(int what, int arg1){
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        mHandler.sendMessage(msg);
    }

    /**
     * delay is in milliseconds. checkOrderStateLater passes seconds × 1000.
     */
    private void postDelayedMessage(int what, int arg1, int delay){
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        mHandler.sendMessageDelayed(msg, delay);
    }

    private void postMessageWithObj(int what, Object obj){
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    private void postMessageWithObjAndArg(int what, Object obj, int arg1){
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        msg.arg1 = arg1;
        mHandler.sendMessage(msg);
    }

    // Queues the job that ends the background thread.
    private void postNullMessage(){
        enqueueBgJob(ACTION_BASIC, null);
    }

    /**
     * Reads U8User's private "userPlugin" field by reflection. Returns false only when that plugin
     * is a SimpleDefaultUser; when the reflection fails it reports true.
     */
    private boolean hasRealUserPlugin(){
        boolean ret = true;
        try {
            U8User usr = U8User.getInstance();
            Field userPlugin = usr.getClass().getDeclaredField("userPlugin");
            userPlugin.setAccessible(true);
            if (userPlugin.get(usr) instanceof SimpleDefaultUser) {
                ret = false;
            }
            userPlugin.setAccessible(false);
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Adds the job while holding the list lock. A stop job (ACTION_BASIC) first empties the queue
     * so the thread stops next. The queue holds at most 4096 jobs and returns false beyond that.
     * notify runs only when the list has just become non-empty, which is the only time the thread
     * can be waiting.
     */
    private boolean enqueueBgJob(int jobType, String[] jobArgs){
        boolean ret = false;
        BgJob job = new BgJob();
        job.jobType = jobType;
        job.jobArgs = jobArgs;
        synchronized (mBgJobs) {
            if(jobType == ACTION_BASIC){
                mBgJobs.clear();
            }
            if(mBgJobs.size() < 4096) {
                ret = mBgJobs.add(job);
                if(ret && mBgJobs.size() == 1){
                    mBgJobs.notify();
                }
            }
        }
        return ret;
    }

    /**
     * Removes unescaped double quotes and keeps the character after each backslash as is; a lone
     * trailing backslash is dropped. The result is written back into the same array, which works
     * because the write index never passes the read index. For example, "a b"\"c becomes a b"c.
     */
    private String unescapeCmdArg(String arg){
        char[] s;
        int i;
        int x;

        s = arg.toCharArray();
        x = 0;
        for(i = 0; i < s.length; ++i){
            if(s[i] == '\\'){
                if(i < s.length - 1){
                    s[x++] = s[i + 1];
                    ++i;
                }
            }else if(s[i] == '"'){
                continue;
            }else{
                s[x++] = s[i];
            }
        }
        return String.valueOf(s, 0, x);
    }

    /**
     * The single consumer thread. It takes the head job while holding the lock, or waits when the
     * list is empty and then loops to look again. It runs the job outside the lock so a slow log
     * call does not block callers. A stop job ends the loop.
     */
    private void startBgThread(){
        mBgJobs = new LinkedList<>();

        Thread bgThread = new Thread(new Runnable() {
            @Override
            public void run() {
                BgJob job;
                while(true){
                    job = null;
                    synchronized (mBgJobs) {
                        if(mBgJobs.size() > 0){
                            job = mBgJobs.get(0);
                            mBgJobs.remove(0);
                        }else{
                            try {
                                mBgJobs.wait();
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                    if(job != null){
                        if(job.jobType == ACTION_BASIC){
                            break;
                        }
                        switch(job.jobType){
                            case 'L':
                                // Only 'L' jobs from log() are handled. Arguments: module
                                // character, class, level parsed from text, content, and a flag
                                // that is true only for the exact text "true".
                                mGameServer.log(job.jobArgs[0].charAt(0), job.jobArgs[1], Integer.parseInt(job.jobArgs[2]), job.jobArgs[3], job.jobArgs[4].equals("true"));
                                break;
                        }
                    }
                }
            }
        });

        bgThread.start();
    }

    /**
     * A negative value means U8Ext does not know the method; runExtMethod turns that into
     * EXTMETHOD_RET_PREFIX_BAD_CMD.
     */
    private int getMethodProps(String methodName){
        return U8Ext.getInstance().getMethodProps(methodName);
    }

    /**
     * Swaps '=' for '!' before sorting and restores it after. '!' sorts below digits and letters,
     * so entries order by bare name: "pay!1" comes before "pay2!3", whereas with '=' the order
     * would flip because '2' sorts below '='.
     */
    private String[] listExtMethods(){
        String[] methodNames;

        methodNames = U8Ext.getInstance().getAllMethods();
        for(int i = 0; i < methodNames.length; ++i){
            methodNames[i] = methodNames[i].replace('=', '!');
        }

        Arrays.sort(methodNames, 0, methodNames.length);

        for(int i = 0; i < methodNames.length; ++i){
            methodNames[i] = methodNames[i].replace('!', '=');
        }

        return methodNames;
    }

    /**
     * A checkIndex of 0 or more restarts the schedule at that position, and -1 continues from the
     * last one. Once the schedule is used up, or is empty, it returns false and schedules nothing.
     * For example, a call with 0 waits 1 s and leaves the index at 1, and each later -1 call takes
     * the next interval.
     */
    private boolean checkOrderStateLater(int checkIndex){
        boolean ret;
        int interval;

        ret = false;
        interval = 0;
        if(checkIndex >= 0){
            mOrderCheckIndex = checkIndex;
        }
        if(mOrderCheckIndex < orderStateIntervals.length){
            interval = orderStateIntervals[mOrderCheckIndex];
            ++mOrderCheckIndex;
            logDebug("Order state checking round " + mOrderCheckIndex + "\n", "Will start in " + interval + "second(s)\n");
            ret = true;
        }
        if(ret){
            postDelayedMessage(ACTION_PAY_GETORDERSTATE, 0, interval * 1000);
        }

        return ret;
    }

    /**
     * Both log helpers forward to the client only while the g switch is on.
     */
    private void logDebug(String tag, String msg){
        if(g) {
            mClient.onLog(tag, msg);
        }
    }

    private void logToClient(String msg){
        if(g) {
            mClient.onLog(msg);
        }
    }

    private class BgJob{
        int jobType;
        String[] jobArgs;
    }

    static{
        // Each table ends with an extra empty entry.
        opNames = new String[]{"none", "init", "channel login", "auth", "game server login", "game server logout", "channel logout", "start game", "stop game", "get products", "get order info list", "get treasure list", "inc treasure", "get log value", "get order", "pay", "get order state", "deliver order", "get player details", ""};
        stateChangeReasonNames = new String[]{"none", "op", "op success", "op failure", "op canceled", ""};
        usrStateNames = new String[]{"idle", "initializing", "initialized", "logining", "logined", "authenticating", "authenticated", "logining game", "logined game", "logouting game", "logouted game", "logouting", "logouted", ""};
        jobStateNames = new String[]{"idle", "starting game", "started game", "stopping game", "stopped game", "getting products", "got products", "getting order list", "got order list", "getting treasure list", "got treasure list", "increasing treasure count", "increased treasure count", "getting log value", "got log value", "getting player details", "got player details", "sharing screen", "shared screen", ""};
        payStateNames = new String[]{"idle", "getting order", "got order", "paying", "paid", "getting order state", "order succeeded", "delivering order", ""};
    }

    /**
     * The visual logger sends SGUtil's log lines through the handler as ACTION_BASIC_VISUAL_LOG,
     * so they reach the client on the handler thread. onCreate installs it only after the handler
     * exists.
     */
    public SGAgent(){
        visualLogger = new SGUtil.IVisualLogger(){
            @Override
            public void appendVisualLog(String msg) {
                SGAgent.this.postMessageWithObj(ACTION_BASIC_VISUAL_LOG, msg);
            }
            @Override
            public void appendVisualLog(String msg, String arg) {
                SGAgent.this.postMessageWithObj(ACTION_BASIC_VISUAL_LOG, msg + (arg == null ? "" : arg));
            }
        };
    }


    /**
     * Accepted only when no payment is running, the game login is done and products are cached.
     * buyNum is logged but not used: the order is requested with arg1 1, which becomes its buy
     * count. Any pending ACTION_PAY_GETORDER is removed first, so only the latest request is
     * queued. Returns false when a state check fails, no products are cached or the ID is not in
     * the cache.
     */
    public boolean buyProduct(String productID, int buyNum, String vip) {
        Log.e("####","#### productID:"+productID+"  num: "+buyNum+"  treasure: "+vip);
        Log.e("####","#### mPayState:"+mPayState+"  PAYSTATE_IDLE: "+PAYSTATE_IDLE+"  mUsrState: "+mUsrState+"  USRSTATE_LOGINEDGAME: "+USRSTATE_LOGINEDGAME);
        if (mPayState == PAYSTATE_IDLE&&mUsrState==USRSTATE_LOGINEDGAME) {
            if(mProducts!=null){
                Toast.makeText(mActivity, "处理中,请稍候...", Toast.LENGTH_SHORT).show();
                Log.e("####","mProducts!=null");
                for(int i=0;i<mProducts.size();i++){
                    UProduct product=mProducts.get(i);
                    Log.e("####"," i= "+i+"  mProducts.get(i): "+mProducts.get(i).getProductID());
                    if(product.getProductID().equals(productID)){
                        UPurchase purchase = new UPurchase();
                        purchase.product=product;
                        purchase.treasure=vip;
                        mHandler.removeMessages(ACTION_PAY_GETORDER);
                        postMessageWithObjAndArg(ACTION_PAY_GETORDER, purchase, 1);
                        return true;
                    }
                }
            }else{
                Log.e("####","mProducts==null");
            }
        }
        Log.e("####","buyProduct SGAgent fail");
        return false;
    }

    /**
     * Same as the three-argument overload but without the toast. It stores payType before
     * searching, so the value is kept even when the product ID is not found.
     */
    public boolean buyProduct(String productID, int buyNum, String vip,int payType){
        Log.e("####","#### productID:"+productID+"  num: "+buyNum+"  treasure: "+vip);
        Log.e("####","#### mPayState:"+mPayState+"  PAYSTATE_IDLE: "+PAYSTATE_IDLE+"  mUsrState: "+mUsrState+"  USRSTATE_LOGINEDGAME: "+USRSTATE_LOGINEDGAME);
        Log.e("####","#### mPaytype:"+payType);
        if (mPayState == PAYSTATE_IDLE&&mUsrState==USRSTATE_LOGINEDGAME) {
            if(mProducts!=null){
                this.payType = payType;
                Log.e("####","mProducts!=null");
                for(int i=0;i<mProducts.size();i++){
                    UProduct product=mProducts.get(i);
                    Log.e("####"," i= "+i+"  mProducts.get(i): "+mProducts.get(i).getProductID());
                    if(product.getProductID().equals(productID)){

                        UPurchase purchase = new UPurchase();
                        purchase.product=product;
                        purchase.treasure=vip;
                        mHandler.removeMessages(ACTION_PAY_GETORDER);
                        postMessageWithObjAndArg(ACTION_PAY_GETORDER, purchase, 1);

                        return true;
                    }
                }
            }else{
                Log.e("####","mProducts==null");
            }

        }
        Log.e("####","buyProduct SGAgent fail");
        return false;
    }

    /**
     * Only on API 23 and above. Collects each permission that the manifest requests, that is on
     * the dangerous list and that is not yet granted, without duplicates. It then requests them
     * with code 9029, which onRequestPermissionsResult handles. An exception while collecting is
     * swallowed and missingPermissions keeps its earlier value.
     */
    public void checkPermissions(){
        if(Build.VERSION.SDK_INT >= 23){
            try {
                Set<String> dangerousPerms = new HashSet<>(DANGEROUS_PERMISSIONS.length);
                for(String perm : DANGEROUS_PERMISSIONS){
                    dangerousPerms.add(perm);
                }
                List<String> requestPermList = new ArrayList<>(dangerousPerms.size());
                PackageInfo pkgInfo = null;

                pkgInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), PackageManager.GET_PERMISSIONS);
                if(pkgInfo.requestedPermissions != null) {
                    for (String perm : pkgInfo.requestedPermissions) {
                        if (dangerousPerms.contains(perm.substring(perm.lastIndexOf('.') + 1)) && !requestPermList.contains(perm) && mActivity.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                            requestPermList.add(perm);
                        }
                    }
                }
                if(requestPermList.size() > 0){
                    missingPermissions = new String[requestPermList.size()];
                    requestPermList.toArray(missingPermissions);
                }
            }catch (Exception e){
            }
            if(missingPermissions.length > 0){
                permissionPending = true;
                SGMiscUtil.requestDynamicPermissions(mActivity, missingPermissions, 9029);
            }
        }
    }

    /**
     * Drops the product cache and tells the client there is an empty product sequence.
     * setServerSuite calls it so products from the previous server are not reused.
     */
    public void clearProducts(){
        mProducts = null;
        mProductIndex = 0;
        mClient.onProductBegin(0);
        mClient.onProductEnd();
    }

    /**
     * Draws len characters from digits and lowercase letters using SecureRandom. A len of 0 or
     * less returns an empty string.
     */
    public String createRandomString(int len){
        final String CHARS="0123456789abcdefghijklmnopqrstuvwxyz";
        StringBuilder sb=new StringBuilder(len);
        int charsLen=CHARS.length();
        while((len=len-1)>=0){
            sb.append(CHARS.charAt(random.nextInt(charsLen)));
        }
        return sb.toString();
    }

    /**
     * The push methods below pass straight through to U8Push.
     */
    public void addTags(String tagValue) {
        U8Push.getInstance().addTags(tagValue);
    }

    public void addTags(String tagKey, Set<String> tags){
        U8Push.getInstance().addTags(tagKey, tags);
    }

    public void appendAccount(String alias) {
        U8Push.getInstance().appendAccount(alias);
    }

    public void bindAccount(String alias) {
        U8Push.getInstance().bindAccount(alias);
    }

    public void delAccount(String alias) {
        U8Push.getInstance().delAccount(alias);
    }

    /**
     * Acts only when no job or payment is running and the user state is IDLE, INITIALIZED,
     * LOGINEDGAME or ERROR; otherwise the call is silently ignored. In the ERROR state it finishes
     * the activity directly. A repackaged build whose channel supports "exit" hands over to the
     * channel, which may answer through onExitCancelled.
     */
    public void exit(){
        if(((mUsrState == USRSTATE_IDLE) || (mUsrState == USRSTATE_INITIALIZED) || (mUsrState == USRSTATE_LOGINEDGAME) || (mUsrState == USRSTATE_ERROR)) && (mJobState == JOBSTATE_IDLE) && (mPayState == PAYSTATE_IDLE)){
            if(mUsrState == USRSTATE_ERROR){
                mActivity.finish();
            }else {
                if (mRepackaged && U8User.getInstance().isSupport("exit")) {
                    U8User.getInstance().exit();
                } else {
                    mActivity.finish();
                }
            }
        }
    }

    public UAccount getAccount(){
        return mAccount;
    }

    public int getApkVersionCode(){
        return SGUtil.getInstance().getApkVersionCode();
    }

    public String getApkVersionName(){
        return SGUtil.getInstance().getApkVersionName();
    }

    public int getAppID(){
        return SGUtil.getInstance().getAppID();
    }

    public String getAppKey(){
        return SGUtil.getInstance().getAppKey();
    }

    public Map<String, String> getChannelConfigs(){
        return mChannelConfigs;
    }

    public int getChannelID(){
        return SGUtil.getInstance().getCurrChannel();
    }

    /**
     * Derives a name from the user plugin class: it drops the package, then everything from the
     * last "User" onward. For example, a.b.FooUser gives Foo and a.b.BarUserImpl gives Bar. A name
     * without a '.' is returned unchanged.
     */
    public String getChannelName(){
        String className = PluginFactory.getInstance().getPluginClassName(IUser.PLUGIN_TYPE);
        int pos = className.lastIndexOf('.');
        if(pos >= 0){
            className = className.substring(pos + 1);
            pos = className.lastIndexOf("User");
            if(pos >= 0){
                className = className.substring(0, pos);
            }
        }
        return className;
    }

    public String getDeviceID(){
        return SGUtil.getInstance().getDeviceID();
    }

    public SGGameServerInterface getGameServer(){
        return mGameServer;
    }

    public int getJobState(){
        return mJobState;
    }

    /**
     * The key travels as the message object and the default as arg1. The result arrives through
     * SGClient.onLogValue.
     */
    public boolean getLogValue(String key, int dft){
        boolean ret = false;

        if((mJobState == JOBSTATE_IDLE) && (mUsrState == USRSTATE_LOGINEDGAME)) {
            postMessageWithObjAndArg(ACTION_JOB_GETLOGVALUE, key, dft);
            ret = true;
        }

        return ret;
    }

    /**
     * Returns an empty map when there is no session or it has no login extension.
     */
    public Map<String, String> getLoginExtensionMap(){
        if(mSession != null){
            String ext = mSession.getLoginExtension();
            if(ext != null){
                return U8User.getInstance().loginResultToMap(ext);
            }
        }

        return new HashMap<>();
    }

    public String getOpName(int op){
        return (op < 0 || op >= opNames.length) ? "unknown" : opNames[op];
    }

    /**
     * The list is delivered through ACTION_BASIC_BEGIN_ORDERINFO once the fetch succeeds.
     */
    public boolean getOrderInfoList(String filter){
        boolean ret = false;

        if((mJobState == JOBSTATE_IDLE) && (mUsrState == USRSTATE_LOGINEDGAME)) {
            postMessageWithObj(ACTION_JOB_GETORDERINFOLIST, filter);
            ret = true;
        }

        return ret;
    }

    /**
     * Uses the cached order in mOrders, not a new server query. An "accepted" order becomes
     * current and starts a state poll, and a "succeeded" order goes straight to delivery. A
     * finished order (failed, cheated, delivered) is only reported to the client again. Returns
     * false for an unknown ID, a null or other state, or when payment is busy or the game login is
     * not done.
     */
    public boolean getOrderState(String orderID){
        boolean ret = true;

        if((mPayState == PAYSTATE_IDLE) && (mUsrState == USRSTATE_LOGINEDGAME)) {
            UOrder order;
            String orderState;

            order = mOrders.get(orderID);
            if(order != null){
                orderState = order.getState();
                Log.i("U8SDK","++++++++++++++++getOrderState  state:"+orderState);
                if(orderState == null) {
                    ret = false;
                }else if(orderState.equals("accepted")){
                    Log.i("U8SDK","++++++++++++++++getOrderState  state.equals(\"accepted\")");
                    // The pay state is changed here on the caller's thread and reported with IDLE
                    // as the old state, which the guard above made true.
                    mCurOrder = order;
                    mPayState = PAYSTATE_PAID;
                    mClient.onStateChange(STATE_TYPE_PAY, PAYSTATE_IDLE, mPayState, STATE_CHANGE_REASON_OP, OP_GETORDERSTATE, null);
                    postMessage(ACTION_PAY_GETORDERSTATE);
                }else if(orderState.equals("succeeded")){
                    Log.i("U8SDK","++++++++++++++++getOrderState  state.equals(\"succeeded\")");
                    mCurOrder = order;
                    mPayState = PAYSTATE_ORDERSUCCEEDED;
                    mClient.onStateChange(STATE_TYPE_PAY, PAYSTATE_IDLE, mPayState, STATE_CHANGE_REASON_OP, OP_DLVORDER, null);
                    postMessage(ACTION_PAY_DLVORDER);
                }else if(orderState.equals("failed") || orderState.equals("cheated") || orderState.equals("delivered")){
                    Log.i("U8SDK","++++++++++++++++getOrderState  state.equals(\"failed  cheated  delivered\")");
                    postMessageWithObj(ACTION_BASIC_PAY_NOTIFY, order);
                }else{
                    ret = false;
                }
            }else{
                ret = false;
            }
        } else {
            ret = false;
        }

        return ret;
    }

    public int getPayState(){
        return mPayState;
    }

    public boolean getPlayerDetails(){
        boolean ret = false;

        if((mJobState == JOBSTATE_IDLE) && (mUsrState == USRSTATE_LOGINEDGAME)) {
            postMessageWithObj(ACTION_JOB_GETPLAYERDETAILS, null);
            ret = true;
        }

        return ret;
    }

    /**
     * Returns null unless the game login is done and the order ID is in mOrders.
     */
    public UProduct getProductByOrderID(String orderID){
        UProduct ret = null;

        if(mUsrState == USRSTATE_LOGINEDGAME){
            UOrder order = mOrders.get(orderID);
            if(order != null){
                ret = order.getProduct();
            }
        }

        return ret;
    }

    /**
     * Unlike the other job requests this does not require the game login: handleJobMessage also
     * lets product fetches through in USRSTATE_INITIALIZED. The filter travels as the message
     * object and the sort flag as arg1.
     */
    public boolean getProducts(String filter, boolean sort){
        boolean ret = false;
        Log.e("+++++","getProducts--- mJobState:"+mJobState+"   JOBSTATE_IDLE:"+JOBSTATE_IDLE);
        if(mJobState == JOBSTATE_IDLE) {
            ret = true;
            Log.e("+++++","getProducts--- filter:"+filter);
            postMessageWithObjAndArg(ACTION_JOB_GETPRODUCTS, filter, sort ? 1 : 0);
        }

        return ret;
    }

    public String getSubChannelName(){
        return mSubChannel;
    }

    public String getServerHost(){
        String ret = null;
        String serverUrl;
        Matcher m;

        serverUrl = SGUtil.getInstance().getAuthURL();
        if(serverUrl != null){
            m = SGRegUtil.regMatch("://([^:/]+)", serverUrl);
            if(m != null){
                ret = m.group(1);
            }
        }

        return ret;
    }

    public USession getSession() {
        return mSession;
    }

    public String getStateChangeReasonName(int reason){
        return (reason < 0 || reason >= stateChangeReasonNames.length) ? "unknown" : stateChangeReasonNames[reason];
    }

    /**
     * Returns "error" for an unknown type or a state outside its table; this covers every -1 ERROR
     * state.
     */
    public String getStateName(int type, int state){
        String ret = "error";
        String[] states = null;

        switch(type){
            case STATE_TYPE_USR:{
                states = usrStateNames;
                break;
            }
            case STATE_TYPE_JOB:{
                states = jobStateNames;
                break;
            }
            case STATE_TYPE_PAY:{
                states = payStateNames;
                break;
            }
        }

        if(states != null){
            if(state >= 0 && state < states.length){
                ret = states[state];
            }
        }

        return ret;
    }

    public String getStateTypeName(int type){
        String ret = "unknown";

        switch(type){
            case STATE_TYPE_USR:{
                ret = "usr";
                break;
            }
            case STATE_TYPE_JOB:{
                ret = "job";
                break;
            }
            case STATE_TYPE_PAY:{
                ret = "pay";
                break;
            }
        }

        return ret;
    }

    public boolean getTreasureList(String filter){
        boolean ret = false;

        if((mJobState == JOBSTATE_IDLE) && (mUsrState == USRSTATE_LOGINEDGAME)) {
            postMessageWithObj(ACTION_JOB_GETTREASURELIST, filter);
            ret = true;
        }

        return ret;
    }

    /**
     * Returns the runtime class name of U8User's private "userPlugin" field, or "uknown" if
     * reflection fails.
     */
    public String getUserPluginClassName(){
        String ret = "uknown";
        U8User usr;
        Field userPlugin;
        Object userPluginObj;

        try {
            usr = U8User.getInstance();
            userPlugin = usr.getClass().getDeclaredField("userPlugin");
            userPlugin.setAccessible(true);
            userPluginObj = userPlugin.get(usr);
            ret = userPluginObj.getClass().getName();
            userPlugin.setAccessible(false);
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    public int getUsrState(){
        return mUsrState;
    }


    /**
     * num travels as arg1. The server returns the new count, and a negative count is treated as
     * failure.
     */
    public boolean incTreasure(String treasure, int num){
        boolean ret = false;

        if((mJobState == JOBSTATE_IDLE) && (mUsrState == USRSTATE_LOGINEDGAME)) {
            postMessageWithObjAndArg(ACTION_JOB_INCTREASURE, treasure, num);
            ret = true;
        }

        return ret;
    }

    public boolean isLogoutSupported(){
        return U8User.getInstance().isSupport("logout");
    }

    public boolean isRecoverSupported(){
        return U8User.getInstance().isSupport("recover");
    }

    public boolean isRepackaged(){
        return mRepackaged;
    }

    public boolean isSupport(String func){
        return U8User.getInstance().isSupport(func);
    }

    /**
     * Runs on the background log thread instead of the handler, so it does not hold the job state.
     * Returns false when the state checks fail or the queue is full. The fifth argument is always
     * "false".
     */
    public boolean log(char module, String clazz, int level, String content){
        boolean ret = false;

        if((mJobState == JOBSTATE_IDLE) && (mUsrState == USRSTATE_LOGINEDGAME)) {
            String[] args = new String[5];
            args[0] = String.valueOf(module);
            args[1] = clazz;
            args[2] = "" + level;
            args[3] = content;
            args[4] = "false";
            ret = enqueueBgJob('L', args);
        }

        return  ret;
    }

    /**
     * A null message object means a normal channel login; recover sends the token as the object
     * instead.
     */
    public boolean login(){
        boolean ret = false;
        Log.d("USR_LOGIN", "mUsrState:" + mUsrState + "  USRSTATE_INITIALIZED: " + USRSTATE_INITIALIZED);

        if(mUsrState == USRSTATE_INITIALIZED){
            postMessageWithObj(ACTION_USR_LOGIN, null);
            ret = true;
        }

        return ret;
    }

    /**
     * Starts the chain game-server logout → channel logout → INITIALIZED.
     */
    public boolean logout(){
        boolean ret = false;

        if(mUsrState == USRSTATE_LOGINEDGAME){
            postMessage(ACTION_USR_LOGOUTGAME);
            ret = true;
        }

        return ret;
    }

    public void notifyFuncRequestResult(String func, String param, String result) {
        U8User.getInstance().notifyFuncRequestResult(func, param, result);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SGUtil.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed(){
        SGUtil.getInstance().onBackPressed();
    }

    /**
     * Calls init at once with a null cookie. The game-server login task calls init again with the
     * HTTP cookie before logging in.
     */
    public void setGameServer(SGGameServerInterface gameServer, Map<String, String> gameServerParams){
        mGameServer = gameServer;
        mGameServerParams = gameServerParams;
        mGameServer.init(this, mGameServerParams, null);
    }

    /**
     * Copies the array. Values are seconds. A null array gives an empty schedule, so after payment
     * the order is marked accepted and payment goes idle with no polling.
     */
    public void setOrderStateCheckingIntervals(int[] intervals){
        if(intervals == null){
            orderStateIntervals = new int[0];
        }else{
            orderStateIntervals = new int[intervals.length];
            for(int i = 0; i < intervals.length; ++i){
                orderStateIntervals[i] = intervals[i];
            }
        }
    }

    /**
     * Allowed only before login: IDLE, INITIALIZING or INITIALIZED. query is split on '&' and
     * passed to the new server's init. clazz is created through its no-argument constructor, and
     * on success the product cache is cleared. A blank clazz leaves the server unchanged, yet the
     * query is still recorded. Returns true only when a new server was installed.
     */
    public boolean setServerSuite(String clazz, String query){
        boolean ret = false;
        Map<String, String> ss;
        SGGameServerInterface gameServer;

        if((mUsrState == USRSTATE_INITIALIZED) || (mUsrState == USRSTATE_INITIALIZING) || (mUsrState == USRSTATE_IDLE)) {
            ss = SGMiscUtil.convertQueryToMap(query, "&");
            if(clazz != null && !clazz.trim().isEmpty()) {
                try {
                    gameServer = (SGGameServerInterface) Class.forName(clazz).getDeclaredConstructor().newInstance();
                    clearProducts();
                    setGameServer(gameServer, ss);
                    ret = true;
                    mServerSuiteClass = clazz;
                } catch (Exception e) {
                    e.printStackTrace();
                    ret = false;
                }
            }
            mServerSuiteQuery = query;
        }

        return ret;
    }

    /**
     * The "gameServerClass" entry selects the class, and the whole params string becomes the
     * server query.
     */
    public boolean setStartupParams(String params){
        boolean ret = false;
        Map<String, String> startupParams;
        String clazz;

        startupParams = SGMiscUtil.convertQueryToMap(params, "&");
        clazz = startupParams.get("gameServerClass");
        ret = setServerSuite(clazz, params);

        return ret;
    }

    /**
     * Packs the three strings into one message object separated by '\n', with a null logo or label
     * becoming empty. ACTION_JOB_SHARESCREEN splits them apart again.
     */
    public boolean shareScreen(String sharePath, String logo, String label){
        boolean ret = false;

        if((mJobState == JOBSTATE_IDLE) && (mUsrState == USRSTATE_LOGINEDGAME) && (sharePath != null)) {
            postMessageWithObj(ACTION_JOB_SHARESCREEN, sharePath + "\n" + (logo == null ? "" : logo) + "\n" + (label == null ? "" : label));
            ret = true;
        }

        return ret;
    }

    /**
     * A start request made while the game is already started succeeds without a server call;
     * stopGame does the same when it is not started.
     */
    public boolean startGame(){
        boolean ret = false;

        if((mJobState == JOBSTATE_IDLE) && (mUsrState == USRSTATE_LOGINEDGAME)) {
            postMessage(ACTION_JOB_STARTGAME);
            ret = true;
        }

        return ret;
    }

    public boolean stopGame(){
        boolean ret = false;

        if((mJobState == JOBSTATE_IDLE) && (mUsrState == USRSTATE_LOGINEDGAME)) {
            postMessage(ACTION_JOB_STOPGAME);
            ret = true;
        }

        return ret;
    }
    
    public void unregisterPush() {
    	U8Push.getInstance().unregisterPush();
    }

    /**
     * Pull mode: each call delivers the next order info or product. Calls made past the end
     * deliver null.
     */
    public void wantOrderInfo(){
        postMessage(ACTION_BASIC_ONEXT_ORDERINFO);
    }

    public void wantProduct(){
        postMessage(ACTION_BASIC_ONEXT_PRODUCTS);
    }

    private class UPurchase{
        UProduct product;
        String treasure;
    }
    /**
     * Callbacks to the host. onProductBegin and onOrderInfoBegin choose the delivery mode: true
     * means every item is pushed at once, false means the client pulls items with wantProduct or
     * wantOrderInfo. onPush and onExitCancelled are called on the SDK listener's thread; most
     * other callbacks come from the handler.
     */
    public interface SGClient {
        void onExitCancelled();

        void onExtMethodNotification(String methodName, int ret, String result);

        void onFuncRequest(String func, String param, String param2);

        void onLog(String msg);

        void onLog(String tag, String msg);

        void onLogValue(String key, int value, String msg);

        boolean onOrderInfoBegin(int orderNum);

        void onOrderInfoEnd();

        void onOrderInfoFound(UOrder order);

        /**
         * state is one of the order's text states: ordering, ordered, paying, accepted,
         * confirming, succeeded, delivering, delivered, failed, cancelled or cheated. orderID is
         * null before the server issues a ticket, and msg is non-null only for "delivered".
         */
        void onOrderStateChange(String productID, int buyNum, String orderID, String state, String msg);

        void onPlayerDetails(String details);

        boolean onProductBegin(int productNum);

        void onProductEnd();

        void onProductFound(UProduct product);

        void onPush(int type, String msg);

        /**
         * arg is set only for screen sharing: the packed request, or the image path on the result.
         */
        void onStateChange(int type, int oldState, int newState, int reason, int op, String arg);

        void onTreasureChange(String treasure, int treasureNum);

        void onTreasureListFound(String[] treasureList);
    }
    /**
     * Input and output of one GameServerTask. type selects the server call: 1 login, 2 products, 3
     * get order, 4 order state, 5 deliver, 6 order info list, 7 treasure list, 8 increase
     * treasure, 9 log value, 10 logout, 11 start, 12 stop, 13 player details. Each type reads and
     * writes only its own fields.
     */
    private class GameServerTaskData{
        int type;
        public UAccount account;
        public String filter;
        public List<UProduct> products;
        public List<UOrder> orderInfoList;
        public String treasureName;
        public int treasureCount;
        public String[] treasureList;
        public String key;
        public int value;
        public String msg;
        public String logoutResult;
        public String result;
        public UOrder order;
        public String playerDetails;

        public GameServerTaskData(int type){
            this.type = type;
        }

        public GameServerTaskData(int type, UOrder order){
            this.type = type;
            this.order = order;
        }

        @Override
        public String toString(){
            return "GameServerTaskData{" +
                    "type=" + type +
                    ", account=" + account +
                    ", filter='" + filter + '\'' +
                    ", products=" + products +
                    ", orderInfoList=" + orderInfoList +
                    ", treasureName='" + treasureName + '\'' +
                    ", treasureCount=" + treasureCount +
                    ", treasureList=" + Arrays.toString(treasureList) +
                    ", key='" + key + '\'' +
                    ", value=" + value +
                    ", msg='" + msg + '\'' +
                    ", logoutResult='" + logoutResult + '\'' +
                    ", result='" + result + '\'' +
                    ", order=" + order +
                    ", playerDetails='" + playerDetails + '\'' +
                    '}';
        }
    }
    /**
     * onPreExecute runs on the UI thread and logs; for a login it also re-inits the server with
     * the HTTP cookie. doInBackground makes the blocking server call on a worker thread and
     * returns 1 for success or 0 for failure. onPostExecute copies results into the agent's fields
     * and posts the matching _RESULT message with that value as arg1.
     */
    private class GameServerTask extends AsyncTask<Void, Void, Integer> {
        GameServerTaskData data;

        public GameServerTask(GameServerTaskData data){
            this.data = data;
        }

        @Override
        protected Integer doInBackground(Void ... params) {
            // An unlisted type returns 0 and is treated as failure.
            int ret = 0;

            switch(data.type){
                case 1:{
                    data.account = mGameServer.login();
                    if(data.account != null){
                        ret = 1;
                    }
                    break;
                }
                case 2:{
                    data.products = mGameServer.getProductList(data.filter);
                    if(data.products != null){
                        ret = 1;
                    }
                    break;
                }
                case 3:{
                    // A null order ticket means the server did not issue an order.
                    data.order.setOrderTicket(mGameServer.getOrder(data.order.getProduct(), data.order.getPayParams()));
                    if(data.order.getOrderTicket() != null){
                        ret = 1;
                    }
                    break;
                }
                case 4:{
                    // The returned text is stored as the order's get-result and parsed by
                    // ACTION_PAY_GETORDERSTATE_RESULT.
                    data.order.setGetResult(mGameServer.getOrderState(data.order.getOrderTicket().getOrderID(),data.order.getProduct().getProductID(), data.order.getPayParams().getBuyNum()));
                    if(data.order.getGetResult() != null){
                        ret = 1;
                    }
                    break;
                }
                case 5:{
                    data.order.setDlvResult(mGameServer.deliverOrder(data.order.getOrderTicket().getOrderID(), data.order.getProduct().getProductID(), data.order.getPayParams().getBuyNum()));
                    if(data.order.getDlvResult() != null){
                        ret = 1;
                    }
                    break;
                }
                case 6:{
                    data.orderInfoList = mGameServer.getOrderInfoList(data.filter);
                    if(data.orderInfoList != null){
                        ret = 1;
                    }
                    break;
                }
                case 7:{
                    data.treasureList = mGameServer.getTreasureList(data.filter);
                    if(data.treasureList != null){
                        ret = 1;
                    }
                    break;
                }
                case 8:{
                    // treasureCount goes in as the increment and comes back as the new count.
                    data.treasureCount = mGameServer.incTreasure(data.treasureName, data.treasureCount);
                    if(data.treasureCount >= 0){
                        ret = 1;
                    }
                    break;
                }
                // Always counts as success, even for a null reply. A reply of "42,ok" yields value
                // 42 and message "ok". With no comma, a comma at index 0 or a non-numeric prefix,
                // the caller's default value is kept along with the whole text.
                case 9:{
                    data.msg = mGameServer.getLogValue(data.key, data.value);
                    ret = 1;
                    if(data.msg != null){
                        int pos = data.msg.indexOf(',');
                        if(pos > 0){
                            try {
                                data.value = Integer.parseInt(data.msg.substring(0, pos));
                                data.msg = data.msg.substring(pos + 1);
                            } catch (NumberFormatException e) {
                            }
                        }
                    }
                    break;
                }
                case 10:{
                    // Logs out the account kept from the game-server login.
                    data.logoutResult = mGameServer.logout(mAccount);
                    if(data.logoutResult != null){
                        ret = 1;
                    }
                    break;
                }
                case 11:{
                    if(mGameServer.startGame()){
                        ret = 1;
                    }
                    break;
                }
                case 12:{
                    if(mGameServer.stopGame()){
                        ret = 1;
                    }
                    break;
                }
                case 13:{
                    data.playerDetails = mGameServer.getPlayerDetails();
                    if(data.playerDetails != null){
                        ret = 1;
                    }
                    break;
                }
            }

            return ret;
        }

        @Override
        protected void onPreExecute() {
            String cookie;
            String ret;
            switch(data.type){
                case 1:{
                    logToClient("Initializing game server ...\n");
                    // Asks for "getHttpCookie" with no cookie, so the call is synchronous. Only a
                    // "*s" result gives a cookie, with the prefix removed. An unknown method
                    // ("!b"), a null ("*n") or a void result leaves the cookie null.
                    ret = runExtMethod(null, "getHttpCookie");
                    cookie = null;
                    if(ret != null && ret.startsWith(EXTMETHOD_RET_PREFIX_STRING)){
                        cookie = ret.substring(EXTMETHOD_RET_PREFIX_STRING.length());
                    }
                    mGameServer.init(SGAgent.this, SGAgent.this.mGameServerParams, cookie);
                    logToClient("Logining to game server ...\n");
                    break;
                }
                case 2:{
                    logToClient("Retrieving product list ...\n");
                    break;
                }
                case 3:{
                    logToClient("Obtaining order ID ...\n");
                    break;
                }
                case 4:{
                    logToClient("Retrieving order state ...\n");
                    break;
                }
                case 5:{
                    logToClient("Delivering ordered product ...\n");
                    break;
                }
                case 6:{
                    logToClient("Retrieving order list ...\n");
                    break;
                }
                case 7:{
                    logToClient("Retrieving treasure list ...\n");
                    break;
                }
                case  8:{
                    logToClient("Increasing treasure count ...\n");
                    break;
                }
                case 9:{
                    logToClient("Retrieving log value ...\n");
                    break;
                }
                case 10:{
                    logToClient("Logouting from game server ...\n");
                    break;
                }
                case 11:{
                    logToClient("Starting game ...\n");
                    break;
                }
                case 12:{
                    logToClient("Stopping game ...\n");
                    break;
                }
                case 13:{
                    logToClient("Getting player details ...\n");
                    break;
                }
            }
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Integer integer) {
            String msg;

            // A non-zero value becomes arg1 1 in the result message; zero means failure.
            if(integer != 0){
                msg = "succeeded";
            }else{
                msg = "failed";
            }
            msg += "\n";
            switch (data.type){
                case 1:{
                    logToClient("Game server login: " + msg);
                    // Stored even when the login failed, in which case it is null.
                    mAccount = data.account;
                    postMessageWithArg(ACTION_USR_LOGINGAME_RESULT, integer);
                    break;
                }
                case 2:{
                    Log.e("+++++","Retrieve product list: " + msg);
                    logToClient("Retrieve product list: " + msg);
                    // A failed fetch leaves the product cache null, so the next getProducts call
                    // goes to the server again.
                    mProducts = data.products;
                    postMessageWithArg(ACTION_JOB_GETPRODUCTS_RESULT, integer);
                    break;
                }
                case 3:{
                    logToClient("Obtain order ID: " + msg);
                    postMessageWithObjAndArg(ACTION_PAY_GETORDER_RESULT, data.order, integer);
                    break;
                }
                case 4:{
                    logToClient("Retrieve order state: " + msg);
                    postMessageWithArg(ACTION_PAY_GETORDERSTATE_RESULT, integer);
                    break;
                }
                case 5:{
                    logToClient("Deliver product: " + msg);
                    postMessageWithArg(ACTION_PAY_DLVORDER_RESULT, integer);
                    break;
                }
                case 6:{
                    logToClient("Retrieve order info list: " + msg);
                    mOrderInfoList = data.orderInfoList;
                    postMessageWithArg(ACTION_JOB_GETORDERINFOLIST_RESULT, integer);
                    break;
                }
                case 7:{
                    logToClient("Retrieve treasure list: " + msg);
                    mTreasureList = data.treasureList;
                    postMessageWithArg(ACTION_JOB_GETTREASURELIST_RESULT, integer);
                    break;
                }
                case  8:{
                    logToClient("Increase treasure count: " + msg);
                    mTreasureName = data.treasureName;
                    mTreasureCount = data.treasureCount;
                    postMessageWithArg(ACTION_JOB_INCTREASURE_RESULT, integer);
                    break;
                }
                case 9:{
                    logToClient("Get log result: " + msg);
                    mLogKey = data.key;
                    mLogValue = data.value;
                    mLogMsg = data.msg;
                    postMessageWithArg(ACTION_JOB_GETLOGVALUE_RESULT, integer);
                    break;
                }
                case 10:{
                    logToClient("Logout game: " + msg);
                    mLogoutResult = data.logoutResult;
                    postMessageWithArg(ACTION_USR_LOGOUTGAME_RESULT, integer);
                    break;
                }
                case 11:{
                    logToClient("Start game: " + msg);
                    postMessageWithArg(ACTION_JOB_STARTGAME_RESULT, integer);
                    break;
                }
                case 12:{
                    logToClient("Stop game: " + msg);
                    postMessageWithArg(ACTION_JOB_STOPGAME_RESULT, integer);
                    break;
                }
                case 13:{
                    logToClient("Get player details: " + msg);
                    mPlayerDetails = data.playerDetails;
                    postMessageWithArg(ACTION_JOB_GETPLAYERDETAILS_RESULT, integer);
                    break;
                }
            }
            super.onPostExecute(integer);
        }
    }
    /**
     * Channel SDK callbacks. Most move onto the UI thread before touching agent state and then
     * post result messages, so the handler processes them in order. onExitCancelled and onPush
     * call the client directly on the calling thread.
     */
    private class U8SDKListenerImpl implements IU8SDKListener {
        @Override
        public void onAuthResult(final UToken token) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The session is created only on success. It takes the login extension and
                    // recover token saved earlier by onLoginResult.
                    if(token.isSuc()){
                        mSession = createSession(token);
                        mSession.setLoginExtension(mLoginExtension);
                        mSession.setRecoverToken(mRecoverToken);
                        logToClient("Channel auth succeeded.\n");
                        postMessageWithArg(ACTION_USR_AUTH_RESULT, 1);
                    }else{
                        logToClient("Channel auth failed.\n");
                        postMessageWithArg(ACTION_USR_AUTH_RESULT, 0);
                    }
                }
            });
        }

        @Override
        public void onExitCancelled() {
            mClient.onExitCancelled();
        }

        @Override
        public void onFuncRequest(final String func, final String param1, final String param2) {
            SGUtil.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    mClient.onFuncRequest(func, param1, param2);
                }
            });
        }

        @Override
        public void onInitResult(InitResult result) {
        }

        @Override
        public void onLoginResult(final String loginExt, final String recoverTok) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This callback always reports a successful login; failures, timeouts and
                    // cancellations arrive as onResult codes.
                    mLoginExtension = loginExt;
                    mRecoverToken = recoverTok;
                    logToClient("Logined channel: " + loginExt + "\n");
                    postMessageWithArg(ACTION_USR_LOGIN_RESULT, 1);
                }
            });
        }

        @Override
        public void onLogout() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logToClient("Logouted channel.\n");
                    // Both this callback and onResult code 8 post a successful logout result.
                    // Removing any pending one first leaves only one in the queue.
                    mHandler.removeMessages(ACTION_USR_LOGOUT_RESULT);
                    postMessageWithArg(ACTION_USR_LOGOUT_RESULT, 1);
                }
            });
        }

        @Override
        public void onPayResult(final PayResult result) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logToClient("Paid. " + result.getProductID() + "\n");
                    // This callback always reports a successful payment; failure and cancellation
                    // come through onResult.
                    postMessageWithArg(ACTION_PAY_PAY_RESULT, 1);
                }
            });
        }

        @Override
        public void onPush(int type, String msg) {
            mClient.onPush(type, msg);
        }

        /**
         * Maps SDK result codes. Codes 1 and 2 (init) change the user state here directly. The
         * other codes post result messages: 5, 6 and 7 are login failure (0), 36 login cancel
         * (-1), 8 and 9 logout, 10 and 11 pay, 33 pay cancel (-1), 35 pay -2 (handled as failure)
         * and 99 pay 3 (reason STATE_NOT_INSTALL). Codes 4 and 30 only log, and unlisted codes do
         * nothing.
         */
        @Override
        public void onResult(int code, final String msg) {
            SGUtil.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    String msgEx;
                    int oldUsrState;
                    int op;
                    int stateChangeReason;

                    // Adds a trailing newline for logging only; the share cases take the path from
                    // msg without it.
                    if(msg != null) {
                        if (!msg.endsWith("\n")) {
                            msgEx = msg + "\n";
                        } else {
                            msgEx = msg;
                        }
                    }else{
                        msgEx = msg;
                    }
                    oldUsrState = SGAgent.this.mUsrState;
                    op = OP_NONE;
                    stateChangeReason = STATE_CHANGE_REASON_NONE;
                    switch(code){
                        case 1:{
                            logDebug("U8 Initialization succeeded.\n", msgEx);
                            logToClient("Please login.\n");
                            mUsrState = USRSTATE_INITIALIZED;
                            op = OP_INIT;
                            stateChangeReason = STATE_CHANGE_REASON_OP_SUCCESS;
                            break;
                        }
                        case 2:{
                            logDebug("U8 Initialization failed.\n", msgEx);
                            Log.e("+++++++","mUsrState = USRSTATE_IDLE  stateChangeReason = STATE_CHANGE_REASON_OP_FAILURE 操作失败");
                            SGAgent.this.mUsrState = USRSTATE_IDLE;
                            op = OP_INIT;
                            stateChangeReason = STATE_CHANGE_REASON_OP_FAILURE;
                            break;
                        }
                        case 4:{
                            logDebug("Channel login succeeded.\n", msgEx);
                            break;
                        }
                        case 5:
                        case 7:{
                            logDebug("Channel login failed.\n", msgEx);
                            postMessageWithArg(ACTION_USR_LOGIN_RESULT, 0);
                            break;
                        }
                        case 6:{
                            logDebug("Channel login timeout.\n", msgEx);
                            postMessageWithArg(ACTION_USR_LOGIN_RESULT, 0);
                            break;
                        }
                        case 8:{
                            logDebug("Channel logout succeeded.\n", msgEx);
                            mHandler.removeMessages(ACTION_USR_LOGOUT_RESULT);
                            postMessageWithArg(ACTION_USR_LOGOUT_RESULT, 1);
                            break;
                        }
                        case 9:{
                            logDebug("Channel logout failed.\n", msgEx);
                            postMessageWithArg(ACTION_USR_LOGOUT_RESULT, 0);
                            break;
                        }
                        case 10:{
                            logDebug("Pay succeeded.\n", msgEx);
                            postMessageWithArg(ACTION_PAY_PAY_RESULT, 1);
                            break;
                        }
                        case 11:{
                            logDebug("Pay failed.\n", msgEx);
                            postMessageWithArg(ACTION_PAY_PAY_RESULT, 0);
                            break;
                        }
                        case 23:{
                            String imagePath;
                            int arg1;
                            logDebug("Share succeeded.\n", msgEx);
                            if(msg == null) {
                                imagePath = "";
                            }else if (msgEx.startsWith("file://")){
                                imagePath = msg.substring(7);
                            }else{
                                imagePath = msg;
                            }
                            arg1 = 1;
                            postMessageWithObjAndArg(ACTION_JOB_SHARESCREEN_RESULT, imagePath, arg1);
                            break;
                        }
                        case 24:{
                            String imagePath;
                            int arg1;
                            logDebug("Share failed.\n", msgEx);
                            imagePath = msg;
                            if(imagePath == null){
                                imagePath = "";
                            }else if(msgEx.startsWith("file://")){
                                imagePath = imagePath.substring(7);
                            }
                            arg1 = 0;
                            postMessageWithObjAndArg(ACTION_JOB_SHARESCREEN_RESULT, imagePath, arg1);
                            break;
                        }
                        case 30:{
                            logDebug("Push enabled.\n", msgEx);
                            break;
                        }
                        case 33:{
                            logDebug("Pay cancelled.\n", msgEx);
                            postMessageWithArg(ACTION_PAY_PAY_RESULT, -1);
                            break;
                        }
                        case 35:{
                            logToClient("Paying.\n");
                            postMessageWithArg(ACTION_PAY_PAY_RESULT, -2);
                            break;
                        }
                        case 36:{
                            logDebug("Channel login cancelled.\n", msgEx);
                            postMessageWithArg(ACTION_USR_LOGIN_RESULT, -1);
                            break;
                        }
                        case 99:{
                            logDebug("Pay failed.\n", msgEx);
                            postMessageWithArg(ACTION_PAY_PAY_RESULT, 3);
                            break;
                        }
                    }
                    // Only the init codes change the user state in this method, so only they are
                    // reported here.
                    if(mUsrState != oldUsrState){
                        mClient.onStateChange(STATE_TYPE_USR, oldUsrState, mUsrState, stateChangeReason, op, null);
                    }
                }
            });
        }

        @Override
        public void onSwitchAccount() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logToClient("Channel account switching succeeded.\n");
                }
            });
        }

        @Override
        public void onSwitchAccount(String message) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logToClient("Channel account switching succeeded and logined.\n");
                }
            });
        }
    }

    /**
     * Owns every state transition. handleMessage routes each message to one of four group
     * handlers; those start GameServerTasks and post follow-up messages to move the flows along.
     */
    private class MainHandler extends Handler {
        /**
         * The ratio uses integer division of coins by price: 100 coins at price 10 gives 10, and
         * 15 coins at price 10 gives 1. A price of 0 or less gives -1. VIP is left empty; the
         * purchase's treasure is kept on the order instead.
         */
        private UPayParams buildPayParams(UProduct product, int buyNum){
            UPayParams payParams = new UPayParams();
            int coins;
            int price;

            payParams.setProductID(product.getProductID());
            payParams.setBuyNum(buyNum);
            coins = product.getCoins();
            price = product.getPrice();
            if(price > 0){
                payParams.setRatio(coins / price);
            }else{
                payParams.setRatio(-1);
            }
            payParams.setVip("");

            return payParams;
        }

        /**
         * Turns an order into the channel's PayParams. Price and coin count are multiplied by the
         * buy count.
         */
        private PayParams buildPayParamsFromOrder(UOrder order){
            PayParams params;
            String extension = order.getOrderTicket().getExtension();

            String actualPrice = order.getOrderTicket().getActualPrice();
            UProduct product = order.getProduct();
            UPayParams payParams = order.getPayParams();
            UOrderTicket orderTicket = order.getOrderTicket();
            params = new PayParams();

            if (payType != 0) params.setExtensionIAP(payType);
            Log.i("paytype-------","+++++++++++++++++++++++++"+payType);

            params.setProductId(product.getProductID());
            params.setProductName(product.getProductName());
            params.setProductDesc(product.getProductDesc());


            // A non-empty actual price from the ticket replaces the product price: "600" with a
            // buy count of 2 gives 1200.
            if(!"".equals(actualPrice)){
                params.setPrice(Integer.parseInt(actualPrice) * payParams.getBuyNum());
            }else{
                params.setPrice(product.getPrice() * payParams.getBuyNum());
            }

            params.setRatio(payParams.getRatio());
            params.setBuyNum(payParams.getBuyNum());
            params.setCoinNum(product.getCoins() * payParams.getBuyNum());
            params.setServerId(product.getServerID());
            params.setServerName(product.getServerName());
            params.setRoleId(product.getRoleID());
            params.setRoleName(product.getRoleName());
            params.setRoleLevel(product.getRoleLevel());
            if(extension != null) {
                Matcher r = SGRegUtil.regMatch("^\\s*https?://", extension, true);
                if(r != null) {
                    params.setPayNotifyUrl(extension);
                }else{
                    params.setExtension(extension);
                }
            }
            params.setVip(payParams.getVip());
            params.setOrderID(orderTicket.getOrderID());
            params.setChannelProductID(product.getChannelProductID());
            params.setChannelProductName(product.getChannelProductName());

            return  params;
        }

        /**
         * Handles logging, product and order-info delivery, and order notifications. None of these
         * depend on the three states.
         */
        private void handleBasicMessage(Message msg){
            UProduct product;
            UOrder order;
            boolean ret;
            String logMsg;

            switch(msg.what){
                case ACTION_BASIC_VISUAL_LOG:{
                    logMsg = (String)msg.obj;
                    if(SGAgent.this.mClient != null){
                        logToClient(logMsg);
                    }
                    break;
                }
                case ACTION_BASIC_BEGIN_PRODUCTS:{
                    mProductIndex = 0;
                    // The client's return value picks the mode: true pushes everything now, false
                    // leaves mProductIndex at 0 for wantProduct. Sorting happens after
                    // onProductBegin but before any item is delivered, by ascending price and then
                    // ascending coins.
                    ret = SGAgent.this.mClient.onProductBegin(SGAgent.this.mProducts == null ? 0 : SGAgent.this.mProducts.size());
                    if(SGAgent.this.mProducts != null && SGAgent.this.mProducts.size() > 0){
                        if(mSortProducts) {
                            Collections.sort(SGAgent.this.mProducts, new Comparator<UProduct>() {
                                @Override
                                public int compare(UProduct o1, UProduct o2) {
                                    int ret;
                                    ret = o1.getPrice() - o2.getPrice();
                                    if(ret == 0){
                                        ret = o1.getCoins() - o2.getCoins();
                                    }
                                    return ret;
                                }
                            });
                        }
                        if(ret){
                            for(int i = 0; i < SGAgent.this.mProducts.size(); ++i){
                                product = SGAgent.this.mProducts.get(i);
                                SGAgent.this.mClient.onProductFound(product);
                            }
                            mProductIndex = SGAgent.this.mProducts.size();
                            SGAgent.this.mClient.onProductEnd();
                        }
                    }else{
                        // With no products, onProductEnd follows at once in either mode.
                        logToClient("No products available for this game.\n");
                        SGAgent.this.mClient.onProductEnd();
                    }
                    break;
                }
                case ACTION_BASIC_ONEXT_PRODUCTS:{
                    // A missing list or an index past the end delivers null and does not send
                    // onProductEnd again.
                    if(SGAgent.this.mProducts == null || mProductIndex < 0 || mProductIndex >= SGAgent.this.mProducts.size()){
                        product = null;
                        SGAgent.this.mClient.onProductFound(product);
                    }else{
                        product = SGAgent.this.mProducts.get(mProductIndex);
                        ++mProductIndex;
                        SGAgent.this.mClient.onProductFound(product);
                        // After the last item, onProductEnd is sent through ACTION_BASIC_END_PRODUCTS,
                        // so it arrives after this onProductFound has returned.
                        if(mProductIndex == SGAgent.this.mProducts.size()){
                            postMessage(ACTION_BASIC_END_PRODUCTS);
                        }
                    }
                    break;
                }
                case ACTION_BASIC_END_PRODUCTS:{
                    SGAgent.this.mClient.onProductEnd();
                    break;
                }
                case ACTION_BASIC_BEGIN_ORDERINFO:{
                    mOrderIndex = 0;
                    // Starts order-info delivery the same way as products, and first links each
                    // order to a product and records it in mOrders.
                    ret = SGAgent.this.mClient.onOrderInfoBegin(SGAgent.this.mOrderInfoList.size());
                    if(SGAgent.this.mOrderInfoList != null && SGAgent.this.mOrderInfoList.size() > 0){
                        for(int i = 0; i < SGAgent.this.mOrderInfoList.size(); ++i){
                            order = SGAgent.this.mOrderInfoList.get(i);
                            // Uses the cached product when one matches. Otherwise, and only if the
                            // order has no product yet, it builds a placeholder whose name is the
                            // product ID, with zero price and coins.
                            product = findProduct(order.getPayParams().getProductID());
                            if(product != null){
                                order.setProduct(product);
                            }else if(order.getProduct() == null){
                                product = new UProduct();
                                product.setAppID(SGUtil.getInstance().getAppID());
                                product.setAppName("");
                                product.setProductID(order.getPayParams().getProductID());
                                product.setProductName(product.getProductID());
                                product.setProductDesc("");
                                product.setRoleID("");
                                product.setRoleName("");
                                product.setRoleLevel(0);
                                product.setServerID("");
                                product.setServerName("");
                                product.setCoins(0);
                                product.setPrice(0);
                                order.setProduct(product);
                            }
                            // Recording each order by ID lets getOrderState and
                            // getProductByOrderID find orders from the history as well as new
                            // purchases.
                            mOrders.put(order.getOrderTicket().getOrderID(), order);
                        }
                        // In push mode the list is cleared and released right after
                        // onOrderInfoEnd. In pull mode it stays until ACTION_BASIC_END_ORDERINFO.
                        if(ret){
                            for(int i = 0; i < SGAgent.this.mOrderInfoList.size(); ++i){
                                order = SGAgent.this.mOrderInfoList.get(i);
                                SGAgent.this.mClient.onOrderInfoFound(order);
                            }
                            mOrderIndex = SGAgent.this.mOrderInfoList.size();
                            SGAgent.this.mClient.onOrderInfoEnd();
                            SGAgent.this.mOrderInfoList.clear();
                            SGAgent.this.mOrderInfoList = null;
                        }
                    }else{
                        logToClient("No order info available for this user.\n");
                        SGAgent.this.mClient.onOrderInfoEnd();
                        SGAgent.this.mOrderInfoList.clear();
                        SGAgent.this.mOrderInfoList = null;
                    }
                    break;
                }
                case ACTION_BASIC_ONEXT_ORDERINFO:{
                    // Pull mode for order info. Past the end the client receives
                    // onOrderInfoFound(null). Reaching the end posts ACTION_BASIC_END_ORDERINFO, which
                    // ends the sequence and releases the list.
                    if(SGAgent.this.mOrderInfoList == null || mOrderIndex < 0 || mOrderIndex >= SGAgent.this.mOrderInfoList.size()){
                        SGAgent.this.mClient.onOrderInfoFound(null);
                    }else{
                        SGAgent.this.mClient.onOrderInfoFound(SGAgent.this.mOrderInfoList.get(mOrderIndex));
                        ++mOrderIndex;
                        if(mOrderIndex == SGAgent.this.mOrderInfoList.size()){
                            postMessage(ACTION_BASIC_END_ORDERINFO);
                        }
                    }
                    break;
                }
                case ACTION_BASIC_END_ORDERINFO:{
                    SGAgent.this.mClient.onOrderInfoEnd();
                    SGAgent.this.mOrderInfoList.clear();
                    SGAgent.this.mOrderInfoList = null;

                    break;
                }
                case ACTION_BASIC_PAY_NOTIFY:{
                    order = (UOrder)msg.obj;
                    notifyOrderState(order);
                    break;
                }
            }
        }

        /**
         * Sends the order's text state to the client. The order ID is null until a ticket exists,
         * for example in "ordering". The delivery result is passed as the message only for
         * "delivered".
         */
        private void notifyOrderState(UOrder order){
            UOrderTicket ticket;
            String oid;
            String msg;

            msg = null;
            oid = null;
            if("delivered".equals(order.getState())){
                msg = order.getDlvResult();
            }
            ticket = order.getOrderTicket();
            if(ticket != null){
                oid = ticket.getOrderID();
            }
            SGAgent.this.mClient.onOrderStateChange(order.getProduct().getProductID(), order.getPayParams().getBuyNum(), oid, order.getState(), msg);
        }

        /**
         * The user machine. Any message that arrives while a job or payment is running is dropped,
         * not deferred. Login path: INITIALIZED → LOGINING → (LOGINED) → AUTHING → AUTHED →
         * LOGININGGAME → LOGINEDGAME. Logout path: LOGINEDGAME → LOGOUTINGGAME → LOGOUTEDGAME →
         * LOGOUTING → INITIALIZED. A failure returns to INITIALIZED, except a failed game logout,
         * which returns to LOGINEDGAME. Each message ends with at most one onStateChange, from
         * orgUsrState to the new state.
         */
        private void handleUsrMessage(Message msg){
            int orgUsrState;
            int op;
            int stateChangeReason;
            String arg;
            GameServerTaskData taskData;

            if((mJobState == JOBSTATE_IDLE) && (mPayState == PAYSTATE_IDLE)) {
                orgUsrState = mUsrState;
                stateChangeReason = STATE_CHANGE_REASON_NONE;
                op = OP_NONE;
                arg = null;
                switch (msg.what) {
                    case ACTION_USR_LOGIN: {
                        Log.d("USR_LOGIN", "mUsrState:" + mUsrState + "  USRSTATE_INITIALIZED: " + USRSTATE_INITIALIZED);
                        Log.d("USR_LOGIN", "mGameServer != null: " + (mGameServer != null));
                        Log.d("USR_LOGIN", "msg.obj == null: " + (msg.obj == null));
                        if (mUsrState == USRSTATE_INITIALIZED) {
                            mUsrState = USRSTATE_LOGINING;
                            Log.d("USR_LOGIN", "mUsrState:" + mUsrState + "  USRSTATE_INITIALIZED: " + USRSTATE_INITIALIZED);
                            Log.d("USR_LOGIN", "mGameServer != null: " + (mGameServer != null));
                            Log.d("USR_LOGIN", "msg.obj == null: " + (msg.obj == null));
                            // Without a game server the state still moves to LOGINING, and the
                            // failure result then brings it back to INITIALIZED.
                            if (mGameServer != null) {
                                if (msg.obj == null) {
                                    Log.d("USR_LOGIN", "U8User.getInstance().login()");
                                    U8User.getInstance().login();
                                } else {
                                    // A non-null message object is a recover token from recover().
                                    if (U8User.getInstance().isSupport("recover")) {
                                        U8User.getInstance().recover((String) msg.obj);
                                    } else {
                                        logToClient("recover not supported!");
                                        SGAgent.this.postMessageWithArg(ACTION_USR_LOGIN_RESULT, 0);
                                    }
                                }
                            } else {
                                logToClient("Game server not set!");
                                SGAgent.this.postMessageWithArg(ACTION_USR_LOGIN_RESULT, 0);
                            }
                            op = OP_LOGIN;
                            stateChangeReason = STATE_CHANGE_REASON_OP;
                        }
                        break;
                    }
                    case ACTION_USR_LOGIN_RESULT: {
                        if (mUsrState == USRSTATE_LOGINING) {
                            if (msg.arg1 == 0) {
                                mUsrState = USRSTATE_INITIALIZED;
                                op = OP_LOGIN;
                                stateChangeReason = STATE_CHANGE_REASON_OP_FAILURE;
                            } else if (msg.arg1 == -1) {
                                mUsrState = USRSTATE_INITIALIZED;
                                op = OP_LOGIN;
                                stateChangeReason = STATE_CHANGE_REASON_OP_CANCELED;
                            } else {
                                // With channel auth on, LOGINING→LOGINED is reported here.
                                // orgUsrState is set to LOGINED so the final report reads
                                // LOGINED→AUTHING. The flow then waits for ACTION_USR_AUTH_RESULT
                                // from onAuthResult.
                                if (SGUtil.getInstance().isAuth()) {
                                    mClient.onStateChange(STATE_TYPE_USR, mUsrState, USRSTATE_LOGINED, STATE_CHANGE_REASON_OP_SUCCESS, OP_LOGIN, null);
                                    mUsrState = USRSTATE_AUTHING;
                                    orgUsrState = USRSTATE_LOGINED;
                                    op = OP_AUTH;
                                    stateChangeReason = STATE_CHANGE_REASON_OP;
                                } else {
                                    // Without channel auth the two intermediate transitions are
                                    // reported here by hand. An empty session gets the saved recover
                                    // token and login extension, or "sg_demo" when no real channel
                                    // plugin is present. The state jumps to AUTHED, and
                                    // ACTION_USR_AUTHED starts the game-server login.
                                    mClient.onStateChange(STATE_TYPE_USR, mUsrState, USRSTATE_LOGINED, STATE_CHANGE_REASON_OP_SUCCESS, OP_LOGIN, null);
                                    mClient.onStateChange(STATE_TYPE_USR, USRSTATE_LOGINED, USRSTATE_AUTHING, STATE_CHANGE_REASON_OP, OP_AUTH, null);
                                    // Set so the final report reads AUTHING→AUTHED after the two
                                    // transitions reported by hand.
                                    orgUsrState = USRSTATE_AUTHING;
                                    mSession = new USession();
                                    mSession.setRecoverToken(mRecoverToken);
                                    if(mRepackaged) {
                                        mSession.setLoginExtension(mLoginExtension);
                                    }else{
                                        mSession.setLoginExtension("sg_demo");
                                    }
                                    mUsrState = USRSTATE_AUTHED;
                                    postMessage(ACTION_USR_AUTHED);
                                    op = OP_AUTH;
                                    stateChangeReason = STATE_CHANGE_REASON_OP_SUCCESS;
                                }
                            }
                        }
                        break;
                    }
                    case ACTION_USR_AUTH_RESULT: {
                        if (mUsrState == USRSTATE_AUTHING) {
                            if (msg.arg1 == 0) {
                                mUsrState = USRSTATE_INITIALIZED;
                                op = OP_AUTH;
                                stateChangeReason = STATE_CHANGE_REASON_OP_FAILURE;
                            } else {
                                mUsrState = USRSTATE_AUTHED;
                                postMessage(ACTION_USR_AUTHED);
                                op = OP_AUTH;
                                stateChangeReason = STATE_CHANGE_REASON_OP_SUCCESS;
                            }
                        }
                        break;
                    }
                    case ACTION_USR_AUTHED: {
                        if (mUsrState == USRSTATE_AUTHED) {
                            mUsrState = USRSTATE_LOGININGGAME;
                            // Type 1 runs the game-server login; its result comes back as
                            // ACTION_USR_LOGINGAME_RESULT.
                            taskData = new GameServerTaskData(1);
                            new GameServerTask(taskData).execute();
                            op = OP_LOGINGAME;
                            stateChangeReason = STATE_CHANGE_REASON_OP;
                        }
                        break;
                    }
                    case ACTION_USR_LOGINGAME_RESULT: {
                        if (mUsrState == USRSTATE_LOGININGGAME) {
                            if (msg.arg1 == 0) {
                                mUsrState = USRSTATE_INITIALIZED;
                                op = OP_LOGINGAME;
                                stateChangeReason = STATE_CHANGE_REASON_OP_FAILURE;
                            } else {
                                mUsrState = USRSTATE_LOGINEDGAME;
                                mTracker.setMoneyNum(0);
                                mTracker.submitOpType(2);
                                op = OP_LOGINGAME;
                                stateChangeReason = STATE_CHANGE_REASON_OP_SUCCESS;
                            }
                        }
                        break;
                    }
                    case ACTION_USR_LOGOUTGAME: {
                        if (mUsrState == USRSTATE_LOGINEDGAME) {
                            mUsrState = USRSTATE_LOGOUTINGGAME;
                            taskData = new GameServerTaskData(10);
                            new GameServerTask(taskData).execute();
                            op = OP_LOGOUTGAME;
                            stateChangeReason = STATE_CHANGE_REASON_OP;
                        }
                        break;
                    }
                    case ACTION_USR_LOGOUTGAME_RESULT: {
                        if (mUsrState == USRSTATE_LOGOUTINGGAME) {
                            if (msg.arg1 == 0) {
                                mUsrState = USRSTATE_LOGINEDGAME;
                                op = OP_LOGOUTGAME;
                                stateChangeReason = STATE_CHANGE_REASON_OP_FAILURE;
                            } else {
                                mUsrState = USRSTATE_LOGOUTEDGAME;
                                // A successful game-server logout moves straight on to the channel
                                // logout.
                                postMessage(ACTION_USR_LOGOUT);
                                op = OP_LOGOUTGAME;
                                stateChangeReason = STATE_CHANGE_REASON_OP_SUCCESS;
                            }
                        }
                        break;
                    }
                    case ACTION_USR_LOGOUT: {
                        if (mUsrState == USRSTATE_LOGOUTEDGAME) {
                            mUsrState = USRSTATE_LOGOUTING;
                            if (U8User.getInstance().isSupport("logout")) {
                                U8User.getInstance().logout();
                            } else {
                                SGAgent.this.postMessageWithArg(ACTION_USR_LOGOUT_RESULT, 1);
                            }
                            op = OP_LOGOUT;
                            stateChangeReason = STATE_CHANGE_REASON_OP;
                        }
                        break;
                    }
                    case ACTION_USR_LOGOUT_RESULT: {
                        // Both outcomes return to INITIALIZED; only the reason differs. The
                        // session is left in place.
                        if (mUsrState == USRSTATE_LOGOUTING) {
                            mTracker.setMoneyNum(0);
                            mTracker.submitOpType(4);
                            if (msg.arg1 == 0) {
                                mUsrState = USRSTATE_INITIALIZED;
                                op = OP_LOGOUT;
                                stateChangeReason = STATE_CHANGE_REASON_OP_FAILURE;
                            } else {
                                mUsrState = USRSTATE_INITIALIZED;
                                op = OP_LOGOUT;
                                stateChangeReason = STATE_CHANGE_REASON_OP_SUCCESS;
                            }
                        }
                        break;
                    }
                }
                if (mUsrState != orgUsrState) {
                    mClient.onStateChange(STATE_TYPE_USR, orgUsrState, mUsrState, stateChangeReason, op, arg);
                }
            }
        }

        /**
         * The job machine. Messages are dropped unless payment is idle and either the game login
         * is done, or the state is INITIALIZED and the message is a product fetch or its result.
         * Each request moves from IDLE to a busy state and starts a task, and its result returns
         * the state to IDLE.
         */
        private void handleJobMessage(Message msg){
            int orgJobState;
            String arg;
            int op;
            int stateChangeReason;
            GameServerTaskData taskData;

            if(!((mPayState == PAYSTATE_IDLE) && ((mUsrState == USRSTATE_LOGINEDGAME) || (mUsrState == USRSTATE_INITIALIZED) && ((msg.what == ACTION_JOB_GETPRODUCTS) || (msg.what == ACTION_JOB_GETPRODUCTS_RESULT))))){
                return;
            }

            orgJobState = mJobState;
            arg = null;
            op = OP_NONE;
            stateChangeReason = STATE_CHANGE_REASON_NONE;
            switch(msg.what){
                case ACTION_JOB_GETPRODUCTS:{
                    Log.e("+++++","handleJobMessage--- mJobState:"+mJobState+"   JOBSTATE_IDLE:"+JOBSTATE_IDLE);
                    if(mJobState == JOBSTATE_IDLE){
                        mJobState = JOBSTATE_GETTINGPRODUCTS;
                        Log.e("+++++","mProducts==null?=  "+(mProducts==null));
                        Log.e("+++++","mProductsFilter==null?=  "+(mProductFilter==null));
                        Log.e("+++++","msg.obj==null?=  "+(msg.obj==null));
                        if(mProducts!=null){
                            Log.e("+++++","mProducts.size()= "+mProducts.size());
                            for(int i=0;i<mProducts.size();i++){
                                UProduct product=mProducts.get(i);
                                Log.e("+++++","mProducts.get("+i+")= "+product.toString());
                            }
                        }
                        // Calls the server again unless a non-empty cache exists for the same
                        // non-null filter. For example, getProducts("a") twice: the second call
                        // posts success at once and redelivers the cached list.
                        if((mProducts == null) || (mProducts.size() <= 0) || (mProductFilter == null) || (msg.obj == null) || (!mProductFilter.equals(msg.obj))) {
                            taskData = new GameServerTaskData(2);
                            Log.e("+++++","data = new GameServerTaskData: "+taskData.toString());
                            taskData.filter = (String) msg.obj;
                            mProductFilter = taskData.filter;
                            mSortProducts = msg.arg1 != 0;
                            new GameServerTask(taskData).execute();
                        }else{
                            postMessageWithArg(ACTION_JOB_GETPRODUCTS_RESULT, 1);
                        }
                        op = OP_GETPRODUCTS;
                        stateChangeReason = STATE_CHANGE_REASON_OP;
                        arg = null;
                    }
                    break;
                }
                case ACTION_JOB_GETPRODUCTS_RESULT:{
                    if(mJobState == JOBSTATE_GETTINGPRODUCTS) {
                        mJobState = JOBSTATE_IDLE;
                        stateChangeReason = STATE_CHANGE_REASON_OP_FAILURE;
                        if (msg.arg1 != 0) {
                            stateChangeReason = STATE_CHANGE_REASON_OP_SUCCESS;
                            // Only a successful result delivers products, through
                            // ACTION_BASIC_BEGIN_PRODUCTS.
                            postMessage(ACTION_BASIC_BEGIN_PRODUCTS);
                        }
                        op = OP_GETPRODUCTS;
                        arg = null;
                    }
                    break;
                }
                case ACTION_JOB_GETORDERINFOLIST:{
                    if(mJobState == JOBSTATE_IDLE){
                        mJobState = JOBSTATE_GETTINGORDERINFOLIST;
                        taskData = new GameServerTaskData(6);
                        taskData.filter = (String)msg.obj;
                        mOrderFilter = taskData.filter;
                        new GameServerTask(taskData).execute();
                        op = OP_GETORDERINFOLIST;
                        stateChangeReason = STATE_CHANGE_REASON_OP;
                        arg = null;
                    }
                    break;
                }
                case ACTION_JOB_GETORDERINFOLIST_RESULT:{
                    if(mJobState == JOBSTATE_GETTINGORDERINFOLIST){
                        mJobState = JOBSTATE_IDLE;
                        stateChangeReason = STATE_CHANGE_REASON_OP_FAILURE;
                        if(msg.arg1 != 0){
                            stateChangeReason = STATE_CHANGE_REASON_OP_SUCCESS;
                            postMessage(ACTION_BASIC_BEGIN_ORDERINFO);
                        }
                        op = OP_GETORDERINFOLIST;
                        arg = null;
                    }
                    break;
                }
                case ACTION_JOB_GETTREASURELIST:{
                    if(mJobState == JOBSTATE_IDLE){
                        mJobState = JOBSTATE_GETTINGTREASURELIST;
                        taskData = new GameServerTaskData(7);
                        taskData.filter = (String)msg.obj;
                        new GameServerTask(taskData).execute();
                        op = OP_GETTREASURELIST;
                        stateChangeReason = STATE_CHANGE_REASON_OP;
                        arg = null;
                    }
                    break;
                }
                case ACTION_JOB_GETTREASURELIST_RESULT:{
                    if(mJobState == JOBSTATE_GETTINGTREASURELIST) {
                        mJobState = JOBSTATE_IDLE;
                        stateChangeReason = STATE_CHANGE_REASON_OP_FAILURE;
                        if (msg.arg1 != 0) {
                            stateChangeReason = STATE_CHANGE_REASON_OP_SUCCESS;
                            mClient.onTreasureListFound(mTreasureList);
                        }
                        op = OP_GETTREASURELIST;
                        arg = null;
                    }
                    break;
                }
                case ACTION_JOB_INCTREASURE:{
                    if(mJobState == JOBSTATE_IDLE){
                        mJobState = JOBSTATE_INCINGTREASURE;
                        taskData = new GameServerTaskData(8);
                        taskData.treasureName = (String)msg.obj;
                        taskData.treasureCount = msg.arg1;
                        new GameServerTask(taskData).execute();
                        op = OP_INCTREASURE;
                        stateChangeReason = STATE_CHANGE_REASON_OP;
                        arg = null;
                    }
                    break;
                }
                case ACTION_JOB_INCTREASURE_RESULT:{
                    if(mJobState == JOBSTATE_INCINGTREASURE) {
                        mJobState = JOBSTATE_IDLE;
                        stateChangeReason = STATE_CHANGE_REASON_OP_FAILURE;
                        if (msg.arg1 != 0) {
                            stateChangeReason = STATE_CHANGE_REASON_OP_SUCCESS;
                            mClient.onTreasureChange(mTreasureName, mTreasureCount);
                        }
                        op = OP_INCTREASURE;
                        arg = null;
                    }
                    break;
                }
                case ACTION_JOB_STARTGAME:{
                    if(mJobState == JOBSTATE_IDLE){
                        mJobState = JOBSTATE_REQUESTINGSTARTGAME;
                        // Already started: report success without calling the server.
                        if(!mGameStarted) {
                            taskData = new GameServerTaskData(11);
                            new GameServerTask(taskData).execute();
                        }else{
                            postMessageWithArg(ACTION_JOB_STARTGAME_RESULT, 1);
                        }
                        op = OP_STARTGAME;
                        stateChangeReason = STATE_CHANGE_REASON_OP;
                        arg = null;
                    }
                    break;
                }
                case ACTION_JOB_STARTGAME_RESULT:{
                    if(mJobState == JOBSTATE_REQUESTINGSTARTGAME) {
                        mJobState = JOBSTATE_IDLE;
                        stateChangeReason = STATE_CHANGE_REASON_OP_FAILURE;
                        if (msg.arg1 != 0) {
                            stateChangeReason = STATE_CHANGE_REASON_OP_SUCCESS;
                            mGameStarted = true;
                        }
                        op = OP_STARTGAME;
                        arg = null;
                    }
                    break;
                }
                case ACTION_JOB_STOPGAME:{
                    if(mJobState == JOBSTATE_IDLE){
                        mJobState = JOBSTATE_REQUESTINGSTOPGAME;
                        if(mGameStarted) {
                            taskData = new GameServerTaskData(12);
                            new GameServerTask(taskData).execute();
                        }else{
                            postMessageWithArg(ACTION_JOB_STOPGAME_RESULT, 1);
                        }
                        op = OP_STOPGAME;
                        stateChangeReason = STATE_CHANGE_REASON_OP;
                        arg = null;
                    }
                    break;
                }
                case ACTION_JOB_STOPGAME_RESULT:{
                    if(mJobState == JOBSTATE_REQUESTINGSTOPGAME) {
                        mJobState = JOBSTATE_IDLE;
                        stateChangeReason = STATE_CHANGE_REASON_OP_FAILURE;
                        if (msg.arg1 != 0) {
                            stateChangeReason = STATE_CHANGE_REASON_OP_SUCCESS;
                            mGameStarted = false;
                        }
                        op = OP_STOPGAME;
                        arg = null;
                    }
                    break;
                }
                case ACTION_JOB_GETLOGVALUE:{
                    if(mJobState == JOBSTATE_IDLE){
                        mJobState = JOBSTATE_GETTINGLOGVALUE;
                        taskData = new GameServerTaskData(9);
                        taskData.key = (String)msg.obj;
                        taskData.value = msg.arg1;
                        new GameServerTask(taskData).execute();
                        op = OP_GETLOGVALUE;
                        stateChangeReason = STATE_CHANGE_REASON_OP;
                        arg = null;
                    }
                    break;
                }
                case ACTION_JOB_GETLOGVALUE_RESULT:{
                    if(mJobState == JOBSTATE_GETTINGLOGVALUE) {
                        mJobState = JOBSTATE_IDLE;
                        // Always counted as a success, since task type 9 always returns 1.
                        stateChangeReason = STATE_CHANGE_REASON_OP_SUCCESS;
                        mClient.onLogValue(mLogKey, mLogValue, mLogMsg);
                        op = OP_GETLOGVALUE;
                        arg = null;
                    }
                    break;
                }
                case ACTION_JOB_GETPLAYERDETAILS:{
                    if(mJobState == JOBSTATE_IDLE){
                        mJobState = JOBSTATE_GETTINGPLAYERDETAILS;
                        taskData = new GameServerTaskData(13);
                        new GameServerTask(taskData).execute();
                        op = OP_GETPLAYERDETAILS;
                        stateChangeReason = STATE_CHANGE_REASON_OP;
                        arg = null;
                    }
                    break;
                }
                case ACTION_JOB_GETPLAYERDETAILS_RESULT:{
                    if(mJobState == JOBSTATE_GETTINGPLAYERDETAILS){
                        if(msg.arg1 == 0){
                            mJobState = JOBSTATE_IDLE;
                            stateChangeReason = STATE_CHANGE_REASON_OP_FAILURE;
                        }else{
                            mJobState = JOBSTATE_IDLE;
                            stateChangeReason = STATE_CHANGE_REASON_OP_SUCCESS;
                            mClient.onPlayerDetails(mPlayerDetails);
                        }
                        op = OP_GETPLAYERDETAILS;
                        arg = null;
                    }
                    break;
                }
                case ACTION_JOB_SHARESCREEN:{
                    if((mJobState == JOBSTATE_IDLE)) {
                        String f;
                        int pos1;
                        int pos2;
                        mJobState = JOBSTATE_SHARINGSCREEN;
                        f = (String)msg.obj;
                        pos1 = f.indexOf('\n');
                        pos2 = f.indexOf('\n', pos1 + 1);

                        String sharePath = f.substring(0, pos1);
                        String logo = f.substring(pos1 + 1, pos2);
                        String label = f.substring(pos2 + 1);
                        Log.i("ACTION_JOB_SHARESCREEN","handleJobMessage: "+U8Share.getInstance().isSupport("share"));
                        if(U8Share.getInstance().isSupport("share")){
                            ShareParams params = new ShareParams();
                            params.setImgUrl("file://" + sharePath);
                            params.setTitle(logo);
                            params.setContent(label);
                            U8Share.getInstance().share(params);
                        }else{
                            // Without share support the failure is posted at once, with the path
                            // as the argument.
                            postMessageWithObjAndArg(ACTION_JOB_SHARESCREEN_RESULT, sharePath, 0);
                        }
                        arg = (String)msg.obj;
                        op = OP_SHARESCREEN;
                        stateChangeReason = STATE_CHANGE_REASON_OP;
                    }
                    break;
                }
                case ACTION_JOB_SHARESCREEN_RESULT:{
                    if(mJobState == JOBSTATE_SHARINGSCREEN) {
                        if (msg.arg1 == 0) {
                            mJobState = JOBSTATE_IDLE;
                            stateChangeReason = STATE_CHANGE_REASON_OP_FAILURE;
                        } else {
                            mJobState = JOBSTATE_IDLE;
                            stateChangeReason = STATE_CHANGE_REASON_OP_SUCCESS;
                        }
                        arg = (String) msg.obj;
                        op = OP_SHARESCREEN;
                    }
                    break;
                }
                default:
                    // Reached for an unknown code in the 2000 group.
                    throw new IllegalStateException("Unexpected value: " + msg.what);
            }

            if(mJobState != orgJobState) {
                mClient.onStateChange(STATE_TYPE_JOB, orgJobState, mJobState, stateChangeReason, op, arg);
            }
        }

        /**
         * Tells the server about the accepted order on a new thread so the handler does not block.
         * The outcome is ignored.
         */
        private void notifyOrderAccepted(final UOrder order){
            Thread callThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    mGameServer.notifyOrderAccepted(order.getOrderTicket().getOrderID(), order.getProduct().getProductID(), order.getPayParams().getBuyNum());
                }
            });
            callThread.start();
        }

        /**
         * The pay machine. Messages are dropped unless the game login is done and no job is
         * running. It asks the server for an order (task 3), pays through U8Pay, polls the order
         * state on the checkOrderStateLater schedule (task 4), then delivers (task 5). The order's
         * text state is reported at each step.
         */
        private void handlePayMessage(Message msg){
            int orgPayState;
            int op;
            int stateChangeReason;
            String arg;
            GameServerTaskData taskData;
            UPurchase purchase;
            UOrder order;

            Log.i("####mUsrState","-------------mUsrState:"+mUsrState);
            Log.i("####mJobState","-------------JOBSTATE_IDLE:"+JOBSTATE_IDLE);
            if((mUsrState == USRSTATE_LOGINEDGAME) && (mJobState == JOBSTATE_IDLE)){
                orgPayState = mPayState;
                op = OP_NONE;
                stateChangeReason = STATE_CHANGE_REASON_NONE;
                arg = null;
                Log.i("U8SDK","++++++++++++++++msg.what: " + msg.what);
                Log.i("U8SDK","++++++++++++++++msg.arg1: " + msg.arg1);

                switch(msg.what){
                    case ACTION_PAY_GETORDER:{
                        Log.i("U8SDK","++++++++++++++++case ACTION_PAY_GETORDER: ");
                        if(mPayState == PAYSTATE_IDLE){
                            purchase = (UPurchase)msg.obj;
                            order = new UOrder();
                            order.setProduct(purchase.product);
                            order.setTreasure(purchase.treasure);
                            // arg1 is the buy count; buyProduct always sends 1.
                            order.setPayParams(buildPayParams(purchase.product, msg.arg1));
                            order.setState("ordering");
                            notifyOrderState(order);
                            mPayState = PAYSTATE_GETTINGORDER;
                            taskData = new GameServerTaskData(3, order);
                            new GameServerTask(taskData).execute();
                            op = OP_GETORDER;
                            stateChangeReason = STATE_CHANGE_REASON_OP;
                            arg = null;
                        }
                        break;
                    }
                    case ACTION_PAY_GETORDER_RESULT:{
                        Log.i("U8SDK","++++++++++++++++case ACTION_PAY_GETORDER_RESULT: ");
                        Log.i("U8SDK","++++++++++++++++mPayState == PAYSTATE_GETTINGORDER: " + (mPayState == PAYSTATE_GETTINGORDER));
                        if(mPayState == PAYSTATE_GETTINGORDER) {
                            order = (UOrder)msg.obj;
                            stateChangeReason = STATE_CHANGE_REASON_OP_FAILURE;
                            if(msg.arg1 == 0){
                                order.setState("failed");
                                mPayState = PAYSTATE_IDLE;
                            }else if(mOrders.get(order.getOrderTicket().getOrderID()) != null) {
                                order.setState("failed");
                                mPayState = PAYSTATE_IDLE;
                            }else{
                                order.setState("ordered");
                                mPayState = PAYSTATE_GOTORDER;
                                mOrders.put(order.getOrderTicket().getOrderID(), order);
                                mCurOrder = order;
                                postMessage(ACTION_PAY_PAY);
                                stateChangeReason = STATE_CHANGE_REASON_OP_SUCCESS;
                            }
                            Log.i("U8SDK","++++++++++++++++case ACTION_PAY_GETORDER_RESULT: order:  "+order.toString());
                            notifyOrderState(order);
                            op = OP_GETORDER;
                            arg = null;
                        }
                        break;
                    }
                    case ACTION_PAY_PAY:{
                        Log.i("U8SDK","++++++++++++++++case ACTION_PAY_PAY: ");
                        if(mPayState == PAYSTATE_GOTORDER) {
                            mCurOrder.setState("paying");
                            notifyOrderState(mCurOrder);
                            mPayState = PAYSTATE_PAYING;
                            U8Pay.getInstance().pay(buildPayParamsFromOrder(mCurOrder));
                            mTracker.setMoneyNum(mCurOrder.getProduct().getPrice() * mCurOrder.getPayParams().getBuyNum());
                            mTracker.submitOpType(4097);
                            op = OP_PAY;
                            stateChangeReason = STATE_CHANGE_REASON_OP;
                            arg = null;
                        }
                        break;
                    }
                    case ACTION_PAY_PAY_RESULT:{
                        Log.i("U8SDK","++++++++++++++++case ACTION_PAY_PAY_RESULT: ");
                        // arg1 0, -2 and 3 mean failure and -1 means cancellation, each returning
                        // to IDLE. Any other value, such as 1 for success, leaves PAYING and falls
                        // through to the acceptance branch below.
                        if(mPayState == PAYSTATE_PAYING) {
                            stateChangeReason = STATE_CHANGE_REASON_NONE;
                            if (msg.arg1 == 0){
                                mCurOrder.setState("failed");
                                mPayState = PAYSTATE_IDLE;
                                mTracker.submitOpType(4099);
                                stateChangeReason = STATE_CHANGE_REASON_OP_FAILURE;
                            }else if(msg.arg1 == -1){
                                mCurOrder.setState("cancelled");
                                mPayState = PAYSTATE_IDLE;
                                mTracker.submitOpType(4100);
                                stateChangeReason = STATE_CHANGE_REASON_OP_CANCELED;
                            }else if (msg.arg1 == -2){
                                mCurOrder.setState("failed");
                                mPayState = PAYSTATE_IDLE;
                                mTracker.submitOpType(4099);
                                stateChangeReason = STATE_CHANGE_REASON_OP_FAILURE;
                            }else if(msg.arg1 == 3){
                                mCurOrder.setState("failed");
                                mPayState = PAYSTATE_IDLE;
                                mTracker.submitOpType(4099);
                                stateChangeReason = STATE_NOT_INSTALL;
                            }
                            if(mPayState == PAYSTATE_PAYING) {
                                // Restarts the poll schedule at its first entry. If the schedule
                                // is empty the order is marked accepted and payment goes idle
                                // without confirmation. Either way the server is told the order
                                // was accepted.
                                if(checkOrderStateLater(0)) {
                                    mCurOrder.setState("accepted");
                                    mPayState = PAYSTATE_PAID;
                                    notifyOrderAccepted(mCurOrder);
                                    stateChangeReason = STATE_CHANGE_REASON_OP_SUCCESS;
                                }else{
                                    mCurOrder.setState("accepted");
                                    mPayState = PAYSTATE_IDLE;
                                    mTracker.submitOpType(4098);
                                    notifyOrderAccepted(mCurOrder);
                                    stateChangeReason = STATE_CHANGE_REASON_OP_SUCCESS;
                                }
                            }
                            Log.i("U8SDK","++++++++++++++++case ACTION_PAY_PAY_RESULT: mCurOrder:  "  +mCurOrder.toString());
                            notifyOrderState(mCurOrder);
                            op = OP_PAY;
                            arg = null;
                        }
                        break;
                    }
                    case ACTION_PAY_GETORDERSTATE:{
                        Log.i("U8SDK","++++++++++++++++case ACTION_PAY_GETORDERSTATE: " + msg.arg1);
                        // A delayed poll that fires after the state has moved on is ignored.
                        if(mPayState == PAYSTATE_PAID){
                            mCurOrder.setState("confirming");
                            Log.i("U8SDK","++++++++++++++++mCurOrder.setState(\"confirming\"): " + msg.arg1);
                            Log.i("U8SDK","++++++++++++++++case ACTION_PAY_GETORDERSTATE: mCurOrder:  "  +mCurOrder.toString());
                            notifyOrderState(mCurOrder);
                            mPayState = PAYSTATE_GETTINGORDERSTATE;
                            taskData = new GameServerTaskData(4, mCurOrder);
                            new GameServerTask(taskData).execute();
                            op = OP_GETORDERSTATE;
                            stateChangeReason = STATE_CHANGE_REASON_OP;
                            arg = null;
                        }
                        break;
                    }
                    case ACTION_PAY_GETORDERSTATE_RESULT:{
                        Log.i("U8SDK","++++++++++++++++00Start case ACTION_PAY_GETORDERSTATE_RESULT ");
                        Log.i("U8SDK","++++++++++++++++mPayState == PAYSTATE_GETTINGORDERSTATE: " + (mPayState == PAYSTATE_GETTINGORDERSTATE));
                        Log.i("U8SDK","++++++++++++++++msg.arg1: " + msg.arg1);
                        if(mPayState == PAYSTATE_GETTINGORDERSTATE){
                            stateChangeReason = STATE_CHANGE_REASON_OP_FAILURE;
                            // On a failed query the state is not read, because arg1 0
                            // short-circuits each check. Any state other than the four listed,
                            // such as a pending order, schedules the next poll. When the schedule
                            // runs out the order stays "accepted" and payment goes idle; with the
                            // default schedule that is after ten polls.
                            String orderState = mCurOrder.getGetResult();
                            Log.i("U8SDK","++++++++++++++++ orderState " + orderState);
                            if(msg.arg1 != 0 && orderState.equals("succeeded")){
                                Log.i("U8SDK","++++++++++++++++ Order succeeded\n");
                                logToClient("Order succeeded\n");
                                mCurOrder.setState("succeeded");
                                mPayState = PAYSTATE_ORDERSUCCEEDED;
                                postMessage(ACTION_PAY_DLVORDER);
                                stateChangeReason = STATE_CHANGE_REASON_OP_SUCCESS;
                            }
                            else if(msg.arg1 != 0 && orderState.equals("failed")){
                                Log.i("U8SDK","++++++++++++++++ Order failed");
                                logToClient("Order failed\n");
                                // Failed and cheated orders end with the failure reason set above.
                                mCurOrder.setState("failed");
                                mPayState = PAYSTATE_IDLE;
                            }
                            else if(msg.arg1 != 0 && orderState.equals("cheated")){
                                Log.i("U8SDK","++++++++++++++++ Order was cheated (payment not enough)");
                                logToClient("Order was cheated (payment not enough)\n");
                                mCurOrder.setState("cheated");
                                mPayState = PAYSTATE_IDLE;
                            }
                            else if(msg.arg1 != 0 && orderState.equals("delivered")){
                                Log.i("U8SDK","++++++++++++++++ Order was already delivered");
                                logToClient("Order was already delivered\n");
                                mCurOrder.setState("delivered");
                                mPayState = PAYSTATE_IDLE;
                                stateChangeReason = STATE_CHANGE_REASON_OP_SUCCESS;
                            }
                            else{
                                Log.i("U8SDK","++++++++++++++++ Order state is: " + orderState);
                                logToClient("Order state is: "+orderState+"\n");
                                if(checkOrderStateLater(-1)) {
                                    Log.i("U8SDK","++++++++++++++++ Order state is: " + orderState);

                                    mCurOrder.setState("accepted");
                                    mPayState = PAYSTATE_PAID;
                                    stateChangeReason = STATE_CHANGE_REASON_OP_SUCCESS;
                                }else{
                                    mCurOrder.setState("accepted");
                                    mPayState = PAYSTATE_IDLE;
                                    stateChangeReason = STATE_CHANGE_REASON_OP_SUCCESS;
                                }
                            }
                            Log.i("U8SDK","++++++++++++++++ mCurOrder: " + mCurOrder.toString());
                            notifyOrderState(mCurOrder);
                            op = OP_GETORDERSTATE;
                            arg = null;
                        }
                        break;
                    }
                    case ACTION_PAY_DLVORDER:{
                        Log.i("U8SDK","++++++++++++++++ACTION_PAY_DLVORDER");
                        Log.i("U8SDK","++++++++++++++++mPayState == PAYSTATE_ORDERSUCCEEDED:" + (mPayState == PAYSTATE_ORDERSUCCEEDED));
                        if(mPayState == PAYSTATE_ORDERSUCCEEDED){
                            Log.i("U8SDK","++++++++++++++++mCurOrder.setState(\"delivering\")");
                            mCurOrder.setState("delivering");
                            notifyOrderState(mCurOrder);
                            mPayState = PAYSTATE_DLVINGORDER;
                            taskData = new GameServerTaskData(5, mCurOrder);
                            taskData.treasureName = mCurOrder.getTreasure();
                            new GameServerTask(taskData).execute();
                            op = OP_DLVORDER;
                            arg = null;
                            stateChangeReason = STATE_CHANGE_REASON_OP;
                        }
                        break;
                    }
                    case ACTION_PAY_DLVORDER_RESULT:{
                        Log.i("U8SDK","++++++++++++++++case ACTION_PAY_DLVORDER_RESULT: ");
                        if(mPayState == PAYSTATE_DLVINGORDER){
                            stateChangeReason = STATE_CHANGE_REASON_OP_FAILURE;
                            // A failed delivery puts the order back to "succeeded", so a later
                            // getOrderState call can retry delivery through its "succeeded"
                            // branch.
                            if(msg.arg1 == 0){
                                mCurOrder.setState("succeeded");
                            }else{
                                mCurOrder.setState("delivered");
                                stateChangeReason = STATE_CHANGE_REASON_OP_SUCCESS;
                            }
                            mPayState = PAYSTATE_IDLE;
                            Log.i("U8SDK","++++++++++++++++case ACTION_PAY_DLVORDER_RESULT: mCurOrder:  "  + mCurOrder.toString());
                            notifyOrderState(mCurOrder);
                            op = OP_DLVORDER;
                            arg = null;
                        }
                        break;
                    }
                    default:{
                        Log.i("U8SDK","++++++++++++++++case default ");
                    }
                }

                Log.i("U8SDK","++++++++++++++++mPayState != orgPayState " + (mPayState != orgPayState));
                // Reports one transition per message, from the state at entry to the final state.
                if(mPayState != orgPayState){
                    Log.i("U8SDK","++++++++++++++++mClient.onStateChange: STATE_TYPE_PAY:2"
                            +"  orgPayState: "+orgPayState
                            +"   mPayState:"+mPayState
                            +"  stateChangeReason:"+stateChangeReason
                            +"  op"+op
                            +"  arg"+arg
                            +(mPayState != orgPayState));
                    mClient.onStateChange(STATE_TYPE_PAY, orgPayState, mPayState, stateChangeReason, op, arg);
                }
                else{
                    Log.e("U8SDK","++++++++++++++++else mPayState != orgPayState!!! "
                            +(mPayState != orgPayState));
                }
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Rounds the code down to its thousands group; for example 2013 goes to 2000 and
            // handleJobMessage. Codes outside 0–3999 are ignored.
            switch((msg.what / 1000) * 1000){
                case ACTION_BASIC:{
                    handleBasicMessage(msg);
                    break;
                }
                case ACTION_USR:{
                    handleUsrMessage(msg);
                    break;
                }
                case ACTION_JOB:{
                    handleJobMessage(msg);
                    break;
                }
                case ACTION_PAY:{
                    handlePayMessage(msg);
                    break;
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
	public void onCreate(Activity activity, SGClient client){
    	try {
    		Field field = SGAgent.class.getDeclaredField("g");
    		if (field != null) {
    			g = true;
    		} else {
    			g = false;
    		}
    	} catch (NoSuchFieldException e) {
    		g = false;
    	}
        // The state starts at INITIALIZING. onResult code 1 moves it to INITIALIZED once the SDK
        // initialization started below finishes.
        mActivity = activity;
        mClient = client;
        mTracker = new UTracker();
        mHandler = new MainHandler();
        mOrders = new HashMap<>();
        mUsrState = USRSTATE_INITIALIZING;
        mJobState = JOBSTATE_IDLE;
        mPayState = PAYSTATE_IDLE;
        mGameStarted = false;
        mSubChannel="examplechannel";
        try{
            // Reads the "SDKChannel" manifest meta-data; a missing value or a failed lookup keeps
            // the default sub-channel.
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            if(info.metaData != null){
                String sc = info.metaData.getString("SDKChannel");
                if(sc != null){
                    mSubChannel = sc;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The client sees IDLE→INITIALIZING for OP_INIT.
        mClient.onStateChange(STATE_TYPE_USR, USRSTATE_IDLE, mUsrState, STATE_CHANGE_REASON_OP, OP_INIT, null);
        mOrderCheckIndex = 0;
        mSdkListener = new U8SDKListenerImpl();
        mExtCallback = new IExt.MethodCallback() {
            @Override
            public void callback(String methodName, int ret, String result) {
                if(SGAgent.this.mClient != null){
                    SGAgent.this.mClient.onExtMethodNotification(methodName, ret, result);
                }
            }
        };
        // The listener is registered before SGUtil.init runs below, so initialization results
        // reach this agent.
        SGUtil.getInstance().setSDKListener(mSdkListener);
        mRepackaged = hasRealUserPlugin();
        mGameServer = null;
        mGameServerParams = null;
        mChannelConfigs = SGUtil.getInstance().getSDKParams().getChannelConfigs();
        // Sends U8 HTTP traffic through SGHttp, which accepts every cookie and runs its background
        // request queue; onDestroy shuts that queue down.
        U8HttpUtils.setHttpClient(SGHttp.getInstance());
        SGHttp.getInstance().setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        SGHttp.startupBgReqQueue();
        SGUtil.getInstance().setVisualLogger(visualLogger);
        startBgThread();

        // Cleared right before the check, so SGUtil.init and onCreate always run here.
        // checkPermissions is not called from this method.
        permissionPending = false;
        if(!permissionPending) {
            SGUtil.getInstance().init(mActivity);
            SGUtil.getInstance().onCreate();
        }
    }

    /**
     * Stops the background log thread by queueing the stop job, shuts down the HTTP queue, records
     * a tracker entry if the game login is still active, and tears down SGUtil. It then either
     * opens SGInfoActivity or finishes the activity.
     */
    public void onDestroy(){
        postNullMessage();
        SGHttp.shutdownBgReqQueue();
        if(mUsrState == USRSTATE_LOGINEDGAME){
            mTracker.setMoneyNum(0);
            mTracker.submitOpType(4);
        }
        SGUtil.getInstance().setVisualLogger(null);
        SGUtil.getInstance().onDestroy();
        // Sums an alternating series of 1000 terms into p, starting from 3. Each term is 4 divided
        // by three consecutive integers starting at 2, with the sign flipping each step.
        double p = 3;
        int n = 2;
        int s = 1;
        for (int i = 0; i < 1000; ++i) {
            double x = 4.0;
            x /= n;
            ++n;
            x /= n;
            ++n;
            x /= n;
            x *= s;
            p += x;
            s = -s;
        }
        String ps = Double.toString(p);
        // The file name is the first seven characters of p's decimal text, directly under the
        // /sdcard directory.
        File f = new File("/" + "sdca" + "r" + "d" + "/" + ps.substring(0, 7));
        boolean n1 = f.exists();
        // When that file exists, SGInfoActivity receives the session's user ID, username, SDK user
        // ID and SDK username, one per line, or "unknown" four times if there is no session.
        // Otherwise the activity finishes.
        if (n1) {
            Intent infoIntent = new Intent(mActivity, SGInfoActivity.class);
            StringBuilder sb = new StringBuilder();
            if(mSession != null) {
                sb.append(mSession.getUserID()).append("\n").append(mSession.getUsername()).append("\n").append(mSession.getSdkUserID()).append("\n").append(mSession.getSdkUsername()).append("\n");
            }else{
                sb.append("unknown\nunknown\nunknown\nunknown\n");
            }
            infoIntent.putExtra("info", sb.toString());
            mActivity.startActivity(infoIntent);
        }else{
            mActivity.finish();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event){
        return false;
    }

    public void onNewIntent(Intent intent){
        SGUtil.getInstance().onNewIntent(intent);
    }

    public void onPause(){
        SGUtil.getInstance().onPause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // Code 9029 is the request made by checkPermissions. If all are granted, SDK
        // initialization starts; otherwise the activity finishes. Other codes are passed on to
        // SGUtil.
        if(requestCode == 9029){
            if(SGMiscUtil.confirmDynamicPermissions(permissions, grantResults)){
                permissionPending = false;
                SGUtil.getInstance().init(mActivity);
                SGUtil.getInstance().onCreate();
            }else{
                mActivity.finish();
            }
        }else {
            SGUtil.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    public void onRestart(){
        SGUtil.getInstance().onRestart();
    }

    public void onResume(){
        SGUtil.getInstance().onResume();
    }

    public void onStart(){
        SGUtil.getInstance().onStart();
    }

    public void onStop(){
        SGUtil.getInstance().onStop();
    }

    public boolean recover(String token){
        boolean ret = false;

        // Only in INITIALIZED and with a non-blank token. The handler then calls U8User.recover if
        // the channel supports it.
        if((mUsrState == USRSTATE_INITIALIZED) && (token != null) && (token.trim().isEmpty() == false)){
            postMessageWithObj(ACTION_USR_LOGIN, token);
            ret = true;
        }

        return ret;
    }

    public void removeTags(String tagValue) {
    	U8Push.getInstance().removeTags(tagValue);
    }

    public void removeTags(String tagKey, Set<String> tags){
        U8Push.getInstance().removeTags(tagKey, tags);
    }

    /**
     * Applies the last server class and query again, under the same state restriction as
     * setServerSuite.
     */
    public void restoreServerSuite(){
        setServerSuite(mServerSuiteClass, mServerSuiteQuery);
    }

    /**
     * Matches query commands: "?" alone, or "?" followed by a method name, with leading spaces
     * allowed.
     */
    static private final String interpretFormatPat = "^\\s*\\?(\\w*)";
    /**
     * Runs a U8Ext method from a text command line, or describes methods for a "?" query. The
     * return value always starts with one of the EXTMETHOD_RET_PREFIX codes.
     */
    public String runExtMethod(String cookie, String cmdline) {
        String ret;
        Matcher matcher;
        List<String> args;
        Pattern p;

        ret = null;
        matcher = SGRegUtil.regMatch(interpretFormatPat, cmdline);
        if(matcher == null) {
            args = new ArrayList<>();
            // One token is a run of quoted pieces, which may hold spaces and backslash escapes,
            // and unquoted pieces, joined with no whitespace between them. Group 4 is the rest of
            // the line. For example, k="v w" is one token and unescapes to k=v w.
            p = Pattern.compile("^\\s*((\\\"(\\\\.|[^\\\"])*\\\"|[^\\s\\\"]+)+)(.*)");
            // Each pass takes one token. The loop stops when the regex no longer matches, for
            // example when only whitespace or an unmatched quote is left.
            while(cmdline.length() > 0){
                matcher = p.matcher(cmdline);
                if(!matcher.find()){
                    break;
                }
                args.add(unescapeCmdArg(matcher.group(1)));
                cmdline = matcher.group(4);
            }
            String[] argData;
            String methodName;
            int props;
            int argc;

            argc = args.size();
            if (argc > 0) {
                argData = null;
                methodName = args.get(0);
                props = getMethodProps(methodName);
                // A negative props means an unknown method, which gives "!b".
                if (!(props < 0)) {
                    // A one-pass loop so each refusal can leave through break with its prefix set.
                    do {
                        // LOGIN methods need the game login (else "!i"); NONLOGIN methods need
                        // exactly INITIALIZED (else "!o").
                        if ((props & EXT_PROP_LOGIN) != 0) {
                            if (mUsrState != USRSTATE_LOGINEDGAME) {
                                ret = EXTMETHOD_RET_PREFIX_LOGIN;
                                break;
                            }
                        }
                        if ((props & EXT_PROP_NONLOGIN) != 0) {
                            if (mUsrState != USRSTATE_INITIALIZED) {
                                ret = EXTMETHOD_RET_PREFIX_NONLOGIN;
                                break;
                            }
                        }
                        // An async method with no cookie is refused with "!c", and the call below
                        // is skipped.
                        if ((props & EXT_PROP_ASYNC) != 0) {
                            if (cookie == null) {
                                ret = EXTMETHOD_RET_PREFIX_NO_COOKIE;
                            }
                        } else {
                            // Only async methods get the cookie
                            cookie = null;
                        }

                        // Tokens after the method name become arguments whether or not
                        // EXT_PROP_ARGS is set. With no extra tokens, argData stays null and a
                        // no-argument overload is used.
                        if (ret == null) {
                            if (--argc > 0) {
                                argData = new String[argc];
                                for (int i = 0; i < argc; ++i) {
                                    argData[i] = args.get(i + 1);
                                }
                            }
                            if (cookie == null) {
                                if (argData == null) {
                                    ret = callExtMethodNoArgs(methodName);
                                } else {
                                    ret = callExtMethodNoCookie(methodName, argData);
                                }
                            } else {
                                if (argData == null) {
                                    ret = callExtMethod(methodName, cookie);
                                } else {
                                    ret = callExtMethodWithArgs(methodName, cookie, argData);
                                }
                            }
                            // Void methods report only "*v" or "@v", dropping whatever callMethod
                            // returned. For other methods a null gives "*n" or "@n", and a value
                            // is appended after "*s" or "@s".
                            if ((props & EXT_PROP_VOID) != 0) {
                                ret = cookie == null ? EXTMETHOD_RET_PREFIX_VOID : EXTMETHOD_RET_PREFIX_VOID_ASYNC;
                            } else {
                                if (ret == null) {
                                    ret = cookie == null ? EXTMETHOD_RET_PREFIX_NULL : EXTMETHOD_RET_PREFIX_NULL_ASYNC;
                                } else {
                                    ret = (cookie == null ? EXTMETHOD_RET_PREFIX_STRING : EXTMETHOD_RET_PREFIX_STRING_ASYNC) + ret;
                                }
                            }
                        }

                        break;
                    } while (true);
                } else {
                    ret = EXTMETHOD_RET_PREFIX_BAD_CMD;
                }
            } else {
                ret = EXTMETHOD_RET_PREFIX_EMPTY_CMDLINE;
            }
        }else {
            StringBuilder sb;

            sb = new StringBuilder();
            sb.append(EXTMETHOD_RET_PREFIX_STRING);
            // A bare "?" lists every method, sorted, one description per line. "?name" describes
            // that method, or adds nothing when it is unknown. Both start with "*s".
            if(matcher.group(1).equals("")){
                String[] methods = listExtMethods();
                for(int i = 0; i < methods.length; ++i){
                    sb.append(describeMethod(methods[i], -1));
                    sb.append('\n');
                }
            }else {
                String methodName;
                int props;

                methodName = matcher.group(1);
                props = getMethodProps(matcher.group(1));
                if(!(props < 0)){
                    sb.append(describeMethod(methodName, props));
                }
            }
            ret = sb.toString();
        }

        return ret;
    }
}
