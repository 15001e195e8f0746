/*
 * Bridges Unity to a native age gate, with one enum instance holding the state. Unity-side setters
 * store colours, fonts and a border flag; showGate records which Unity object to notify, then on
 * the UI thread builds an AgeGateView from those settings and lays it over the activity in a
 * full-screen FrameLayout. The view receives this instance, and closeGate reports "success" or
 * "fail" to the stored object through UnitySendMessage, then posts removal of the layout. Settings
 * only reach gates built after they are set.
 */
package com.eldelia.agegate;

import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;

public enum  AgeGateUnity implements AgeGate {
    INSTANCE;

    /**
     * Static and shared; null means no pending callback, so a second closeGate sends no message.
     */
    private static String _callBackObjectName = null;

    public static AgeGateUnity getInstance() {
        return INSTANCE;
    }

    /**
     * Non-null from the moment showGate starts building a gate until closeGate runs; showGate uses
     * it to refuse a second gate.
     */
    private FrameLayout _frameLayout = null;

    /**
     * null means no colour was set, and the view keeps its own default.
     */
    private Integer _headerTextColor = null;
    private Integer _gradientTopColor = null;
    private Integer _gradientBottomColor = null;
    private Integer _dashColor = null;
    private Integer _infoTextColor = null;
    private Integer _borderColor = null;

    // Converts 0..1 float components into a packed colour via an #AARRGGBB string.
    private int toColorInt (float r, float g, float b, float a){
        // Components are expected in 0..1. Example: r=1, g=0.5, b=0, a=1 gives alpha "ff", red
        // "ff", green round(127.5)=128 as "80" and blue "00", so "#ffff8000".
        return Color.parseColor(String.format("#%02x%02x%02x%02x", Math.round(a * 255), Math.round(r * 255), Math.round(g * 255), Math.round(b * 255)));
    }

    @Override
    public void closeGate(boolean allowAccess) {
        // The message goes out at most once per showGate, because the name is cleared right after
        // sending.
        if(_callBackObjectName != null) {
            UnityPlayer.UnitySendMessage(_callBackObjectName, "OnGateClosed", allowAccess ? "success" : "fail");
            _callBackObjectName = null;
        }
        // View removal is posted to the UI thread, the only thread allowed to change the view
        // tree. The field is cleared here, so a showGate that follows at once builds a new gate.
        final FrameLayout frameLayout = _frameLayout;
        _frameLayout = null;
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Null when closeGate runs with no gate built, so there is nothing to remove.
                if (frameLayout != null) {
                    ((FrameLayout) frameLayout.getParent()).removeView(frameLayout);
                }
            }
        });
    }

    public void setBorderColor(float r, float g, float b, float a) {
        _borderColor = toColorInt(r, g, b, a);
    }

    public void setDashColor(float r, float g, float b, float a) {
        _dashColor = toColorInt(r, g, b, a);
    }

    public void setGradientBottomColor(float r, float g, float b, float a) {
        _gradientBottomColor = toColorInt(r, g, b, a);
    }

    public void setGradientTopColor(float r, float g, float b, float a) {
        _gradientTopColor = toColorInt(r, g, b, a);
    }

    public void setHeaderTextColor(float r, float g, float b, float a) {
        _headerTextColor = toColorInt(r, g, b, a);
    }

    public void setInfoTextColor(float r, float g, float b, float a) {
        _infoTextColor = toColorInt(r, g, b, a);
    }

    private String _supportedFontMedium = "fonts/Quicksand-Medium.ttf";
    private String _supportedFontBold = "fonts/Quicksand-Bold.ttf";

    public void setSupportedFontBold(String font){
        // The name is joined to "fonts/", so "X.ttf" becomes "fonts/X.ttf".
        _supportedFontBold = "fonts/" + font;
    }

    public void setSupportedFontMedium(String font){
        _supportedFontMedium = "fonts/" + font;
    }

    private boolean _removeInnerBorder = false;

    public void setRemoveInnerBorder(boolean removeBorder) {
        _removeInnerBorder = removeBorder;
    }

    public void showGate(String callBackObjectName, final String header, final String instruction, final String info) {

        // Set even when a gate is already up, so the next closeGate reports to the latest name.
        _callBackObjectName = callBackObjectName;

        if (_frameLayout == null) {
            // Assigned before posting, so a second showGate in the same frame already sees a gate
            // and only logs a warning.
            _frameLayout = new FrameLayout(UnityPlayer.currentActivity);
            final FrameLayout frameLayout = _frameLayout;
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Colour, font and border fields are read when this runnable runs, not when
                    // showGate was called.
                    AgeGateView agv = new AgeGateView(UnityPlayer.currentActivity, AgeGateUnity.INSTANCE, header, instruction, info);

                    if (_headerTextColor != null) {
                        agv.setHeaderTextColor(_headerTextColor);
                    }

                    if (_gradientTopColor != null) {
                        agv.setGradientTopColor(_gradientTopColor);
                    }

                    if (_gradientBottomColor != null) {
                        agv.setGradientBottomColor(_gradientBottomColor);
                    }

                    if (_dashColor != null) {
                        agv.setDashColor(_dashColor);
                    }

                    if (_infoTextColor != null) {
                        agv.setInfoTextColor(_infoTextColor);
                    }

                    if (_borderColor != null) {
                        agv.setBorderColor(_borderColor);
                    }

                    agv.setSupportedFontMedium(_supportedFontMedium);
                    agv.setSupportedFontBold(_supportedFontBold);

                    agv.setRemoveInnerBorder(_removeInnerBorder);

                    // Every setter is applied before init.
                    agv.init();
                    // The layout joins the activity's content before the gate view is added to it;
                    // both fill the screen.
                    UnityPlayer.currentActivity.addContentView(frameLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    frameLayout.addView(agv, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            });
        } else {
            Log.w(this.getClass().getSimpleName(), "showGate called when gate already visible!");
        }

    }
}
