package com.eldelia.agegate;

import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;

/**
 * An enum with one constant serves as the single shared gate instance.
 */
public enum  AgeGateUnity implements AgeGate {
    INSTANCE;

    private static String _callBackObjectName = null;

    public static AgeGateUnity getInstance() {
        return INSTANCE;
    }

    private FrameLayout _frameLayout = null;

    /**
     * -1 means no colour was set, and the view keeps its own default.
     */
    private int _headerTextColor = -1;
    private int _gradientTopColor = -1;
    private int _gradientBottomColor = -1;
    private int _dashColor = -1;
    private int _infoTextColor = -1;
    private int _borderColor = -1;

    // Converts 0..1 float components into a packed colour via an #AARRGGBB string.
    private int toColorInt (float r, float g, float b, float a){
        return Color.parseColor(String.format("#%02x%02x%02x%02x", Math.round(a * 255), Math.round(r * 255), Math.round(g * 255), Math.round(b * 255)));
    }

    @Override
    public void closeGate(boolean allowAccess) {
        // The result reaches Unity at most once per showGate, because the name is cleared right
        // after sending.
        if(_callBackObjectName != null) {
            UnityPlayer.UnitySendMessage(_callBackObjectName, "OnGateClosed", allowAccess ? "success" : "fail");
            _callBackObjectName = null;
        }
        // View removal is posted to the UI thread, the only thread allowed to change the view
        // tree.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_frameLayout != null) {
                    ((FrameLayout) _frameLayout.getParent()).removeView(_frameLayout);
                    _frameLayout = null;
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
        _supportedFontBold = "fonts/" + font;
    }

    public void setSupportedFontMedium(String font){
        _supportedFontMedium = "fonts/" + font;
    }

    private boolean _removeInnerBorder = false;

    public void setRemoveInnerBorder(boolean removeBorder) {
        _removeInnerBorder = removeBorder;
    }

    /**
     * Records the Unity object to notify, then builds the overlay once. A call while a gate is
     * already up keeps the existing view but still replaces the callback target.
     */
    public void showGate(String callBackObjectName, final String header, final String instruction, final String info) {

        _callBackObjectName = callBackObjectName;

        // _frameLayout is assigned here on the calling thread, before the UI runnable runs, so a
        // second quick call already sees it as non-null.
        if (_frameLayout == null) {
            _frameLayout = new FrameLayout(UnityPlayer.currentActivity);
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AgeGateView agv = new AgeGateView(UnityPlayer.currentActivity, AgeGateUnity.INSTANCE, header, instruction, info);

                    if (_headerTextColor != -1) {
                        agv.setHeaderTextColor(_headerTextColor);
                    }

                    if (_gradientTopColor != -1) {
                        agv.setGradientTopColor(_gradientTopColor);
                    }

                    if (_gradientBottomColor != -1) {
                        agv.setGradientBottomColor(_gradientBottomColor);
                    }

                    if (_dashColor != -1) {
                        agv.setDashColor(_dashColor);
                    }

                    if (_infoTextColor != -1) {
                        agv.setInfoTextColor(_infoTextColor);
                    }

                    if (_borderColor != -1) {
                        agv.setBorderColor(_borderColor);
                    }

                    agv.setSupportedFontMedium(_supportedFontMedium);
                    agv.setSupportedFontBold(_supportedFontBold);

                    agv.setRemoveInnerBorder(_removeInnerBorder);

                    // Colours, fonts and border flag are applied before init().
                    agv.init();
                    UnityPlayer.currentActivity.addContentView(_frameLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    _frameLayout.addView(agv, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            });
        } else {
            Log.w(this.getClass().getSimpleName(), "showGate called when gate already visible!");
        }

    }
}
