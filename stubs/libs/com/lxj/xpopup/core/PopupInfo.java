// Stand-in for XPopup's PopupInfo (library not served here): the settings XPopup.Builder hands to a popup.
package com.lxj.xpopup.core;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public boolean autoFocusEditText = true;
    public boolean autoOpenSoftInput;
    public boolean hasShadowBg = true;
    public boolean isClickThrough;
    public boolean isLightStatusBar;
    public boolean isCenterHorizontal;
    public boolean isDestroyOnDismiss;
    public int offsetY;
    public PopupAnimation popupAnimation;
    public int animationDuration = 300;
    public XPopupCallback xPopupCallback;
}
