// Stand-in for XPopup's OnImageViewerLongPressListener (library not served here): a long press on a shown image.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public interface OnImageViewerLongPressListener {
    void onLongPressed(BasePopupView popupView, int position);
}
