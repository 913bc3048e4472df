package com.zennomex.baselibrary.widget.dragimagecode;

import com.zennomex.baselibrary.bean.SliderImageInfo;

/**
 * The slider captcha dialog as its presenter and its checker see it.
 */
public interface IDragImageCodeDialog {

    void onDragImageInfo(boolean ret, SliderImageInfo sliderImageInfo, String message);

    void onCheckResult(boolean ret, String message);
}
