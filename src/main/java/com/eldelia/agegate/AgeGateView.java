/*
 * Builds a modal age check: a dimmed full-screen backdrop holds a two-part panel. The left part
 * has prompt texts and four year-of-birth slots, and the right part has a 4×3 keypad. init
 * inflates the layout, derives a scale factor from the display size, then builds the panel
 * background, the text column and the keypad, and sizes the close button last from the filled
 * panel. The keypad listeners share _entryTextViews and _currentTextViewIndex: digits fill slots
 * from left to right, delete clears the previous slot, and a full entry is checked as an age. The
 * result goes to the AgeGate through closeGate: true for a passing age, and false for an outside
 * touch, the close button, the back key or a third failed entry.
 */
package com.eldelia.agegate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the styling read while init builds the views, the entry state shared by the keypad
 * listeners, and the AgeGate that each outcome is reported to.
 */
class AgeGateView extends RelativeLayout {
  
  /**
   * wobbleLayout compares the failure count with this after each bounce, so the third wrong year
   * closes the gate instead of resetting it.
   */
  private static final int MAX_FAILED_ATTEMPTS = 3;
  
  private int              _headerTextColor     = 0xFF0B6383;
  private int              _gradientTopColor    = 0xFF22D5EA;
  private int              _gradientBottomColor = 0xFF22D5EA;
  private int              _dashColor           = 0xFF22D5EA;
  /**
   * ARGB with alpha 0x80, so the backdrop dims what lies behind the gate instead of hiding it.
   */
  private int              _backgroundColor     = 0X80000000;
  private int              _infoTextColor       = 0xFF6F909C;
  private int              _borderColor         = 0xFFFFFFFF;
  private int              _textShadowColor     = 0xFFD0E2E8;
  
  private String           _headerText          = "Are you a grown-up?";
  private String           _instructionText     = "Please enter your year of birth.";
  private String           _infoText            = "This information is not stored.\nIt is used for age verification only.";
  
  /**
   * Pairs each bundled font asset path with a constant; initTextboxes loads the typefaces from the
   * paths returned by getFont.
   */
  public enum SupportedFonts {
    
  /** @member CONSTANTS */
  QUICKSAND           ("fonts/Quicksand-Medium.ttf"),
  QUICKSANDBOLD       ("fonts/Quicksand-Bold.ttf"),
  ARIAL               ("fonts/arial.ttf"),
  ARIBLK              ("fonts/ariblk.ttf");
  
  /** lookup from font asset path to font */
  private static final Map<String, SupportedFonts> lookup = new HashMap<String, SupportedFonts>();
  static {
      // Filled once when the enum class initializes, keyed by asset path, so get is a single map
      // lookup.
      for (SupportedFonts f : SupportedFonts.values()) {
          lookup.put(f.getFont(), f);
      }
  }
  
  /** @member VARIABLES */
  private String font;

  /** @member FXNS */
  public static SupportedFonts get(String font)
  {
      // Returns null for any string that is not exactly one of the constants' paths:
      // "fonts/arial.ttf" gives ARIAL, but "arial.ttf" gives null.
      return lookup.get(font);
  }
  
  private SupportedFonts(String font)
  {
      this.font = font;
  }
  
  public String getFont() {
      return font;
  }
  };
  private SupportedFonts   _supportedFontMedium = SupportedFonts.QUICKSAND;
  private SupportedFonts   _supportedFontBold   = SupportedFonts.QUICKSANDBOLD;
  
  private boolean          _removeInnerBorder   = false;
  private int              _numFailedAttempts   = 0;
  /**
   * Scale from the 900-unit-tall design to device pixels; set in init and read again later for the
   * shadow drawn under entered digits.
   */
  private float            _mod                 = 1.0f;
  private int              _containerWidth      = 0;
  private int              _containerHeight     = 0;
  private int              _deviceWidth         = 0;
  private int              _deviceHeight        = 0;
  /**
   * The four year slots, added by initTextboxes; the keypad listeners read and write them through
   * _currentTextViewIndex.
   */
  private List<TextView>   _entryTextViews      = new ArrayList<TextView>();
  /**
   * Next slot to fill: 0 when empty, equal to the slot count once four digits are in, which makes
   * further digit taps return early until resetAllEntries runs.
   */
  private int              _currentTextViewIndex= 0;
  /**
   * Receives closeGate(true) for a passing year and closeGate(false) for every cancel path; each
   * call site checks it for null first.
   */
  private AgeGate          _instance            = null;
  
