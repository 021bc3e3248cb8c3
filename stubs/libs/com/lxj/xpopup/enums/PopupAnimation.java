// Stand-in for XPopup's PopupAnimation (library not served here): the two show animations the app asks for.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    ScrollAlphaFromRightBottom,
    TranslateAlphaFromTop
}