  /** @inherit */
  public AgeGateView(Context context, AttributeSet attrs) {
    super(context, attrs);
    
  }

  /** @inherit */
  public AgeGateView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /** @inherit */
  public AgeGateView(Context context, AgeGate instance) {
    super(context);
    // init runs before _instance is assigned, which works because _instance is only read inside
    // listeners that fire later.
    init();
    _instance = instance;
}

  /** @inherit */
  public AgeGateView(Context context, AgeGate instance, String headerText, String instructionText, String infoText) {
      // Stores the texts but does not call init, so these texts appear only when init is called
      // afterwards and initTextboxes reads them.
      super(context);
      _headerText = headerText;
      _instructionText = instructionText;
      _infoText = infoText;
      _instance = instance;
  }

  /** @description: onTouch handler for background layout to make it clickable 
   *                and be blocking so that other UI elements cannot be touched
   *                while AgeGate is active; a touch outside the container
   *                closes the gate */
  @SuppressLint("ClickableViewAccessibility") private void initBackground(final FrameLayout background) {
    if (background != null) {
        background.setBackgroundColor(_backgroundColor);
        background.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean handled = false;
                // Only the down event is judged and consumed; returning true for it keeps touches
                // from reaching views underneath and routes the rest of the gesture here, where
                // those events return false.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                
                    LinearLayout container = (LinearLayout) findViewById(R.id.gate_container);
                    final Rect rect = new Rect();
                    container.getLocalVisibleRect(rect);
                    // Leaves the container's bounds in screen coordinates in rect.
                    container.getGlobalVisibleRect(rect);
                    // in the background's own coordinates, as the touch is
                    final Rect backgroundRect = new Rect();
                    view.getGlobalVisibleRect(backgroundRect);
                    // Shifts the rect by the backdrop's screen origin so it matches
                    // event.getX/getY, which are relative to the backdrop; a backdrop at screen y
                    // 60 with the container at y 300 gives a local top of 240.
                    rect.offset(-backgroundRect.left, -backgroundRect.top);
                    // A touch inside the panel is consumed without effect; only a touch outside it
                    // cancels the gate.
                    if( ! rect.contains((int)event.getX(), (int)event.getY()))
                      if(_instance != null)
                        _instance.closeGate(false);
                    handled = true;
                }
                return handled;
            }
        });
    }
  }

  /** @description: initializes the ImageButtons and ImageViews to go within
   *                them to render the age-gate buttons */
  private LinearLayout initButtons(int containerWidth, int containerHeight, float modBy) {
    
    int buttonPaddingLeft     = (int) (24 * modBy);
    // Right padding is 20 units wider than the left; with _mod 0.96 the left is (int)23.04 = 23
    // and the right is 23 + (int)19.2 = 42.
    int buttonPaddingRight    = buttonPaddingLeft + ((int) (20 * modBy));
    LinearLayout container    = new LinearLayout(getContext());
    LinearLayout.LayoutParams containerLayoutParams
    = new LinearLayout.LayoutParams(containerWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
    containerLayoutParams.gravity = Gravity.CENTER;
    container.setLayoutParams(containerLayoutParams);
    container.setOrientation(LinearLayout.VERTICAL);
    container.setPadding(buttonPaddingLeft, 0, buttonPaddingRight, 0);
    
    // With a 654 px keypad half, 654 - 23 - 42 = 589 px remain for three cells: each 196 wide and
    // 196 - 2*23 = 150 high, with (int)8.64 = 8 px above and below each row.
    int buttonWidthLess     = containerWidth - buttonPaddingLeft - buttonPaddingRight;
    int buttonHeightMargins = (int) ((18 * modBy) / 2);
    int buttonHeight        = (buttonWidthLess / 3) - (((int) ((48 * modBy) / 2)) * 2);
    int buttonWidth         = (buttonWidthLess / 3);
    
    LinearLayout.LayoutParams rowLayoutParams
    = new LinearLayout.LayoutParams(buttonWidthLess, buttonHeight);
    rowLayoutParams.topMargin = buttonHeightMargins;
    rowLayoutParams.bottomMargin = buttonHeightMargins;
    FrameLayout.LayoutParams imageButtonLayoutParams
    = new FrameLayout.LayoutParams(buttonHeight, buttonHeight);
    imageButtonLayoutParams.gravity = Gravity.CENTER;
    LinearLayout.LayoutParams buttonCellParams
    = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
    buttonCellParams.gravity = Gravity.CENTER;
    // Four rows of three give cells numbered 1 to 12 row by row: 1–9 are digits, 10 stays blank,
    // 11 is zero and 12 is delete.
    for(int i=0; i<4; i++) {
      LinearLayout buttonRow = new LinearLayout(getContext());
      buttonRow.setLayoutParams(rowLayoutParams);
      buttonRow.setOrientation(LinearLayout.HORIZONTAL);
      for(int j=0; j<3; j++) {
        
        final int cellNumber = ((i * 3) + j + 1);
        FrameLayout buttonCell = new FrameLayout(getContext());
        buttonCell.setLayoutParams(buttonCellParams);

        // Pressed-state image placed under the button, visible only while the tap animation runs.
        final ImageView buttonBack = new ImageView(getContext());
        buttonBack.setScaleType(ScaleType.FIT_CENTER);
        buttonBack.setLayoutParams(imageButtonLayoutParams);
        buttonBack.setVisibility(View.INVISIBLE);
        final ImageButton button = new ImageButton(getContext());
        button.setScaleType(ScaleType.FIT_CENTER);
        // Transparent background so only the drawable shows over the pressed image.
        button.setBackgroundColor(0x00000000);
        button.setLayoutParams(imageButtonLayoutParams);
        button.setPadding(0, 0, 0, 0);
        // -1 means no image; cell 10 keeps it for both images, and it also gets no listener.
        int id = -1;
        int idDown = -1;
        String packageName = getContext().getPackageName();
        Resources resources = getResources();
        // Returning null discards the rows built so far, and init then adds no keypad.
        if(resources == null)
          return null;
        // Drawable ids are looked up by name at run time in the app's package, such as btn_5up and
        // btn_5down for cell 5.
        if(cellNumber > 0 && cellNumber < 10) {
          id = resources.getIdentifier(
              "btn_" + String.valueOf(cellNumber) + "up", "drawable", packageName);
          idDown = (getResources().getIdentifier(
              "btn_" + String.valueOf(cellNumber) + "down", "drawable", packageName));
        }
        else if(cellNumber == 11) {
          
          id = (resources.getIdentifier("btn_0up", "drawable", packageName));
          idDown = (getResources().getIdentifier("btn_0down", "drawable", packageName));
          
        }else if (cellNumber == 12) {
          
          id = (resources.getIdentifier("btn_deleteup", "drawable", packageName));
          idDown = (getResources().getIdentifier("btn_deletedown", "drawable", packageName));
        }
        if(id != -1)
          button.setImageDrawable(resources.getDrawable(id));
        if(idDown != -1)
          buttonBack.setImageDrawable(resources.getDrawable( idDown));
          
        if(cellNumber < 10 || cellNumber == 11) {
          
          // Cell 11 sits under cell 8 and enters the digit 0.
          final int buttonNumber = (cellNumber == 11) ? 0 : cellNumber;
          button.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
              
              Animation buttonFadeIn = AnimationUtils.loadAnimation(
                  getContext(), R.anim.image_button_fade);
              
              buttonFadeIn.setAnimationListener(new Animation.AnimationListener() {
                  @Override public void onAnimationStart(Animation animation) { buttonBack.setVisibility(View.VISIBLE); }
                  @Override public void onAnimationRepeat(Animation animation) {}
                  @Override public void onAnimationEnd(Animation animation) { buttonBack.setVisibility(View.INVISIBLE); }
              });
              // The animation starts before the bounds check, so a tap shows feedback even when
              // the entry is full and the digit is ignored.
              buttonBack.startAnimation(buttonFadeIn);
              
              // A full entry (index equal to the slot count) ignores digits until a reset moves
              // the index back to 0.
              if(_currentTextViewIndex < 0 || _currentTextViewIndex >= _entryTextViews.size())
                return;
              
              TextView currentTextView = _entryTextViews.get(_currentTextViewIndex);
              if(currentTextView != null) {
                
                currentTextView.setText(String.valueOf(buttonNumber));
                currentTextView.setTextColor(_headerTextColor);
                // Shadow offset and radius follow the scale; resetEntry removes the shadow again.
                currentTextView.setShadowLayer(3.0f * _mod, 0, 3.0f * _mod, _textShadowColor);
              }
              
              _currentTextViewIndex++;
              // The fourth digit completes the entry, and it is judged at once.
              if(_currentTextViewIndex >= _entryTextViews.size()) {
                
                String fullNumber = "";
                for(TextView textView : _entryTextViews)
                  fullNumber = fullNumber.concat(textView.getText().toString());
                // Each slot holds exactly one digit at this point, so the joined string is four
                // digits with no sign and parses as a year.
                int fullNumberInt = Integer.valueOf(fullNumber);
                // Only years are compared: with current year Y, birth years Y-99 through Y-17
                // pass, so anyone born in Y-17 passes whatever the birthday.
                int age = Calendar.getInstance().get(Calendar.YEAR) - fullNumberInt;
                if(age > 99 || age < 17) {
                  
                  // The index stays at the slot count during the bounce, so taps cannot change the
                  // rejected entry until wobbleLayout resets it.
                  _numFailedAttempts++;
                  wobbleLayout();
                }
                else {
                  
                  // user has entered a valid year of birth, so close age gate
                  if(_instance != null)
                    _instance.closeGate(true);
                }
              }
            }
          });
        }
        else if(cellNumber == 12) {
          
          button.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
              
              // Acts only with 1 to 3 digits entered: at 0 there is nothing to delete, and a
              // complete entry has already been judged.
              if(_currentTextViewIndex > 0 && _currentTextViewIndex < _entryTextViews.size()) {
                
                // Steps back first, so the slot cleared is the last one filled; entering 1, 9 and
                // then delete leaves only 1.
                _currentTextViewIndex--;
                resetEntry(_entryTextViews.get(_currentTextViewIndex));
                if(_currentTextViewIndex < 0)
                  _currentTextViewIndex = 0;
              }
            }
          });
        }
        // Added before the button, so the pressed image is drawn underneath it.
        buttonCell.addView(buttonBack);
        buttonCell.addView(button);
        buttonRow.addView(buttonCell);
      }
      container.addView(buttonRow);
    }
    return container;
  }

  /** @description: initialize the close button to have onclick to close the gate */
  private void initCloseButton() {
    ImageButton btnClose = (ImageButton) findViewById(R.id.button_close);
    if(btnClose != null) {
      LinearLayout gateContainer = (LinearLayout) findViewById(R.id.gate_container);
      if(gateContainer != null) {
        // Measured with 0 specs, which encode UNSPECIFIED, so the result depends on the panel's
        // children; this is why init calls this after adding the texts and keypad.
        gateContainer.measure(0, 0);
        // The button is 4.5% of the panel's measured width; a width of 1420 gives (int)63.9 = 63
        // px, and a padding of 31.
        int size = (int)(((float) gateContainer.getMeasuredWidth()) * 0.045f);
        btnClose.getLayoutParams().height = size;
        btnClose.getLayoutParams().width = size;
        int padding = size / 2;
        FrameLayout parentFrame = (FrameLayout) findViewById(R.id.gate_container_frame);
        // The frame is padded on every side by half the button size, and the button's top and
        // right padding are set to minus that amount.
        parentFrame.setPadding(padding, padding, padding, padding);
        btnClose.setPadding(0, -padding, -padding, 0);
      }
      btnClose.setOnClickListener(new View.OnClickListener() {
        // The close button counts as a cancel, like the back key and a touch outside the panel.
        @Override public void onClick(View view) {
          if(_instance != null)
            _instance.closeGate(false);
        }
    });
    }
  }

  /** @description: initializes the container, i.e. the white rectangle that the 
   *                textboxes and age-gate buttons exist within and sets the 
   *                gradient and border background */
  private LinearLayout initContainer(
          final int containerWidth, final int containerHeight,
          final float cornerRadius, final int borderWidth,
          final int leftWidth,      final int rightWidth)
  {
    // style up the container
    LinearLayout container = (LinearLayout) findViewById(R.id.gate_container);
    // The inflated container gets the exact scaled panel size, centered in its frame.
    FrameLayout.LayoutParams containerLayoutParams
      = new FrameLayout.LayoutParams(containerWidth, containerHeight);
    containerLayoutParams.gravity = Gravity.CENTER;
    container.setLayoutParams(containerLayoutParams);
    // White fill for the text side, rounded only on the left; radii are x,y pairs for top-left,
    // top-right, bottom-right and bottom-left.
    GradientDrawable containerBackGradient = new GradientDrawable();
    containerBackGradient.setColor(0xFFFFFFFF);
    containerBackGradient.setCornerRadii(new float[] {
        cornerRadius, cornerRadius,       // TL
        0.0f, 0.0f,       // TR
        0.0f, 0.0f,       // BR
        cornerRadius, cornerRadius});     // BL
    // Gradient fill for the keypad side, rounded only on the right so it joins the white fill with
    // a straight seam.
    GradientDrawable containerGradient = new GradientDrawable();
    containerGradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    containerGradient.setColors(new int[] {
            _gradientTopColor,
            _gradientBottomColor
    });
    containerGradient.setCornerRadii(new float[] {
            0.0f, 0.0f,         // TL
            cornerRadius, cornerRadius,         // TR
            cornerRadius, cornerRadius,         // BR
            0.0f, 0.0f          // BL
    });
    // Outer border: a transparent fill with only the stroke, at half the panel's corner radius.
    GradientDrawable gradientBorder = new GradientDrawable();
    gradientBorder.setColor(0X00000000);
    gradientBorder.setCornerRadius(cornerRadius * 0.5f);
    gradientBorder.setStroke(borderWidth, _borderColor);
    // Later layers draw over earlier ones, so the strokes sit on top of both fills whether or not
    // the inner stroke is kept.
    if( ! _removeInnerBorder)
    {
      GradientDrawable inset = new GradientDrawable();
      inset.setColor(0X00000000);
      inset.setCornerRadius(cornerRadius);
      // Inner stroke at twice the border width in a half-transparent color, drawn under the outer
      // border.
      inset.setStroke(borderWidth * 2, 0x80D0E2E8);
      Drawable[] drawables = new Drawable[] {containerBackGradient, containerGradient, inset, gradientBorder};
      LayerDrawable layerDrawable = new LayerDrawable(drawables);
      // Layer 0 stops rightWidth short of the right edge and layer 1 starts leftWidth in from the
      // left, so the fills meet where the text and keypad halves meet; layer 1 also stops 2 px
      // short of the right and bottom.
      layerDrawable.setLayerInset(0, 0, 0, rightWidth, 0);
      layerDrawable.setLayerInset(1, leftWidth, 0, 2, 2);
      container.setBackground(layerDrawable);
    }
    else
    {
      Drawable[] drawables = new Drawable[] {
              containerBackGradient,
              containerGradient,
              gradientBorder
      };
      LayerDrawable layerDrawable = new LayerDrawable(drawables);
      layerDrawable.setLayerInset(0, 0, 0, rightWidth, 0);
      layerDrawable.setLayerInset(1, leftWidth, 0, 2, 2);
      container.setBackground(layerDrawable);
    }
    return container;
  }

  /** @description: creates and returns the textbox with the specified text */
  private TextView initTextboxWithText(String text, int width, int lines, int color, float textSize, int gravity, Typeface font) {
    TextView textView = new TextView(getContext());
    LinearLayout.LayoutParams textViewLayoutParams
    = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
    textViewLayoutParams.gravity = gravity;
    textView.setLayoutParams(textViewLayoutParams);
    textView.setText(text);
    textView.setTextColor(color);
    textView.setPadding(0, 0, 0, 0);
    if(font != null)
      textView.setTypeface(font);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    return textView;
  }

  /** @description: initialize the Ux text boxes within the left side of the 
   *                container rect */
  private LinearLayout initTextboxes(int containerWidth, int containerHeight, float modBy) {
    
    // fonts for gate views
    Typeface typefaceBold = Typeface.createFromAsset(getContext().getAssets(), this._supportedFontBold.getFont());
    Typeface typefaceNormal = Typeface.createFromAsset(getContext().getAssets(), this._supportedFontMedium.getFont());
    
    // linear layout to container all elements
    LinearLayout layoutContainer = new LinearLayout(getContext());
    LinearLayout.LayoutParams layoutParams
    = new LinearLayout.LayoutParams(containerWidth, containerHeight);
    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
    layoutContainer.setLayoutParams(layoutParams);
    layoutContainer.setOrientation(LinearLayout.VERTICAL);
    layoutContainer.setBaselineAligned(false);
    // With _mod 0.96 the text column is inset (int)38.4 = 38 px from the left and (int)86.4 = 86
    // px from the top.
    layoutContainer.setPadding((int) (40 * modBy), (int) (90 * modBy), 0, 0);
    
    // header text
    TextView headerText = initTextboxWithText(
            _headerText, containerWidth - ((int) (58 * modBy)), 1, _headerTextColor, 72 * modBy, Gravity.CENTER, typefaceBold);
    // Each text is measured at the full column width with unspecified height only to learn its
    // height, which sizes the slot row below.
    headerText.measure(
            View.MeasureSpec.makeMeasureSpec(containerWidth, View.MeasureSpec.EXACTLY), 
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    
    // instruction text
    TextView instructionText = initTextboxWithText(
            _instructionText, containerWidth - ((int) (58 * modBy)), 1, _headerTextColor, 42 * modBy, Gravity.CENTER, typefaceNormal);
    instructionText.measure(
            View.MeasureSpec.makeMeasureSpec(containerWidth, View.MeasureSpec.EXACTLY), 
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    
    // info text
    TextView infoText = initTextboxWithText(
            _infoText, containerWidth - ((int) (58 * modBy)), 2, _infoTextColor, 30 * modBy, Gravity.CENTER, typefaceNormal);
    infoText.measure(
            View.MeasureSpec.makeMeasureSpec(containerWidth, View.MeasureSpec.EXACTLY), 
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    
    // year of birth text boxes
    int dashLayoutWidth = containerWidth / 6;
    // The slot row gets the height left over after the three texts and 180 units of space.
    int dashLayoutHeight = (int)(containerHeight - 
                                headerText.getMeasuredHeight() - 
                                instructionText.getMeasuredHeight() - 
                                infoText.getMeasuredHeight() - 
                                (180 * modBy));
    LinearLayout yearOfBirthDashLayout = new LinearLayout(getContext());
    LinearLayout.LayoutParams rootDashLayoutParams
    = new LinearLayout.LayoutParams(containerWidth, dashLayoutHeight);
    rootDashLayoutParams.gravity = Gravity.CENTER;
    yearOfBirthDashLayout.setLayoutParams(rootDashLayoutParams);
    yearOfBirthDashLayout.setOrientation(LinearLayout.HORIZONTAL);
    yearOfBirthDashLayout.setGravity(Gravity.CENTER);
    // Slots are appended rather than replaced, so _entryTextViews grows by four each time this
    // runs, and the keypad treats the whole list as the entry.
    for(int i=0; i<4; i++) {
      TextView dash = initTextboxWithText("–", dashLayoutWidth, 1, _dashColor, 177 * modBy, Gravity.CENTER, typefaceBold);
      yearOfBirthDashLayout.addView(dash);
      _entryTextViews.add(dash);
    }
    
    // add the child views
    layoutContainer.addView(headerText);
    layoutContainer.addView(instructionText);
    layoutContainer.addView(yearOfBirthDashLayout);
    layoutContainer.addView(infoText);
    
    return layoutContainer;
  }

  /** @description: reset all of the text boxes */
  private void resetAllEntries() {
    for(TextView entryTextView : _entryTextViews)
      resetEntry(entryTextView);
    // Moves the index back to 0 so the next digit fills the first slot again.
    _currentTextViewIndex = 0;
  }

  /** @description: reset a single textbox to being empty */
  private void resetEntry(TextView textView)
  {
    if(textView != null) {
      // Restores the placeholder used when the slots are created; a zero shadow radius clears the
      // shadow added when a digit was entered.
      textView.setText("–");
      textView.setTextColor(_dashColor);
      textView.setShadowLayer(0.0f, 0, 0, 0xffffffff);
    }
  }
  
  /** @description: plays the bounce animation on the age gate; when it ends
   *                the gate closes after too many failed attempts, otherwise
   *                the entries are reset */
  private void wobbleLayout()
  {
    FrameLayout wrapper = (FrameLayout) findViewById(R.id.gate_container_frame);
    Animation  bounce = AnimationUtils.loadAnimation(getContext(), R.anim.parent_gate_bounce);
    bounce.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {}
        @Override
        public void onAnimationRepeat(Animation animation) {}
        @Override
        public void onAnimationEnd(Animation animation) {
            // Checked only when the bounce ends, so the rejected year stays visible while it
            // plays; _numFailedAttempts is never lowered in this class, so failures add up over
            // the view's lifetime.
            if(_numFailedAttempts >= MAX_FAILED_ATTEMPTS) {
                if(_instance != null)
                      _instance.closeGate(false);
            }else{
                resetAllEntries();
            }
        }
    });
    wrapper.startAnimation(bounce);
  }
  
  /** @description: inflate the layout and initialize the view */
  public void init() {
      
      // Inflates gate_view into this view, so the findViewById lookups below find its children.
      inflate(getContext(), R.layout.gate_view, this);
      DisplayMetrics deviceMetrics = new DisplayMetrics();
      ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(deviceMetrics);
      _deviceWidth = deviceMetrics.widthPixels;
      _deviceHeight = deviceMetrics.heightPixels;
      // ratio of width to height
      float deviceAspectRatio = (float) _deviceWidth / _deviceHeight;
      // 1.644 is the panel's width-to-height ratio: wider screens size the panel by height (80% of
      // it), others by width (70%). At 1920x1080 the ratio is 1.78, _mod = 864/900 = 0.96, the
      // panel is 864 high and (int)1420.4 = 1420 wide, split (int)766.8 = 766 and 654.
      if(deviceAspectRatio > 1.644f)
          _mod = ((float) _deviceHeight * 0.8f) / 900.0f;
      else
          _mod = (((float) _deviceWidth * 0.7f) / 1.644f) / 900.0f;
      _containerHeight = (int)(900.0f * _mod);
      _containerWidth = (int)((float) _containerHeight * 1.644f);
      FrameLayout gateBackground = (FrameLayout) findViewById(R.id.gate_background);
      if(gateBackground != null) {
        initBackground(gateBackground);
        FrameLayout gateContainer = (FrameLayout) findViewById(R.id.gate_container_frame);
        if(gateContainer != null) {
          float borderRadius = 32.0f * _mod;
          int borderWidth = (int) (15 * _mod);
          int leftContainerWidth = (int) ((float) _containerWidth * 0.54f);
          int rightContainerWidth = _containerWidth - leftContainerWidth;
          LinearLayout container = initContainer(_containerWidth, _containerHeight,
                                             borderRadius, borderWidth,
                                             leftContainerWidth, rightContainerWidth);
          // The text column goes on the left half and the keypad on the right half, added in that
          // order.
          if(container != null)
          {
            LinearLayout textBoxes = initTextboxes(leftContainerWidth, _containerHeight, _mod);
            if(textBoxes != null)
              container.addView(textBoxes);
            
            LinearLayout buttons = initButtons(rightContainerWidth, _containerHeight, _mod);
            if(buttons != null)
              container.addView(buttons);
            // Runs last because it measures the panel after both halves have been added.
            initCloseButton();
          }
        }
      }
  }
  
  /** @inherit */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
      boolean handled = false;

      // Back counts as a cancel and is always consumed; other keys go to the default handling.
      if (keyCode == KeyEvent.KEYCODE_BACK)
      {
          if(_instance != null)
              _instance.closeGate(false);
          handled = true;
      }
      else
      {
          handled = super.onKeyDown(keyCode, event);
      }
      return handled;
  }
  
  /**
   * The colors are read when init builds the views, so set them before init; _dashColor and
   * _headerTextColor are also read later by resetEntry and the digit listener.
   */
  public void setBorderColor(int borderColor){ _borderColor = borderColor; }
  public void setDashColor(int dashColor){ _dashColor = dashColor; }
  public void setGradientBottomColor(int gradientBottom){ _gradientBottomColor = gradientBottom; }
  public void setGradientTopColor(int gradientTop){ _gradientTopColor = gradientTop; }
  public void setHeaderTextColor(int headerTextColor){ _headerTextColor = headerTextColor; }
  public void setInfoTextColor(int infoTextColor){ _infoTextColor = infoTextColor; }
  
  // supported fonts
  public void setSupportedFontBold(String fontStr)
  {
      // Stores the result of SupportedFonts.get, which is null unless fontStr is exactly one of
      // the constants' asset paths; initTextboxes reads it when init runs.
      _supportedFontBold = SupportedFonts.get(fontStr);
  }
  
  public void setSupportedFontMedium(String fontStr)
  {
      _supportedFontMedium = SupportedFonts.get(fontStr);
  }
  
  public void setRemoveInnerBorder(boolean removeInnerBorder)
  {
      // When true, initContainer leaves out the inner half-transparent stroke and keeps only the
      // fills and the outer border.
      _removeInnerBorder = removeInnerBorder;
  }
}
